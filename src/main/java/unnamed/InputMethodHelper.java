package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Input method helper class.
 *
 */
public final class InputMethodHelper {
    /**
     * Instance - this class is a singleton
     */
    private static InputMethodHelper instance;

    /**
     * Private class constructor (singleton pattern)
     */
    private InputMethodHelper() {
    }

    /**
     * Returns the <code>InputMethodManager</code> object.
     *
     * @param context context in which the input method should operate
     * @return the <code>InputMethodManager</code> object.
     */
    public static InputMethodManager getInputMethodManager(final Context context) {
        // getSystemService can return null. The helpers below dereference the result directly.
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }


    /**
     * Returns the instance of the helper (singleton implementation)
     *
     * @return the instance of the helper
     */
    public static InputMethodHelper getInstance() {
        // The instance is created on the first call and reused after that.
        if (instance == null) {
            instance = new InputMethodHelper();
        }
        return instance;
    }

    /**
     * Receiver for the result of the input method request.
     */
    public static ResultReceiver resultReceiver;

    /**
     * Open the keyboard.
     *
     * @param view view that has the focus
     */
    public static void showKeyboard(final View view) {
        final InputMethodManager imm = getInputMethodManager(view.getContext());
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
        final int flag = InputMethodManager.SHOW_FORCED;
        // The shared static receiver is passed as is. It may be null, and it is used for both show
        // and hide.
        imm.showSoftInput(view, flag, resultReceiver);
    }

    /**
     * True when the view is the input method's active target, which is not the same as the
     * keyboard being visible.
     */
    public static boolean isKeyboardActive(final View view) {
        final InputMethodManager imm = getInputMethodManager(view.getContext());

        return imm.isActive(view);
    }


    /**
     * Close the keyboard
     *
     * @param view view that has focus
     */
    public static void hideKeyboard(final View view) {
        final InputMethodManager imm = getInputMethodManager(view.getContext());
        // Input is restarted on the view before hiding, so the input method reloads the view's
        // current state.
        imm.restartInput(view);
        final IBinder windowToken = view.getWindowToken();
        final int flag = 0;
        imm.hideSoftInputFromWindow(windowToken, flag, resultReceiver);
    }
}
