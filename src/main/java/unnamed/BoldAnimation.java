/*
 * Sets a bold override on text runs. The flag is true only when the behavior's "to" value is
 * "bold", and it is written whatever the time fraction. resetStyle clears the override by writing
 * null, and hasTarget holds when targetIndex is not -1.
 */
package unnamed;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.CharacterRunProperties;
import org.apache.poi.xslf.usermodel.animation.SetTimeNodeBehavior;

public final class BoldAnimation extends PropertyAnimation
{
    private boolean bold = false;
    
    public BoldAnimation(final AbstractShape shape, final SetTimeNodeBehavior behave)
    {
        super(shape, behave);
        final String cls = behave.getTo().getValue();
        bold = "bold".equals(cls);
    }
    
    @Override
    public final void applyStyle(final CharacterRunProperties props, final float timeFrac)
    {
        props.setAnimationBold(bold);
    }
    
    @Override
    public final void resetStyle(final CharacterRunProperties props)
    {
        props.setAnimationBold(null);
    }
    
    @Override
    protected final boolean hasTarget()
    {
        return targetIndex != -1;
    }
}
