package unnamed;

import android.graphics.Canvas;

import com.qo.android.quickword.Quickword;
import com.qo.android.spans.QOAlignmentSpan;

import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XCharacterRun;

/**
 * The representation of a page number.
 * 
 */
final class PageNumberSpan implements InlineElement {
	/**
	 * Shared style for every page number: alignment 0, no second value and four zero values. It is
	 * built once and never changed.
	 */
	private static final LayoutParams defaultStyle = new LayoutParams(new QOAlignmentSpan(0), null, new int[] { 0, 0, 0, 0 });
	
	/** The text to display, if any. */
	private char[] digits;

	/** Text layout engine. */
	private LineLayout layout;

	/** The styles to apply to the page number. */
	
	private XCharacterRun[] runs = new XCharacterRun[1];
	/**
	 * Only updateLayout turns this value into digits. Assign it through setPageNumber so the
	 * layout is rebuilt with it.
	 */
	private int pageNumber;

	public PageNumberSpan(XCharacterRun run,int pageNumber) {
		super();
		this.pageNumber = pageNumber;

		// The properties taken from the given run are changed in place and then reused for the
		// single run that styles the digits.
		XCharacterProperties properties = run.getProperties().cloneProperties();
		properties.setM_FSpec(Boolean.TRUE); // the digits stand for a special character (a field result)
		// getFileType() == 1 selects Times New Roman; any other value selects Calibri.
		QWDrawUtils.copyCharProperties(properties, properties,
				Quickword.getInstance().getFileType() == 1 ? "Times New Roman" : "Calibri");
		runs[0] = new XCharacterRun(properties);
		// One run starting at offset 0 covers every digit.
		runs[0].startAt = 0;
		updateLayout();
	}

	/**
	 * @see InlineElement#draw(android.graphics.Canvas, float, float, float)
	 */
	@Override
	public final int draw(Canvas canvas, float x, float y, float justify) {
		int state = canvas.save();
		// Moves the layout so its top sits 8/9 of its height above y. For a height of 18, that is
		// 16 pixels above.
		canvas.translate(x, y - layout.getHeight() * 8.0F / 9.0F);
		layout.draw(canvas, DefaultColorStyle.DEFAULT);
		canvas.restoreToCount(state);

		// The returned advance is the measured width of all digits.
		return getWidth();
	}

	/**
	 * Obtain pageNumber.
	 * 
	 * @return Returns pageNumber.
	 */
	public final int getPageNumber() {
		return pageNumber;
	}

	/**
	 * Update pageNumber and rebuild the layout.
	 * 
	 * @param pageNumber
	 *            The pageNumber to set.
	 */
	public final void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
		updateLayout();
	}

	/**
	 * @see InlineElement#getWidth()
	 */
	@Override
	public final int getWidth() {
		return (int) layout.measureWidth(digits.length);
	}

	/**
	 * @see InlineElement#getBaselineOffset()
	 */
	@Override
	public final int getBaselineOffset() {
		return 0;
	}

	/**
	 * Create a layout for the page number, applying the necessary styling.
	 */
	private void updateLayout() {
		// A negative number adds a leading '-', which is then measured and drawn like a digit.
		digits = (Integer.toString(pageNumber)).toCharArray();
		// 2.1474836E09F is Integer.MAX_VALUE as a float, the same limit as the width argument.
		layout = new LineLayout(digits, runs, defaultStyle, Integer.MAX_VALUE, ZoomController.getMaxZoom(), 2.1474836E09F,
				QWDrawUtils.normalCharStyles);
	}
}
