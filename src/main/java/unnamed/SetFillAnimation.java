package unnamed;

import org.apache.poi.xslf.model.Color;
import org.apache.poi.xslf.model.SolidFill;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.SetTimeNodeBehavior;

/**
 * Applies one fixed solid fill, read once at construction. Steps and frame updates change nothing,
 * and applyFill sets the same fill each time.
 */
public final class SetFillAnimation extends BaseAnimation
{
    private SolidFill   fill;
    
    public SetFillAnimation(final Frame s_in, final SetTimeNodeBehavior behave)
    {
        super(s_in, behave);
        final Color setValue = behave.a_27().a_23();
        fill = new SolidFill(setValue.a_22().intValue());
    }

    @Override
    public final void setStep(final int i)
    {
    }

    @Override
    public final void updateFrame(final float value, final float part, final float timeFrac, final long elapsed)
    {
    }

    @Override
    public final void applyFill()
    {
        target.a_24().a(this.fill);
    }
}
