package unnamed;

import java.util.List;

import org.apache.poi.xslf.model.effect.color.ColorEffect;

/**
 * Colour helpers of the slide model: applying a colour's transforms and converting RGB to HSL in
 * the units of the XML formats.
 */
public final class SlideColorHelper {

	/** The colour of new shapes: the default theme's first accent colour. */
	public static final int DEFAULT_SHAPE_COLOR = 0xFF4F81BD;

	/** The colour of the text of new filled shapes: the default theme's first light colour (white). */
	public static final int DEFAULT_TEXT_COLOR = 0xFFFFFFFF;

	private SlideColorHelper() {
	}

	/**
	 * The colour with the transforms applied in order; a null list leaves it unchanged.
	 */
	public static int applyEffects(int argb, List<? extends ColorEffect> effects) {
		int result = argb;
		if (effects != null) {
			for (ColorEffect effect : effects) {
				result = effect.apply(result);
			}
		}
		return result;
	}

	/**
	 * Hue in whole degrees (0..359), saturation and luminance in whole percent (0..100), from RGB
	 * components 0..255.
	 */
	public static int[] rgbToHsl(int red, int green, int blue) {
		float r = red / 255f;
		float g = green / 255f;
		float b = blue / 255f;
		float max = Math.max(r, Math.max(g, b));
		float min = Math.min(r, Math.min(g, b));
		float l = (max + min) / 2f;
		float h = 0f;
		float s = 0f;
		if (max != min) {
			float d = max - min;
			s = l > 0.5f ? d / (2f - max - min) : d / (max + min);
			if (max == r) {
				h = (g - b) / d + (g < b ? 6f : 0f);
			} else if (max == g) {
				h = (b - r) / d + 2f;
			} else {
				h = (r - g) / d + 4f;
			}
			h *= 60f;
		}
		return new int[] { Math.round(h) % 360, Math.round(s * 100f), Math.round(l * 100f) };
	}

	/**
	 * The opaque ARGB colour of a hue in degrees and saturation and luminance in percent.
	 */
	public static int hslToRgb(int hue, int saturation, int luminance) {
		float h = (((hue % 360) + 360) % 360) / 360f;
		float s = Math.max(0, Math.min(100, saturation)) / 100f;
		float l = Math.max(0, Math.min(100, luminance)) / 100f;
		float r;
		float g;
		float b;
		if (s == 0f) {
			r = g = b = l;
		} else {
			float q = l < 0.5f ? l * (1f + s) : l + s - l * s;
			float p = 2f * l - q;
			r = hueToRgb(p, q, h + 1f / 3f);
			g = hueToRgb(p, q, h);
			b = hueToRgb(p, q, h - 1f / 3f);
		}
		return 0xFF000000 | (Math.round(r * 255f) << 16) | (Math.round(g * 255f) << 8) | Math.round(b * 255f);
	}

	private static float hueToRgb(float p, float q, float t) {
		if (t < 0f) t += 1f;
		if (t > 1f) t -= 1f;
		if (t < 1f / 6f) return p + (q - p) * 6f * t;
		if (t < 0.5f) return q;
		if (t < 2f / 3f) return p + (q - p) * (2f / 3f - t) * 6f;
		return p;
	}
}
