/*
 * Treats the Back key as a tap on the picker's back tab: on key release it calls the picker's
 * onClick, which hides the toolbox.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

final class ChartPickerBackKeyListener implements View.OnKeyListener {
    private ChartPickerLayout picker;

    ChartPickerBackKeyListener(ChartPickerLayout picker) {
        this.picker = picker;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
      boolean handled = false;
      // Only ACTION_UP is consumed, so the ACTION_DOWN of Back is returned unhandled.
      if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP))
      {
        this.picker.onClick(null);
        handled = true;
      }
      return handled;
    }
}
