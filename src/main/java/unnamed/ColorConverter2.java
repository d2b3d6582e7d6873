package unnamed;

import java.util.List;

import org.apache.poi.xslf.model.effect.color.ColorEffect;

/**
 * Colour helpers of the slide model: applying a colour's transforms and converting RGB to HSL in
 * the units of the XML formats.
 */
public final class ColorConverter2 {

	/** The colour of new shapes: the default theme's first accent colour. */
	public static final int DEFAULT_SHAPE_COLOR = 0xFF4F81BD;

	private ColorConverter2() {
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
	 * Hue in 60000ths of a degree, saturation and luminance in 1000ths of a percent, from RGB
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
		return new int[] { Math.round(h * 60000f), Math.round(s * 100000f), Math.round(l * 100000f) };
	}
}
