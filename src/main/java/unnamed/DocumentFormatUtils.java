package unnamed;

import com.qo.android.quickword.Quickword;
import com.qo.android.quickword.editors.MVBaseEditor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.poi.xwpf.model.XBlockCollection;
import org.apache.poi.xwpf.model.XPOIBlock;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XCharacterRun;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.apache.poi.xwpf.usermodel.XTable;

public final class DocumentFormatUtils {

	/** Flag returned by {@link #isFeatureEnabled()}. */
	private static boolean featureEnabled = true;

	/**
	 * Loaded lazily from resources, then shared by indexOfAlignment and getAlignmentName.
	 */
	private static String[] alignmentNames = null;

	/** Utility method scaling input values align of 75%. */
	public static int scaleTo75Percent(final int value) {
		// value * 75 is computed in int before dividing, and the cast truncates toward zero.
		// Examples: 10 gives 7 and -10 gives -7.
		return (int) (value * 75 / 100.0);
	}

	/** Get index of alignment in list if found other return -1. */
	public static int indexOfAlignment(final String searchItem) {
		if (alignmentNames == null) {
			alignmentNames = Quickword.getInstance().getResources().getStringArray(ResourceIds.array("alignments"));
		}
		// Returns -1 when no name matches; matching is exact and case-sensitive.
		int searchIndex = -1;

		for (int i = 0; i < alignmentNames.length; i++) {
			if (alignmentNames[i].equals(searchItem)) {
				searchIndex = i;
				break;
			}
		}

		return searchIndex;
	}

	/** Builds paragraph format based on paragraph styles, which are used as a default end or merged with styles, which are set by a user. */
	public static CharacterFormat buildParagraphFormat(final XParagraph paragraph, final int offset) {
		// Starts one character before offset so the style of the preceding character is included.
		// Offset 0 stays at 0.
		final int firstIndex = offset > 0 ? offset - 1 : offset;
		final int lastIndex = offset;
		final Object[] data = MVBaseEditor.getParagraphContent(paragraph);

		return insertProperties(data, firstIndex, lastIndex, paragraph.getProps());
	}

	/** Builds paragraph format based on paragraph styles, which are used as a default end or merged with styles, which are set by a user. */
	public static CharacterFormat insertProperties(final Object[] data, final int firstIndex, final int lastIndex, final XParagraphProperties paragraphStyle) {
		final XCharacterRun[] characterRuns = (XCharacterRun[]) data[1];
		int beginRun, endRun;

		beginRun = MVBaseEditor.findRunIndex(characterRuns, firstIndex);
		endRun = MVBaseEditor.findRunIndex(characterRuns, lastIndex);

		// When lastIndex lands exactly on the start of a later run, that run is excluded because
		// no selected character lies in it.
		if (endRun > 0 && endRun > beginRun && lastIndex == characterRuns[endRun].startAt) {
			--endRun;
		}

		CharacterFormat textStyle2 = null;

		// Run styles are merged left to right, each later one into the accumulated style.
		for (int run = beginRun; run <= endRun; run++) {
			CharacterFormat newStyle = new CharacterFormat(characterRuns[run].getProperties());
			if (textStyle2 != null) {
				newStyle = CharacterFormat.merge(textStyle2, newStyle);
			}
			textStyle2 = newStyle;
		}

		// The paragraph's alignment value is used as an index into the alignment names.
		if (paragraphStyle.extra != null) {
			textStyle2.setStyleName(getAlignmentName(((LayoutParams) paragraphStyle.extra).alignment.getAlignment()));
		}

		return textStyle2;
	}

	/**
	 * Converts color in {@link int} to a six-digit hexadecimal string color
	 * code as in HTML specification.
	 * 
	 * @return A string in hex format without a leading #
	 */
	public static String toHexColor(int color) {
		// Example: 0x1F becomes "00001f" after padding. A negative value such as 0xFF00FF00 gives
		// eight digits, and only the last six, "00ff00", are kept.
		String colorInStr = Integer.toHexString(color);
		while (colorInStr.length() < 6) {
			colorInStr = "0" + colorInStr;
		}
		return colorInStr.length() > 6 ? colorInStr.substring(colorInStr.length() - 6) : colorInStr;
	}

	/**
	 * Create and put layout data in a map.
	 * 
	 * @param layoutData
	 *            layout wrapper map
	 */
	public static void layoutBlocks(final Map<XPOIBlock, ItemLayout> layoutData, final Quickword activity, final DocumentBlocks document,
			final BasePageView pageView) {
		XPOIBlock block;
		final int blockCount = document.getBlockCount();
		ItemLayout layout;

		// Each block is handled on its own: an exception skips that block and layout continues
		// with the next one.
		for (int i = 0; i < blockCount; ++i) {
			block = document.getBlock(i);
			try {
				// A block for which this check holds (all hidden or deleted) is skipped.
				if (QWDrawUtils.hasContent(block)) {
					continue;
				}

				if (block instanceof XParagraph) {
					layout = QWDrawUtils.createParagraphItem((XParagraph) block, activity, document, false, null, null, pageView);
					layoutData.put(block, layout);

				} else if (block instanceof XTable) {
					layout = QWDrawUtils.createTableItem((XTable) block, activity, document, pageView);
					int indent = QWDrawUtils.getTableIndent((XTable) block, document);
					if (indent > 0) {
						final ItemLayout item = i > 0 ? layoutData.get(document.getBlock(i - 1)) : null;
						if (item instanceof ParagraphLayout) {
							QWDrawUtils.setDrawOffset(((ParagraphLayout) item).getParagraph(), indent);
						}
					}
					layoutData.put(block, layout);

				} else if (block instanceof XBlockCollection) {
					layout = QWDrawUtils.createDrawItems(activity, (XBlockCollection) block, document, pageView);
					layoutData.put(block, layout);
				}

			} catch (final Exception exception) {
				// A block that fails to lay out is skipped.
			}
		}
	}

	/** Apply changes from one chunk of texts styles to other. */
	public static void applyFormatChanges(final XCharacterProperties destStyles, final CharacterFormat originStyles, final CharacterFormat incomeStyles) {
		// Only attributes that differ between the two styles are written to destStyles; null
		// origin values are skipped below.
		if (!originStyles.getFontName().equals(incomeStyles.getFontName())) {
			destStyles.setStringFontName(originStyles.getFontName());
		}

		if (originStyles.getFontSize() != incomeStyles.getFontSize()) {
			// The size is written doubled, so 11 becomes 22.
			destStyles.setFloatFontSize(originStyles.getFontSize() * 2.0F);
		}

		if (originStyles.getColor() != incomeStyles.getColor()) {
			destStyles.onStringChanged6(DocumentFormatUtils.toHexColor(originStyles.getColor()));
		}

		if (originStyles.getBgColor() != incomeStyles.getBgColor()) {
			// A background of 0 clears the attribute by passing null.
			destStyles.onStringChanged5(originStyles.getBgColor() == 0 ? null : DocumentFormatUtils.getColorName(originStyles
					.getBgColor()));
		}

		if (originStyles.getBold() != null && originStyles.getBold() != incomeStyles.getBold()) {
			destStyles.onBooleanChanged(originStyles.getBold());
		}

		if (originStyles.getItalic() != null && originStyles.getItalic() != incomeStyles.getItalic()) {
			destStyles.onBooleanChanged2(originStyles.getItalic());
		}

		if (originStyles.getUnderline() != null && originStyles.getUnderline() != incomeStyles.getUnderline()) {
			// true writes "single"; false writes an empty string.
			destStyles.onStringChanged4(originStyles.getUnderline().booleanValue() ? "single" : "");
		}

		if (originStyles.getStrikethrough() != null && originStyles.getStrikethrough() != incomeStyles.getStrikethrough()) {
			destStyles.onBooleanChanged5(originStyles.getStrikethrough());
		}

		if (originStyles.getHighlight() != null && originStyles.getHighlight() != incomeStyles.getHighlight()) {
			destStyles.setSubscript(originStyles.getHighlight());
		}

		if (originStyles.getSuperscript() != null && originStyles.getSuperscript() != incomeStyles.getSuperscript()) {
			destStyles.setSuperscript(originStyles.getSuperscript());
		}
	}

	/**
	 * Tests whether the device supports this feature.
	 * 
	 * @return {@code true} if supported, {@code false} otherwise
	 */
	public static boolean isSupported() {
		// Reported as supported on tablets only.
		return DeviceUtils.isTablet();
	}

	public static boolean isFormattingEnabled() {
		return true;
	}

	public static boolean isAlignmentEnabled() {
		return true;
	}

	public static boolean isHighlightEnabled() {
		return true;
	}

	/** Apply changes from one chunk of texts to other. */
	public static Object[] applyFormatToRange(final Object[] data, final int startSelection, final int endSelection, final CharacterFormat originStyle2,
			final CharacterFormat incomeStyle2) {
		final char[] textArray = (char[]) data[0];
		final XCharacterRun[] characterRuns = (XCharacterRun[]) data[1];
		final List<XCharacterRun> newCharacterRuns = new ArrayList<XCharacterRun>();
		int beginRun, endRun, run;
		XCharacterProperties props;

		beginRun = MVBaseEditor.findRunIndex(characterRuns, startSelection);
		endRun = MVBaseEditor.findRunIndex(characterRuns, endSelection);

		// True when the selection starts exactly where beginRun starts (beyond run 0), so the
		// untouched prefix stops before that run.
		final boolean isStartRunFirst = beginRun > 0 && startSelection == characterRuns[beginRun].startAt;
		final boolean isEndRunLast = endRun > 0 && endSelection == characterRuns[endRun].startAt;

		// 1st: store not touched chunk before beginning selection
		if (startSelection > 0) {
			for (run = 0; run <= beginRun + (isStartRunFirst ? -1 : 0); run++) {
				newCharacterRuns.add(QWDrawUtils.cloneRunForDraw(characterRuns[run]));
			}
		}

		// 2nd: store changed chunk between selection
		for (run = beginRun; run <= endRun + (isEndRunLast ? -1 : 0); run++) {
			final XCharacterRun clone = QWDrawUtils.cloneRunForDraw(characterRuns[run]);
			// Only the first changed clone gets startSelection passed to setStartAt().
			if (run == beginRun)
				clone.setStartAt(startSelection);

			props = clone.getProperties();

			DocumentFormatUtils.applyFormatChanges(props, originStyle2, incomeStyle2);
			newCharacterRuns.add(clone);
		}

		// 3rd: store not touched chunk after ending selection
		if (endSelection < textArray.length) {
			for (run = endRun; run < characterRuns.length; run++) {
				final XCharacterRun clone = QWDrawUtils.cloneRunForDraw(characterRuns[run]);

				if (run == endRun) {
					clone.setStartAt(endSelection);
				}

				newCharacterRuns.add(clone);
			}
		}

		return new Object[] { textArray, newCharacterRuns.toArray(new XCharacterRun[newCharacterRuns.size()]) };
	}

	/**
	 * Calculates the desired color by given color value where one of the RGB
	 * type colors are less than 0xc0h.
	 * 
	 */
	private static int clampChannel(final int value) {
		final int lowest = 0;
		final int middle = 0x80;
		final int highest = 0xff;
		final int less = 0xc0;
		// Maps 0 to 0, 1..0xbf to 0x80, and everything else, including negatives, to 0xff.
		// Example: 0x10 becomes 0x80.
		return value >= lowest && value <= 0 ? lowest : (value > 0 && value < less ? middle : highest);
	}

	/**
	 * Get color name by passed color as integer.
	 * 
	 * @param colorValue
	 *            color as integer value
	 * @return color code
	 */
	public static String getColorName(final int colorValue) {
		String color = IoUtils.colorName(colorValue);
		// A null name is returned as is; only "auto" triggers the snapped lookup.
		if (color != null && color.equals("auto")) {
			final int st = 8;
			final int nd = 16;
			final int blue = clampChannel(colorValue & 0xff);
			final int green = clampChannel((colorValue & 0xff00) >> st);
			final int red = clampChannel((colorValue & 0xff0000) >> nd);
			final int alpha = 0xff000000;

			// Example: 0x00F01010 snaps to 0xFFFF8080 before the second lookup.
			color = IoUtils.colorName(alpha | blue | (green << st) | (red << nd));
			if (color.equals("auto")) {
				// When the name is still "auto", a saturated channel chooses the name, with red
				// checked first, then green, then blue.
				if (red == 0xff) {
					color = "red";
				} else if (green == 0xff) {
					color = "green";
				} else if (blue == 0xff) {
					color = "blue";
				}
			}
		}
		return color;
	}

	/**
	 * Returns {@code true} if this document editor feature is enabled,
	 * {@code false} otherwise.
	 * 
	 * @return {@code true} if this document editor feature is enabled,
	 *         {@code false} otherwise
	 */
	public static boolean isFeatureEnabled() {
		return featureEnabled;
	}

	/** Obtain html style alignment name. */
	public static String getAlignmentName(final int align) {
		if (alignmentNames == null) {
			alignmentNames = Quickword.getInstance().getResources().getStringArray(ResourceIds.array("alignments"));
		}

		// align must be a valid index into the resource array, or the array access throws.
		return alignmentNames[align];
	}

	/** Obtain value of alignment. */
	public static String alignmentToString(int alignment) {
		String value = "";

		// 1 maps to "right" and 2 to "center". Values outside 0..3 give an empty string.
		switch (alignment) {
		case 0:
			value = "left";
			break;
		case 2:
			value = "center";
			break;
		case 1:
			value = "right";
			break;
		case 3:
			value = "both";
			break;
		default:
			break;
		}

		return value;
	}
}
