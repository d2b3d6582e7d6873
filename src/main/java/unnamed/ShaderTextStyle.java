/*
 * Text style that tints text through an optional shader. With one set, applyGradient composes it
 * with a solid color gradient under SRC_IN, keeping that color where the shader has alpha. Without
 * a shader, only the plain paint settings apply.
 */
package unnamed;

import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.text.TextPaint;

public class ShaderTextStyle extends TextPaintStyle {
    protected Shader shader;

    public final void setShader(Shader shader) {
        this.shader = shader;
    }

    protected final void applyGradient(TextPaint paint, int color) {
        // Both ends share one color, so this gradient is a solid fill; callers check that shader
        // is non-null first.
        Shader shader = new LinearGradient(0.0f, 0.0f, 1.0f, 0.0f, color, color, Shader.TileMode.CLAMP);
        paint.setShader(new ComposeShader(this.shader, shader, PorterDuff.Mode.SRC_IN));
    }

    @Override
    public void applyTextStyle(TextPaint paint, BulletSpan span, float scale) {
        paint.setColor(span.getColor());
        paint.bgColor = BulletSpan.getBackgroundColor();
        paint.setUnderlineText(BulletSpan.isUnderline());
        // The size is halved and then scaled, so a span size of 24 at scale 1.5 gives 18.
        paint.setTextSize((span.getTextSize() / 2f) * scale);
        paint.setFakeBoldText(span.isBold());
        if(this.shader != null) {
            this.applyGradient(paint, span.getColor());
        }
    }

    @Override
    public void applyStyleForItem(TextPaint paint, Object item, RunAttributes attributes, StyleArgs args) {
        super.applyStyleForItem(paint, item, attributes, args);
        if(this.shader != null) {
            this.applyGradient(paint, attributes.getColor(item));
        }
    }
}
