/*
 * Click listener for the strikethrough button that, when a property listener is attached, asks the
 * controller to apply a font change marked as affecting strikethrough.
 */
package unnamed;

import android.view.View;

import org.apache.poi.ssf.IFont;

final class StrikeClickListener implements View.OnClickListener {
  private FontFormatView fontFormatView;

  StrikeClickListener(final FontFormatView fontFormatView) {
    this.fontFormatView = fontFormatView;
  }

  @Override
  public final void onClick(final View view) {
    if (this.fontFormatView.propertyListener != null) {
      final FontFormatController formatView = this.fontFormatView.propertyListener;
      this.fontFormatView.strikethroughButton.isChecked();
      // applyFontProperty reads every toggle and value from the view itself, so the button's state
      // reaches the font through the view, not this call.
      formatView.applyFontProperty(IFont.AFFECTED_PROPS.STRIKE);
    }
  }
}
