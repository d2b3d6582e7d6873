package unnamed;

import com.qo.android.quickword.QWImageSpan;

/**
 * A picture anchored on the page rather than standing in a line of text: it takes no room on its
 * line and is drawn at its own offsets from the origin of the block it is anchored in, below the
 * top of the line that holds its anchor.
 */
public final class FloatingShape {

    /** The picture. */
    public final QWImageSpan image;
    /** The left of the picture, in pixels. */
    public final float x;
    /** The top of the picture, in pixels. */
    public final float y;

    /**
     * A picture anchored in the block whose origin is (originX, originY), on the line whose top
     * is lineTop below that origin.
     */
    public FloatingShape(float originX, float originY, QWImageSpan image, float lineTop) {
        this.image = image;
        this.x = originX + image.getHorizontalOffset();
        this.y = originY + lineTop + image.getVerticalOffset();
    }

    /** True when the picture is anchored by a position of its own, so it floats over the text. */
    public static boolean isFloating(QWImageSpan image) {
        return image.hasPosition();
    }
}
