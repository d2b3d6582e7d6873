/*
 * Wraps an edge-glow effect held as a plain Object, so callers can create, size, pull, release,
 * draw and finish it without naming its class.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;

interface EdgeEffectHandler {
    Object createEdgeEffect(Context context);
    
    void finish(Object edgeEffect);
    
    void setSize(Object edgeEffect, int width, int height);
    
    boolean isFinished(Object edgeEffect);
    
    boolean onPull(Object edgeEffect, float deltaDistance);
    
    boolean draw(Object edgeEffect, Canvas canvas);

    boolean onRelease(Object edgeEffect);
}
