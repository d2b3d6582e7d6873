/*
 * Static helpers for animating slide shapes and their text. progressFraction turns elapsed time
 * into a fraction, which can then be reshaped by keyframes read by parseKeyframes and
 * interpolateKeyframes. The colour helpers convert any colour to HSL or sRGB, resolving scheme
 * colours against the frame's slide, and blend two colours into an object the caller passes in.
 * applyProgressToText styles text through a RunStyler, either whole or one unit at a time, and
 * applyRunFraction splits paragraphs to do this; forEachRun undoes the styling. substituteTokens
 * puts shape geometry and time into formula strings.
 */
package unnamed;

import android.graphics.RectF;

import com.qo.android.quickpoint.QPUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.poi.xslf.model.Color;
import org.apache.poi.xslf.model.HslColor;
import org.apache.poi.xslf.model.SchemeColor;
import org.apache.poi.xslf.model.SrgbColor;
import org.apache.poi.xslf.model.effect.color.Alpha;
import org.apache.poi.xslf.model.effect.color.ColorEffect;
import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.CharacterRun;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.Paragraph;

public final class AnimUtils
{
    public static int   fullAlpha  = 100000;      // 100000            
    public static int   fullScale  = 100000;      // 100000
    private static int  counter   = 0;
    public static int   unitStep   = 1; 
    
    /**
     * Piecewise-linear lookup over neighbouring pairs, so keyframes must be in ascending time
     * order. The first pair whose span holds t (start inclusive, end exclusive) gives the value.
     * An empty or one-entry list, or a t outside every span, returns t unchanged. Example with
     * (0,0),(0.5,1),(1,0): t=0.75 gives subt 0.5 and value 0.5, while t=1 matches no span and
     * returns 1.
     */
    public static float interpolateKeyframes(float t, final ArrayList<FloatPair> kframe)
    {
        int sz = kframe.size();
        
        if (sz == 0)
        {
            return t;
        }
        
        Iterator<FloatPair> it = kframe.iterator();
        FloatPair p1 = it.next();
        
        while (it.hasNext())
        {
            FloatPair p2 = it.next();
            // When two neighbouring times are equal this test is false, so the division below
            // never divides by zero.
            if (t >= p1.time && t < p2.time)
            {
                float subt = (t - p1.time) / (p2.time - p1.time);
                t =  p1.value + (p2.value - p1.value) * subt;
                break;
            } 
            else 
            {
                p1 = p2;
            }
        }
        
        return t;
    }

    /**
     * Without auto-reverse the fraction rises from 0 to 1 and stays at 1 after dur. With
     * auto-reverse it rises over the first dur and falls over the second, and it is 0 after 2*dur.
     * A negative t gives 0. Example with dur 1000 and t 1500: auto-reverse gives (2000-1500)/1000
     * = 0.5, and without it the result is 1.
     */
    public static float progressFraction(final long t, final long dur, final boolean autorev)
    {
        float progress = 0;
        
        if (t > dur && ! autorev)
        {
            progress = 1;
        }
        
        else if (t > 2 * dur && autorev)
        {
            // auto-reverse finished: back at the start
        }
        
        else if (t < 0)
        {
            // not started yet
        }
        
        else if (autorev && t >= dur)
        {
            // This branch is reached only for dur <= t <= 2*dur, because a larger t was caught
            // above. At t == dur it gives 1, matching the rising branch.
            progress = (float) (2 * dur - t) / dur;
        }
        
        else
        {
            progress = (float) t / dur;
        }
        
        return progress;
    }

    /**
     * Returns a box of the content size, centred on the state's pivot, or on the box centre for a
     * null pivot coordinate. With a LineLayout, the width is the widest line, measured from the x
     * of its first character to the x of its last, and the height is the layout height rounded. A
     * layout with no lines gives width 0.
     */
    public static RectF computeBounds(final RectF box, final ShapeState state, final LineLayout tl)
    {
        final RectF a_out = new RectF(box);
        
        float w = 0;
        
        if (tl == null) 
        {
            w = box.width();
        }
        else
        {
            for (int i = 0; i < tl.getLineCount(); i++)
            {
                float lw = tl.getCharX(tl.getLineStart(i)); 
                lw = tl.getCharX(tl.getLineEnd(i) - 1) - lw;
                if (lw > w)
                {
                    w = lw;
                }
            }
        }
        
        float h = 0;
        
        if (tl == null) 
        {
            h = box.height();
        }
        else
        {
            h = Math.round(tl.getHeight());
        }
        
        final float pvX = (state.pivotX == null) ? box.centerX() : state.pivotX;
        final float pvY = (state.pivotY == null) ? box.centerY() : state.pivotY;
        
        a_out.left = pvX - w / 2;
        a_out.right = pvX + w / 2;
        a_out.top = pvY - h / 2;
        a_out.bottom = pvY + h / 2;
        
        return a_out;
    }

    /**
     * Pattern "#0.00000" keeps at least one integer digit and exactly five decimals, e.g. 0.5 →
     * "0.50000" and 12.3456789 → "12.34568".
     */
    private static String formatFixed(final double value) 
    {
        // always use '.' as the decimal separator, whatever the locale
        final DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setDecimalSeparator('.');  
        DecimalFormat df = new DecimalFormat("#0.00000", dfs);
        return df.format(value);
    }

    /**
     * The #ppt_ variables take box's centre and size and the plain ppt_ variables take tb's, each
     * divided by sx or sy. Then $ becomes timeFrac, pi becomes Math.PI, and every remaining
     * lowercase e becomes Math.E. The # forms must be replaced first, because the plain pattern
     * also matches inside them and would leave a stray #. Example: box centre x 480 with sx 960
     * turns "#ppt_x" into "0.50000".
     */
    public static String substituteTokens(final RectF box, final RectF tb, final float sx, final float sy,
            final String expression, final double timeFrac)
    {
        final String x = expression.replaceAll("#ppt_x", formatFixed(box.centerX() / sx));
        final String px = x.replaceAll("#ppt_y", formatFixed(box.centerY() / sy));
        final String sw = px.replaceAll("#ppt_w", formatFixed(box.width() / sx));
        final String sh = sw.replaceAll("#ppt_h", formatFixed(box.height() / sy));
        final String tx = sh.replaceAll("ppt_x", formatFixed(tb.centerX() / sx));
        final String ty = tx.replaceAll("ppt_y", formatFixed(tb.centerY() / sy));
        final String tw = ty.replaceAll("ppt_w", formatFixed(tb.width() / sx));
        final String th = tw.replaceAll("ppt_h", formatFixed(tb.height() / sy));
        // [$] is a character class, because a bare $ would match the end of the string.
        final String t = th.replaceAll("[$]", formatFixed(timeFrac));
        final String p = t.replaceAll("pi", String.valueOf(Math.PI));
        final String e = p.replaceAll("e", String.valueOf(Math.E));
        return e;
    }

    /**
     * Each paragraph's text gets a trailing newline, and every newline, including any inside a
     * paragraph, becomes a space, e.g. "Hi","there" → "Hi there ".
     */
    public static String joinText(final ArrayList<Paragraph> paras)
    {
        StringBuilder sb = new StringBuilder();
        
        for (final Paragraph p : paras)
        {
            sb.append(p.getText()).append("\n");
        }
        
        return sb.toString().replaceAll("\n", " ");                
    }

    /**
     * Reads "time,value" pairs separated by ';' and splits each pair at its first comma, e.g.
     * "0,0;0.5,1" → (0,0),(0.5,1). An empty string gives an empty list. A pair with no comma
     * throws StringIndexOutOfBoundsException.
     */
    static ArrayList<FloatPair> parseKeyframes(final String keyframes) 
    {
        final ArrayList<FloatPair> a_out = new ArrayList<FloatPair>();
        
        final StringTokenizer tk = new StringTokenizer(keyframes, ";");
        
        while (tk.hasMoreTokens())
        {
            final String pair = tk.nextToken();
            final Float t = Float.parseFloat(pair.substring(0, pair.indexOf(",")));
            final Float v = Float.parseFloat(pair.substring(pair.indexOf(",") + 1));
            a_out.add(new FloatPair(t, v));
        }
        return a_out;
    }

    /**
     * iterateBy 0, or an interval of 0, styles each whole paragraph at timeFrac. Value 1 steps
     * word by word and 2 steps character by character; any other value changes nothing. A stepped
     * unit i has the fraction (animTime - i*iterateInterval)/backStep. Finished units, with a
     * fraction of 1 or more, are gathered and styled at 1 as one range, which cuts the number of
     * splits.
     */
    public static ArrayList<Paragraph> applyProgressToText(final ArrayList<Paragraph> paras, final float timeFrac, 
            final int iterateBy, final int iterateInterval,
            final long animTime, final int backStep, final RunStyler runStyler)
    {
        if (iterateBy == 0 || iterateInterval == 0)
        {
            for (final Paragraph p : paras)
            {
                applyRunFraction(p, 0, p.getText().length(), timeFrac, runStyler);
            }
        }
        
        else if (iterateBy == 1)
        {
            final String text = joinText(paras);
            final int words = new StringTokenizer(text).countTokens();
            Math.round(words * timeFrac);
            
            int nias = 0;
            // This is integer division, so currentT counts the units started. Example: with
            // animTime 1000, interval 250 and backStep 500, words 0–2 (fractions 2, 1.5, 1) are
            // styled at 1 together. Word 3 is styled at 0.5 and word 4 at 0, and then the method
            // returns.
            float currentT = Math.min(words, animTime / iterateInterval);
            
            for (final Paragraph p : paras) 
            {
                final String ptext = p.getText();
                final StringTokenizer wtk = new StringTokenizer(ptext);
                final int nwords = wtk.countTokens();
                int top = 0;
                int here = 0;
                
                for (int ni = 0; ni < nwords; ni++)
                {
                    final String word = wtk.nextToken();
                    // Searching from the previous word's end finds this occurrence even when the
                    // word repeats earlier. The range also takes in the whitespace before the
                    // word.
                    final int next = ptext.indexOf(word, here) + word.length();
                    float frac = (float) (animTime - nias * iterateInterval) / backStep;
                    
                    // A unit still in progress first flushes the pending finished range, so ranges
                    // are styled in text order.
                    if (frac < 1.0 && top != here)
                    {
                        applyRunFraction(p, top, here, 1, runStyler);
                        top = here;
                    }
                    
                    if (frac < 1.0)
                    {
                        applyRunFraction(p, top, next, frac, runStyler);
                        top = next;
                    }
                    
                    // The counter runs across paragraphs. Once it reaches currentT the method
                    // returns at once and styles nothing further.
                    if (nias < currentT)
                    {
                        nias++;
                    }
                    else
                    {
                        return paras;
                    }
                    
                    here = next;
                }
                
                if (top != here)
                {
                    applyRunFraction(p, top, here, 1, runStyler);
                }
            }
            
            return paras;
        }
        
        else if (iterateBy == 2)
        {
            final String text = joinText(paras);
            // Only spaces are removed, so tabs and newlines still count as characters.
            final String chars = text.replaceAll(" ", "");

            final int nchars = chars.length();
            int nias = 0;
            final float currentT = Math.min(nchars, (animTime / iterateInterval));
            
            for (final Paragraph p : paras)
            {
                int top = 0; 
                int here = 0;
                final String ptext = p.getText();
                final String pchars = ptext.replaceAll(" ", "");
                final int pnchars = pchars.length();
                
                for (int ni = 0; ni < pnchars; ni++)
                {
                    float frac = (float) (animTime - nias * iterateInterval) / backStep;
                    
                    if (frac < 1.0 && top != here)
                    {
                        applyRunFraction(p, top, here, 1, runStyler);
                        top = here;
                    }
                    
                    char c = pchars.charAt(ni);
                    // here moves just past the next occurrence of this character, so any skipped
                    // spaces fall into its range.
                    here = ptext.indexOf(c, here) + 1;
                    
                    if (frac < 1.0)
                    {
                        applyRunFraction(p, top, here, frac, runStyler);
                        top = here;
                    }
                    
                    if (nias < currentT)
                    { 
                        nias++;
                    }
                    else
                    {
                        return paras;
                    }
                }
                
                if (top != here)
                {
                    applyRunFraction(p, top, here, 1, runStyler);
                }
            }
        }
        
        return paras;
    }

    /**
     * Paragraphs come from the draw item through getOrCreateParagraph, not from the model list.
     * Null ids take every paragraph of the shape; otherwise the ids are used in list order.
     */
    public static ArrayList<Paragraph> getParagraphs(final AbstractShape s, final ArrayList<Integer> paragraphIds)
    {
        final ArrayList<Paragraph> paras = new ArrayList<Paragraph>();
        
        if (paragraphIds == null) 
        {
            for (final Paragraph p : s.getParagraphs())
            {
                paras.add(s.getDrawItem().getOrCreateParagraph(p.uid, s));
            }
        } 
        else 
        {
            for (final Integer uid : paragraphIds)
            {
                paras.add(s.getDrawItem().getOrCreateParagraph(uid, s));
            }
        }
        
        return paras;
    }

    /**
     * The result equals targetValue at t=0 and originalValue at t=1. The hue goes the chosen way
     * round, adding 360 when needed: clockwise from 300 to 60 gives (300 + 120t) % 360, so t=0.5
     * yields 0. Saturation and luminance are clamped to 0..100. The colour effects become one
     * Alpha of 100000.
     */
    public static HslColor interpolateHsl(final float t, final boolean clockwise, final HslColor originalValue,
            final HslColor targetValue, final HslColor out)
    {
        float hue = 0;
        
        if (clockwise)   
        {
            int base = originalValue.getHue() >= targetValue.getHue() ? 0 : 360;
            hue = (targetValue.getHue() + (base + originalValue.getHue() -
                targetValue.getHue())*t) % 360;
        } 
        else 
        {
            int base = originalValue.getHue() <= targetValue.getHue() ? 0 : 360;
            hue =  (targetValue.getHue()-(base + targetValue.getHue() - 
                originalValue.getHue())*t) % 360;
        }
        
        float saturation = targetValue.getSaturation() + 
                    (originalValue.getSaturation() - targetValue.getSaturation()) * t;
        float luminance =  targetValue.getLuminance() +
        (originalValue.getLuminance()-targetValue.getLuminance()) * t;

        if(saturation < 0) saturation = 0;
        if(saturation > 100) saturation = 100;
        if(luminance < 0) luminance = 0;
        if(luminance > 100) luminance = 100;

        out.setHue(Math.round(hue));
        out.setSaturation(Math.round(saturation));
        out.setLuminance(Math.round(luminance));
        final Alpha alpha = new Alpha();
        alpha.setAmount(100000);
        
        final ArrayList<ColorEffect> ceffects = new ArrayList<ColorEffect>();
        ceffects.add((ColorEffect)alpha);
        out.setColorEffects(ceffects);
        
        return out;
    }

    /**
     * An HslColor is returned as the same instance. Any other colour is turned into an int, with
     * scheme colours first resolved through the frame's slide colour map. Its red, green and blue
     * then go to rgbToHsl, and the alpha is dropped.
     */
    public static HslColor toHsl(final Color color, final Frame s)
    {
        HslColor hslColor = null;
        
        if (color instanceof HslColor)
        {
            hslColor = (HslColor) color;
        }
        else
        {
            int a_in;
            
            if (color instanceof SchemeColor)
            {
                final ColorMap colorMap = QPUtils.findSlideForFrame(s);
                a_in = ((SchemeColor) color).convertTo(colorMap).getColorValue();
            }
            else
            {
                a_in = color.getColorValue();
            }
            
            final int red = android.graphics.Color.red(a_in);
            final int gre = android.graphics.Color.green(a_in);
            final int blu = android.graphics.Color.blue(a_in);
            
            final int[] hsl_ar = SlideColorHelper.rgbToHsl(red, gre, blu);
            hslColor = new HslColor();
            hslColor.setHue(hsl_ar[0]);
            hslColor.setSaturation(hsl_ar[1]);
            hslColor.setLuminance(hsl_ar[2]);
        }
        
        return hslColor;
    }

    /**
     * Each channel, alpha included, is blended linearly and rounded into out, e.g. red 0→255 at
     * t=0.5 gives 128.
     */
    public static SrgbColor interpolateSrgb(final float t, final SrgbColor originalValue, final SrgbColor targetValue,
            final SrgbColor out)
    {
        final int col1 = originalValue.getColorValue();
        final int col2 = targetValue.getColorValue();
        
        final int r1 = android.graphics.Color.red(col1); 
        final int g1 = android.graphics.Color.green(col1); 
        final int b1 = android.graphics.Color.blue(col1);
        final int a1 = android.graphics.Color.alpha(col1);
        
        final int r2 = android.graphics.Color.red(col2);
        final int g2 = android.graphics.Color.green(col2);
        final int b2 = android.graphics.Color.blue(col2);
        final int a2 = android.graphics.Color.alpha(col2);
        
        final int r = Math.round(r1 + ((r2 - r1) * t));
        final int g = Math.round(g1 + ((g2 - g1) * t));
        final int b = Math.round(b1 + ((b2 - b1) * t));
        final int a = Math.round(a1 + ((a2 - a1) * t));
        
        final int rgb = (a << 24) | (r << 16) | (g << 8) | b;
        final SrgbColor a_out = out;
        a_out.setValue(rgb);
        return a_out;
    }

    /**
     * An SrgbColor is returned as the same instance. Any other colour is resolved as in toHsl and
     * wrapped with its alpha kept.
     */
    public static SrgbColor toSrgb(final Color origColor, final Frame shape)
    {
        final SrgbColor orig = (origColor instanceof SrgbColor) ? (SrgbColor) origColor : null;
        SrgbColor color = null;
        
        if (orig != null)
        {
            color = orig;
        }
        else
        {
            int a_in;
            
            if (origColor instanceof SchemeColor)
            {
                final ColorMap colorMap = QPUtils.findSlideForFrame(shape);
                a_in = ((SchemeColor) origColor).convertTo(colorMap).getColorValue();
            }
            
            else
            {
                a_in = origColor.getColorValue();
            }

            color = new SrgbColor(a_in);
        }

        return color;
    }

    /**
     * Tabs count as text. When every run is blank the first run is returned, and an empty list
     * throws IndexOutOfBoundsException.
     */
    public static CharacterRun firstNonBlankRun(final List<CharacterRun> runs)
    {
        CharacterRun it = null;
        
        for (int idx = 0; idx < runs.size(); idx++)
        {
            final CharacterRun run = runs.get(idx);
            final String text = run.getText();
            
            if (text.replace(" ", "").length() > 0)
            {
                it = run;
                break;
            }
        }
        
        if (it == null)
        {
            it = runs.get(0);
        }
        
        return it;
    }

    /**
     * A null slide is ignored. Transition info is cleared only under a PresentationController
     * adapter.
     */
    public static void prepareSlide(final AbstractSlide s)
    {
        if (s != null)
        {
            s.getShapeTree().resetDrawItems();
            
            if (s.getDocumentAdapter() instanceof PresentationController)
            {
                s.clearTransitionInfo();                
            }
        }
    }

    /**
     * Makes three parts: before st, st..en and after en. Only the middle runs are styled, and p is
     * then rebuilt in that order. Splitting at en first keeps st valid in the front part.
     */
    private static void applyRunFraction(final Paragraph p, final int st, final int en, final float percent, final RunStyler rstyler)
    {
        final Paragraph[] splitAtEnd = QPUtils.splitParagraphAtOffset(p, en); // (first == 0, second == last)
        final Paragraph[] splitAtStart = QPUtils.splitParagraphAtOffset(splitAtEnd[0], st); // (first == 0, second == last)
        
        for (final CharacterRun r : splitAtStart[1].getRuns())
        {
            rstyler.applyStyle(r.getProps(), percent);
        }
        
        p.clearRuns();
        
        for (final CharacterRun r : splitAtStart[0].getRuns())
        {
            p.addRun(r);
        }
        
        for (final CharacterRun r : splitAtStart[1].getRuns())
        {
            p.addRun(r);
        }
        
        for (final CharacterRun r : splitAtEnd[1].getRuns())
        {
            p.addRun(r);
        }
    }

    /**
     * Undoes applyStyle on every run of p.
     */
    public static void forEachRun(final Paragraph p, final RunStyler rstyler)
    {
        for (final CharacterRun r : p.getRuns())
        {
            rstyler.resetStyle(r.getProps());
        }
    }
}
