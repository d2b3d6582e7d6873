package unnamed;

import java.util.ArrayList;

import android.graphics.Rect;
import android.graphics.RectF;

import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.AnimateMotion;

/**
 * Base of the two halves of a motion path animation (animMotion): the frame moves along the path,
 * whose points are offsets from the frame's place given as fractions of the slide's width and
 * height ("M 0 0 L 0.25 0.1 C ... E"). The x half moves the frame sideways, the y half up and
 * down; each frame the subclass applies the current offset.
 */
public abstract class MotionAnimation extends ShapeAnimation {

    /** The points of the path; curves are flattened into short lines. */
    private final ArrayList<float[]> points = new ArrayList<float[]>();
    /** The position of the attribute in the behavior's attribute list. */
    protected final int attributeIndex;
    /** The offset along the path for the current frame, as fractions of the slide size. */
    protected float offsetX;
    protected float offsetY;

    public MotionAnimation(Frame frame, AnimateMotion behavior, int attributeIndex) {
        super(frame, behavior);
        this.attributeIndex = attributeIndex;
        if (behavior.getPath() != null) {
            readPath(behavior.getPath());
        }
    }

    private void readPath(String path) {
        String[] tokens = path.trim().split("[\\s,]+");
        float x = 0;
        float y = 0;
        char command = 'M';
        int i = 0;
        while (i < tokens.length) {
            String token = tokens[i];
            if (token.length() == 1 && Character.isLetter(token.charAt(0))) {
                command = token.charAt(0);
                i++;
                if (command == 'E' || command == 'e' || command == 'Z' || command == 'z') {
                    continue;
                }
            }
            if (i >= tokens.length) {
                break;
            }
            boolean relative = Character.isLowerCase(command);
            if (command == 'M' || command == 'm' || command == 'L' || command == 'l') {
                float px = Float.parseFloat(tokens[i]);
                float py = Float.parseFloat(tokens[i + 1]);
                x = relative ? x + px : px;
                y = relative ? y + py : py;
                points.add(new float[] { x, y });
                i += 2;
            } else if (command == 'C' || command == 'c') {
                float[] c = new float[6];
                for (int k = 0; k < 6; k++) {
                    c[k] = Float.parseFloat(tokens[i + k]) + (relative ? (k % 2 == 0 ? x : y) : 0);
                }
                // flatten the curve into 16 lines
                for (int step = 1; step <= 16; step++) {
                    float t = step / 16f;
                    float u = 1 - t;
                    float bx = u * u * u * x + 3 * u * u * t * c[0] + 3 * u * t * t * c[2] + t * t * t * c[4];
                    float by = u * u * u * y + 3 * u * u * t * c[1] + 3 * u * t * t * c[3] + t * t * t * c[5];
                    points.add(new float[] { bx, by });
                }
                x = c[4];
                y = c[5];
                i += 6;
            } else {
                // an unknown command: skip its value
                i++;
            }
        }
    }

    /**
     * The point at the given fraction of the path's length.
     */
    private float[] pointAt(float fraction) {
        if (points.isEmpty()) {
            return new float[] { 0, 0 };
        }
        float length = 0;
        for (int i = 1; i < points.size(); i++) {
            length += distance(points.get(i - 1), points.get(i));
        }
        float wanted = length * Math.max(0f, Math.min(1f, fraction));
        for (int i = 1; i < points.size(); i++) {
            float[] a = points.get(i - 1);
            float[] b = points.get(i);
            float d = distance(a, b);
            if (wanted <= d && d > 0) {
                float t = wanted / d;
                return new float[] { a[0] + (b[0] - a[0]) * t, a[1] + (b[1] - a[1]) * t };
            }
            wanted -= d;
        }
        return points.get(points.size() - 1);
    }

    private static float distance(float[] a, float[] b) {
        float dx = b[0] - a[0];
        float dy = b[1] - a[1];
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    @Override
    protected void applyFrame(float frame, float scaleRatioX, float scaleRatioY, long currentTime) {
        float[] p = pointAt(frame);
        offsetX = p[0];
        offsetY = p[1];
    }

    /** The centre of the frame as fractions of the slide's width and height. */
    protected final float[] frameCentre() {
        Rect bounds = frame.getBounds();
        AbstractSlide slide = frame.getAbstractSlide();
        float width = slide != null && slide.getSlideWidthEmu() > 0 ? slide.getSlideWidthEmu() : 1;
        float height = slide != null && slide.getSlideHeightEmu() > 0 ? slide.getSlideHeightEmu() : 1;
        return new float[] { bounds.exactCenterX() / width, bounds.exactCenterY() / height };
    }

    @Override
    protected final void applyParagraph(int paragraph) {
        // the motion moves the whole frame
        applyToShape();
    }
}
