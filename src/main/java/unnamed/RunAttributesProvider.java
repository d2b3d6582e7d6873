package unnamed;

import android.graphics.Typeface;

import com.qo.android.quickword.QWImageSpan;

import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XCharacterRun;

/**
 * Implements a method to access attributes of {@link XCharacterRun} objects.
 * 
 */
class RunAttributesProvider implements RunAttributes {
	private RunAttributesProvider() {
	}

	/**
	 * Delegates to the private constructor; the byte value is not read.
	 */
	RunAttributesProvider(byte b) {
		this();
	}

	@Override
	public final float getFontSize(Object r) {
		return ((XCharacterRun) r).getProperties().effectiveFontSize;
	}

	@Override
	public final int getStartOffset(Object r) {
		return ((XCharacterRun) r).startAt;
	}

	@Override
	public final Typeface getTypeface(Object r) {
		return (Typeface) ((XCharacterRun) r).getProperties().transientObject3;
	}

	/**
	 * Returns null only for a run where isFootnoteReference() is false and no image span is stored.
	 */
	@Override
	public InlineElement getInlineElement(Object r) {
		XCharacterRun run = (XCharacterRun) r;
		// For isFootnoteReference() runs this never returns null; InlineElement.EMPTY stands in when no element is
		// stored.
		if (run.isFootnoteReference()) {
			InlineElement element = (InlineElement) run.getProperties().transientObject2;
			return element != null ? element : InlineElement.EMPTY;
		} else {
			QWImageSpan element = (QWImageSpan) run.getProperties().transientObject1;
			if (element == null) {
				return null;
			}

			// A positioned floating image is reported as EMPTY rather than as the span itself.
			if (element.hasPosition() && FloatingShape.isFloating(element)) {
				return InlineElement.EMPTY;
			}

			return element;
		}
	}

	@Override
	public final String getVerticalAlign(Object r) {
		XCharacterRun run = (XCharacterRun) r;

		// Footnote reference runs (isFootnoteReference()) are always superscript, whatever their own properties
		// hold.
		if (run.isFootnoteReference()) {
			return XCharacterProperties.VERTICAL_ALIGN_SUPERSCRIPT;
		}

		return run.getProperties().verticalAlign;
	}

	@Override
	public final boolean isStrikethrough(Object r) {
		return ((XCharacterRun) r).getProperties().strikedThru;
	}

	@Override
	public final int getColor(Object r) {
		return ((XCharacterRun) r).getProperties().color;
	}

	@Override
	public final String getFontName(Object r) {
		return ((XCharacterRun) r).getProperties().typefaceFontName;
	}

	@Override
	public final boolean isUnderlined(Object r) {
		return ((XCharacterRun) r).getProperties().underlined;
	}

	@Override
	public final int getBackgroundColor(Object r) {
		return ((XCharacterRun) r).getProperties().bgColor;
	}

	@Override
	public final boolean isBold(Object r) {
		return ((XCharacterRun) r).getProperties().bold;
	}

	@Override
	public final boolean isItalic(Object r) {
		return ((XCharacterRun) r).getProperties().italic;
	}

	/**
	 * Small caps and hidden text are never reported for these runs.
	 */
	@Override
	public final boolean isSmallCaps(Object r) {
		return false;
	}

	@Override
	public final boolean isHidden(Object r) {
		return false;
	}
}
