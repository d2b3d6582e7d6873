/*
 * Controls the find and replace bar and listens to both the searcher and the replacer. Both fields
 * must be set before onShowPage, which registers the panel with them and wires one listener object
 * to each button and field. onHidePage removes those registrations and resets the bar. The phase
 * shows in the buttons: OK alone before a match, previous and next after one. Each result runnable
 * switches the buttons and sends the previous message to a Quicksheet host.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Button;
import android.widget.TextView;

import com.qo.android.quickcommon.dialogs.ReplacePanel;
import com.qo.android.quicksheet.Quicksheet;

/**
 * Drives the search bar. onShowPage binds its views, typed text goes to the searcher and
 * replacer, and their callbacks come back as UI work posted to the handler.
 */
public final class SearchReplacePanel
  implements ReplacePanelListener, PageNavigator, SearchProgressListener, SearchListener
{
  /**
   * Host screen, used for views, strings and the input method service, and, when it is a
   * Quicksheet, for its handler.
   */
  Activity activity = null;
  protected EditText replaceField;
  protected ReplacePanel replacePanel;
  /**
   * Shown until a match; refresh hides it, and any edit of the search field or onHidePage shows it
   * again.
   */
  protected Button searchOkButton;
  protected EditText searchField;
  private DialogInterface.OnDismissListener dismissListener;
  /**
   * Previous and next stay hidden until a match; the listener classes in this package switch them.
   */
  protected Button prevButton;
  protected Button nextButton;
  private Button replaceButton;
  private Button replaceAllButton;
  /**
   * The next button's click listener, kept so EnterKeyListener can run it directly.
   */
  protected View.OnClickListener findNextListener;
  /**
   * The watcher added last, kept so a later onShowPage can remove it before adding a new one.
   */
  private SearchTextWatcher searchTextWatcher;

  /** The search bar view. */
  private View searchBar = null;
  /**
   * Must be set before onShowPage; its progress callbacks reach onSearchProgress and
   * onReplaceNotFound.
   */
  public Replacer replacer;

  /**
   * Must be set before onShowPage; match and exhausted callbacks reach this panel only while it is
   * registered.
   */
  public TextSearcher searcher;
  /**
   * Instantiates a new search replace panel.
   * @param activity the activity
   * @param dismissListener the dismiss listener
   */
  public SearchReplacePanel(Activity activity, DialogInterface.OnDismissListener dismissListener)
  {
    this.activity = activity;
    this.dismissListener = dismissListener;
  }

  /**
   * Sets the ime action.
   *
   * @param textView the text view on which the ime action is set
   * @param action the action
   */
  private void setImeAction(final TextView textView, final int action)
  {
    int options = textView.getImeOptions();
    // Only the action bits change: the mask clears the old action and keeps every other option
    // flag.
    options = (options & ~EditorInfo.IME_MASK_ACTION) | action;
    textView.setImeOptions(options);

    // The keyboard reads these options only when input starts, so input is restarted to show the
    // new action key.
    InputMethodManager mgr = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    mgr.restartInput(textView);
  }

  /**
   * Notify host opened.
   */
  final void NotifyHostOpened() {
    // Carries only the code 88 and goes only to a Quicksheet host's handler; any other activity
    // gets nothing.
    Message message = new Message();
    message.what = 88;
    // Send the search Call through
    if (activity != null && activity instanceof Quicksheet) {
      ((Quicksheet)activity).getHandler().sendMessage(message); 
    }
  }

  @Override
  public final int getItemCount()
  {
    // The panel has no pages: it reports no items, and setCurrentItem and next do nothing.
    return 0;
  }
  
  @Override
  public final void setCurrentItem(int idx)
  {
  }
  
  /**
   * Switches to the after-match state, with previous and next in place of OK.
   */
  @Override
  public final void refresh(){
    prevButton.setVisibility(View.VISIBLE);
    nextButton.setVisibility(View.VISIBLE);
    searchOkButton.setVisibility(View.GONE);
  }
  
  
  
  @Override
  public final void onPanelShown(ReplacePanel panel)
  {
    // With the replace content shown, the search field's key searches; onPanelHidden turns it into
    // a next key, which SearchEditorActionListener consumes.
    setImeAction(searchField, EditorInfo.IME_ACTION_SEARCH);
    searchField.requestFocus();
    // The host activity is told as well when it listens for panel changes.
    if (activity instanceof ReplacePanelListener)
    {
      ((ReplacePanelListener)activity).onPanelShown(panel);
    }
  }
  
  // true while the search bar is shown
  @Override
  public final boolean isEmpty()
  {
    // Returns false once onHidePage has dropped the view, and before onShowPage has found it.
    return (searchBar != null && searchBar.getVisibility() == View.VISIBLE);
  }
  
  @Override
  public final void next()
  {
  }

  @Override
  public final void onSearchProgress(int col, int row, int count)
  {
    // Progress can arrive on a search thread, so the view work is posted to the handler.
    handler.post(new ReplaceAllDoneRunnable(this, count));
  }
  
  @Override
  public final void onPanelHidden(ReplacePanel panel)
  {
    setImeAction(searchField, EditorInfo.IME_ACTION_NEXT);
    if (activity instanceof ReplacePanelListener)
    {
      ((ReplacePanelListener)activity).onPanelHidden(panel);
    }
  }
  
  /**
   * Starts a forward search of the normalized field text on a new thread and returns false only
   * for an empty field. The searcher skips the request while another search runs, yet this still
   * returns true.
   */
  public final boolean findNext()
  {
    boolean found = true;
    String text = searchField.getText().toString();
    
    if (text != null && text.length() != 0) {
    	
    	String wrappedText = WordBoundaries.normalize(text);
        NotifyHostOpened();
        searcher.search(wrappedText, true); 
      } else {
        found = false;
      }
    
    return found;
  }
  
  @Override
  public final void previous()
  {
    // Sends the code 89 to a Quicksheet host's handler; other hosts get nothing. The result
    // runnables call this after each search outcome.
    Message message = new Message();
    message.what = 89;
    // Send the search Call through
    if (activity != null && activity instanceof Quicksheet) {
      ((Quicksheet)activity).getHandler().sendMessage(message);
    } 
  }
  
  @Override
  public final void onMatchFound(int col, int row)
  {
    // Called on the search thread, so the button switch is posted to the handler.
    handler.post(new ShowButtonsRunnable(this));
  }
  
  /**
   * Starts a backward search in a separate thread, unless a search is already running.
   *
   * @return false if the search text is empty
   */
  public final boolean startBackgroundSearch()
  {
    boolean started = true;
    String text = searchField.getText().toString();
    
    if (text != null && text.length() != 0) {
        String wrappedText = WordBoundaries.normalize(text);
        NotifyHostOpened();
        TextSearcher searcher = this.searcher;
        // The flag is checked here because a backward run calls doSearch directly and so bypasses
        // the check inside search.
        if (!searcher.searching) {
          new Thread(new BackgroundSearchRunnable(searcher, wrappedText), "Search Thread").start();
        }
      } else {
        started = false;
      }
    
    return started;
  }
  
  @Override
  public final void onSearchExhausted()
  {
    // Exhausted searches are reported from the search thread, so the toast is posted.
    handler.post(new NotFoundRunnable(this));
  }
  
  @Override
  public final void onReplaceNotFound()
  {
    handler.post(new NoReplaceMatchRunnable(this));
  }
  
  /**
   * Created with the panel, so it posts to the constructing thread's looper. The panel must
   * therefore be built on the UI thread for the posted runnables to touch views.
   */
  private final Handler handler =    new Handler();
    
  /**
   * Show content.
   */
  @Override
  public final void onShowPage()
  {
    searchBar = activity.findViewById( ResourceIds.id("searchBar") );
    // A bar already in the layout is reused; otherwise the stub is inflated once, with the tablet
    // or small-screen layout.
    if ( searchBar == null )
    {
      ViewStub stub = (ViewStub)activity.findViewById( ResourceIds.id("searchBarStub") );

      if ( DeviceUtils.isTablet( activity.getResources() ) )
      {
        stub.setLayoutResource( ResourceIds.layout("search_panel_tab") );
      }
      else
      {
        stub.setLayoutResource( ResourceIds.layout("search_panel_sm") );
      }

      searchBar = stub.inflate();
    }

    // Both listener sets are hash sets, so showing the page again does not register the panel
    // twice.
    searcher.addListener(this);
    replacer.addProgressListener(this);
    
    final InputMethodHelper keyboardHelper = InputMethodHelper.getInstance();
    
    searchField = (EditText)searchBar.findViewById( ResourceIds.id("dlg_search_edit_field") );
    // Down, left and right focus all point back to the field, so directional keys keep focus in
    // it.
    searchField.setNextFocusDownId(searchField.getId());
    searchField.setNextFocusLeftId(searchField.getId());
    searchField.setNextFocusRightId(searchField.getId());
    
    searchOkButton = (Button)searchBar.findViewById( ResourceIds.id("dlg_search_ok_button") );
    prevButton = (Button)searchBar.findViewById( ResourceIds.id("dlg_search_prev") );
    nextButton = (Button)searchBar.findViewById( ResourceIds.id("dlg_search_next") );
    
    replaceField = (EditText)searchBar.findViewById( ResourceIds.id("dlg_replace_edit_field") );
    replaceButton = (Button)searchBar.findViewById( ResourceIds.id("dlg_replace_ok_button") );
    replaceAllButton = (Button)searchBar.findViewById( ResourceIds.id("dlg_replace_all_ok_button") );
    
    replacePanel = (ReplacePanel)searchBar.findViewById( ResourceIds.id("replacePanel") );
    // With the touch feature on, the replace panel is shown and the bottom area, where the layout
    // has one, is hidden; with it off, the reverse.
    replacePanel.setVisibility(TouchFeature.instance.isEnabled() ? View.VISIBLE : View.GONE);
  
    View bottom = searchBar.findViewById( ResourceIds.id("dlg_search_bottom") );
    if ( bottom != null )
    {
      bottom.setVisibility( TouchFeature.instance.isEnabled() ? View.GONE : View.VISIBLE );
    }
    
    replacePanel.setPanelListener(this);
    
    searchField.setOnEditorActionListener(new SearchEditorActionListener(this, keyboardHelper));

    // The same field view can come back on a later showing, so the old watcher is removed first to
    // keep a single watcher on the field.
    if (searchTextWatcher != null) {
      searchField.removeTextChangedListener(searchTextWatcher);
    }
    searchTextWatcher = new SearchTextWatcher(this);
    searchField.addTextChangedListener(searchTextWatcher);
        
    prevButton.setOnClickListener(new PrevClickListener(this, keyboardHelper));
    findNextListener = new NextClickListener(this, keyboardHelper);
    
    nextButton.setOnClickListener(findNextListener);
    searchOkButton.setOnClickListener(new SearchOkClickListener(this, keyboardHelper ));
    replaceButton.setOnClickListener(new ReplaceClickListener(this, keyboardHelper));
    replaceAllButton.setOnClickListener(new ReplaceAllClickListener(this, keyboardHelper));
    searchField.setOnKeyListener(new EnterKeyListener(this));
    // The search field starts with the search key and the replace field with done; each call
    // restarts input.
    setImeAction(searchField, EditorInfo.IME_ACTION_SEARCH);
    setImeAction(replaceField, EditorInfo.IME_ACTION_DONE);
    // From here until onHidePage, isEmpty reports true.
    searchBar.setVisibility(View.VISIBLE);
    searchBar.bringToFront();
    searchField.requestFocus();
    IoUtils.showKeyboard(searchField);

  }
  
  /**
   * Hides the search bar, clears its fields and stops listening to search and replace events.
   */
  @Override
  public final void onHidePage() {
		
		// Unregistering first stops later callbacks of a running search from reaching this panel;
		// runnables already posted still run.
		replacer.progressListeners.remove(this);

		searcher.removeListener(this);
		
		// Nothing is reset if the bar was never found or was already hidden.
		if (searchBar != null) {
			
			replacePanel.hideContent();
			searchField.setText("");
			replaceField.setText("");
			// Back to the before-match state, so the next showing starts with OK.
			searchOkButton.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.GONE);
			prevButton.setVisibility(View.GONE);
			searchBar.setVisibility(View.INVISIBLE);
			// Dropping the reference makes isEmpty false and makes onShowPage look the bar up
			// again.
			searchBar = null;
			// The field is still bound, though the bar reference is gone, so the keyboard can be
			// hidden for it.
			InputMethodHelper helper = InputMethodHelper.getInstance();
			helper.hideKeyboard(searchField);
			// The dismiss listener runs only while the Quicksheet host has a restore pending, and
			// it receives no dialog.
			if (dismissListener != null)
            	if (((Quicksheet)activity).pendingRestore)
                	dismissListener.onDismiss(null);
		}
	} 
  
  /**
   * Focus search field.
   */
  public final void focusSearchField() {
    
    // The field is null until onShowPage has bound it.
    if( searchField != null ) {
      // Both calls are made; the touch variant also covers views that would not take focus in
      // touch mode.
      searchField.requestFocus();
      searchField.requestFocusFromTouch();
    }    
  }
}
