/*
 * Rewrites a line's font metrics in place so the line height follows a line-spacing rule. "auto"
 * scales the text height by height/240, while "exact" and "atLeast" read height in twips
 * (height/20 times scale), and "atLeast" never goes below the text height. The first line (start
 * 0) also gains the spacing before.
 */
package unnamed;

import android.graphics.Paint;

public final class LineHeightSpan extends ScaledItem
{
	private String lineRule = "auto";

	public LineHeightSpan(final float height, final String lineRule, final float scale)
	{
		super(height, scale);
		this.lineRule = lineRule;
	}

	@Override
	public final void layoutText(CharSequence text, int start, int end, Paint.FontMetrics originFontMetrics, float originAscent)
	{
		final float textHeight = originFontMetrics.descent - originFontMetrics.ascent;
		final float oldDescent = 0F - originFontMetrics.ascent;
		float newHeight = textHeight;
		float desiredHeight = this.height;
		float descent;

		if ("auto".equals(this.lineRule))
		{
			// Example: ascent -16, descent 4, height 360 gives newHeight 30 and descent 14; ascent
			// ends at -16 again, so the extra space goes below.
			newHeight = textHeight * (desiredHeight / 240F);
			descent = newHeight - oldDescent;
			originFontMetrics.descent = descent;
		}
		else if ("exact".equals(this.lineRule) || "atLeast".equals(this.lineRule))
		{
			newHeight = desiredHeight / 20F * this.scale;
			if ("atLeast".equals(this.lineRule) && newHeight < textHeight)
			{
				newHeight = textHeight;
			}
			if (newHeight < textHeight)
			{
				descent = 0F;
				originFontMetrics.descent = descent;
			}
			else
			{
				descent = newHeight / 2F - oldDescent / 2F;
				originFontMetrics.descent = descent;
			}
		}

		// the first line also carries the spacing before the paragraph
		if (start == 0)
		{
			newHeight += this.width / 20F * this.scale; // width holds the spacing before, in twips
		}
		originFontMetrics.ascent = originFontMetrics.descent - newHeight;
	}
}
