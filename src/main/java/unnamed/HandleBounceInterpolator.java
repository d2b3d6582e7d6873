/*
 * Interpolator that keeps a handle and the animation clock at construction, and maps input minus
 * that start time to a rotation angle.
 */
package unnamed;

import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

final class HandleBounceInterpolator implements Interpolator {

    private TextSelectionHandle handle;

    private long startTime;

    HandleBounceInterpolator(TextSelectionHandle handle) {
        this.handle = handle;
        startTime = AnimationUtils.currentAnimationTimeMillis();
    }

    @Override
    public float getInterpolation(float input) {
        float elapsedTime = input - startTime;
        if (elapsedTime >= 400) {
            return -90;
        }
        // Linear from 90 at a difference of 0, through 0 at 200, to -90 at 400; the int cast
        // truncates, e.g. a difference of 1 gives 89.55, returned as 89.
        int angle = (int) (90 - elapsedTime * 180 / 400);

        return angle;
    }

}
