package unnamed;

import android.view.View;

/**
 * Makes a {@link ProgressDrawable} that redraws the given view.
 */
public final class ProgressDrawableBuilder {

    public final ProgressDrawable drawable;

    public ProgressDrawableBuilder(View view) {
        drawable = new ProgressDrawable();
        drawable.setCallback(view);
    }
}
