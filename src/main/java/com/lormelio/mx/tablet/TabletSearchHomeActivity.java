/*
 * Search screen that inflates the tablet search layout, hides its title, and attaches helper
 * listeners to the filename field, the submit and close buttons, and SearchManager's cancel and
 * dismiss events. The submit button starts disabled, and the text watcher is given that button.
 * Each resume posts a delayed request to show the keyboard, and a pause while finishing hides it.
 * The static methods let the helper classes reach the private field and the keyboard code.
 */
package com.lormelio.mx.tablet;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import unnamed.ResourceIds;
import unnamed.SearchCancelListener;
import unnamed.SearchCloseClickListener;
import unnamed.SearchDismissListener;
import unnamed.ShowSearchKeyboardRunnable;
import unnamed.SearchSubmitClickListener;
import unnamed.TabletSearchTextWatcher;

public class TabletSearchHomeActivity extends Activity
{
  private EditText searchField;

  /**
   * Static accessor so listener classes outside this one can read the private field.
   */
  public static EditText getSearchField(final TabletSearchHomeActivity searchHomeActivity)
  {
    return searchHomeActivity.searchField;
  }

  /**
   * Always shows the keyboard; hiding it only happens through onPause.
   */
  static public void setKeyboardVisible(final TabletSearchHomeActivity activity, final View texView)
  {
    activity.setSoftInputVisible(true, texView);
  }

  private void setSoftInputVisible(final boolean visible, final View textView)
  {
    InputMethodManager imm = (InputMethodManager)
        getSystemService(Context.INPUT_METHOD_SERVICE);
    if (visible)
    {
      // Focus is requested first because the input method attaches to the focused view.
      textView.requestFocus();
      imm.showSoftInput(textView, 0);
    }
    else
    {
      imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
    }
    // Runs whether the keyboard is shown or hidden, so the input method restarts its connection to
    // the field either way.
    imm.restartInput(textView);
  }

  @Override
    public void onConfigurationChanged(final Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
  }

  @Override
    public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setContentView(ResourceIds.getLayout("tbl_search_activity"));
    SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
    if (searchManager != null)
    {
      searchManager.setOnCancelListener(new SearchCancelListener(this, searchManager));
      searchManager.setOnDismissListener(new SearchDismissListener(this, searchManager));
      // A system search is only requested when SearchManager is available.
      this.onSearchRequested();
    }

    ((TextView) findViewById(ResourceIds.getId("title"))).setText(ResourceIds.getString("menu_item_search"));
    ((TextView) findViewById(ResourceIds.getId("title"))).setVisibility(View.GONE);

    searchField = (EditText) findViewById(ResourceIds.getId("edit_search_filename"));
    View searchButton = findViewById(ResourceIds.getId("button_search_text"));
    View closeSearchButton = findViewById(ResourceIds.getId("button_search_cancel"));
    searchButton.setEnabled(false);
    searchButton.setOnClickListener(new SearchSubmitClickListener(this));
    searchField.addTextChangedListener(new TabletSearchTextWatcher(this, searchButton));
    closeSearchButton.setOnClickListener(new SearchCloseClickListener(this));
  }

  @Override
    protected void onPause()
  {
    super.onPause();
    // Only hides the keyboard when the activity is closing, so a pause for any other reason leaves
    // it alone.
    if (isFinishing())
    {
      setSoftInputVisible(false, this.searchField);
    }
  }

  @Override
    protected void onResume()
  {
    super.onResume();
    // Posted 100 ms later instead of run at once, so it runs after onResume returns. searchField
    // is already set because onCreate assigns it.
    this.searchField.postDelayed(new ShowSearchKeyboardRunnable(this), 100L);
  }

}
