package unnamed;

import java.util.HashMap;

import android.graphics.Rect;

import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.Animate;
import org.apache.poi.xslf.usermodel.animation.SetTimeNodeBehavior;

/**
 * Base of the animations of one position or size property of a frame (ppt_x, ppt_y, ppt_w,
 * ppt_h), given as a fraction of the slide's width or height (ppt_x and ppt_y are the centre of
 * the frame). An animate behavior goes from its from value to its to value (or by its by value);
 * a set behavior holds its to value. Values may be formulas over the frame's own properties, such
 * as "#ppt_x" or "0-#ppt_w/2". Each frame the current value is kept in endValue (and, for a
 * paragraph range, per paragraph in paragraphValues) for the subclass to apply.
 */
public abstract class FrameAnimation extends ShapeAnimation {

    /** The value for the current frame, as a fraction of the slide size. */
    protected Double endValue;
    /** The value for the current frame per paragraph id, when a paragraph range is animated. */
    protected HashMap<Integer, Double> paragraphValues;

    private final String fromValue;
    private final String toValue;
    private final String byValue;

    public FrameAnimation(Frame frame, Animate behavior) {
        super(frame, behavior);
        this.fromValue = behavior.getFrom();
        this.toValue = behavior.getTo();
        this.byValue = behavior.getBy();
    }

    public FrameAnimation(Frame frame, SetTimeNodeBehavior behavior) {
        super(frame, behavior);
        String value = behavior.getTo() != null ? behavior.getTo().getValue() : null;
        this.fromValue = value;
        this.toValue = value;
        this.byValue = null;
    }

    /** The name of the animated property (ppt_x, ppt_y, ppt_w or ppt_h). */
    protected abstract String getAttributeName();

    @Override
    protected void applyFrame(float currentRatio, float scaleRatioX, float scaleRatioY, long timeInCurrentAnimate) {
        double start = fromValue != null ? evaluate(fromValue) : propertyValue(getAttributeName());
        double end;
        if (toValue != null) {
            end = evaluate(toValue);
        } else if (byValue != null) {
            end = start + evaluate(byValue);
        } else {
            end = start;
        }
        endValue = Double.valueOf(start + (end - start) * currentRatio);
        if (paragraphIds != null) {
            paragraphValues = new HashMap<Integer, Double>();
            for (Integer pid : paragraphIds) {
                paragraphValues.put(pid, endValue);
            }
        }
    }

    /**
     * The current value of a property of the frame, as a fraction of the slide size.
     */
    private double propertyValue(String name) {
        Rect bounds = frame.getBounds();
        AbstractSlide slide = frame.getAbstractSlide();
        double slideWidth = slide != null && slide.getSlideWidthEmu() > 0 ? slide.getSlideWidthEmu() : 1;
        double slideHeight = slide != null && slide.getSlideHeightEmu() > 0 ? slide.getSlideHeightEmu() : 1;
        if ("ppt_x".equals(name)) {
            return bounds.exactCenterX() / slideWidth;
        } else if ("ppt_y".equals(name)) {
            return bounds.exactCenterY() / slideHeight;
        } else if ("ppt_w".equals(name)) {
            return bounds.width() / slideWidth;
        } else if ("ppt_h".equals(name)) {
            return bounds.height() / slideHeight;
        }
        throw new IllegalArgumentException("Unknown animation property " + name);
    }

    /**
     * Evaluates a value formula: numbers, the properties #ppt_x, #ppt_y, #ppt_w and #ppt_h,
     * + - * / and parentheses.
     */
    final double evaluate(String formula) {
        FormulaReader reader = new FormulaReader(formula.trim());
        double value = reader.readSum();
        if (reader.pos != reader.text.length()) {
            throw new IllegalArgumentException("Cannot read animation value " + formula);
        }
        return value;
    }

    private final class FormulaReader {
        final String text;
        int pos;

        FormulaReader(String text) {
            this.text = text;
        }

        private void skipSpaces() {
            while (pos < text.length() && text.charAt(pos) == ' ') {
                pos++;
            }
        }

        double readSum() {
            double value = readProduct();
            skipSpaces();
            while (pos < text.length() && (text.charAt(pos) == '+' || text.charAt(pos) == '-')) {
                char op = text.charAt(pos++);
                double right = readProduct();
                value = op == '+' ? value + right : value - right;
                skipSpaces();
            }
            return value;
        }

        private double readProduct() {
            double value = readFactor();
            skipSpaces();
            while (pos < text.length() && (text.charAt(pos) == '*' || text.charAt(pos) == '/')) {
                char op = text.charAt(pos++);
                double right = readFactor();
                value = op == '*' ? value * right : value / right;
                skipSpaces();
            }
            return value;
        }

        private double readFactor() {
            skipSpaces();
            if (pos >= text.length()) {
                throw new IllegalArgumentException("Cannot read animation value " + text);
            }
            char c = text.charAt(pos);
            if (c == '-') {
                pos++;
                return -readFactor();
            }
            if (c == '(') {
                pos++;
                double value = readSum();
                skipSpaces();
                if (pos >= text.length() || text.charAt(pos) != ')') {
                    throw new IllegalArgumentException("Cannot read animation value " + text);
                }
                pos++;
                return value;
            }
            if (c == '#' || Character.isLetter(c)) {
                int start = c == '#' ? ++pos : pos;
                while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_')) {
                    pos++;
                }
                return propertyValue(text.substring(start, pos));
            }
            int start = pos;
            while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.'
                    || text.charAt(pos) == 'E' || text.charAt(pos) == 'e')) {
                pos++;
            }
            return Double.parseDouble(text.substring(start, pos));
        }
    }
}
