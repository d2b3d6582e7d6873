/*
 * Sets text runs to one fixed colour read from the behavior's "to" value at construction, whatever
 * the time fraction. resetStyle clears the override with null, and hasTarget holds when
 * targetIndex is not -1.
 */
package unnamed;

import org.apache.poi.xslf.model.Color;
import org.apache.poi.xslf.model.SolidFill;
import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.CharacterRunProperties;
import org.apache.poi.xslf.usermodel.animation.SetTimeNodeBehavior;

public final class SetColorAnimation extends PropertyAnimation
{
    private SolidFill   fill;
    
    public SetColorAnimation(final AbstractShape shape, final SetTimeNodeBehavior behave)
    {
        super(shape, behave);
        final Color setValue = behave.getTo().getColor();
        fill = new SolidFill(setValue.getColorValue().intValue());
    }

    @Override
    public final void applyStyle(final CharacterRunProperties props, final float timeFrac)
    {
        props.setAnimationColor(fill.getColor().getColorValue());
    }
    
    @Override
    public final void resetStyle(final CharacterRunProperties props)
    {
        props.setAnimationColor((Integer) null);
    }
    
    @Override
    protected final boolean hasTarget()
    {
        return targetIndex != -1;
    }
}
