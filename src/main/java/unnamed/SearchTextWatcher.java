package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Puts the bar back in its before-match state on every edit of the search field: previous and next
 * are hidden and OK is shown. A changed text is therefore searched through OK or Enter first.
 */
final class SearchTextWatcher implements TextWatcher
{
  private SearchReplacePanel panel;

  SearchTextWatcher(final SearchReplacePanel panel)
  {
    this.panel = panel;
  }

  @Override
  public final void afterTextChanged(Editable editable)
  {
  }

  @Override
  public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
  {
  }

  @Override
  public final void onTextChanged(CharSequence charSequence, int start, int before, int count)
  {
    this.panel.prevButton.setVisibility(View.GONE);
    this.panel.nextButton.setVisibility(View.GONE);
    this.panel.searchOkButton.setVisibility(View.VISIBLE);
  }
}
