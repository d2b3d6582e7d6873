/*
 * Animates text colour through HSL. The constructor keeps the from colour, to colour and "by"
 * offset when given; the direction is clockwise unless it is given and differs from "cw". prepare
 * must run before applyStyle, because it fills in a missing start or end colour and creates fill
 * and current. applyStyle writes the blended colour's int into the run, and resetStyle clears it
 * with null.
 */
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
        if (behave.getFromColor() != null)
        {
            final Color value = behave.getFromColor();
            fromColor = AnimUtils.toHsl(value, shape);
        }

        if (behave.getToColor() != null)
        {
            final Color setValue = behave.getToColor();
            toColor = AnimUtils.toHsl(setValue, shape);
        }

        if (behave.getBy() != null)
        {
            hslOffset = behave.getBy();
        }

        clockwise = behave.getDirection() != null ? "cw".equals(behave.getDirection()) : true;
    }
    
    @Override
    public final void applyStyle(final CharacterRunProperties props, final float timeFrac)
    {
        // to is passed as originalValue and from as targetValue, so t=0 yields fromColor and t=1
        // yields toColor.
        final HslColor c = AnimUtils.interpolateHsl(timeFrac, clockwise, toColor, fromColor, current);
        fill.setColor(c);
        props.setAnimationColor(fill.getColor().getColorValue());
    }
    
    @Override
    public final void resetStyle(final CharacterRunProperties props)
    {
        props.setAnimationColor((Integer) null);
    }
    
    @Override
    public final void prepare()
    {
        if (fromColor == null)
        {
            final Paragraph p;
            if (paragraphIds == null)
            {
                p = target.getParagraphs().get(0);
            }
            else
            {
                final int uid = paragraphIds.get(0);
                p = target.getParagraphByUid(uid);
            }

            final CharacterRun crun = AnimUtils.firstNonBlankRun(
                            target.getDrawItem().getOrCreateParagraph(p.uid, target).getRuns());

            final Fill fillcolor;
            // A colour already set by an earlier animation takes precedence over the run's own
            // fill.
            if (crun.getProps().getAnimationInfo() != null &&
               (crun.getProps().getAnimationInfo().color != null))
            {
               fillcolor = new SolidFill(crun.getProps().getAnimationInfo().color.intValue());
            }
            else
            {
               fillcolor = crun.getProps().getFill();
            }
            if (fillcolor != null && fillcolor instanceof SolidFill)
            {
               fromColor = AnimUtils.toHsl(((SolidFill) fillcolor).getColor(), target);
            } 
            else if (fillcolor != null && fillcolor instanceof GradientFill)
            {
                final GradientFill sfill = (GradientFill) fillcolor;
                // For a gradient, the last stop supplies the colour.
                fromColor = AnimUtils.toHsl(sfill.getStop(
                        sfill.getStopCount() - 1).getColor(), target);
            }
            else 
            {
                // With no solid or gradient fill, the start is hue 0, saturation 0 and luminance
                // 100, the top of the range interpolateHsl clamps to.
                fromColor = new HslColor();
                fromColor.setHue(0);
                fromColor.setSaturation(0);
                fromColor.setLuminance(100);
            }
        }

        // This path needs a "by" offset when no to colour was given. The hue offset is divided by
        // 60000 and the others by 1000, e.g. a hue offset of 5400000 adds 90, so 300 becomes 30.
        // Saturation and luminance are not clamped here.
        if (toColor == null)
        {
           toColor = new HslColor();
           toColor.setHue((fromColor.getHue() +
                   (hslOffset.getHue() / 60000)) % 360);
           toColor.setSaturation(fromColor.getSaturation()+
                   (hslOffset.getSaturation() / 1000));
           toColor.setLuminance(fromColor.getLuminance() +
                   (hslOffset.getLuminance() / 1000));
        }
        
        this.fill =  new SolidFill(fromColor);
        current = new HslColor();
        // The superclass prepare runs last, after fill and current exist.
        super.prepare();
    }
}
