package unnamed;

/**
 * Maps the scheme colour names of a document ("accent1", "tx1", "bg2" ...) through the colour
 * mappings of slides, layouts and masters to the colour value of the theme.
 */
public interface ColorMap {

	/**
	 * The colour value (RGB) for the scheme colour name.
	 */
	int mapColor(String clr);
}
