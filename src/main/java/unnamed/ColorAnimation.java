package unnamed;

import org.apache.poi.xslf.model.Color;
import org.apache.poi.xslf.model.Fill;
import org.apache.poi.xslf.model.GradientFill;
import org.apache.poi.xslf.model.HslColor;
import org.apache.poi.xslf.model.SolidFill;
import org.apache.poi.xslf.model.effect.Hsl;
import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.CharacterRun;
import org.apache.poi.xslf.usermodel.CharacterRunProperties;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.apache.poi.xslf.usermodel.animation.AnimateColorBehavior;

/**
 * Animates text colour in HSL from fromColor to toColor. A missing end is filled in by prepare,
 * which must run before applyStyle.
 */
public final class ColorAnimation extends PropertyAnimation
{
    private HslColor   toColor, fromColor;
    private SolidFill  fill;
    private HslColor   current;
    private Hsl         hslOffset;
    private boolean     clockwise;

    public ColorAnimation(final AbstractShape shape, final AnimateColorBehavior behave)
    {
        super(shape, behave);
        if (behave.a_29() != null)
        {
            final Color value = behave.a_29().a_22();
            fromColor = AnimUtils.toHsl(value, shape);
        }

        if (behave.a_30() != null)
        {
            final Color setValue = behave.a_30().a_23();
            toColor = AnimUtils.toHsl(setValue, shape);
        }

        if (behave.a_28() != null)
        {
            hslOffset = behave.a_28().hslColor;
        }

        // With no direction given, the default is clockwise; any value other than "cw" means
        // counter-clockwise.
        clockwise = behave.b_7() != null ? "cw".equals(behave.b_7()) : true;
    }
    
    @Override
    public final void applyStyle(final CharacterRunProperties props, final float timeFrac)
    {
        // The arguments are passed as (toColor, fromColor) because interpolateHsl returns its
        // fourth argument at t 0 and its third at t 1. current is reused on every call.
        final HslColor c = AnimUtils.interpolateHsl(timeFrac, clockwise, toColor, fromColor, current);
        fill.a(c);
        props.a(fill.a_23().a_22());
    }
    
    @Override
    public final void resetStyle(final CharacterRunProperties props)
    {
        props.a((Integer) null);
    }
    
    @Override
    public final void prepare()
    {
        // With no explicit start colour, it is taken from the first non-blank run of the first
        // targeted paragraph. The run's own colour value is preferred over its fill.
        if (fromColor == null)
        {
            final Paragraph p;
            if (paragraphIds == null)
            {
                p = ((AbstractShape) target).c_9().get(0);
            }
            else
            {
                final int uid = paragraphIds.get(0);
                p = ((AbstractShape) target).b_12(uid);
            }

            final CharacterRun crun = AnimUtils.firstNonBlankRun(
                            (((AbstractShape) target).a_42()).a_16(p.uid, (AbstractShape) target).c());

            final Fill fillcolor;
            if (crun.a_24().a_24() != null &&
               (crun.a_24().a_24().color != null))
            {
               fillcolor = new SolidFill(crun.a_24().a_24().color.intValue());
            }
            else
            {
               fillcolor = crun.a_24().a_33();
            }
            if (fillcolor != null && fillcolor instanceof SolidFill)
            {
               fromColor = AnimUtils.toHsl(((SolidFill) fillcolor).a_23(), target);
            } 
            else if (fillcolor != null && fillcolor instanceof GradientFill)
            {
                final GradientFill sfill = (GradientFill) fillcolor;
                // For a gradient, the entry at a_22() - 1 supplies the colour.
                fromColor = AnimUtils.toHsl(sfill.a(
                        sfill.a_22() - 1).a_23(), target);
            }
            else 
            {
                // Fallback of hue 0, saturation 0, luminance 100, which is white.
                fromColor = new HslColor();
                fromColor.a(0);
                fromColor.c(0);
                fromColor.b(100);
            }
        }

        // The target is the start plus the offset: the hue offset is divided by 60000 and
        // saturation and luminance by 1000. Example: hue 30 with an offset of 5400000 gives 120.
        // hslOffset must be set when no target colour was given.
        if (toColor == null)
        {
           toColor = new HslColor();
           toColor.a((fromColor.b_3() +
                   (hslOffset.a_22() / 60000)) % 360);
           toColor.c(fromColor.d()+
                   (hslOffset.c() / 1000));
           toColor.b(fromColor.c() +
                   (hslOffset.b_3() / 1000));
        }
        
        // fill starts at the start colour, and current is allocated once here and then reused by
        // every applyStyle call.
        this.fill =  new SolidFill(fromColor);
        current = new HslColor();
        super.prepare();
    }
}
