package com.qo.android.quickpoint.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;

import com.qo.android.quickpoint.QPUtils;

/**
 * The bullet of a slide paragraph (or of a line after a line break): a bullet character or an
 * auto number, with its colour, size and typeface. It is drawn before the first line it covers;
 * the paragraph's margins come from its {@link QPLeadingMarginSpan}. Saving reads the bullet's
 * properties back from it.
 */
public class QPBulletSpan implements LeadingMarginSpan {

    /** Space between the bullet and the text, as a share of the bullet's text size. */
    private static final float GAP = 0.25f;

    private final int bulletColor;
    private final boolean usesTextColor;
    private final String bulletChar;
    private final int autoNumType;
    private final int startAt;
    private final int blipRefId;
    private final int autoNumValue;
    private final int level;
    private final int bulletSize;
    private final boolean sizeScaled;
    private final int marginLeft;
    private final int textSize;
    private final String typeface;
    private final boolean alignedToText;

    /** An auto-numbered bullet. */
    public QPBulletSpan(int bulletColor, boolean usesTextColor, int autoNumType, int startAt,
            int blipRefId, int level, int autoNumValue, int bulletSize, boolean sizeScaled,
            int marginLeft, String typeface, int textSize, boolean alignedToText) {
        this.bulletColor = bulletColor;
        this.usesTextColor = usesTextColor;
        this.bulletChar = null;
        this.autoNumType = autoNumType;
        this.startAt = startAt;
        this.blipRefId = blipRefId;
        this.autoNumValue = autoNumValue;
        this.level = level;
        this.bulletSize = bulletSize;
        this.sizeScaled = sizeScaled;
        this.marginLeft = marginLeft;
        this.textSize = textSize;
        this.typeface = typeface;
        this.alignedToText = alignedToText;
    }

    /** A character bullet. */
    public QPBulletSpan(int bulletColor, boolean usesTextColor, String bulletChar, int bulletSize,
            boolean sizeScaled, int level, int marginLeft, int textSize, String typeface,
            boolean alignedToText) {
        this.bulletColor = bulletColor;
        this.usesTextColor = usesTextColor;
        this.bulletChar = bulletChar;
        this.autoNumType = -1;
        this.startAt = 1;
        this.blipRefId = -1;
        this.autoNumValue = -1;
        this.level = level;
        this.bulletSize = bulletSize;
        this.sizeScaled = sizeScaled;
        this.marginLeft = marginLeft;
        this.textSize = textSize;
        this.typeface = typeface;
        this.alignedToText = alignedToText;
    }

    /** The bullet size in percent of the text size, or -1 when it is an absolute size. */
    public float getBulletSize() {
        return sizeScaled ? bulletSize : -1;
    }

    /** The typeface the bullet is drawn in, or null for the text's. */
    public String getBulletTypeface() {
        return typeface;
    }

    /** The bullet font of a character bullet (auto numbers use the text font), or null. */
    public String getBulletFont() {
        return bulletChar != null ? typeface : null;
    }

    /** The bullet colour (ARGB). */
    public int getBulletColor() {
        return bulletColor;
    }

    /** Whether the bullet takes the colour of the text. */
    public boolean usesTextColor() {
        return usesTextColor;
    }

    /** The bullet character, or null for an auto-numbered bullet. */
    public String getBulletChar() {
        return bulletChar;
    }

    /** The picture bullet's reference, or -1. */
    public int getBlipRefId() {
        return blipRefId;
    }

    /** The numbering scheme index of an auto-numbered bullet, or -1. */
    public int getAutoNumType() {
        return autoNumType;
    }

    /** The number the auto numbering starts at. */
    public int getStartAt() {
        return startAt;
    }

    /** The number value of an auto-numbered bullet, or -1. */
    public int getAutoNumValue() {
        return autoNumValue;
    }

    /** The indent level of the paragraph. */
    public int getLevel() {
        return level;
    }

    /** The paragraph's left margin. */
    public int getMarginLeft() {
        return marginLeft;
    }

    /** The text the bullet shows. */
    public String getBulletText() {
        if (bulletChar != null) {
            return bulletChar;
        }
        return QPUtils.formatAutoNumber(autoNumType, Math.max(1, autoNumValue), false);
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // The margins are the paragraph's QPLeadingMarginSpan's; the bullet takes no room of its own.
        return 0;
    }

    @Override
    public void drawLeadingMargin(Canvas canvas, Paint paint, int x, int dir, int top,
            int baseline, int bottom, CharSequence text, int start, int end, boolean first,
            Layout layout) {
        if (!(text instanceof Spanned) || ((Spanned) text).getSpanStart(this) != start) {
            return;
        }
        String bullet = getBulletText();
        if (bullet == null || bullet.length() == 0 || "NO_BULLET".equals(bullet)) {
            return;
        }
        float oldSize = paint.getTextSize();
        int oldColor = paint.getColor();
        Typeface oldTypeface = paint.getTypeface();
        Paint.Style oldStyle = paint.getStyle();

        float baseSize = textSize > 0 ? textSize : oldSize;
        paint.setTextSize(sizeScaled ? baseSize * bulletSize / 100f : bulletSize);
        if (!usesTextColor) {
            paint.setColor(bulletColor);
        }
        if (typeface != null && bulletChar != null) {
            paint.setTypeface(Typeface.create(typeface, Typeface.NORMAL));
        }
        paint.setStyle(Paint.Style.FILL);

        float width = paint.measureText(bullet);
        float gap = paint.getTextSize() * GAP;
        float position;
        if (alignedToText && layout != null) {
            // Centred, right or justified text: the bullet goes right before the line's text.
            int line = layout.getLineForOffset(start);
            position = dir > 0 ? layout.getLineLeft(line) - width - gap
                               : layout.getLineRight(line) + gap;
        } else {
            position = dir > 0 ? x : x - width;
        }
        canvas.drawText(bullet, position, baseline, paint);

        paint.setTextSize(oldSize);
        paint.setColor(oldColor);
        paint.setTypeface(oldTypeface);
        paint.setStyle(oldStyle);
    }
}
