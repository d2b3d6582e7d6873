/*
 * Find-and-replace bar attached to the activity. onShowPage finds or inflates the bar view, looks
 * up its fields and buttons, attaches the SearchBar listener classes and shows the bar with the
 * keyboard; onHidePage clears and hides it and nulls the view. Whether Search or Prev and Next is
 * shown is the search state: while Prev is hidden, searchNext starts a new SearchTask, and once it
 * is shown, searchNext and searchPrevious step through the controller's results. Most methods use
 * views looked up in onShowPage, so it must run first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Button;
import android.widget.TextView;

import com.qo.android.quickcommon.dialogs.ReplacePanel;
import com.qo.android.quickword.Quickword;

public final class SearchReplaceBar implements ReplacePanelListener, PageNavigator {
    
    /**
     * Highlighting on the shared search controller is switched on here and off again in
     * onHidePage.
     */
    public SearchReplaceBar(Activity activity, DialogInterface.OnDismissListener dismissListener) {
        this.activity = activity;
        this.dismissListener = dismissListener;
        
        searchController = Quickword.getInstance().getSearchController();
        searchController.setHighlighting(true);

    }

    private View                          searchBarView = null;
    
    protected EditText                    searchField;
    protected EditText                    replaceField;
    protected Button                 searchButton;
    protected Button                 nextButton;
    protected Button                 prevButton;
    protected ReplacePanel                replacePanel;
    private Button                   replaceButton;
    private Button                   replaceAllButton;

    /**
     * Text of the last searchNext call with non-empty text, recorded whichever branch ran; the
     * replace handler compares against it.
     */
    String                        lastSearchText;

    Activity                              activity            = null;
    SearchController                      searchController;

    private DialogInterface.OnDismissListener dismissListener;

    /**
     * Only the action bits are replaced, keeping other IME flags, and restartInput makes the open
     * keyboard pick up the new action key.
     */
    private void setImeAction(TextView tv, final int actionId) {
        int     opts = tv.getImeOptions();
        tv.setImeOptions((opts & ~EditorInfo.IME_MASK_ACTION) | actionId);

        InputMethodManager service = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        service.restartInput(tv);
    }

    @Override
    public int getItemCount() {
        // Returns a pixel height: the search field's plus the replace field's when the panel
        // content is visible, else 5; e.g. 48 + 48 = 96 or 48 + 5 = 53.
        final int   searchH = searchField.getHeight(),
                    extra = (replacePanel.isContentVisible()) ? replaceField.getHeight() : 5;

        return searchH + extra;
    }

    @Override
    public void refresh() {
        // Puts the bar in stepping mode, with Prev and Next shown and Search hidden.
        prevButton.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
        searchButton.setVisibility(View.GONE);
    }

    @Override
    public void setCurrentItem(int index) {
        // Replace stays disabled while the index is 0.
        replaceButton.setEnabled(index != 0);
    }

    @Override
    public void previous() {
        // Clears the indeterminate progress that the replace-all handler shows.
        activity.getWindow().setFeatureInt(Window.FEATURE_INDETERMINATE_PROGRESS, Window.PROGRESS_VISIBILITY_OFF);
    }

    @Override
    public void next() {
        // Returns the buttons to new-search mode, the reverse of refresh.
        searchButton.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.GONE);
        prevButton.setVisibility(View.GONE);
    }

    @Override
    public void onPanelShown(ReplacePanel panel) {
        // With the panel shown, the search field's action key becomes Search; the activity is told
        // too when it listens for panel events.
        setImeAction(searchField, EditorInfo.IME_ACTION_SEARCH);
        searchField.requestFocus();
        
        if (activity instanceof ReplacePanelListener) {
            ((ReplacePanelListener)activity).onPanelShown(panel);
        }
    }

    @Override
    public void onPanelHidden(ReplacePanel panel) {
        // With the panel hidden the action becomes Next, which the editor listener consumes
        // without action while the panel content is hidden.
        setImeAction(searchField, EditorInfo.IME_ACTION_NEXT);

        if (activity instanceof ReplacePanelListener) {
            ((ReplacePanelListener)activity).onPanelHidden(panel);
        }        
    }

    @Override
    public boolean isEmpty() {
        // True only while the bar view exists and is VISIBLE; before onShowPage and after
        // onHidePage the view is null and this is false.
        return (searchBarView != null ? (searchBarView.getVisibility() == View.VISIBLE) : false);
    }

    @Override
    public void onShowPage() {
        // A view found by id is reused; only when none is found is the stub inflated, with the
        // tablet or phone layout, and the layout listener added.
        searchBarView = activity.findViewById(ResourceIds.getId("searchBar"));
        
        if (searchBarView == null) {
            ViewStub    stub = (ViewStub)activity.findViewById(ResourceIds.getId("searchBarStub"));
            int         id;
            
            if (DeviceUtils.isTablet(activity.getResources())) {
                id = ResourceIds.getLayout("search_panel_tab");
            }
            else {
                id = ResourceIds.getLayout("search_panel_sm");
            }
            stub.setLayoutResource(id);
            searchBarView = stub.inflate();
            // Prev and Next taking the Search button's place make the tablet's bar taller: the
            // current match is shown below the bar again.
            searchBarView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (bottom != oldBottom && searchController.highlighting) {
                        searchController.scrollToCurrent();
                    }
                }
            });
        }

        InputMethodHelper    keyHelper = InputMethodHelper.getInstance();
        searchField   = (EditText)searchBarView.findViewById(ResourceIds.getId("dlg_search_edit_field"));
        searchButton  = (Button)searchBarView.findViewById(ResourceIds.getId("dlg_search_ok_button"));
        prevButton    = (Button)searchBarView.findViewById(ResourceIds.getId("dlg_search_prev"));
        nextButton    = (Button)searchBarView.findViewById(ResourceIds.getId("dlg_search_next"));

        replaceField  = (EditText)searchBarView.findViewById(ResourceIds.getId("dlg_replace_edit_field"));
        replaceButton = (Button)searchBarView.findViewById(ResourceIds.getId("dlg_replace_ok_button"));
        replaceAllButton = (Button)searchBarView.findViewById(ResourceIds.getId("dlg_replace_all_ok_button"));
        
        replacePanel     = (ReplacePanel)searchBarView.findViewById(ResourceIds.getId("replacePanel"));
        
        // The replace panel appears only when DocumentFormatUtils.isSupported() is true; otherwise
        // the dlg_search_bottom view, where the layout has one, is shown instead.
        replacePanel.setVisibility(DocumentFormatUtils.isSupported() ? View.VISIBLE : View.GONE);
        View hideme = searchBarView.findViewById(ResourceIds.getId("dlg_search_bottom"));
        if (hideme != null) {
            hideme.setVisibility(DocumentFormatUtils.isSupported() ? View.GONE : View.VISIBLE);
        }
        
        replacePanel.setPanelListener(this);
        
        // Listeners are attached on every show; each gets this bar, and all but the text watcher
        // also get the shared InputMethodHelper.
        searchField.setOnEditorActionListener(new SearchBarEditorActionListener(this, keyHelper));
        searchField.addTextChangedListener(new SearchBarTextWatcher(this));
        prevButton.setOnClickListener(new SearchBarPrevClickListener(this, keyHelper));
        nextButton.setOnClickListener(new SearchBarNextClickListener(this, keyHelper));
        searchButton.setOnClickListener(new SearchBarSearchClickListener(this, keyHelper));
        
        replaceButton.setOnClickListener(new SearchBarReplaceClickListener(this, keyHelper));
        replaceAllButton.setOnClickListener(new SearchBarReplaceAllClickListener(this, keyHelper));

        // The search field gets the Search action key and the replace field Done; onPanelShown and
        // onPanelHidden change the search field's later.
        setImeAction(searchField, EditorInfo.IME_ACTION_SEARCH);
        setImeAction(replaceField, EditorInfo.IME_ACTION_DONE);
        
        searchBarView.setVisibility(View.VISIBLE);
        searchBarView.bringToFront();

        searchField.requestFocus();
        IoUtils.showKeyboard(searchField);
        AppLog.logVerbose("TESTPOINT: search bar appears");
    }

    @Override
    public void onHidePage() {
        if (searchBarView != null) {
            InputMethodManager imm = (InputMethodManager)searchField.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
            
            searchController.setHighlighting(false);

            replacePanel.hideContent();

            // Clearing the fields also fires the text watcher; the buttons are then set to
            // new-search mode explicitly.
            searchField.setText("");
            replaceField.setText("");

            searchButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.GONE);
            prevButton.setVisibility(View.GONE);

            // Nulling the view makes isEmpty false, keeps repeated hides from doing anything, and
            // makes the next onShowPage look the bar up again.
            searchBarView.setVisibility(View.INVISIBLE);
            searchBarView = null;

            // The activity is cast to Quickword here, and the dismiss listener is told only while
            // that activity reports isRestoreActive.
            if ((dismissListener != null) && ((Quickword)activity).isRestoreActive()) {
                dismissListener.onDismiss(null);
            }
        }
    }

    public boolean searchNext() {
        boolean     result = true;
        String      text = searchField.getText().toString();
        
        // Empty text returns false without touching search state.
        if ((text == null) || (text.length() == 0)) {
            result = false;
        }
        else {
            // Prev visible means results from an earlier search are shown, so this steps to the
            // next one, scrolls to it and redraws.
            if (prevButton.getVisibility() == View.VISIBLE) {
                searchController.searchResults.next();
                searchController.scrollToCurrent();
                searchController.pageControl.redraw();
                AppLog.logVerbose("TESTPOINT: search next is complete");
            }
            else if (!searchController.searching) {
                // Reached only when no search is running; setting the flag first keeps later calls
                // out of this branch until it is cleared.
                searchController.searching = true;
                searchController.searchResults.reset();
                new SearchTask(searchController, "newSearch", text).execute();
                // With hits, the bar shows Prev and Next, and the next search steps through them.
                if (!searchController.searchResults.isEmpty()) {
                    refresh();
                }
            }
            
            lastSearchText = text;
        }
        
        return result;
    }

    public boolean searchPrevious() {
        boolean     result;
        String      text = searchField.getText().toString();
        
        if ((text == null) || (text.length() == 0)) {
            result = false;
        }
        else {
            searchController.searchResults.previous();
            searchController.scrollToCurrent();
            searchController.pageControl.redraw();
            AppLog.logVerbose("TESTPOINT: search prev is complete");
            result = true;
        }

        return result;
    }

}
