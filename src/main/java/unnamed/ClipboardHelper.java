package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Compares text with what the clipboard holds, so the editor can tell whether a cell's text was
 * just pasted.
 */
public final class ClipboardHelper {
    private final Context context;

    public ClipboardHelper(Context context) {
        this.context = context;
    }

    /** True when the clipboard holds exactly the given text. */
    public boolean matches(String text) {
        ClipboardManager clipboard = (ClipboardManager) this.context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (text == null || clipboard == null || !clipboard.hasPrimaryClip()) {
            return false;
        }
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return false;
        }
        CharSequence clipText = clip.getItemAt(0).coerceToText(this.context);
        return clipText != null && text.equals(clipText.toString());
    }
}
