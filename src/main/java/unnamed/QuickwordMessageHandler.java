/*
 * Runs the UI reactions to numbered messages posted to the editor. The activity's handleAppMessage
 * sees each message first, and only the ones it leaves unhandled reach the switch on msg.what. The
 * cases cover load progress and completion, load failures, syncing the zoom helper with the page
 * control or its page layout view, showing and dismissing the pending dialog or a dialog passed in
 * msg.obj, and replace-all feedback. All state lives in the wrapped activity and is reached
 * through its static accessors.
 */
package unnamed;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;

/**
 * Uses the no-argument Handler constructor, so messages run on the thread whose Looper is current
 * when this handler is built.
 */
public final class QuickwordMessageHandler extends Handler 
{
	private Quickword quickword;

	/**
	 * Constructs the message handler.
	 * 
	 * @param quickword  The parent activity.
	 */
	public QuickwordMessageHandler(Quickword quickword) 
	{
		super();

		this.quickword = quickword;

		return;
	}

	/**
	 * Handles messages.
	 */
	@Override
	public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        // When the activity handles a message itself it returns true, and the switch is skipped
        // entirely.
        if (!quickword.handleAppMessage(msg))
        {
         switch (msg.what)
         {
            // Message 2 lays the pages out again through the static PageControl.updateLayout.
            case 2:
            {
                Quickword.getPageControl(quickword);
                PageControl.updateLayout();

                break;
            }

            // Message 3 marks the end of loading. Progress is forced to 100, and the document
            // counts as open only if a page control exists.
            case 3:
            {
                quickword.setProgressValue(100);

                if(Quickword.getPageControl(quickword) != null)
                {
                	quickword.documentOpen = true;
                	quickword.onDocumentReady();

                    // The save-finished handling and the layout refresh are skipped while a
                    // restore is active.
                    if (!quickword.isRestoreActive()) {
                        quickword.onSaveFinished();
                        Quickword.refreshLayout(quickword);
                    }
                }
                // Loading is hidden and finishing is enabled whether or not a page control was
                // found.
                quickword.hideLoading();

                Quickword.markFinishReady(quickword);

                String msg5 = "TESTPOINT Document fully loaded.";
                // A time of -1 is left out of the log. For example, a start time of 1000 with the
                // clock at 1500 appends "Time from start:500 ms. ".
                if(Quickword.getLoadStartTime(quickword) != -1)
                {
                    msg5 += "Time from start:" + (System.currentTimeMillis() - Quickword.getLoadStartTime(quickword)) + " ms. ";
                }

                if(Quickword.getLastSaveTime(quickword) != -1) 
                {
                    msg5 += "Time from end of POI:" + (System.currentTimeMillis() - Quickword.getLastSaveTime(quickword)) + " ms.";
                }

                AppLog.logVerbose(msg5);

                // The menus are refreshed and the spelling dictionaries are loaded only once
                // loading is complete.
                quickword.refreshMenuItems();
                quickword.getSpellChecker().loadDictionaries();
                
                break;
            }

            case 4:
            {
                // Message 4 carries progress in arg1. A value above 100, such as 150, switches to
                // the indeterminate loading bar, while a value such as 40 sets the progress to 40.
                if(msg.arg1 > 100)
                {
                    quickword.setProgressBarIndeterminateVisibility(true);
                    quickword.showLoadingBar();
                }
                else
                {
                	quickword.setProgressValue( msg.arg1 < 100? msg.arg1:100);
                }

                break;
            }

            // Messages 9 and 10 are zoom events and are ignored while a swipe is active. Loading
            // is hidden in either case.
            case 9:
            case 10:
            {
            	if(!quickword.isSwipeActive())  //Swipe zoom
            	{
				    // Outside print mode the zoom helper handles the message. In print mode the
				    // page layout view handles it, and then the helper adopts and applies that
				    // view's zoom index before the page control is redrawn.
				    if(!Quickword.getPageControl(quickword).isPrintMode())
				    {
				    	Quickword.getZoomHelperOf(quickword).handleZoom(msg);
				    }
				    else
				    {
				    	((PageLayoutView) Quickword.getPageControl(quickword).getDrawDelegate()).handleMessage(msg);
				    	Quickword.getZoomHelperOf(quickword).setZoomIndex(((PageLayoutView) Quickword.getPageControl(quickword).getDrawDelegate()).getZoomIndex());
				    	Quickword.getZoomHelperOf(quickword).applyZoom();
				    	Quickword.getPageControl(quickword).invalidate();
				    }
            	}
            	quickword.hideLoading();
                break;
            }

            case 12:
            {
            	// Message 12 resets the zoom.
            	Quickword.getZoomHelperOf(quickword).resetZoom();

            	break;
            }

            case 13:
            {
                // Message 13 redraws through the static PageControl.redraw.
                Quickword.getPageControl(quickword);
                PageControl.redraw();

                break;
            }

            case 14:
            {
            	// Message 14 is a load failure that returns to the calling activity. The activity
            	// finishes unless it is already finishing.
            	quickword.markLoadFailed();
            	
                // Go back to calling activity and exit.
            	if(!quickword.isFinishing())
                {
                	quickword.finish();
                }
                
                break;
            }

            case 15:
            {
            	// Messages 15 and 98 do the same thing: mark the load as failed, log it and show
            	// the file error.
            	quickword.markLoadFailed();
            	
				AppLog.logVerbose("TESTPOINT: Failed to load document");

				quickword.showFileError();

                break;
            }

            case 16:
            {
                // Message 16 shows the load-failed dialog instead of the file error.
                quickword.markLoadFailed();
            	quickword.showLoadFailedDialog();

                break;
            }

            case 19:
            {
                // Messages 19, 21 and 22 act on the pending dialog only when one exists. 19
                // dismisses it and shows the not-found toast, 21 only dismisses it, and 22 cancels
                // it, which also fires its cancel listener.
                if (Quickword.getPendingDialogOf(quickword) != null)
                {
                	Quickword.getPendingDialogOf(quickword).dismiss();
                	Quickword.showNotFoundToast(quickword);
                }

                break;
            }

            case 21:
            {
            	if (Quickword.getPendingDialogOf(quickword) != null)
            	{
            		Quickword.getPendingDialogOf(quickword).dismiss();
            	}

                break;
            }

            case 22:
            {
            	if (Quickword.getPendingDialogOf(quickword) != null)
            	{
            		Quickword.getPendingDialogOf(quickword).cancel();
            	}

                break;
            }

            case 35:
            {
            	// Message 35 shows the toast whose string resource id is in arg1, then resets the
            	// activity state mode to 0.
            	quickword.showToast(msg.arg1);
            	quickword.getActivityState().mode = 0;

                break;
            }

            case 37:
            {
            	// Message 37 dismisses the dialog passed in msg.obj, testing for KeyBlockingDialog
            	// first. Any other object is ignored.
            	if (msg.obj instanceof KeyBlockingDialog)
            	{
            		((KeyBlockingDialog) msg.obj).dismiss();
            	}
            	else if (msg.obj instanceof Dialog)
            	{
            		((Dialog) msg.obj).dismiss();
            	}

                break;
            }

            case 39:
            {
            	Quickword.getPageControl(quickword).updatePageCount();
            	Quickword.getPageControl(quickword).getPageIndicator().update();
                // Page count and indicator always update. The menu updates only when the action
                // bar exists.
                if(Quickword.getStaticActionBar(quickword) != null)
                {
                	quickword.updateMenu();
                }
            	
            	break;
            }

            case 40:
            {
            	// The zoom index comes from the page scale outside page layout, and from the page
            	// layout view otherwise. Only the latter applies the zoom.
            	if(!Quickword.getPageControl(quickword).isPrintMode())
            	{
            		Quickword.getZoomHelperOf(quickword).setZoomIndex(Quickword.getZoomHelperOf(quickword).indexOfScale(Quickword.getPageControl(quickword).getScale()));
            	}
            	else
            	{
            		Quickword.getZoomHelperOf(quickword).setZoomIndex(((PageLayoutView) Quickword.getPageControl(quickword).getDrawDelegate()).getZoomIndex());
            		Quickword.getZoomHelperOf(quickword).applyZoom();
            	}
            	
            	break;
            }

            case 41:
            {
            	// Message 41 sets the zoom index to match the page control's current scale without
            	// applying it.
            	int zoomIdx = Quickword.getZoomHelperOf(quickword).indexOfScale(Quickword.getPageControl(quickword).getScale());
                Quickword.getZoomHelperOf(quickword).setZoomIndex(zoomIdx);
                
            	break;
            }

            case 42:
            {
            	// Messages 42 and 43 show and hide the indeterminate progress.
            	quickword.showIndeterminateProgress();
            	
            	break;
            }

            case 43:
            {
            	quickword.hideProgress();
            	
            	break;
            }

            case 53:
            {
            	// Message 53 marks the load as failed before starting the save.
            	quickword.markLoadFailed();
            	Quickword.startSave(quickword);

                break;
            }

            case 57:
            {
            	// Message 57 starts the activity's finish sequence.
            	Quickword.startFinishSequence(quickword);

                break;
            }

            case 75:
            {
            	Quickword.getPageControl(quickword);
            	// Messages 75 and 76 swipe forward and backward through static PageControl calls.
            	PageControl.swipeForward();
            	
            	break;
            }

            case 76:
            {
            	Quickword.getPageControl(quickword);
            	PageControl.swipeBackward();
            	
            	break;
            }

            case 78:
            {
            	// Message 78 ends replace-all. The pending dialog is dismissed, and a long toast
            	// with the replacement count from arg1 is shown and kept as the current toast; for
            	// example, arg1 of 7 formats qw_toast_replaced with 7.
            	Quickword.getPendingDialogOf(quickword).dismiss();

            	Quickword.setCurrentToast(quickword,
            				ToastCompat.makeTextToast(quickword,
                			quickword.getString(ResourceIds.getStringId("qw_toast_replaced"), Integer.valueOf(msg.arg1)),
                			Toast.LENGTH_LONG));
            	Quickword.getCurrentToast(quickword).show();

            	AppLog.logVerbose("TESTPOINT: replace all complete");

            	break;
            }

            case 79:
            {
                // Message 79 shows the pending dialog if one exists.
                if (Quickword.getPendingDialogOf(quickword) != null)
                {
                	Quickword.getPendingDialogOf(quickword).show();
                }

                break;
            }

            case 80:
            {
                int sum = msg.arg1;
               
            	// Message 80 updates the pending dialog's text with the running count in arg1,
            	// using the same string as the final toast of message 78.
            	Quickword.getPendingDialogOf(quickword).setMessage(quickword.getString(ResourceIds.getStringId("qw_toast_replaced"), Integer.valueOf(sum)));

                break;
            }

            case 83:
            {
            	// Message 83 shows the dialog passed in msg.obj, testing for KeyBlockingDialog
            	// first.
            	if (msg.obj instanceof KeyBlockingDialog)
            	{
            		((KeyBlockingDialog) msg.obj).show();
            	}
            	else if (msg.obj instanceof Dialog)
            	{
            		((Dialog) msg.obj).show();
            	}
            	
                break;
            }

            case 98:
            {
            	quickword.markLoadFailed();
            	AppLog.logVerbose("TESTPOINT: Failed to load document");
                quickword.showFileError();

                break;
            }

            case 101:
            {
            	quickword.markLoadFailed();
            	
            	// Message 101 marks the load as failed and shows the out-of-memory status text.
            	Quickword.showStatus(quickword,
            	    		quickword.getString(ResourceIds.getStringId("error_no_memory_closing_app")));

                break;
            }

            // Unknown codes are ignored.
            default:
                break;
         }
        }
	}
}
