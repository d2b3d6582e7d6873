package unnamed;

import org.apache.poi.xslf.model.Color;
import org.apache.poi.xslf.model.SolidFill;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.SetTimeNodeBehavior;

/**
 * Applies one fixed solid fill, read once at construction. Steps and frame updates change nothing,
 * and applyToShape sets the same fill each time.
 */
public final class SetFillAnimation extends ShapeAnimation
{
    private SolidFill   fill;
    
    public SetFillAnimation(final Frame s_in, final SetTimeNodeBehavior behave)
    {
        super(s_in, behave);
        final Color setValue = behave.getTo().getColor();
        fill = new SolidFill(setValue.getColorValue().intValue());
    }

    @Override
    protected final void applyParagraph(final int i)
    {
    }

    @Override
    protected final void applyFrame(final float value, final float part, final float timeFrac, final long elapsed)
    {
    }

    @Override
    protected final void applyToShape()
    {
        frame.getDrawItem().setSolidFill(this.fill);
    }
}
