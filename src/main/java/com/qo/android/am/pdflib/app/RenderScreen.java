/*
 * Hosts the PDF viewer activity. onCreate reads feature switches from the launching intent and
 * builds one of three menus: a smartphone item toolbar, a tablet static action bar, or the native
 * options menu. It then sends the launch intent through onNewIntent, which passes each opened URI
 * to RenderView through loadIntentDocument. Menu items and key shortcuts become small action codes
 * handled by performMenuAction, and results from the screens it starts come back through
 * onActivityResult and processSaveResult2. In key-listener mode (Utils.isKeyListenerEnabled, set
 * from DocumentActions.isEmbedded), finish codes travel in the FinishActivityResult extra, are
 * persisted under the actionfrom preference, and the process is killed after finishing.
 */
package com.qo.android.am.pdflib.app;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ResultReceiver;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qo.android.am.pdflib.render.XYPoint;
import com.qo.android.quickcommon.PdfActivity;
import com.qo.android.quickcommon.WaitingKillAppsActivity;
import com.qo.android.quickcommon.actionbar.QOStaticActionBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import unnamed.ThumbnailHelper;
import unnamed.SaveBeforeSendClickListener;
import unnamed.ClearFinishResultTask;
import unnamed.DeviceUtils;
import unnamed.DocumentActions;
import unnamed.DocumentListener;
import unnamed.FileTypes;
import unnamed.FontRegistry;
import unnamed.IoUtils;
import unnamed.ItemToolbar;
import unnamed.LoadUriTask;
import unnamed.MailHelper;
import unnamed.MdvStateUtils;
import unnamed.OpenOptionsMenuTask;
import unnamed.PageListener;
import unnamed.RenderParams;
import unnamed.RenderState;
import unnamed.ReopenIntentTask;
import unnamed.ResourceIds;
import unnamed.ScreenIndexListener;
import unnamed.ScreenStateListener;
import unnamed.SelectionListener;
import unnamed.SelectionListener5;
import unnamed.TempStorage;
import unnamed.ThumbnailRenderTask;
import unnamed.ThumbnailSaveCallback;
import unnamed.ThumbnailUiCallback;
import unnamed.ToolboxLayout;
import unnamed.UriUtils;
import unnamed.CrashHandler;
import unnamed.AppIconClickListener;

/**
 * Of the listener methods, setPosition and getPosition are overridden here; both go straight to
 * the RenderView found in onCreate, so they need onCreate to have run first.
 */
public class RenderScreen extends PdfActivity implements SelectionListener, SelectionListener5
{
    /**
     * Which characteristics does the render screen support?
     * true = supports
     */
    private boolean premierEnabled;
    /**
     * Overwritten from the enableSpinner extra in onCreate; it decides whether the indeterminate
     * progress window feature is requested and is passed on to RenderView.loadDocument.
     */
    private boolean spinnerEnabled = true;
    /**
     * Nothing in this class reassigns this field, so onCreate always requests FEATURE_PROGRESS and
     * loadIntentDocument always passes true to RenderView.
     */
    private boolean progressFeatureEnabled = true;
    /**
     * Set from the enableEditing extra. It decides whether the navigation bar is created, lets
     * text selection start even when the session is not copyable, and when false hides the edit
     * and comments toolbar items.
     */
    private boolean editingEnabled = false;
    /**
     * Set from enableSmartphoneBar. When true, onCreateOptionsMenu inflates sm_toolbar_menu and
     * onPrepareOptionsMenu moves those items into the ItemToolbar instead of showing the native
     * menu.
     */
    private boolean smartphoneBarEnabled = false;
    /**
     * Set from enableTabletBar. When true, onCreate removes the window title and inserts the
     * static action bar; onPrepareOptionsMenu then returns false and adds nothing.
     */
    private boolean tabletBarEnabled = false;
    /**
     * Set from the mdvTest extra. It changes the Open and multi-view targets to the QuickMulti*
     * activities and makes a save result use the returned URI's path instead of copying the file.
     */
    private boolean mdvTestMode = false;
    private boolean settingsEnabled = false;

    private int pendingResultCode;
    /**
     * Taken from the selectedMDVItemIndex extra in key-listener mode; action 70 turns values 0 to
     * 5 into a zoom-out animation from the matching grid cell.
     */
    private int selectedMdvItemIndex;
    private RenderView renderView;
    /**
     * Held together with saveResultCode 1 when a file picked for opening must first close this
     * document. processSaveResult2 later hands it to setResult and clears it.
     */
    private Intent savedResultIntent;
    /**
     * 1 makes finish save first instead of finishing; 100 makes the close after a save keep the
     * activity (closeDocument(true)). Any other value makes processSaveResult2 finish with the
     * stored result.
     */
    private int saveResultCode;
    /**
     * Set before invalidateOptionsMenu on a configuration change, so the next onPrepareOptionsMenu
     * rebuilds the toolbar even if it would otherwise only dismiss it.
     */
    private boolean menuInvalidated = false;
    private ItemToolbar smartphoneToolbar;
    private QOStaticActionBar tabletActionBar;
    private NavigationBar navigationBar;
    /**
     * Set when request 2128 reports the annotation keyboard opening; request 2129 reopens the
     * options menu only while this is true.
     */
    private boolean keyboardOpen = false;
    /**
     * Holds the document requested while the current annotated one waits for close confirmation;
     * processSaveResult2 opens it after an actionFrom 1 save and then clears it.
     */
    private Intent pendingIntent = null;
    /**
     * Last non-null intent URI handed to loadIntentDocument, or the save-as target. It is the URI
     * whose thumbnail is refreshed after a save and on requests 108 and 7.
     */
    private Uri currentUri = null;
    /**
     * True only in key-listener mode when the launch extras contain
     * com.lormelio.android.openedFromQO; enableMdvButton does nothing while it is false.
     */
    private boolean openedFromQO = false;
    /**
     * Round-trips through the bookmark screen: it is sent as the cookie extra, replaced from the
     * result, and cleared when a new document loads.
     */
    private String cookie;
    /**
     * Set when Send hands off to the share flow; onResume clears it and reopens the smartphone
     * toolbar once the activity is back in front.
     */
    private boolean pendingOptionsMenu = false;
    /**
     * Locale seen at onCreate or at the last change; onConfigurationChanged rebuilds the toolbars
     * and find bar only when the new locale differs from it.
     */
    private Locale currentLocale;

	/**
	 * Lets the night-mode ResultReceiver created inside performMenuAction reach renderView to
	 * invalidate it.
	 */
	public static RenderView getRenderView(RenderScreen screen)
	{
		// break out of anonymous inner class
	    return screen.renderView;
	}
	
	/**
	 * Reduces a possibly path-like name to its last component for use as a file name:
	 * "a/b/doc.pdf" gives "doc.pdf", ".." gives "_..", so the result never names a directory link,
	 * and null stays null.
	 */
	private static String fileNameOnly(String name) {
	    if (name == null) {
	        return null;
	    }
	    String base = new File(name).getName();
	    if (base.equals(".") || base.equals("..")) {
	        base = "_" + base;
	    }
	    return base;
	}
	
	/**
	 * Copies the content behind the URI into a new file from IoUtils.createUniqueFile in 16 KiB
	 * chunks until read returns -1, and returns that file. Open and save results use it to get a
	 * local path RenderView can open.
	 */
	private File copyUriToFile(Uri uri, String name) throws IOException {
	    InputStream in = getContentResolver().openInputStream(uri);
	    File out = IoUtils.createUniqueFile(fileNameOnly(name));
	    FileOutputStream writer = new FileOutputStream(out);
	    final int BUF_SIZE = 16384;
	    byte[] buf = new byte[BUF_SIZE];
	    while (true) {
	      int read = in.read(buf);
	      if (read == -1) {
	        break;
	      }
	      writer.write(buf, 0, read);
	    }
	    writer.close();
	    in.close();
	    return out;
	}
	
	/**
	 * Loads the document of a new intent, first asking to close the current one when it is
	 * annotatable. With no document state, annotatable counts as false and the new document loads
	 * at once.
	 */
	private void handleNewIntent(Intent intent)
	{
		Log.i("PdfRender", String.format("%s.newIntentNoMDV()", getScreenName()));
		boolean loadDocument = true;
		
		RenderParams docState = renderView.getDocumentState();
		boolean annotatable = docState != null ? docState.annotatable : false;
		if (annotatable)
		{
		    hideFindBar();

		    // Confirm close of current doc.
		    loadDocument = renderView.confirmClose(false, null, new ReopenIntentTask(this, intent));

		    // In key-listener mode, switching to another document is disabled while the close is
		    // pending; onMdvStateChanged turns it back on.
		    if (Utils.isKeyListenerEnabled())
		    	enableMdvButton(false);				

		    // Keep track of the requested file so it can be opened once the current doc is closed.
		    if (loadDocument == false)
		    {
		        // Only the action and data are kept, so extras such as password or documentName
		        // from the original intent do not reach the later load.
		        pendingIntent = new Intent(intent.getAction(), intent.getData());
		    }
		}

		if (loadDocument)
		    loadIntentDocument(intent, annotatable);
	}
	
	/**
	 * Posts a LoadUriTask to the UI thread; requests 108 and 7 use it to refresh the document from
	 * a result callback.
	 */
	private void loadDocumentOnUiThread(Uri uri)
	{
	    runOnUiThread(new LoadUriTask(this, uri));
	}

	/**
	 * Renders the document thumbnail unless the session reports the feature off. It expects a
	 * loaded document, since getDocumentState is dereferenced without a check.
	 */
	private void loadDocument(Uri uri, boolean uiThread)
	{
	    if (!renderView.getDocumentState().renderSession.isFeatureOff())
	    {
	        // With true, the render runs on a new background thread and reports to
	        // ThumbnailUiCallback, and the multi-view button stays disabled meanwhile. With false,
	        // it runs on the caller's thread through ThumbnailSaveCallback before the caller goes
	        // on.
	        if (uiThread)
	        {
	            enableMdvButton(false);
	            ThumbnailRenderTask job =
	                new ThumbnailRenderTask(this, uri, new ThumbnailUiCallback(this));
	            new Thread(job).start();
	        }
	        else
	        {
	            ThumbnailRenderTask job =
	                new ThumbnailRenderTask(this, uri, new ThumbnailSaveCallback(this));
	            job.run();
	        }
	    }
	}	
	
	// Show or hide toolbar menu items depending on the document and enabled features
	private void applyMenuVisibility(DocumentListener docList)
	
	{
        // Called for a toolbar after its items exist: from onCreate, after save-as, after a locale
        // change and from onPrepareOptionsMenu. Each item is looked up by resource name and
        // skipped when menuItemId gives -1. Visibility is set through the listener's onSizeChanged
        // with View.VISIBLE or View.GONE, and the DocumentActions call next to an item runs only
        // when that item exists.
        Uri uri = getIntent().getData();
	    DocumentActions docActions = new DocumentActions(this);
        
		int menuId;
	    
	    // Open action
	    menuId = ResourceIds.menuItemId("cer_menu_open");
	    if (menuId != -1)
		{
			// Open is offered only for a document that DocumentActions reports as opened
			// externally.
			if (docActions.isOpenedExternally(uri))
			{
		       docList.onSizeChanged(menuId, View.VISIBLE);
			}
			else
			{
		       docList.onSizeChanged(menuId, View.GONE);			
			}
		}
	
	    // Disable Save action
	    menuId = ResourceIds.menuItemId("cer_menu_save");
	    if (menuId != -1)
		{
			docActions.handleOpenedUri(uri);
	        docList.onSizeChanged(menuId, View.GONE);
		}
		
	    // Enable Save As action
	    menuId = ResourceIds.menuItemId("cer_menu_save_as");
	    if (menuId != -1)
		{
			DocumentActions.setPendingUri(uri);
	        docList.onSizeChanged(menuId, View.VISIBLE);
		}

	    // Switch document: only where there is a multi-document view (not on the phone), for a
	    // document opened from the program itself, as with the group onCreate adds
	    menuId = ResourceIds.menuItemId("cer_menu_multiview");
	    // Hidden unless both conditions hold; for example, with multi-document view enabled but no
	    // openedFromQO extra at launch, the item is gone.
	    if (menuId != -1 && !(DeviceUtils.isMdvEnabled() && openedFromQO))
	        docList.onSizeChanged(menuId, View.GONE);
		
		// Favorites exists only on the tablet bar and is shown for read-only URIs.
		if(tabletBarEnabled)
    	{
			// Add To Favorites action
		    menuId = ResourceIds.menuItemId("cer_menu_add_to_favorites");
		    if (menuId != -1)
			{
				if (docActions.isReadOnlyUri(uri))
				{
		            docList.onSizeChanged(menuId, View.VISIBLE);
				}
				else
				{
		            docList.onSizeChanged(menuId, View.GONE);			
				}
			}
    	}
	    // Disable Print action
	    menuId = ResourceIds.menuItemId("cer_menu_print");
	    if (menuId != -1)
		{
			DocumentActions.clearPendingUri(uri);
	        docList.onSizeChanged(menuId, View.GONE);
		}
	    
	    // Send action
	    menuId = ResourceIds.menuItemId("cer_menu_send");
	    if (menuId != -1)
		{
		    // Send stays visible only when DocumentActions says the URI can be saved.
		    if (docActions.canSaveUri(uri))
		    {
	            docList.onSizeChanged(menuId, View.VISIBLE);
		    }
		    else
		    {
	            docList.onSizeChanged(menuId, View.GONE);			
		    }
		}
	    
	    DocumentActions.isSupported();

	    // Disable premier actions
	    if (!premierEnabled)
		{
			int pageViewId = ResourceIds.menuItemId("cer_menu_page_view");
			int readingViewId = ResourceIds.menuItemId("cer_menu_reading_view");
			if (pageViewId != -1)
				docList.onSizeChanged(pageViewId, View.GONE);
			if (readingViewId != -1)
				docList.onSizeChanged(readingViewId, View.GONE);
		}
		menuId = ResourceIds.menuItemId("cer_menu_updates");
		if (menuId != -1)
		{
			DocumentActions.skipPendingUri(uri);
		    docList.onSizeChanged(menuId, View.GONE);
		}
		menuId = ResourceIds.menuItemId("cer_menu_help");
		if (menuId != -1)
		{
			DocumentActions.markPendingUri(uri);
		    docList.onSizeChanged(menuId, View.VISIBLE);
		}

	    if (!premierEnabled)
		{
		    menuId = ResourceIds.menuItemId("cer_menu_find");
		    if (menuId != -1)
		        docList.onSizeChanged(menuId, View.GONE);
		        
		    menuId = ResourceIds.menuItemId("cer_menu_rotate");
		    if (menuId != -1)
		        docList.onSizeChanged(menuId, View.GONE);
		        
		    menuId = ResourceIds.menuItemId("cer_menu_bookmarks");
		    if (menuId != -1)
		        docList.onSizeChanged(menuId, View.GONE);
		}
		
		// Settings is hidden unless the enableSettings extra was true at launch.
		if (!settingsEnabled)
		{
		    menuId = ResourceIds.menuItemId("cer_menu_settings");
		    if (menuId != -1)
		        docList.onSizeChanged(menuId, View.GONE);
		}

	    // Without editing, both the edit and comments entries are removed.
	    if (!editingEnabled)
		{
            int menuEditId = ResourceIds.menuItemId("cer_menu_edit");
            if (menuEditId != -1)
                docList.onSizeChanged(menuEditId, View.GONE);
		
            int menuCommentsId = ResourceIds.menuItemId("cer_menu_comments");
            if (menuCommentsId != -1)
                docList.onSizeChanged(menuCommentsId, View.GONE);
		}
	}
	
	/**
	 * Re-enables the multi-view button that loadDocument and handleNewIntent disabled while a
	 * thumbnail render or close confirmation was in progress.
	 */
	public static void onMdvStateChanged(RenderScreen screen)
	{
		// break out of anonymous inner class
		screen.enableMdvButton(true);
	}
	
	/**
	 * Turns a toolbar item's resource id into the action code performMenuAction switches on. The
	 * codes match the numeric ids the native menu assigns in onPrepareOptionsMenu (8 go to page,
	 * 16 properties, 26 help), so both menus end in the same switch. An id matching none of the
	 * names does nothing.
	 */
	public static void dispatchMenuAction(RenderScreen screen, int itemId)
	{
		// break out of anonymous inner class
		if (itemId == ResourceIds.menuItemId("cer_menu_open"))
			screen.performMenuAction(1);
		else if (itemId == ResourceIds.menuItemId("cer_menu_save"))
			screen.performMenuAction(2);
		else if (itemId == ResourceIds.menuItemId("cer_menu_save_as"))
			screen.performMenuAction(47);
		else if (itemId == ResourceIds.menuItemId("cer_menu_add_to_favorites"))
			screen.performMenuAction(59);
		else if (itemId == ResourceIds.menuItemId("cer_menu_multiview"))
			screen.performMenuAction(70);
		else if (itemId == ResourceIds.menuItemId("cer_menu_print"))
			screen.performMenuAction(45);
		else if (itemId == ResourceIds.menuItemId("cer_menu_send"))
			screen.performMenuAction(3);
		else if (itemId == ResourceIds.menuItemId("cer_menu_properties"))
			screen.performMenuAction(16);
		else if (itemId == ResourceIds.menuItemId("cer_menu_find"))
			screen.performMenuAction(10);
		else if (itemId == ResourceIds.menuItemId("cer_menu_go_to_page"))
			screen.performMenuAction(8);
		else if (itemId == ResourceIds.menuItemId("cer_menu_page_view"))
			screen.performMenuAction(5);
		else if (itemId == ResourceIds.menuItemId("cer_menu_reading_view"))
			screen.performMenuAction(4);
		else if (itemId == ResourceIds.menuItemId("cer_menu_night_mode"))
			screen.performMenuAction(49);
		else if (itemId == ResourceIds.menuItemId("cer_menu_rotate_left"))
			screen.performMenuAction(13);
		else if (itemId == ResourceIds.menuItemId("cer_menu_rotate_right"))
			screen.performMenuAction(14);
		else if (itemId == ResourceIds.menuItemId("cer_menu_select_text"))
			screen.performMenuAction(11);
		else if (itemId == ResourceIds.menuItemId("cer_menu_add_sticky_note"))
			screen.performMenuAction(52);
		else if (itemId == ResourceIds.menuItemId("cer_menu_draw_rectangle"))
			screen.performMenuAction(53);
		else if (itemId == ResourceIds.menuItemId("cer_menu_draw_oval"))
			screen.performMenuAction(54);
		else if (itemId == ResourceIds.menuItemId("cer_menu_draw_line"))
			screen.performMenuAction(55);
		else if (itemId == ResourceIds.menuItemId("cer_menu_draw_arrow"))
			screen.performMenuAction(56);
		else if (itemId == ResourceIds.menuItemId("cer_menu_draw_freehand"))
			screen.performMenuAction(57);
		else if (itemId == ResourceIds.menuItemId("cer_menu_draw_textbox"))
			screen.performMenuAction(58);
		else if (itemId == ResourceIds.menuItemId("cer_menu_settings_original"))
			screen.performMenuAction(41);
		else if (itemId == ResourceIds.menuItemId("cer_menu_settings_negative"))
			screen.performMenuAction(42);
		else if (itemId == ResourceIds.menuItemId("cer_menu_settings_positive"))
			screen.performMenuAction(43);
		else if (itemId == ResourceIds.menuItemId("cer_menu_comments"))
			screen.performMenuAction(50);
		else if (itemId == ResourceIds.menuItemId("cer_menu_bookmarks"))
			screen.performMenuAction(9);
		else if (itemId == ResourceIds.menuItemId("cer_menu_updates"))
			screen.performMenuAction(18);
		else if (itemId == ResourceIds.menuItemId("cer_menu_about"))
			screen.performMenuAction(19);
		else if (itemId == ResourceIds.menuItemId("cer_menu_help"))
			screen.performMenuAction(26);
	}	
	
	/**
	 * Starts a background thumbnail render for the URI; used by callbacks that hold only the
	 * screen.
	 */
	public static void openDocumentOn(RenderScreen screen, Uri uri)
	{
		// break out of anonymous inner class
		screen.loadDocument(uri, true);
	}
	
	/**
	 * Records in the multi-document state whether the named document has unsaved edits; onStop
	 * reports dirty, and a discard from onNewIntent reports clean.
	 */
	private void updateDocumentEditState (String docName, boolean stateChanged)
   {
	   Log.i("PdfRender", String.format("%s.updateDocumentEditState(%s)", getScreenName(), stateChanged ? "dirty":"clean"));
	   
	   MdvStateUtils.setEdited(this, docName, stateChanged);
	   
   }    
	
	/**
	 * Same chunked copy as copyUriToFile, except the target comes from
	 * IoUtils.createTimestampedFile.
	 */
	private File copyUriToTempFile(Uri uri, String name) throws IOException {
        InputStream in = getContentResolver().openInputStream(uri);
        File out = IoUtils.createTimestampedFile(fileNameOnly(name));
        FileOutputStream writer = new FileOutputStream(out);
        final int BUF_SIZE = 16384;
        byte[] buf = new byte[BUF_SIZE];
        while (true) {
          int read = in.read(buf);
          if (read == -1) {
            break;
          }
          writer.write(buf, 0, read);
        }
        writer.close();
        in.close();
        return out;
    }	
	
	/**
	 * Runs one action code, coming from the native menu ids, dispatchMenuAction, or key shortcuts
	 * in onKeyUp. Cases 3, 11, 45 and 52 to 58 read renderParams fields directly and so expect a
	 * loaded document. Cases 16, 40 to 43 and 49 first check for a state that is present and
	 * annotatable.
	 */
	@SuppressWarnings("deprecation")
	private void performMenuAction(int callerDotJavaId) {
		final RenderParams renderParams = renderView.getDocumentState();
        DocumentActions docActions = new DocumentActions(this);
        // Send is answered before the switch. A modified document first gets a prompt whose Save
        // button is handled by SaveBeforeSendClickListener. Otherwise pendingOptionsMenu makes onResume
        // reopen the smartphone toolbar after the share activity returns.
        if (callerDotJavaId == 3) {
        	// Modified annotations must be saved before sending; the dialog's Cancel button passes
        	// a null listener, so it only closes the dialog.
        	if (renderParams.renderSession.document.hasModifiedAnnots() == true) {
            	AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            	dialogBuilder.setMessage(ResourceIds.stringId("cer_misc_save_before_send"));
            	dialogBuilder.setPositiveButton(ResourceIds.stringId("cer_menu_save"), new SaveBeforeSendClickListener(this));
            	dialogBuilder.setNegativeButton(ResourceIds.stringId("cer_misc_cancel"), null);
            	dialogBuilder.show();
        	} else {
        		pendingOptionsMenu = true;
                Uri uri = getIntent().getData();
                docActions.sendPdf(uri);
        	}
            return;
        }
        switch (callerDotJavaId) {
        case 1:
        	// In the key-listener test mode Open starts the file list for result 10000. That code
        	// reaches onActivityResult's final branch, which opens whatever path
        	// IoUtils.getOutputPath finds in the result.
        	if (Utils.isKeyListenerEnabled() && mdvTestMode)
        	{
               Intent intent = new Intent();
               intent.setClassName( getPackageName(), "com.qo.android.am.QuickMultiFileList" );
               startActivityForResult(intent, 10000);
        	}
        	else
        	{
        		DocumentActions.showDocumentInfo(this);
        	}
            break;
        case 2:
            // Save goes through RenderView.saveContent2; its result returns as request 5 or 6 and
            // is handled by processSaveResult2.
            renderView.saveContent2();
            break;
        case 3: {
    		File fileToSend = null;
    		Uri sendUri = Uri.fromFile(new File(renderParams.userPassword));
    		if (renderParams.documentFile != null) {
    			if ( Environment.MEDIA_MOUNTED.equals( Environment.getExternalStorageState() ) ) {
	            	try {
		            	fileToSend = copyUriToTempFile(sendUri, renderParams.documentName);
	            		renderView.exportDocument(fileToSend.getPath());
	            	} catch(Exception e) {
	            		fileToSend = null;
	            		Utils.showAlert(this, ResourceIds.stringId("cer_err_operation_failed"), false);
	            	}
    			} else {
            		fileToSend = null;
            		Utils.showAlert(this, ResourceIds.stringId("cer_err_send_storage"), false);    				
    			}
        	} else if (renderParams.renderSession.document.hasModifiedAnnots() == true) {
        		Utils.showAlert(this, ResourceIds.stringId("cer_save_to_continue"), false);
        	} else {
        		fileToSend = new File(renderParams.userPassword);
        	}
    		
			if (fileToSend != null) {
		   		String subject = Utils.getFormattedString(this, "cer_misc_emailing", "%1", renderParams.documentName);
		   		Uri attachment = Uri.fromFile(fileToSend);
		   		Intent share = new Intent(Intent.ACTION_SEND);
		   		share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		   		share.putExtra(Intent.EXTRA_SUBJECT, subject);
		   		share.putExtra(Intent.EXTRA_STREAM, attachment);
		   		share.setType("application/pdf");
		   		startActivity(Intent.createChooser(share, null));
	        }
    		break;
        }
        case 4:
            // Code 4 comes from the reading-view item and code 5 from the page-view item; the R
            // key in onKeyUp toggles between the same two modes using isAnnotView.
            renderView.setEditMode(true);
            break;
        case 5:
            renderView.setEditMode(false);
            break;
        case 6:
            // Codes 6 and 7 are the native menu's fit-page and fit-width items shown without
            // premier; they call goToPage with 0 and 1.
            renderView.goToPage(0);
            break;
        case 7:
            renderView.goToPage(1);
            break;
        case 8:
        	DocumentActions.showGotoDialog(this);
            break;
        case 9:
            // In key-listener mode the bookmark screen is the numbered variant matching this
            // activity's own class name. A state that is missing or not annotatable gets a wait
            // toast instead.
            if (Utils.isKeyListenerEnabled())
            {
             	RenderParams docState = renderView.getDocumentState();
             	if (docState == null || docState.annotatable == false)
             		Utils.showWaitToast(this);
             	else
            	{
            		Intent intent = new Intent();
                	intent.setAction(Intent.ACTION_PICK);
                	String[] bookmarkScreens = {
                			"com.qo.android.am.pdflib.app.BookmarksScreen1",
                			"com.qo.android.am.pdflib.app.BookmarksScreen2",
                			"com.qo.android.am.pdflib.app.BookmarksScreen3",
                			"com.qo.android.am.pdflib.app.BookmarksScreen4"
                	};
                	// A class name ending in 3 gives index 2, which selects BookmarksScreen3 here
                	// and CommentsScreen3 for action 50.
                	int screenInstance = getScreenVariantIndex();
                	intent.setClassName(this, bookmarkScreens[screenInstance]);

                	// The session is handed to the chosen screen through a static setter before
                	// the activity starts, since it is not placed in the intent.
                	switch (screenInstance)
                	{
                	case 0:
                		BookmarksScreen1.setSource(docState.renderSession);
                		break;
                	case 1:
                		BookmarksScreen2.setSource(docState.renderSession);
                		break;
                	case 2: 
	                	BookmarksScreen3.setSource(docState.renderSession);                	
	                	break;
                	case 3:
	                	BookmarksScreen4.setSource(docState.renderSession);                	
	                	break;
                	}
                	
                	intent.putExtra("supportsTabletBar", tabletBarEnabled);
                	intent.putExtra("docTitle", renderView.getDocumentState().documentName);

                	if (cookie != null)
                		intent.putExtra("cookie", cookie);
                	// Request 10001 comes back in onActivityResult, which stores the returned
                	// cookie and moves to the chosen page or URL.
                	startActivityForResult(intent, 10001);            		
            	}

                //Always break from this particular case.
            	break;
            }
        	RenderParams docState = renderView.getDocumentState();
        	if (docState == null || docState.annotatable == false)
        		Utils.showWaitToast(this);
        	else
            	{
            		BookmarksScreen.setSource(docState.renderSession);

            		Intent intent = new Intent(this, BookmarksScreen.class);
            		intent.setAction(Intent.ACTION_PICK);
            		if (cookie != null) intent.putExtra("cookie", cookie);
            		intent.putExtra("supportsTabletBar", tabletBarEnabled);
            		intent.putExtra("docTitle", renderView.getDocumentState().documentName);
	                startActivityForResult(intent, 10001);
            	}
            break;
        case 10:
        	// On the smartphone bar the toolbar is closed while the find bar shows, and the
        	// pending OpenOptionsMenuTask brings it back when the find bar closes.
        	renderView.getFindBar().setBarVisible(true);
        	if (smartphoneBarEnabled)
	        {
	            if (smartphoneToolbar != null && smartphoneToolbar.showing)
	            {
	            	smartphoneToolbar.dismiss();
	            	// register action when our findbar is closed, to restore actionbar
	            	renderView.getFindBar().setPendingAction( new OpenOptionsMenuTask(this) );
	            }
	        }
            break;
        case 11:
        	// Selection needs fit-width layout; with editing enabled it starts even for sessions
        	// that are not copyable, and otherwise copy permission decides between selection and
        	// an alert.
        	if (renderParams.fitWidth)
        	{
        		if (editingEnabled) {
        			renderView.startSelectMode();
        		} else if (renderParams.renderSession.isCopyable()) {
        			renderView.startSelectMode();
        		} else {
            		Utils.showAlert(this, ResourceIds.stringId("cer_security_copy"), false);        			
        		}
        	} else {
        		Utils.showWaitToast(this);
        	}
            break;
        case 13:
            // 13 and 14 are the rotate submenu's left and right items; 15 turns half a circle.
            renderView.rotateBy(-90);
            break;
        case 14:
            renderView.rotateBy(90);
            break;
        case 15:
            renderView.rotateBy(180);
            break;
        case 16:
         	if (renderParams == null || renderParams.annotatable == false)
         		Utils.showWaitToast(this);
         	else
        	{
             	Uri uri;
                // A document copied to a local file reports that file's URI; a file-scheme
                // document keeps the intent's URI.
                if (renderParams.documentFile != null)
                {
                    uri = Uri.fromFile(renderParams.documentFile);
                }
                else
                {
                    uri = getIntent().getData();
                }
                        
             	Log.i("PdfRender", String.format("preparing to show properties, uri=%s", uri));
                 
                // Missing Subject or Author info becomes an empty string, so processDocument never
                // receives null for them.
                String subject = renderParams.renderSession.getInfo("Subject");
                if (subject == null)
                    subject = "";
                String author = renderParams.renderSession.getInfo("Author");
                if (author == null)
                    author = "";

                Log.i("PdfRender", String.format("preparing to show properties, title=%s, subject=%s, author=%s",
                		renderParams.documentName, subject, author));                
                
            	DocumentActions.processDocument(uri, renderParams.documentName, subject, author);
        	}
          break;
        case 18:
            Utils.releaseLibrary(this);
            break;
        case 19:
            Utils.initLibrary(this);
            break;
        case 26:
            DocumentActions.openHelp();
            break;
        // Codes 27 to 38 jump to fixed goToPage arguments, from 1 up to 40000.
        case 27:
            renderView.goToPage(1);
            break;
        case 28:
            renderView.goToPage(2500);
            break;
        case 29:
            renderView.goToPage(5000);
            break;
        case 30:
            renderView.goToPage(6600);
            break;
        case 31:
            renderView.goToPage(7500);
            break;
        case 32:
            renderView.goToPage(9000);
            break;
        case 33:
            renderView.goToPage(10000);
            break;
        case 34:
            renderView.goToPage(12500);
            break;
        case 35:
            renderView.goToPage(15000);
            break;
        case 36:
            renderView.goToPage(20000);
            break;
        case 37:
            renderView.goToPage(30000);
            break;
        case 38:
            renderView.goToPage(40000);
            break;
        case 40:
           	if (renderParams == null || renderParams.annotatable == false)
        		break;
            //Show night mode menu dialog with callback
            docActions.showNightModeMenu(new ResultReceiver(null){
                @Override
                protected void onReceiveResult(int resultCode, Bundle bundle) {
                    RenderState renderState = null;
                    // 1 restores the default RenderState; 2 and 3 take the colors from the BG and
                    // FG bundle entries; any other code leaves rendering unchanged.
                    if (resultCode == 1) {
                        renderState = new RenderState();
                    } else if (resultCode == 2 || resultCode == 3) {
                        // The alpha byte is forced opaque, so an FG of 0x00FFFFFF becomes
                        // 0xFFFFFFFF.
                        int bgColor = bundle.getInt("BG") | 0xff000000;
                        int fgColor = 0xff000000 | bundle.getInt("FG");

                        renderState = new RenderState(bgColor, fgColor);
                    }

                    if (renderState != null) {
               		    // The page layout's render is reset before the session gets its new state,
               		    // and only then is the view redrawn.
               		    renderParams.pageLayout.resetRender(true);

               		    renderParams.renderSession.setRenderState(renderState);
                        getRenderView(RenderScreen.this).postInvalidate();
                    }
                }
            });
            break;
        case 41:
        case 42:
        case 43: {
        	if (renderParams == null || renderParams.annotatable == false)
        		break;

           	String[] colorValues;
           	colorValues = getResources().getStringArray(ResourceIds.arrayId("night_mode_bg_colors"));  
           	String[] textColorValues = getResources().getStringArray(ResourceIds.arrayId("night_mode_text_colors"));  
           	// The preset index is the code minus 41, so code 42 uses the second entry of each
           	// array. The first three characters are dropped and the rest is parsed as hex; a
           	// remainder of "102030" becomes 0x102030, then 0xff102030 with the forced alpha.
           	int bg = Integer.valueOf(colorValues[callerDotJavaId - 41].substring(3),16);
           	int ft = Integer.valueOf(textColorValues[callerDotJavaId - 41].substring(3),16);

           	RenderState rs = new RenderState(bg | 0xff000000, ft | 0xff000000);

		    renderParams.pageLayout.resetRender(true);

           	renderParams.renderSession.setRenderState(rs);
            renderView.postInvalidate();
            break;
        }
        case 45:
            // Printing runs DocumentActions.release only when the session allows printing;
            // otherwise the security alert is shown.
            if (renderParams.renderSession.isPrintable())
            {
                DocumentActions.release();
            }
            else
            {
        		Utils.showAlert(this, ResourceIds.stringId("cer_security_print"), false);
            }
            break;
        case 47:
    		// Save-as from the menu calls writeDocument(true, 0); the multi-document finish path
    		// in onNewIntent calls it with 1 as the second argument.
    		renderView.writeDocument(true, 0);
            break;
        case 48: {
            //check if there can be tts
            Intent checkIntent = new Intent();
            // The engine's data check comes back as request 10002, where a pass starts speech and
            // anything else launches the data installer.
            checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
            startActivityForResult(checkIntent, 10002);
            break;
            }
        case 49: {
           	if (renderParams == null || renderParams.annotatable == false)
        		break;

           	RenderState rs = null;
           	// The toggle tests only the background color: any background other than -1 switches to
           	// the white-background pair.
           	if (renderParams.renderSession.renderState.backgroundColor == -1) {
           		// white background: switch to black background with white text
           		rs = new RenderState(-16777216, -1);
           	} else {
           		// switch to white background with black text
           		rs = new RenderState(-1, -16777216);
           	}

		    renderParams.pageLayout.resetRender(true);

           	renderParams.renderSession.setRenderState(rs);
            renderView.postInvalidate();
           	break;
        }
        case 50:
            // Comments open in the same numbered screen scheme as bookmarks, but with
            // startActivity, so no result is handled here.
            if (Utils.isKeyListenerEnabled())
            {
        		Intent intent = new Intent();
                String[] commentsScreens = {
                		"com.qo.android.am.pdflib.app.CommentsScreen1",
                		"com.qo.android.am.pdflib.app.CommentsScreen2",
                		"com.qo.android.am.pdflib.app.CommentsScreen3",
                		"com.qo.android.am.pdflib.app.CommentsScreen4"
                };
                int screenInstance = getScreenVariantIndex();    	    	   	    	
                intent.setClassName(this, commentsScreens[screenInstance]);

                switch (screenInstance)
                {
                case 0:
                	CommentsScreen1.setSources(renderView.getDocumentState().renderSession, renderView);
                	break;
                case 1:
                	CommentsScreen2.setSources(renderView.getDocumentState().renderSession, renderView);
                	break;
                case 2: 
                	CommentsScreen3.setSources(renderView.getDocumentState().renderSession, renderView);                	
                	break;
                case 3:
                	CommentsScreen4.setSources(renderView.getDocumentState().renderSession, renderView);                	
                	break;
                }
       		
        		intent.putExtra("supportsTabletBar", tabletBarEnabled);
        		intent.putExtra("docTitle", renderView.getDocumentState().documentName);

        		startActivity(intent);            	
            }
            else
            {
            	CommentsScreen.setSources(renderView.getDocumentState().renderSession, renderView);

	        	Intent intent = new Intent(this, CommentsScreen.class);
	        	intent.putExtra("supportsTabletBar", tabletBarEnabled);
	        	intent.putExtra("docTitle", renderView.getDocumentState().documentName);
	        	startActivity(intent);            	
            }            	
        	break;
        case 51:
            renderView.selectAll();
            break;
        case 52:
        case 53:
        case 54:
        case 55:
        case 56:
        case 57:
        case 58:
            // Annotation tools need comment permission and a single-page layout; each code then
            // picks a RenderView tool, for example 52 sticky note gives tool 1 and 57 freehand
            // gives tool 2.
            if (!renderParams.renderSession.canComment())
            {
        		Utils.showAlert(this, ResourceIds.stringId("cer_security_comments"), false);
            	break;
            }
            if (renderParams.dualPage)
            {
        		Utils.showAlert(this, ResourceIds.stringId("cer_err_create_page_comment"), false);
            	break;
            }
            if (callerDotJavaId == 52)
            {
            	renderView.setTool(1);
            }
            else if (callerDotJavaId == 53)
            {
            	renderView.setTool(3);
            }
            else if (callerDotJavaId == 54)
            {
            	renderView.setTool(4);
            }
            else if (callerDotJavaId == 55)
            {
            	renderView.setTool(5);
            }
            else if (callerDotJavaId == 56)
            {
            	renderView.setTool(6);
            }
            else if (callerDotJavaId == 57)
            {
            	renderView.setTool(2);
            }
            else if (callerDotJavaId == 58)
            {
            	renderView.setTool(7);
            }
            break;
        case 59:
            docActions.pinDocument(getIntent().getData());
            break;
        case 70:
            // Multi-view switching exists only in key-listener mode. The test mode targets
            // QuickMultiPDF and adds flag 0x00020000, the same flag onNewIntent checks before it
            // skips handleNewIntent.
            if (Utils.isKeyListenerEnabled())
            {
                Log.i("PdfRender", String.format("%s.goToMultiDocumentView()", getScreenName()));
                
               	Intent intent = new Intent();
                intent.setData(getIntent().getData());
                if(mdvTestMode)
                {
                	intent.addFlags( 0x00020000 );
                	intent.setClassName( getPackageName(), "com.qo.android.am.QuickMultiPDF" );
                }
                else
                {
                	intent.setClassName( getPackageName(), "com.qo.android.quickcommon.mdv.ui.MultiDocumentViewActivity" );                               	
                }
            	startActivity( intent );
            	
            	// The exit animation follows the tile index received in onNewIntent: 0 to 2 are
            	// the top row and 3 to 5 the bottom row; any other value falls back to top center.
            	int anim_id = 0;
            	switch( selectedMdvItemIndex )
            	{
            	case 0:
            		anim_id = ResourceIds.animId("zoom_out_top_left");
            		break;
            	case 1:
            		anim_id = ResourceIds.animId("zoom_out_top_center");
            		break;
            	case 2:
            		anim_id = ResourceIds.animId("zoom_out_top_right");
            		break;
            	case 3:
            		anim_id = ResourceIds.animId("zoom_out_bottom_left");
            		break;
            	case 4:
            		anim_id = ResourceIds.animId("zoom_out_bottom_center");
            		break;
            	case 5:
            		anim_id = ResourceIds.animId("zoom_out_bottom_right");
            		break;
            	default:
            		anim_id = ResourceIds.animId("zoom_out_top_center");
            		break;
            	}
            	overridePendingTransition( ResourceIds.animId("hold"), anim_id);
            }
           	break;
        default:
            break;
        }
    }

    /**
     * actionFrom comes from the "com.lormelio.mx.cookie" extra. For 1, the thumbnail is
     * refreshed on this thread, and then one of three things happens: the pending intent is
     * opened, the document is closed (saveResultCode 100), or the activity finishes with the
     * stored result. For any other value, the saved file's path is committed to the annotations,
     * and on save-as the screen switches to the new URI; 2 also sends the file. Every path ends
     * with a toast showing the file name.
     */
    private void processSaveResult2(Intent data, boolean reopen)
	{
        // A missing extra reads as 0, so that result takes the commit branch, not the close
        // branch.
        int actionFrom = data.getIntExtra("com.lormelio.mx.cookie",0);
        
        // The toast at the end uses this name unless save-as replaces it with the saveAsName
        // extra.
        String replacementName = data.getData().getLastPathSegment();
    
        if (actionFrom == 1)
        { 
                	// The thumbnail of the document just saved is refreshed on this thread before
                	// the document is closed.
                	loadDocument(currentUri, false);
                    if (pendingIntent != null)
                    {
                        // A document requested during the close prompt now replaces the current
                        // one, and forgetOldDoc makes loadIntentDocument invalidate the view.
                        renderView.closeDocument(false);
                        
                        loadIntentDocument(pendingIntent, true);
                        pendingIntent = null;
                    }
                    else
                    {
                        // saveResultCode 100, set when onActivityResult handed a picked file to
                        // the dispatcher, closes the document but keeps the activity.
                        if (saveResultCode == 100)
                        {
                            renderView.closeDocument(true);
                        }
                        else
                        {
                            Log.d("PdfRender", String.format("processSaveResult() finishing with result code=%d", saveResultCode));
                                            // Trace: outside key-listener mode a picked file sets
                                            // code 1 and savedResultIntent, finish calls
                                            // saveDocument, and the save result lands here. The
                                            // stored result is then set, the code reset to 100,
                                            // and super.finish is called so the overridden finish
                                            // cannot replace that result with its own.
                                            renderView.closeDocument(false);
                                            renderView.clearAnnotHelper();
                                            if (savedResultIntent != null)
                                            {
                                            	setResult(saveResultCode, savedResultIntent);
                                            	saveResultCode = 100;
                                            	savedResultIntent = null; 
    		                			        super.finish();
		                			        } else {
		                			        	finish(); 
		                			        }
                        }
                    }
        }
        else
        {
                Uri uri = data.getData();
                String path = null;
                
                // Outside the test mode the returned content is copied to a local file; if the
                // copy throws, path stays null and is still handed to setAnnotText.
                if (mdvTestMode)
                {
                	path = uri.getPath();
                }
                else
                {
	                try {
	                	File file = copyUriToFile(uri, renderView.getDocumentState().documentName);
	                	path = file.getAbsolutePath();
	                } catch (Exception e) {
	                    Log.e("PdfRender", "exception in processSaveResult()", e);
	                }
                }

                renderView.setAnnotText(path);
                renderView.commitAnnotChanges();
	
                // On save-as, later reads of the intent URI (menus, send, pin) must see the new
                // file, so key-listener mode records it in the multi-document state and other
                // modes replace the intent data.
                if (reopen)
                {			                
		            if (Utils.isKeyListenerEnabled())
		            {
	                	Log.i("PdfRender", String.format("%s.onActivityResult() calling MDVState.updateMDVSaveAs('%s') while context Uri is '%s'", getScreenName(), uri.toString(), getIntent().getData().toString()));
		                MdvStateUtils.openDocument(this, uri);
		            }
		            else
		            {
		            	getIntent().setData(uri);
		            }
	                replacementName = data.getStringExtra("com.lormelio.mx.saveAsName");
                    String pw = renderView.getDocumentState().userPassword;
                    // The view title and window title both take the saveAsName extra, which also
                    // becomes the toast text.
                    renderView.setDocumentTitle(uri, replacementName);
                    setTitle(replacementName);
                    
                    // Menu visibility depends on the document URI, so it is recomputed for
                    // whichever toolbar exists.
                    if (smartphoneBarEnabled)
                    {
            	        applyMenuVisibility(smartphoneToolbar);
                    }
            	    if(tabletBarEnabled)
                	{
            	        applyMenuVisibility(tabletActionBar);
                	}
                }
                
                // Actually send it
                if (actionFrom == 2)
				{
            		// actionFrom 2 sends the saved file after the commit; the Save button of the
            		// send prompt leads here.
            		DocumentActions docActions = new DocumentActions(this);
                    docActions.sendPdf(uri);
				}

				// currentUri changes only for save-as, so the thumbnail refreshed next belongs to
				// the file actually written.
				if (reopen)
				{
					currentUri = data.getData();
				}
                loadDocument(currentUri, false);
        }

        // Every branch ends by reporting the saved name with the file_saved_to string.
        Toast toast = Toast.makeText(this,
                getString(ResourceIds.stringId("file_saved_to"), 
                        replacementName), Toast.LENGTH_LONG);
        toast.show();
    }  
	
	/**
	 * Enables or greys the multi-view item; it acts only in key-listener mode for documents opened
	 * from within the program, and the tablet bar takes precedence when both bars exist.
	 */
	private void enableMdvButton(boolean enable)
	{
		if (Utils.isKeyListenerEnabled())
		{
		    if (openedFromQO)
			{
			    Log.i("PdfRender", String.format("%s.enableMDVButton(%s)", getScreenName(), enable));

			    if (tabletActionBar != null)
					tabletActionBar.onFlagChanged(ResourceIds.menuItemId("cer_menu_multiview"), enable );
				else if (smartphoneToolbar != null)
					smartphoneToolbar.onFlagChanged(ResourceIds.menuItemId("cer_menu_multiview"), enable);
			}
		}
	}
	
    public static boolean isMdvDisabled()
    {
		return false;
    }	

    /**
     * Whether unsaved annotation edits found when a document opens are offered in a dialog
     * (true) or restored at once; the key-listener test mode takes them without asking.
     */
    public static boolean getRestoreOptions()
    {
        return !Utils.isKeyListenerEnabled();
    }

    /** Stores the thumbnail of the open document for the file lists. */
    public final void processSaveThumbnail(Uri uri, Bitmap bitmap)
    {
        ThumbnailHelper.saveThumbnail(uri, bitmap, this);
    }
    
    // The variant index is taken from the trailing digit of the class name
    private int getScreenVariantIndex()
    {
    	// The result is one less than the digit: a name ending in 1 gives 0, the first entry of
    	// the screen arrays.
    	int result = -1;
    	String screenName = getScreenName();
    	String varIndexString = screenName.substring(screenName.length() - 1);
    	try
    	{
    		result = Integer.parseInt(varIndexString);
    	}
    	catch (NumberFormatException e)
    	{
    		Log.w("PdfRender", "could not parse class name for number: " + varIndexString);
    	}
    	
    	result--;
    	return result;
    }    
    
    /**
     * Closes the find bar together with the note editor, but only while the bar is visible.
     */
    private void hideFindBar()
	{
        FindBar bar = renderView.getFindBar();
        if (bar != null && bar.getVisibility() == View.VISIBLE)
        {
            bar.setBarVisible(false);
            renderView.getNoteEditor().hide();
        }
	}

	/**
	 * Asks RenderView to confirm closing with saving, without a follow-up task; finish and the
	 * FINISH_BACK code both use it.
	 */
	private void saveDocument()
	{
	    renderView.confirmClose(true, null, null);
	}
	
	/**
	 * Returns the tablet bar's height, or for the smartphone toolbar the gap between the visible
	 * frame top and the content view top; for example a frame top of 25 and a content top of 73
	 * give 48. With neither bar it is 0.
	 */
	public final int getToolbarHeight()
    {
    	int height = 0;
    	
    	if (tabletActionBar != null)
    	{
        	height = tabletActionBar.getHeight();
    	}
    	else if (smartphoneToolbar != null)
    	{
    		Rect windowRect = new Rect();
    		Window window = getWindow();
    		window.getDecorView().getWindowVisibleDisplayFrame(windowRect);
    		int contentTop = window.findViewById(android.R.id.content).getTop();
    		height = contentTop - windowRect.top;
    	}

    	return height;
    }
    
    /**
     * The subclass's simple name; it tags log lines, names the TempStorage area, supplies the
     * variant digit and identifies the process to kill.
     */
    public String getScreenName()
    {
    	return this.getClass().getSimpleName();
    }    
    
	/**
	 * Shows whichever of page view and reading view is not current and enables rotation only
	 * outside the annotation view. It needs premier mode and an annotatable document, and prefers
	 * the smartphone toolbar.
	 */
	public final void updatePageViewMenuItems()
	{
		if(this.premierEnabled && renderView != null && 
		   renderView.getDocumentState() != null &&
		   renderView.getDocumentState().annotatable)
		{
			new DocumentActions(this);
	        getIntent().getData();
		    DocumentActions.isSupported();

		    DocumentListener docList = null;
		    
		    if (smartphoneToolbar != null)
		    {
		    	docList = smartphoneToolbar;
		    }
		    else if (tabletActionBar != null)
		    {
		    	docList = tabletActionBar;
		    }
		    
		    if (docList != null)
		    {
		        int menuId, menuId2;	            	
		    	menuId = ResourceIds.menuItemId("cer_menu_page_view");
		        menuId2 = ResourceIds.menuItemId("cer_menu_reading_view");
		        // Both view items must exist; when only one is present, nothing is changed.
		        if (menuId != -1 && menuId2 != -1)
		        {
		    		int rotateId = ResourceIds.menuItemId("cer_menu_rotate");
		    		if (renderView.isAnnotView())
		    		{
		        		docList.onSizeChanged(menuId, View.VISIBLE);
		        		docList.onSizeChanged(menuId2, View.GONE);
		    			if (rotateId != -1)
		            		docList.onFlagChanged(rotateId, false);
		    		}
		    		else
		    		{
		        		docList.onSizeChanged(menuId2, View.VISIBLE);	            		
		        		docList.onSizeChanged(menuId, View.GONE);
		            	if (rotateId != -1)
		            		docList.onFlagChanged(rotateId, true);
		    		}
		    		
		    		// onReset runs after the visibility changes so the listener can apply them.
		    		docList.onReset();
		    	}
		    }			
		}
	}

    @Override
    public final void setPosition(int pageNumber) 
    {
        // Opens the given page through RenderView with the same flags the N and P keys use.
        renderView.openPage(pageNumber, null, true, false, true);
    }
    
    /**
     * Loads the intent's document: file URIs open in place, other schemes are copied to a local
     * file first, then the title, render flags and password go to RenderView.loadDocument.
     */
    public final void loadIntentDocument(Intent intent, boolean forgetOldDoc)
    {
        // The intent is stored first, so getIntent().getData() elsewhere refers to this document
        // even if loading fails below.
        setIntent(intent);

        String docName = null;
        String pathname = null;		
        File tempFile = null;
        
        // Cleared so the bookmark screen for this document starts without a cookie from the
        // previous one.
        cookie = null;
        
        Uri dataUri = intent.getData();
        if (dataUri != null)
        {
            String scheme = intent.getScheme(); 
            docName = dataUri.getLastPathSegment();

            // A file URI is read from its own path and named by its last segment; no copy is made.
            if (scheme.equalsIgnoreCase("file"))
            {
            	pathname = dataUri.getPath();
            }
            else
            {
                // if the File name is provided explicitly, we should use it
                docName = null;
                // Name order for non-file URIs: first the documentName extra, then
                // IoUtils.getPdfFileName (an empty result becomes the defaultPdfName string), then
                // IoUtils.getDisplayName, which is used only if the name is still null.
                if (intent.getStringExtra("documentName") != null)
                {
                    docName = intent.getStringExtra("documentName");
                    if (docName != null && docName.length() > 0)
                        Log.d("PdfRender", "onNewIntentContinued(): intent.getStringExtra('documentName')==" + docName);
                }

                if (docName == null)
                {
                    new MailHelper();
                    // The comparison with "" runs before any null check, so getPdfFileName is
                    // expected to return a string here.
                    docName = IoUtils.getPdfFileName(this, dataUri);
                    if (docName.equals(""))
                    {
                    	docName = getString(ResourceIds.stringId("defaultPdfName"));        	
                    }
                    if (docName != null && docName.length() > 0)
                        Log.d("PdfRender", "onNewIntentContinued(): ExtMailHelper.getAttachmentName()==" + docName);
                }

                if (docName == null)
                {
                    docName = IoUtils.getDisplayName(this, dataUri);
                    if (docName != null && docName.length() > 0)
                        Log.d("PdfRender", "onNewIntentContinued(): NameHelper.getName()==" + docName);
                }

                try {
                    // On a failed copy the alert's true flag is passed and the method returns
                    // before the title, currentUri or the view change.
                    tempFile = copyUriToFile(dataUri, docName);
                    pathname = tempFile.getAbsolutePath();	
                } catch (Exception e) {
                    Utils.showAlert(this, ResourceIds.stringId("cer_err_open_file"), true);
                    return;
                }
            }
        }
        
        // An intent without data leaves currentUri, title source and paths unset, so the title
        // falls back to cer_app_name.
        if (dataUri != null)
        	currentUri = dataUri;
        
        String appName = getResources().getString(ResourceIds.stringId("cer_app_name"));
        setTitle((docName != null ? docName : appName));
        
        int renderMode = 131074;
        boolean aotFeature = false;
        boolean langFeature = false;
        
        // Premier mode switches the render mode and turns on the aot feature; the lang feature
        // also needs a local path, which is missing only when the intent has no data.
        if (premierEnabled)
        {
        	renderMode = 131073;        			
        	aotFeature = true;
        	langFeature = pathname != null;
        }
        
        String password = intent.getStringExtra("password");
        
        renderView.loadDocument(dataUri, docName, pathname, password, tempFile, renderMode, spinnerEnabled, 
        						progressFeatureEnabled, aotFeature, langFeature, editingEnabled);

        // Invalidating after a replaced document redraws the view for the new one.
        if (forgetOldDoc)
        	renderView.invalidate();
        
        if(navigationBar != null)
        {
        	// With a navigation bar, the session, typed here as FontRegistry, is marked
        	// reloadPending and refreshed after every load.
        	FontRegistry fontRegistry = renderView.getDocumentState().renderSession;
        	fontRegistry.reloadPending = true;
        	fontRegistry.refresh();
        }
    }
    
    /**
     * Hands the query to whatever activity handles the web search action.
     */
    public final void startWebSearch(String query)
    {
        Intent intent = new Intent("android.intent.action.WEB_SEARCH");
        intent.putExtra("query", query);
        startActivity(intent);
    }
    
    /**
     * Outside the annotation view, the navigation bar's page is the one nearest the current scroll
     * offset, then the bar is redrawn; in annotation view it is only redrawn.
     */
    public final void updateNavigationBarState(boolean annotView)
    {
        if (navigationBar != null)
        {
        	if(!annotView)
        	{
            	RenderParams renderParams = renderView.getDocumentState();
            	XYPoint currentSpreadOffset = renderParams.scrollOffset;
            	int currentPage = renderParams.pageLayout.findPageNear(currentSpreadOffset);
            	navigationBar.setCurrentPage(currentPage);
        	}
        	
            navigationBar.postInvalidate();
        }
    }
    
    public final boolean isPremierMode()
    {
    	return premierEnabled;
    }    
    
    @Override
    public final int getPosition()
    {
		// Reports the page count, not the current page.
		return renderView.getPageCount();
    }
    
    public final boolean isTabletBarEnabled()
    {
    	return tabletBarEnabled;
    }

    public final boolean hasTabletToolbar()
    {
    	return tabletActionBar != null;
    }
    
    /**
     * With unsaved annotations and saveResultCode 1, finishing is deferred: saveDocument runs and
     * processSaveResult2 finishes later with the stored result.
     */
    @Override
    public void finish()
    {
		if (renderView != null && renderView.isAnnotSaveable() && saveResultCode == 1)
		{
			saveDocument();			
		}
		else
		{
			if (Utils.isKeyListenerEnabled())
			{
				// The code comes from the FinishActivityResult extra, 0 when absent; the names
				// only make the log readable.
				int result = getIntent().getIntExtra("FinishActivityResult", 0);
				
				String resultName;
				switch (result)
				{
				case 0:
					resultName = "RESULT_CODE_FINISH";
					break;
				case 1:
					resultName = "RESULT_CODE_DISCARD";
					break;
				case 2:
					resultName = "RESULT_CODE_SAVE";
					break;
				case 3:
					resultName = "RESULT_CODE_SAVE_AS";
					break;
				case 4:
					resultName = "RESULT_CODE_FINISH_BACK";
					break;
				case 5:
					resultName = "RESULT_CODE_FINISH_CANCEL";
					break;
				case 6:
					resultName = "RESULT_CODE_SAVE_NEW";
					break;
				case 7:
					resultName = "RESULT_CODE_SAVE_AS_NEW";
					break;
				case 8:
					resultName = "RESULT_CODE_KILL_BY_SYSTEM";
					break;
				case 100:
					resultName = "RESULT_CODE_NONE";
					break;
				case 200:
					resultName = "RESULT_CODE_ERROR_DIALOG";
					break;
				case 201:
					resultName = "RESULT_CODE_EXCEPTION";
					break;
				case 202:
					resultName = "RESULT_CODE_RESTORE_FILE";
					break;
				default:
					resultName = String.format("(%d)", result);
					break;
				}
				
				Log.i("PdfRender", String.format("%s.finish() setting resultCode=%s", getScreenName(), resultName));
				// The code is persisted so the next onCreate can see that this instance ended with
				// a recorded result. Code 8, which that onCreate sets itself, is not written
				// again; the activity name is bound to the document instead.
				if (result != 8)
					IoUtils.putKeyValue(this, "actionfrom", result);
				else
	    			MdvStateUtils.bindActivityName(getApplicationContext(), getIntent().getDataString(), "activityName");
				// Code 201 also removes the document from the multi-document state.
				if (result == 201)
				{
	            	Log.i("PdfRender", String.format("%s.finish() calling MDVState.deleteDocumentUri('%s')", getScreenName(), getIntent().getDataString()));
					MdvStateUtils.removeDocument(getApplicationContext(), getIntent().getDataString());			
				}
				
				setResult(result, getIntent());
			}			
			// The process is killed by activity name only after super.finish has been called with
			// the result set.
			super.finish();
			
			if (Utils.isKeyListenerEnabled())
			{
				String activityName = this.getClass().getSimpleName();
				Log.i("PdfRender", String.format("%s.killAppProcess()", getScreenName()));
				WaitingKillAppsActivity.killProcessByName((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE), activityName);
			}
        }

    }

    /**
     * Dispatches results by request code: 10001 bookmarks, 10002 speech data, 7102 picked file, 5
     * save, 6 save-as, 108 and 7 reload notices, and 2128 and 2129 keyboard notices. Any other
     * code is treated as a file to open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.i("PdfRender", String.format("%s.onActivityResult() requestCode=%d, resultCode=%d, intent=%s", getScreenName(), requestCode, resultCode, data));
        if(requestCode == 10001){
        	if(resultCode == RESULT_OK){
        		cookie = data.getStringExtra("cookie");
        		
        		// An external URL...if this is specified, then x, y, and page_num
        		// are not relevant.
                String uri = data.getStringExtra("uri");
        		
	        	// A returned external URL is opened instead of moving within the document;
	        	// otherwise page_num must be above 0 for the view to move.
	        	if (uri != null)
	        	{
	        		renderView.openUrl(uri);
	        	}
	        	else
	        	{
		        	int newPageNum = data.getIntExtra("page_num", 0);
		        	if(newPageNum > 0)
		        	{
			        	int x = data.getIntExtra("x_scroll", 0);
			        	int y = data.getIntExtra("y_scroll", 0);
	
			        	// Moves to the page and scroll point returned by the bookmark screen.
			        	renderView.gotoPoint(newPageNum, 9, new XYPoint(x, y), 0, true);
		        	}
	        	}
        	}
        } else if(requestCode == 10002) {
        	if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
	            renderView.initSpeech();
	        } else {
	            Intent installIntent = new Intent();
	            installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
	            startActivity(installIntent);
	        }        	
        } else if (requestCode == 7102) {
            Log.d("onActivityResult",  "requestCode=REQUEST_PICK_FOR_OPEN_FILE; resultCode="
                                        + resultCode + "; Intent=" + data);
            if (resultCode != RESULT_OK) return;
            
            // A picked file is opened by passing the result intent through onNewIntent, as if it
            // had been delivered to this activity.
            onNewIntent(data);
        } else if (requestCode == 108) {
        	// Outside key-listener mode, request 108 is ignored.
        	if (Utils.isKeyListenerEnabled())
        	{
        		Log.i("PdfRender","requestCode=REQUEST_NOTIFY_AUTOSAVE_UPDATED, intent=" + data);
        		loadDocumentOnUiThread( currentUri );        		
        	}
        } else if (requestCode == 5) { // Save
        	if (resultCode != RESULT_OK)
        		return;
        	// Save keeps the current URI; save-as passes true so processSaveResult2 switches the
        	// screen to the new file.
        	processSaveResult2(data, false);

        } else if (requestCode == 6) { // Save-as

        	if (resultCode != RESULT_OK)
        	{
        		return;
        	}
            
        	processSaveResult2(data, true);

        } else if (requestCode == 7) {
            Log.d("onActivityResult",  "requestCode=REQUEST_NOTIFY_DOC_LOADED; resultCode="
                                                 + resultCode + "; Intent=" + data);
            if (resultCode != RESULT_OK) return;
            loadDocumentOnUiThread( currentUri );

        } else if (requestCode == 2128) {
            Log.d("onActivityResult",  "requestCode=ANNOTSELECTOR_NOTIFY_KEYBOARD_OPEN; resultCode="
                                         + resultCode + "; uri=" + data.getData());
            if (resultCode != RESULT_OK) return;
            // The smartphone toolbar is closed while the annotation keyboard is up; request 2129
            // reopens it.
            keyboardOpen = true;
			if (smartphoneBarEnabled && smartphoneToolbar != null)
            {
				if (smartphoneToolbar.showing)
					smartphoneToolbar.dismiss();
            }
        } else if (requestCode == 2129) {
            Log.d("onActivityResult",  "requestCode=ANNOTSELECTOR_NOTIFY_KEYBOARD_CLOSE; resultCode="
                                            + resultCode + "; uri=" + data.getData());
            if (resultCode != RESULT_OK) return;
            if (keyboardOpen)
			{
                if (smartphoneBarEnabled && smartphoneToolbar != null)
                {
					openOptionsMenu();
                }
			}
        } else {
            //attempt to open new file
            String fileName = IoUtils.getOutputPath(data);
            if (fileName != null) {
                saveResultCode = 100;
                
                if (Utils.isKeyListenerEnabled())
                {
                	Log.i("PdfRender", String.format("%s.onActivityResult() calling gotoDocumentSwitcher()", getScreenName()));
                	
            		UriUtils.initialize(this);                
            		
                	Uri fileUri = Uri.parse(UriUtils.normalizePath(fileName));
                	
                	// Add a file scheme when none is present
            		if (fileUri.getScheme() == null || fileUri.getScheme().length() == 0)
            			fileUri = Uri.parse("file://" + UriUtils.normalizePath(fileName));
                	
                	// The result intent itself is reused: it gets the file URI, the MIME type from
                	// the file name, the view action and flag 0x00020000, and is sent to
                	// LormelioDispatcher.
                	data.setDataAndType(fileUri, FileTypes.mimeTypeOfFileName(fileName));
                	data.setAction(Intent.ACTION_VIEW);
                	data.addFlags(0x00020000);
                	
               	    data.setClassName( getPackageName(), "com.qo.android.lormelio.LormelioDispatcher" );

               	    startActivity(data);
                }
                else
                {
                	Log.i("PdfRender", String.format("%s.onActivityResult() calling finish()", getScreenName()));
                	// Outside key-listener mode the picked file becomes this activity's result;
                	// finish then either saves first (code 1) or ends at once.
                	setResult( 1, data );
                	saveResultCode = 1;
                	savedResultIntent = data;
            		renderView.setResultCode( saveResultCode, savedResultIntent );
                	finish();
                }
            }
            else
            	Log.i("PdfRender", String.format("RenderScreen.onActivityResult() fell through, requestCode=%d, resultCode=%d", requestCode, resultCode));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        
        int screenOrientation = newConfig.orientation;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if (screenOrientation == Configuration.ORIENTATION_UNDEFINED)
        {
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
        }

        if (renderView != null)
        {
        	RenderParams renderParams = renderView.getDocumentState();
	        if (renderParams != null && renderParams.pageLayout != null)
	        {
	            // The page layout is resized to the new display size before the toolbars are
	            // reset.
	            renderParams.pageLayout.setViewSize(metrics.widthPixels, metrics.heightPixels);
	        }
        }
        	
        	if (smartphoneToolbar != null)
            {
				// An open sub-toolbar is refreshed and closed, and a showing toolbar is reset, so
				// both are laid out again for the new configuration.
				if (smartphoneToolbar.isSubToolbarShowing())
				{
					smartphoneToolbar.refresh();
					smartphoneToolbar.hideSubToolbar();
                }
				
				if (smartphoneToolbar.showing)
				{
					smartphoneToolbar.onReset();
				}
            }

        	if (tabletActionBar != null)
            {
				// An open action mode is hidden and finished before the bar is reset.
				if (tabletActionBar.isActionModeShowing())
				{
					tabletActionBar.hideActionMode();
					tabletActionBar.finishActionMode();
                }
				
				QOStaticActionBar.isSupported();
				tabletActionBar.onReset();
            }
            // The active tool also gets the new configuration, so it must exist whenever the
            // configuration can change.
            renderView.currentTool.onConfigurationChanged(newConfig);
            
            Locale newLocale = newConfig.locale;
            // On a new locale the tablet bar is emptied, inflated again with ged_actionbar_menu
            // and made visible again; a showing smartphone toolbar is dismissed instead; the find
            // bar updates its own texts.
            if (newLocale != null && !newLocale.equals(currentLocale))
            {
            	currentLocale = newLocale;
	    		if (tabletBarEnabled && tabletActionBar != null)
            	{
        				Log.d("PdfRender", "recreating tablet toolbar for new locale");
        				tabletActionBar.clearItems();
        				IoUtils.inflateMenu(this, tabletActionBar, ResourceIds.layoutId("ged_actionbar_menu"));
                        tabletActionBar.buildLayout();
                        applyMenuVisibility(tabletActionBar);
            	}
	    		else if(smartphoneBarEnabled && smartphoneToolbar != null && smartphoneToolbar.showing)
            	{
        				Log.d("PdfRender", "dismissing tablet toolbar for new locale");
	            	    smartphoneToolbar.dismiss();
            	}

            	FindBar findBar = renderView.getFindBar();
            	findBar.onLocaleChanged();
            }
        
        //for Android Honeycomb 3.0 and up
        if (Build.VERSION.SDK_INT >= 11)
        {
            if (smartphoneBarEnabled)			
			{
                 //force android to go through onPrepareOptionsMenu to reconstruct the
                 //menu.					
                 menuInvalidated = true;
                 invalidateOptionsMenu();
            }
        }
    }    
    
    /**
     * Sets key-listener mode, reads the feature extras, requests window features, inflates
     * cer_render and wires the toolbars, find bar and page indicator to renderView, then loads the
     * launch intent through onNewIntent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.i("PdfRender", String.format("%s.onCreate()", getScreenName()));

		DocumentActions docActions = new DocumentActions(this);
    	// Set before anything else, since every later branch and callback reads this mode.
    	Utils.setKeyListenerEnabled(docActions.isEmbedded());

		if (Utils.isKeyListenerEnabled())
		{
			Intent intent = getIntent();
			boolean killActivity = false;
			// Despite its name, this flag only records whether the openedFromQO extra key is
			// present.
			if (intent == null)
				killActivity = false;
			else
			{
				Bundle b = intent.getExtras();
				if (b == null)
					killActivity = false;
				else if(b.containsKey("com.lormelio.android.openedFromQO"))
					killActivity = true;
			}
			
			if ( killActivity ) {
				openedFromQO = true;
			}			
			
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
			// Any stored value other than 100 means an earlier instance finished with a recorded
			// code. This one then marks itself with code 8 and finishes, and onCreate still runs
			// to the end.
			int action = IoUtils.loadIntPreference(getApplicationContext(), "actionfrom", 100);
			if (action != 100)
	    	{
				Log.i("PdfRender", String.format("%s.onCreate() setting intent result to RESULT_CODE_KILL_BY_SYSTEM", getScreenName()));
				getIntent().putExtra("FinishActivityResult", 8);
				finish();
			}
		}

        premierEnabled = getIntent().getBooleanExtra("enablePremier", false);
        editingEnabled = getIntent().getBooleanExtra("enableEditing", false);
        smartphoneBarEnabled = getIntent().getBooleanExtra("enableSmartphoneBar", false);
        tabletBarEnabled = getIntent().getBooleanExtra("enableTabletBar", false);
		settingsEnabled = getIntent().getBooleanExtra("enableSettings", false);
        
		if (tabletBarEnabled)
        {
        	// Window features must be requested before setContentView further down, or Android
        	// rejects them.
        	requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
		
		if (getIntent().getBooleanExtra("enableWindowIcon", true))
		{
			requestWindowFeature(Window.FEATURE_LEFT_ICON);
		}

		if (getIntent().getBooleanExtra("mdvTest", false))
			mdvTestMode = true;		

		if (Utils.isKeyListenerEnabled())		
		{
			// Key-listener mode gets a temporary storage area named after this screen; other modes
			// share the qpdf area.
			TempStorage.initialize(this, getScreenName());
		}
		else
		{
			TempStorage.open(this, "qpdf");
		}
		TempStorage.writePidFile();
        
        spinnerEnabled = getIntent().getBooleanExtra("enableSpinner", true);
        if (progressFeatureEnabled)
        {
        	requestWindowFeature(Window.FEATURE_PROGRESS);
        }
        if (spinnerEnabled)
        {
        	requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        }
        setContentView(ResourceIds.layoutId("cer_render"));
    	// renderView is set here and used unguarded by most methods, so they expect onCreate to
    	// have run.
    	renderView = (RenderView) findViewById(ResourceIds.viewId("cer_render_view"));

    	// patch for devices with the com.samsung.device shared library
    	for (String str : getPackageManager().getSystemSharedLibraryNames())
    	{
    		// Only the first matching library name matters; the grandparent FrameLayout of the
    		// render view loses its foreground drawable, and the loop stops.
    		if (str.equalsIgnoreCase("com.samsung.device")) {
    			ViewParent p1 = renderView.getParent();
    			if (p1 != null)
    			{
    				ViewParent p2 = p1.getParent();
    				if (p2 != null && p2 instanceof FrameLayout)
    				{
    					FrameLayout fl = (FrameLayout) p2;
    					fl.setForeground(null);
    				}
    			}
    			break;
    		}
    	}

		if (getIntent().getBooleanExtra("enableWindowIcon", true))
		{
			setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, ResourceIds.drawableId("qo_small"));
		}
    	
        // Only create the navbar in edit mode
    	if (editingEnabled)
                {
    		// The navigation bar takes the tablet or smartphone background and reports page
    		// changes through PageListener.
    		navigationBar = (NavigationBar) findViewById(ResourceIds.viewId("cer_nav_bar"));
    		int background = ResourceIds.drawableId((tabletBarEnabled ? "ged_actionbar_background" : "sm_toolbar_bg"));
    		navigationBar.setup(renderView, getResources().getDrawable(background));
    		navigationBar.setVisibility(View.VISIBLE);
    		navigationBar.setPageListener(new PageListener(this));
    	}
    	
    	if (smartphoneBarEnabled)
        {
        	smartphoneToolbar = new ItemToolbar(findViewById(ResourceIds.viewId("parentView")), new ScreenStateListener(this));
        	enableMdvButton(false);
        	applyMenuVisibility(smartphoneToolbar);
        	// A color of 0, the extra's default, keeps the toolbar's own background.
        	int smartphoneBarColor = getIntent().getIntExtra("actionBarBackgroundColor", 0);
        	if(smartphoneBarColor != 0)
        	{
        		smartphoneToolbar.setBackgroundColor(smartphoneBarColor);
        	}
        }

    	if (tabletBarEnabled)
        {
	    	ViewGroup parent = (ViewGroup) findViewById(ResourceIds.viewId("parentView"));
	    	LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    	tabletActionBar = (QOStaticActionBar) inflater.inflate(ResourceIds.layoutId("ged_actionbar_layout"), parent, false);
	    	RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) renderView.getLayoutParams();
	    	// The tablet bar goes in at index 0 of parentView with the render view below it; the
	    	// find bar rule further down then replaces this anchor.
	    	rl.addRule(RelativeLayout.BELOW, ResourceIds.viewId("static_action_bar"));
	    	parent.addView(tabletActionBar, 0);	    	
	        
	    	tabletActionBar.setCustomView(parent);
	    	
	        if(Utils.isKeyListenerEnabled() && openedFromQO)
			{
	        	// The group menu is inflated before the main menu, and the multi-view button
	        	// starts disabled until a document has loaded.
	        	IoUtils.inflateMenu(this, tabletActionBar, ResourceIds.layoutId("ged_actionbar_group"));
	        	enableMdvButton(false);
			}
	            
        	// Load menu
	        IoUtils.inflateMenu(this, tabletActionBar, ResourceIds.layoutId("ged_actionbar_menu")); 
	        applyMenuVisibility(tabletActionBar);
	                
            tabletActionBar.setTitleIcon(ResourceIds.drawableId("ged_info_pdf_icon"));
            tabletActionBar.setToolbarBackground(ResourceIds.drawableId("ged_actionbar_background"));
            tabletActionBar.setActionModeStyle(ResourceIds.drawableId("ged_actionbar_dd_quickpdf_background"));
            tabletActionBar.setAnchorProvider(new ToolboxLayout(ResourceIds.layoutId("ged_actionbar_dd_layout"),
                                                     ResourceIds.layoutId("ged_actionbar_dd_item_layout"),
                    								 ResourceIds.drawableId("ged_actionbar_devider"),
                    								 ResourceIds.layoutId("sm_toolbar_custom_view"),
                                                     ResourceIds.drawableId("ged_actionbar_dd_quickpdf_arrow")));
        	tabletActionBar.setLeftIcon(ResourceIds.drawableId("ged_actionbar_qo_logo_hd"));
            tabletActionBar.setLeftIconEnabled(true);
            tabletActionBar.setClickListener( new AppIconClickListener(this) );
            tabletActionBar.setMenuProvider(new ScreenIndexListener(this));       
            int tabletBarColor = getIntent().getIntExtra("actionBarBackgroundColor", 0);
            if(tabletBarColor != 0)
            {
                tabletActionBar.setBackgroundColor(tabletBarColor);
            }
            // buildLayout runs after all items, styles, icons and listeners are set.
            tabletActionBar.buildLayout();
            
            // In tablet mode the find bar sits below the action bar, with the page below it; it takes
            // the action bar's background and item styles, and its close button is hidden.
            FindBar findBar = (FindBar) findViewById(ResourceIds.viewId("cer_findbar"));
            ((RelativeLayout.LayoutParams) findBar.getLayoutParams()).addRule(RelativeLayout.BELOW, ResourceIds.viewId("static_action_bar"));
            // addRule with the same verb replaces the earlier anchor, so the page now sits under
            // the find bar, which sits under the action bar.
            rl.addRule(RelativeLayout.BELOW, ResourceIds.viewId("cer_findbar"));
            findBar.setBackgroundResource(ResourceIds.drawableId("ged_actionbar_background"));
            findBar.getCloseButton().setVisibility(View.GONE);
            findBar.getPrevButton().setBackgroundResource(ResourceIds.drawableId("ged_actionbar_item_background"));
            findBar.getPrevButton().setCompoundDrawablesWithIntrinsicBounds(ResourceIds.drawableId("ged_actionbar_search_prev_icon"), 0, 0, 0);
            findBar.getNextButton().setBackgroundResource(ResourceIds.drawableId("ged_actionbar_item_background"));
            findBar.getNextButton().setCompoundDrawablesWithIntrinsicBounds(ResourceIds.drawableId("ged_actionbar_search_next_icon"), 0, 0, 0);
        } 
    	
        renderView.setPageIndicator((TextView) findViewById(ResourceIds.viewId("cer_page_num")));
    	
        if (premierEnabled)
        {
        	RenderView view = renderView;
        }
        
        int findbar = ResourceIds.viewId("cer_findbar");
        // A layout without cer_findbar gives -1, and the view gets no find bar; find actions then
        // test for null.
        if (findbar != -1)
            renderView.setFindBar(
                (FindBar) findViewById(findbar));
        
        int toolbar = -1;
        // The on-screen zoom toolbar is attached only on devices without multitouch.
        if (Utils.hasMultitouch(this) == false)
        {
            toolbar = ResourceIds.viewId("cer_toolbar");
        }
        if (toolbar != -1)
            renderView.setToolBar((ToolBar)findViewById(toolbar));

            //Store the default locale and use it to check for locale change in onConfigurationChanged();
            currentLocale = getResources().getConfiguration().locale;

            // The launch intent goes through the same onNewIntent path as later intents, which
            // loads the document.
            onNewIntent(getIntent());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
    	boolean result = false;
    	// With the smartphone bar the inflated items only feed onPrepareOptionsMenu, which copies
    	// them into the ItemToolbar.
    	if (smartphoneBarEnabled)
    	{
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(ResourceIds.layoutId("sm_toolbar_menu"), menu); 
            result = true;
    	}
    	else
    		result = super.onCreateOptionsMenu(menu);
        	
    	return result;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Temporary files for this screen are cleared when the activity is destroyed.
        TempStorage.clearAll();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Keys the tablet bar handles stop there and never reach the activity.
        if (tabletActionBar != null)
        {
        	// if the actionbar processes the key don't pass it along.
        	boolean handled = tabletActionBar.onKeyDown(keyCode, event);

        	if (handled)
        		return true;
        }

        return super.onKeyDown(keyCode, event);
    }    
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        RenderParams docState = renderView.getDocumentState();
        // Without a loaded annotatable document, every key goes straight to the default handling.
        if(docState != null && docState.annotatable) {

        if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
            // CLOSE DOCUMENT AND FINISH
			ClearFinishResultTask task = null;
			if (Utils.isKeyListenerEnabled())
			{
				Log.i("PdfRender", String.format("%s.closeDoc() setting intent result to RESULT_CODE_FINISH_BACK (got back key)", getScreenName()));
				getIntent().putExtra("FinishActivityResult", 4);
				task = new ClearFinishResultTask(this);
			}
        	
            // A showing smartphone toolbar uses Back up first: a sub-toolbar closes, otherwise the
            // toolbar closes.
            if (smartphoneToolbar != null && smartphoneToolbar.showing)
            {
                if (smartphoneToolbar.isSubToolbarShowing())
					smartphoneToolbar.hideSubToolbar();
                else
                	smartphoneToolbar.dismiss();
                return true;
            }
            boolean handled = renderView.handleBack(task);
            // When RenderView does not use Back in key-listener mode, the activity finishes with
            // code 4.
            if (!handled && Utils.isKeyListenerEnabled())
			{
				finish();
			}
            return handled;
        }

        // Close any audio
        if(renderView.showCancelAudioToast(false)) return true;
        
        // While the note editor locks input, keys skip the tool and shortcut handling.
        if(renderView.getNoteEditor().inputLocked) {
        	return super.onKeyUp(keyCode, event);
        }

        // Pass key events to current tool and return.
        // Prevents doing something like searching when
        // entering text in a fill-out field.
        if( renderView.currentTool.isActive() )
        {
        	// Outside the tool, the key goes to the Activity's default handling.
        	return renderView.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
        }

        if (premierEnabled)
        {
            // Any key except the D-pad center clears the current selection before shortcuts run.
            if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER)
            {
            	renderView.clearSelection(true);
            }

            FindBar bar = renderView.getFindBar();
            // Letter shortcuts apply only while the find bar is closed, so typing a search does
            // not trigger them.
            if (bar == null || bar.getVisibility() != View.VISIBLE)
            {
                if (keyCode == KeyEvent.KEYCODE_B)
                {
                    performMenuAction(9);
                }
                else if (keyCode == KeyEvent.KEYCODE_F || keyCode == KeyEvent.KEYCODE_SEARCH)
                {
                    performMenuAction(10);
                }
                else if (keyCode == KeyEvent.KEYCODE_G)
                {
                    // G opens the go-to dialog only for documents with more than one page.
                    if (renderView.getPageCount() > 1)
                    {
                        performMenuAction(8);
                    }
                }
                else if (keyCode == KeyEvent.KEYCODE_I)
                {
                    renderView.goToNextPage();
                }
                else if (keyCode == KeyEvent.KEYCODE_O)
                {
                    renderView.goToPrevPage();
                }
                else if (keyCode == KeyEvent.KEYCODE_N)
                {
                    int totalPages = renderView.getPageCount();
                    int currentPage = renderView.getCurrentPage();
                    // N and P stay in range: on page 5 of 5, N does nothing; on page 1, P does
                    // nothing.
                    if (currentPage < totalPages)
                        renderView.openPage(currentPage + 1, null, true, false, true);
                }
                else if (keyCode == KeyEvent.KEYCODE_P)
                {
                    int currentPage = renderView.getCurrentPage();
                    if (currentPage > 1)
                        renderView.openPage(currentPage - 1, null, true, false, true);
                }
                else if (keyCode == KeyEvent.KEYCODE_R)
                {
                	renderView.setEditMode(renderView.isAnnotView()? false:true);
                }
                else if (keyCode == KeyEvent.KEYCODE_W)
                {
                	// W leaves annotation view if needed and then calls goToPage(0), the same call
                	// as the fit-page action 6.
                	if (renderView.isAnnotView())
                	{
                    	renderView.setEditMode( false );
                	}
        			renderView.goToPage(0);
                }
            }
        }
        }
        return super.onKeyUp(keyCode, event);
    }    
    
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        Log.i("PdfRender", String.format("%s.onNewIntent() intent='%s'", getScreenName(), intent.toString()));

    	if (Utils.isKeyListenerEnabled())
    	{
            setIntent(intent);

    		// acquire index
    		selectedMdvItemIndex = intent.getIntExtra("selectedMDVItemIndex", 0);
    		
    		// Check to see if we are supposed to kill the activity before proceeding
    		if (intent.getBooleanExtra("KillActivity", false))
    		{
    			android.os.Process.killProcess(android.os.Process.myPid());
    		}
    		
    		// An intent with flag 0x00020000, which the log calls REORDER_TO_FRONT, only brings
    		// this screen forward and does not reload the document.
    		if (( intent.getFlags() & 0x00020000 ) == 0)
    		{
    			Log.i("PdfRender", String.format("%s.onNewIntent() not REORDER_TO_FRONT", getScreenName()));
    			handleNewIntent(intent);
    		}

    		if (intent.getIntExtra("FinishActivityResult", 100) != 100)
    		{
    			Log.i("PdfRender", String.format("%s.onNewIntent() calling finishFromMDV()", getScreenName()));
    			
    			// getIntent already returns this intent after setIntent above, so the code read
    			// here is the one tested just before.
    			int result = getIntent().getIntExtra("FinishActivityResult", 100);
    			switch (result)
    			{
    			case 1:
    				Log.i("PdfRender", String.format("%s.finishFromMDV() RESULT_CODE_DISCARD", getScreenName()));
    				// Discard marks the document clean before finishing with result 1.
    				updateDocumentEditState( getIntent().getDataString(), false );
    				setResult( 1, getIntent() );
    				finish();
    				break;
    			case 2:
    				Log.i("PdfRender", String.format("%s.finishFromMDV() RESULT_CODE_SAVE", getScreenName()));
    				pendingResultCode = 8;
    		    	// Save and save-as load the intent's document first when none is loaded, so
    		    	// writeDocument has a document to write.
    		    	if (renderView.getDocumentState() == null)
    		    		loadIntentDocument( getIntent(), false);
    				renderView.writeDocument(false, 1);
    				break;
    			case 3:
    				Log.i("PdfRender", String.format("%s.finishFromMDV() RESULT_CODE_SAVE_AS", getScreenName()));
    				pendingResultCode = 9;
    		    	if (renderView.getDocumentState() == null)
    		    		loadIntentDocument( getIntent(), false);
    				renderView.writeDocument(true, 1);
    				break;
    			case 4:
    				Log.i("PdfRender", String.format("%s.finishFromMDV() RESULT_CODE_FINISH_BACK", getScreenName()));
    				// Finish-back saves through the close confirmation instead of finishing
    				// directly.
    				saveDocument();
    				break;
    			case 100:
    				Log.i("PdfRender", String.format("%s.finishFromMDV() got RESULT_CODE_NONE", getScreenName()));
    				break;
    			default:
    				Log.i("PdfRender", String.format("%s.finishFromMDV() unknown resultCode: %d, calling finish()", getScreenName(), result));
    				finish();
    				break;
    			}
    		}
    	}
    	else
    	{
    		handleNewIntent(intent);
    	}    		
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        // The item id goes straight to performMenuAction, which matches native menu ids to action
        // codes; the item is always reported as handled.
        performMenuAction(menuItem.getItemId());
        return true;
    }    
    
    @Override
    protected void onPause()
    {
    	Log.i("PdfRender", String.format("%s.onPause()", getScreenName()));
    	
    	if (renderView != null)
    	{
    		// Speech stops whenever the activity leaves the foreground.
    		renderView.stopSpeech();
    	}
    	
    	if (Utils.isKeyListenerEnabled())
    	{
    		// The multi-document state learns whether unsaved edits remain; when finishing, the
    		// activity name is also bound to the document.
    		MdvStateUtils.setEdited(getApplicationContext(), getIntent().getDataString(), renderView.isAnnotSaveable());
        	
    		if (isFinishing())
    		{
    			MdvStateUtils.bindActivityName(getApplicationContext(), getIntent().getDataString(), "activityName");
    		}
    	}
    	
        super.onPause();
    }    
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
            // Clear out any old selection (from a previous double-click)
            renderView.clearSelection(true);
            // Any running tool ends before a menu opens.
            renderView.endCurrentTool(true);

            if (smartphoneBarEnabled)
            {
            	boolean lockActions = false;
            
            	// When the menu key is pressed while the toolbar shows, the toolbar is closed and
            	// not rebuilt, so the key toggles it; the menuInvalidated flag from a
            	// configuration change still forces a rebuild.
            	if (smartphoneToolbar != null && smartphoneToolbar.showing)
	            {
	            	if (smartphoneToolbar.isSubToolbarShowing())
	            	{
	            		smartphoneToolbar.hideSubToolbar();
	            	}
	            	smartphoneToolbar.dismiss();
	            	lockActions = true;
	            }
	        
	        	hideFindBar();
	        	if(!lockActions || menuInvalidated)
	        	{			        	
		        	menuInvalidated = false;
		        	Log.d("PdfRender", "onPrepareOptionsMenu() - resetting menus");
	                //API 10 and below
	                if (Build.VERSION.SDK_INT < 11)
	                {
		            	// Before API 11 the native menu is cleared and filled again here, since
		            	// the system does not recreate it.
		            	Log.d("PdfRender", "onPrepareOptionsMenu, calling onCreateOptionsMenu");
		            	menu.clear();
			            onCreateOptionsMenu(menu);
	                }
	                
	                // The toolbar takes the menu's items afresh; item visibility and view-switch
	                // states are applied before it is shown.
	                smartphoneToolbar.removeAllViews();
	                smartphoneToolbar.clear();
	                smartphoneToolbar.addMenuItems(menu);
	                applyMenuVisibility(smartphoneToolbar);
	                updatePageViewMenuItems();
	                smartphoneToolbar.showMenu();
	        	}
            }
            
            // With a tablet toolbar nothing is done here because
            // the actionbar has been set up already in onCreate.
            else if(!tabletBarEnabled)
            {
            	// The native menu is rebuilt on every open. itemId only orders the entries, and
            	// each entry's id is the action code performMenuAction expects.
            	menu.clear();
            	
            	// Cancel any audio
            	if( renderView.showCancelAudioToast(false) ) return true;
            	
                int itemId = 1;
                DocumentActions docActions = new DocumentActions(this);
                Uri uri = getIntent().getData();

                if (settingsEnabled)
                {
                    menu.add(0, 40, itemId++, ResourceIds.stringId("cer_menu_settings")).setIcon(ResourceIds.drawableId("cer_ic_menu_settings"));
                }
                if (docActions.isOpenedExternally(uri))
                {
                    menu.add(0, 1, itemId++, ResourceIds.stringId("cer_menu_open")).setIcon(ResourceIds.drawableId("cer_ic_menu_open"));
                }
                docActions.handleOpenedUri(uri);
                DocumentActions.clearPendingUri(uri);
                
                if (premierEnabled)
                {
                    if (renderView.isAnnotView())
                    {
                        menu.add(0, 5, itemId++, ResourceIds.stringId("cer_menu_page_view")).setIcon(ResourceIds.drawableId("cer_ic_menu_page_view"));
                    }
                    else
                    {
                        menu.add(0, 4, itemId++, ResourceIds.stringId("cer_menu_reading_view")).setIcon(ResourceIds.drawableId("cer_ic_menu_reading_view"));
                    }
                }
                else
                {
                    menu.add(0, 6, itemId++, ResourceIds.stringId("cer_menu_fit_page")).setIcon(ResourceIds.drawableId("cer_ic_menu_fit_page"));
                    menu.add(0, 7, itemId++, ResourceIds.stringId("cer_menu_fit_width")).setIcon(ResourceIds.drawableId("cer_ic_menu_fit_width"));
                }

                if (renderView.getPageCount() > 1)
                {
                    menu.add(0, 8, itemId++, ResourceIds.stringId("cer_menu_go_to_page")).setIcon(ResourceIds.drawableId("cer_ic_menu_go_to_page"));
                }

                if (premierEnabled)
                {
                        menu.add(0, 9, itemId++, ResourceIds.stringId("cer_menu_bookmarks")).setIcon(ResourceIds.drawableId("cer_ic_menu_bookmarks"));

                        if (renderView.getFindBar() != null)
                            menu.add(0, 10, itemId++, ResourceIds.stringId("cer_menu_find")).setIcon(ResourceIds.drawableId("cer_ic_menu_find"));

                        // Rotation is offered only outside the annotation view, as in
                        // updatePageViewMenuItems.
                        if (!renderView.isAnnotView())
                        {
                            SubMenu rotate = menu.addSubMenu(0, 12, itemId++, ResourceIds.stringId("cer_menu_rotate"));
                            rotate.setIcon(ResourceIds.drawableId("cer_ic_menu_rotate"));
                            rotate.add(0, 13, itemId++, ResourceIds.stringId("cer_menu_rotate_left"));
                            rotate.add(0, 14, itemId++, ResourceIds.stringId("cer_menu_rotate_right"));
                        }
                }

                // Parts of native Send action
                if (docActions.canSaveUri(uri))
                {
                    menu.add(0, 3, itemId++, ResourceIds.stringId("cer_menu_send"));
                }

                DocumentActions.skipPendingUri(uri);
                    menu.add(0, 16, itemId++, ResourceIds.stringId("cer_menu_properties")).setIcon(ResourceIds.drawableId("cer_ic_menu_properties"));
                    menu.add(0, 19, itemId++, ResourceIds.stringId("cer_menu_about")).setIcon(ResourceIds.drawableId("cer_ic_menu_about"));

                DocumentActions.markPendingUri(uri);
                    menu.add(0, 26, itemId++, ResourceIds.stringId("cer_menu_help")).setIcon(ResourceIds.drawableId("cer_ic_menu_help"));

                // The tablet bar, built in onCreate, returns false here so no native menu appears.
                return true;
           }else
           {
        	   return false;
           }
        return false;
    }

    @Override
    protected void onResume() {
        Log.i("PdfRender", String.format("%s.onResume()", getScreenName()));
        super.onResume();
        // Reopens the smartphone toolbar once after returning from the share flow started by Send.
        if (pendingOptionsMenu) {
            pendingOptionsMenu = false;
            if (smartphoneBarEnabled && smartphoneToolbar != null) {
                openOptionsMenu();
            }
        }
    }

    @Override
    protected void onStop()
    {
    	Log.i("PdfRender", String.format("%s.onStop()", getScreenName()));
        // In key-listener mode a stopped screen marks unsaved edits in the multi-document state
        // and releases RenderView's recyclable objects.
        if (Utils.isKeyListenerEnabled() && renderView != null)
        {
        	if (renderView.isAnnotSaveable())
        		updateDocumentEditState(getIntent().getDataString(), true);
        	
            renderView.recycleObjects();
        }
        super.onStop();
    }
    
    @Override
    public void setTitle(CharSequence title)
    {
    	// With a tablet bar the title goes to the bar; otherwise the window title gets two leading
    	// spaces, a name "doc.pdf" showing as "  doc.pdf".
    	if (tabletActionBar != null)
    	{
    		tabletActionBar.setTitle(title);
    	}
    	else
    	{
    		super.setTitle("  " + title);
    	}
    }    
}
