package unnamed;

import android.graphics.LinearGradient;
import android.graphics.Shader;

import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.AnimateEffect;

/**
 * The fade effect of a shape (filter "fade"): an entering shape goes from clear to opaque, a
 * leaving one from opaque to clear.
 */
public final class FadeTransition extends ShaderAnimation {

    private float opacity;

    public FadeTransition(Frame frame, AnimateEffect anim) {
        super(frame, anim);
        opacity = entering ? 0f : 1f;
    }

    @Override
    protected final void applyFrame(float frame, float scaleRatioX, float scaleRatioY, long currentTime) {
        opacity = entering ? frame : 1f - frame;
        // a mask of one alpha everywhere: the shape is drawn with that opacity
        int mask = Math.round(Math.max(0f, Math.min(1f, opacity)) * 255f) << 24;
        shader = new LinearGradient(0f, 0f, 1f, 0f, mask, mask, Shader.TileMode.CLAMP);
    }
}
