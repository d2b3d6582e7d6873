/*
 * Click listener for the font format view that, when a property listener is attached, reads the
 * superscript button's checked state.
 */
package unnamed;

import android.view.View;

final class CheckBoxClickListener implements View.OnClickListener {
  private FontFormatView fontFormatView;

  CheckBoxClickListener(final FontFormatView fontFormatView) {
    this.fontFormatView = fontFormatView;
  }

  @Override
  public final void onClick(final View view) {
    // With no property listener attached the click does nothing.
    if (this.fontFormatView.propertyListener != null) {
      final FontFormatController formatView = this.fontFormatView.propertyListener;
      this.fontFormatView.superscriptButton.isChecked();
    }
  }
}
