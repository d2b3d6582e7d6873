/*
 * Implements the handler by casting each Object argument to android.widget.EdgeEffect and
 * forwarding the call, so passing any other type fails with a ClassCastException. The objects the
 * other methods receive should come from createEdgeEffect.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.EdgeEffect;

final class FrameworkEdgeEffectHandler implements EdgeEffectHandler {
    @Override
    public final Object createEdgeEffect(final Context context) {
        return new EdgeEffect(context);
    }

    @Override
    public final void finish(final Object edgeEffect) {
        ((EdgeEffect) edgeEffect).finish();
    }

    @Override
    public final void setSize(final Object edgeEffect, final int width, final int height) {
        ((EdgeEffect) edgeEffect).setSize(width, height);
    }

    @Override
    public final boolean isFinished(final Object edgeEffect) {
        return ((EdgeEffect) edgeEffect).isFinished();
    }

    @Override
    public final boolean onPull(final Object edgeEffect, final float deltaDistance) {
        ((EdgeEffect) edgeEffect).onPull(deltaDistance);
        // Reports true after every pull, whatever state the effect is in afterwards.
        return true;
    }

    @Override
    public final boolean draw(final Object edgeEffect, final Canvas canvas) {
        return ((EdgeEffect) edgeEffect).draw(canvas);
    }

    @Override
    public final boolean onRelease(final Object edgeEffect) {
        // The result is whether the effect has finished once released, which tells a caller that
        // no more frames are needed.
        final EdgeEffect effect = (EdgeEffect) edgeEffect;
        effect.onRelease();
        return effect.isFinished();
    }
}
