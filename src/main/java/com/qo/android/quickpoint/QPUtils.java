package com.qo.android.quickpoint;

import android.graphics.Rect;
import android.graphics.RectF;
import android.text.AndroidCharacter;
import android.text.TextUtils;

import com.qo.android.quickpoint.painter.pptx.PPTXPainterUtil;
import com.qo.android.quickpoint.resizer.ViewPoint;
import com.qo.android.text.LinkSpec;
import com.qo.android.utils.QOSpannableStringBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherSpRecord;
import org.apache.poi.xslf.model.Color;
import org.apache.poi.xslf.model.Fill;
import org.apache.poi.xslf.model.FontRef;
import org.apache.poi.xslf.model.GradientFill;
import org.apache.poi.xslf.model.SchemeColor;
import org.apache.poi.xslf.model.SolidFill;
import org.apache.poi.xslf.model.SrgbColor;
import org.apache.poi.xslf.model.Style;
import org.apache.poi.xslf.model.TableStyle;
import org.apache.poi.xslf.model.effect.OuterShdw;
import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.CharacterRun;
import org.apache.poi.xslf.usermodel.CharacterRunProperties;
import org.apache.poi.xslf.usermodel.EndParagraphProperties;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.LevelParagraphProperties;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.apache.poi.xslf.usermodel.ShapeTree;
import org.apache.poi.xslf.usermodel.SlideMaster;
import org.apache.poi.xslf.usermodel.SlideNotes;
import org.apache.poi.xslf.usermodel.TableCell;
import org.apache.poi.xslf.usermodel.TextBody;
import org.apache.poi.xslf.usermodel.TextBreak;
import org.apache.poi.xslf.usermodel.TextField;
import org.apache.poi.xslf.usermodel.Theme;
import org.apache.poi.xslf.usermodel.animation.Timing;
import org.apache.poi.xslf.usermodel.paragraphproperties.BuAutoNum;
import org.apache.poi.xslf.usermodel.paragraphproperties.BuFont;
import org.apache.poi.xslf.usermodel.paragraphproperties.BuNone;
import org.apache.poi.xslf.usermodel.paragraphproperties.ParagraphProperties;

import unnamed.IoUtils;
import unnamed.TextPosition;
import unnamed.DefaultRunAttributes;
import unnamed.ShaderTextStyle;
import unnamed.AnimUtils;
import unnamed.ViewRect;
import unnamed.Linkifier;
import unnamed.LineLayout;
import unnamed.RunAttributes;
import unnamed.LayoutParams;
import unnamed.RomanNumerals;
import unnamed.ArrayUtils;
import unnamed.EmailPatterns;
import unnamed.StyleSheet;
import unnamed.ColorMap;
import unnamed.ParagraphSpanBuilder;

public final class QPUtils {
	/**
	 * Vertical placement of a shape's text in its box.
	 */
	public enum VerticalAlignment {
		TOP, MIDDLE, BOTTOM
	}


	private static String bulletSymbolA = String.valueOf('o');
	private static String bulletSymbolB = String.valueOf('\u00A7');
	private static String bulletSymbolC = String.valueOf('\uF075');
	private static String bulletSymbolD = String.valueOf('u');
	private static String bulletSymbolE = String.valueOf('v');
	private static String bulletSymbolF = String.valueOf('\u00D8');
	private static String bulletSymbolG = String.valueOf('\u00FC');
	private static String bulletSymbolH = String.valueOf('\uF0B2');
	private static String bulletSymbolI = String.valueOf('\u00B2');
	private static String bulletSymbolJ = String.valueOf('q');
	
	   private static HashMap<Integer, String> symbolFontMap = new HashMap<Integer, String>() 
  {
  };

  /**
   * symbolFontMap is declared above this line, so it is already built when the style sheet takes
   * it. Static fields initialise in textual order, so moving it below would pass null.
   */
  public static final StyleSheet defaultStyleSheet = new StyleSheet(QPUtils.symbolFontMap);
	
    public static final ShaderTextStyle defaultLayoutContext = new ShaderTextStyle();
    
    // default character metrics instance
    private static DefaultRunAttributes defaultTextMetrics = new DefaultRunAttributes();
    
    /* Flag that is used when inheriting font style in order to always inherit Times New Roman font */
    private static boolean useTimesNewRoman = false;

	/**
	 * Computes horizontal X offset given shape layout and aligns it horizontally if necessary.
	 * 
	 * @param x
	 * @param zoomFactor
	 *            A scaling factor to apply to x to counteract application of it on the calling
	 *            context
	 * @param lineLayout
	 * @param rect
	 * @return
	 */
	private static float computeLineStartX(float x, float zoomFactor, LineLayout lineLayout, Rect rect) {
		// Converts a view x back to layout units relative to the rect: x 300, zoom 2 and left 50
		// give 100.
		float lineStartX = x / zoomFactor - rect.left;
		int textAlign = lineLayout.getAlignment();
		int rectWidth = Math.abs(rect.right - rect.left);

		// alignment 2 centers the line, alignment 1 aligns it to the right
		if (textAlign == 2) {
			// Shifts by layout width minus rect width, halved for centring. Layout 400 and rect
			// 300 give +50 centred and +100 right-aligned. Other alignment values leave x as is.
			lineStartX += lineLayout.getWidth() / 2 - rectWidth / 2;
		} else if (textAlign == 1) {
			lineStartX += lineLayout.getWidth() - rectWidth;
		}
		return lineStartX;
	}

	/**
	 * Outsets vertical positioning for a table cell's text contents
	 * 
	 * @param cell
	 *            Target cell
	 * @return Vertical offset of the text
	 */
	public static float getCellTextOffset(TableCell cell) {
		float textHeight = 0;
		for (Paragraph p : cell.getParagraphs()) {
			textHeight += cell.getLayout(p.uid).getHeight();
		}
		float outset = 0;
		Rect rect = cell.getBounds();
		int textDirection = cell.getOrientation();
		String anchor = cell.getAnchor();
		// A bottom anchor puts all spare space above the text, and "ctr" puts half of it there;
		// any other or null anchor gives 0. Direction 0 measures against the height, other
		// directions against the width. Rect height 200 with text height 120 gives 80 for bottom
		// and 40 for centred. Overflowing text gives a negative offset.
		if ("b".equals(anchor)) {
			outset = textDirection == 0 ? rect.height() - textHeight : rect.width() - textHeight;
		} else if ("ctr".equals(anchor)) {
			outset = textDirection == 0 ? (rect.height() - textHeight) / 2 : (rect.width() - textHeight) / 2;
		}
		return outset;
	}

	/**
	 * The highest paragraph (indent) level the shape's text may take: a shape read from a .ppt
	 * document has five outline levels (0 to 4), a DrawingML shape nine (0 to 8).
	 */
	public static int getMaxParagraphLevel(AbstractShape shape) {
		return shape.getProperties2() != null ? 4 : 8;
	}

	/**
	 * Returns the top text offset based on text height and the vertical anchor of the shape's text
	 * 
	 * @param shape
	 * @return An additional top margin needed
	 */
	public static int getShapeTopInset(AbstractShape shape) {
		Rect shapeRect = new Rect();
		shape.getDrawItem().copyDrawingRect(shapeRect);

		// Each paragraph height is rounded before summing, so the total may differ from rounding
		// the sum.
		int textHeight = 0;
		ArrayList<Paragraph> paragraphs = (ArrayList<Paragraph>) shape.getParagraphs();
		for (int i = 0; i < paragraphs.size(); i++) {
			Paragraph para = paragraphs.get(i);
			LineLayout layout = shape.getDrawItem().getParagraphLayoutByIndex(i, shape);
			textHeight += Math.round(layout.getHeight());
		}
		// This is negative when the text overflows. Middle alignment then divides with truncation
		// toward zero, so -5 / 2 is -2.
		int leftOverSpace = shapeRect.height() - textHeight;
		String anchor = shape.getDrawItem().relationId;
		// Anchors other than "b" and "ctr", including null, keep the text at the top and give 0.
		QPUtils.VerticalAlignment vAlign = QPUtils.VerticalAlignment.TOP;
		if ("b".equals(anchor)) {
			vAlign = QPUtils.VerticalAlignment.BOTTOM;
		} else if ("ctr".equals(anchor)) {
			vAlign = QPUtils.VerticalAlignment.MIDDLE;
		}

		int outset = 0;
		switch (vAlign) {
		case BOTTOM:
			outset += leftOverSpace;
			break;
		case MIDDLE:
			outset += (leftOverSpace / 2);
			break;
		}
		return outset;
	}

	/**
	 * Encode bullet properties based on our internal codes
	 * 
	 * @param pProperties
	 * @return Bullet property code
	 */
	/**
	 * The alignment code of the paragraph's horizontal alignment, the inverse of
	 * IoUtils.getAlignmentName: 1 left, 4 centred, 7 right, 10 justified.
	 */
	public static int getAlignment(ParagraphProperties properties) {
		String algn = properties != null ? properties.getAlignment() : "l";
		if ("ctr".equals(algn)) {
			return 4;
		}
		if ("r".equals(algn)) {
			return 7;
		}
		if ("just".equals(algn) || "dist".equals(algn)) {
			return 10;
		}
		return 1;
	}

	public static int getBulletCode(ParagraphProperties pProperties) {
		// 0 means no bullet or null properties. Auto-numbers encode to 101–110 and symbols to
		// 1–10, and applyBulletType maps the same codes back. Codes 10 and 110 have no case there,
		// so applying them only clears the auto-number.
		int bulletCode = 0;
		if (pProperties != null && pProperties.hasBullet()) {
			if (pProperties.hasBuAutoNum()) {
				switch (pProperties.getAutoNumType()) {
				case 0:
					bulletCode = 108;
					break;
				case 1:
					bulletCode = 107;
					break;
				case 2:
					bulletCode = 103;
					break;
				case 3:
					bulletCode = 102;
					break;
				case 6:
					bulletCode = 106;
					break;
				case 7:
					bulletCode = 105;
					break;
				case 9:
					bulletCode = 109;
					break;
				case 12:
					bulletCode = 104;
					break;
				case 13:
					bulletCode = 101;
					break;
				default:
					bulletCode = 110;
					break;
				}
			} else {
				String symbolString = pProperties.getBulletChar();
				if (symbolString.equals("\u2022")) {
					bulletCode = 1;
				} else if (symbolString.equals(bulletSymbolA)) {
					bulletCode = 2;
				} else if (symbolString.equals(bulletSymbolB)) {
					bulletCode = 3;
				} else if (symbolString.equals(bulletSymbolC) || symbolString.equals(bulletSymbolD)) {
					bulletCode = 4;
				} else if (symbolString.equals(bulletSymbolE)) {
					bulletCode = 5;
				} else if (symbolString.equals(bulletSymbolF)) {
					bulletCode = 6;
				} else if (symbolString.equals(bulletSymbolG)) {
					bulletCode = 7;
				} else if (symbolString.equals(bulletSymbolH) || symbolString.equals(bulletSymbolI)) {
					bulletCode = 8;
				} else if (symbolString.equals(bulletSymbolJ)) {
					bulletCode = 9;
				} else {
					bulletCode = 10;
				}
			}
		}
		return bulletCode;
	}

    /**
     * Encodes two boolean flags into one integer with binary representation.
     * 
     * @param a
     *            First flag
     * @param b
     *            Second flag
     * @return A two-bit flag base on the parameters.
     */
    public static int encodeFlagPair(boolean a, boolean b) {
        // Bit 0 holds a and bit 1 holds b: (true, false) gives 1, (false, true) gives 2, and both
        // true give 3.
        int code = 0;
        if (a && b) {
            code = 3;
        } else if (a) {
            code = 1;
        } else if (b) {
            code = 2;
        }
        return code;
    }

	/**
	 * Expands external bounds by the shadow rectangle in each direction if necessary
	 * 
	 * @param shadowEffect
	 *            Shadow specification
	 * @param bounds
	 *            External bounding rectangle
	 * @return A reshaped and repositioned bounding rectangle
	 */
    public static RectF expandRectByShadow(OuterShdw shadowEffect, RectF bounds) {
        if (shadowEffect != null) {
            // The copy is shifted along x by getDistance(), then turned by the shadow angle around the
            // centre of the original bounds. The second rotate call turns it back by the same
            // angle.
            RectF sRect = new RectF(bounds);
            sRect.offset(shadowEffect.getDistance(), 0f);
            ViewRect rect = new ViewRect(sRect);
            ViewPoint pt = new ViewPoint(bounds.centerX(), bounds.centerY());
            float shadowAngle = shadowEffect.getDirection();
            rect.rotateAround(shadowAngle, pt);
            rect.rotate(-shadowAngle);
            sRect.set(rect.toRect());

            float scaleX = shadowEffect.getScaleX();
            float scaleY = shadowEffect.getScaleY();
            
            // The scaled size is taken after the move, and the alignment fixes which edge or
            // centre stays put. Width 100 with scale 1.2 and TOP_LEFT keeps left and sets right to
            // left + 120.
            float rScaleW = sRect.width() * scaleX;
            float rScaleH = sRect.height() * scaleY;
            float ptCenterX = sRect.centerX();
            float ptCenterY = sRect.centerY();
            
            PPTXPainterUtil.RectAlignment align = IoUtils.parseRectAlignment(shadowEffect.getAlignment());
            switch (align) {
                case TOP_LEFT:
                    sRect.bottom = sRect.top + rScaleH;
                    sRect.right = sRect.left + rScaleW;
                    break;
                case TOP_RIGHT:
                    sRect.bottom = sRect.top + rScaleH;
                    sRect.left = sRect.right - rScaleW;
                    break;
                case TOP:
                    sRect.left = ptCenterX - rScaleW / 2;
                    sRect.right = ptCenterX + rScaleW / 2;
                    sRect.bottom = sRect.top + rScaleH;
                    break;
                case BOTTOM_LEFT:
                    sRect.top = sRect.bottom - rScaleH;
                    sRect.right = sRect.left + rScaleW;
                    break;
                case BOTTOM_RIGHT:
                    sRect.top = sRect.bottom - rScaleH;
                    sRect.left = sRect.right - rScaleW;
                    break;
                case BOTTOM:
                    sRect.top = sRect.bottom - rScaleH;
                    sRect.left = ptCenterX - rScaleW / 2;
                    sRect.right = ptCenterX + rScaleW / 2;
                    break;
                case LEFT:
                    sRect.right = sRect.left + rScaleW;
                    sRect.top = ptCenterY - rScaleH / 2;
                    sRect.bottom = ptCenterY + rScaleH / 2;
                    break;
                case RIGHT:
                    sRect.left = sRect.right - rScaleW;
                    sRect.top = ptCenterY - rScaleH / 2;
                    sRect.bottom = ptCenterY + rScaleH / 2;
                    break;
                case CENTER:
                    sRect.top = ptCenterY - rScaleH / 2;
                    sRect.left = ptCenterX - rScaleW / 2;
                    sRect.bottom = ptCenterY + rScaleH / 2;
                    sRect.right = ptCenterX + rScaleW / 2;
                    break;
            }

            // Bounds only grow; they are changed in place and returned. With no shadow they come
            // back untouched.
            if (sRect.top < bounds.top)
                bounds.top = sRect.top;
            if (sRect.left < bounds.left)
                bounds.left = sRect.left;
            if (sRect.bottom > bounds.bottom)
                bounds.bottom = sRect.bottom;
            if (sRect.right > bounds.right)
                bounds.right = sRect.right;

        }

        return bounds;
    }

	/**
	 * Finds a cursor position given x, y shape coordinates, where (x, y) refer to the desired text
	 * position.
	 * <ul>
	 * <li>If the position is above the first line, returns a position on the first line of the first
	 * paragraph.</li>
	 * <li>If the position is after the last line, returns a position on the last line of the last
	 * paragraph.</li>
	 * </ul>
	 * 
	 * @param x
	 * @param y
	 * @param shape
	 *            Shape to find text within
	 * @param scaleFactor
	 *            A factor to scale x and y by
	 * @param offsetScaleFactor
	 *            A factor used to cancel the effects of scaleFactor (if any) when calculating
	 *            offset
	 * @return Cursor at the given position
	 */
    public static TextPosition findCursorAt(float x, float y, AbstractShape shape, float scaleFactor, float offsetScaleFactor) {
        // x is divided by scaleFactor inside computeLineStartX, while y is divided by
        // offsetScaleFactor.
        Rect rect = new Rect();
        shape.getDrawItem().copyDrawingRect(rect);

        // the vertical position is truncated to whole pixels
        y = (int) (y / offsetScaleFactor - rect.top);
        int topInset = getShapeTopInset(shape);
        float yOffset = 0;
        ArrayList<Paragraph> paragraphs = (ArrayList<Paragraph>) shape.getParagraphs();

        if (y < topInset) {
            LineLayout lineLayout = shape.getDrawItem().getParagraphLayoutByIndex(0, shape);
            float lineStartX = computeLineStartX(x, scaleFactor, lineLayout, rect);
            return new TextPosition(0, Math.max(0, lineLayout.getOffsetForHorizontal(0, lineStartX)));
        }
        for (int i = 0; i < paragraphs.size(); i++) {
            LineLayout lineLayout = shape.getDrawItem().getParagraphLayoutByIndex(i, shape);
            // Each paragraph owns the band (top, top + height], so a point exactly on a boundary
            // belongs to the upper paragraph.
            if (topInset + yOffset < y && (topInset + yOffset + lineLayout.getHeight()) >= y) {
                float lineStartX = computeLineStartX(x, scaleFactor, lineLayout, rect);
                return new TextPosition(i, lineLayout.getOffsetForHorizontal(
                        lineLayout.getLineForVertical(y - (topInset + yOffset)), lineStartX));
            }
            yOffset += lineLayout.getHeight();
        }

        // Below all text, the cursor goes to the last line of the last paragraph (the shape has a
        // text body: a shape without one is not edited).
        LineLayout lineLayout = shape.getDrawItem().getParagraphLayoutByIndex(paragraphs.size() - 1, shape);
        float lineStartX = computeLineStartX(x, scaleFactor, lineLayout, rect);
        return new TextPosition(paragraphs.size() - 1,
                Math.max(0, lineLayout.getOffsetForHorizontal(lineLayout.getLineCount() - 1, lineStartX)));
    }
	
    /**
	 * Returns the second cursor if {@code first.compareTo(second)} is 1, otherwise the first cursor.
	 * 
	 * @param first
	 *            The first cursor
	 * @param second
	 *            The second cursor
	 * @return Picked cursor
	 */
	public static TextPosition pickLaterCursor(TextPosition first, TextPosition second) {
		// Only an exact 1 from compareTo returns second; equal cursors return first.
		if (first.compareTo(second) != -1 && first.compareTo(second) == 1) {
			return second;
		} else {
			return first;
		}
	}

	/**
	 * Finds a link in virtual shape coordinates.
	 * 
	 * @param x
	 *            Horizontal virtual shape coordinate
	 * @param y
	 *            Vertical virtual shape coordinate
	 * @param shape
	 *            Shape to find link in
	 * @param zoomFactor
	 *            A factor to scale x and y by
	 * @param offsetScaleFactor
	 *            A factor used to cancel the effects of zoomFactor (if any) when calculating offset
	 * @return A LinkSpec if point is inside of one, null otherwise
	 */
	public static LinkSpec findLinkAt(int x, int y, AbstractShape shape, float zoomFactor, float offsetScaleFactor) {
		TextPosition cursor = findCursorAt(x, y, shape, zoomFactor, offsetScaleFactor);
		// A negative paragraph index throws.
		if (cursor.paragraph < 0 || cursor.paragraph > shape.getParagraphs().size()) {
			throw new IllegalArgumentException("Cound not calculate correct cursor position");
		}
		List<LinkSpec> links = shape.getParagraph(cursor.paragraph).getLinks();
		for (LinkSpec link : links) {
			// Both ends are exclusive: a link from 5 to 10 matches offsets 6 through 9 only. The
			// first matching link in list order is returned.
			if (link.from < cursor.offset && link.to > cursor.offset)
				return link;
		}
		return null;
	}

    /**
     * Builds styled text from the paragraphs of a shape
     * 
     * @param shape
     *            Current shape
     * 
     * @return SpannableString with filling style by content of shape
     */
	public static QOSpannableStringBuilder buildShapeText(AbstractShape shape) {

		return buildStyledText(shape, (ArrayList<Paragraph>) shape.getParagraphs());

	}

    /**
     * Method uses Paragraph list instead of the shape's own paragraphs.
     */
    public static QOSpannableStringBuilder buildSpannableText(AbstractShape shape, ArrayList<Paragraph> paragraphs) {

        return buildStyledText(shape, paragraphs);

    }

	/**
	 * Creates a {@code LineLayout} layout for the given paragraph.
	 * 
	 * @param paragraph
	 * @return {@code LineLayout} object that contains the layout of the paragraph.
	 */
	public static LineLayout createLineLayout(TextBody textBody, Paragraph paragraph, int paraIndex, int wrappingLength) {

		boolean isFirstParagraph = paraIndex == 0;

		boolean isLastParagraph = paraIndex == textBody.getParagraphs().size() - 1;

		// an empty paragraph gets a default run so that it can be laid out
		if (paragraph.getRuns().size() == 0) {
			// The run is added to the caller's paragraph, not to a copy.
			paragraph.addRun(createDefaultRun());
		}

		float zoomFactor = 1f;
		if (textBody != null && textBody.getBodyProperties() != null && textBody.getBodyProperties().getFontScale() != null) {
			// The scale is stored in units of 100000, so 90000 gives 0.9; a missing value gives 1.
			zoomFactor = textBody.getBodyProperties().getFontScale().intValue() / 100000f;
		}

		Object dir = LineLayout.DIRS_ALL_LEFT_TO_RIGHT;

		char[] text = paragraph.getText().toCharArray();

		Object[] runs = paragraph.getRuns().toArray(); // TextRun's
		LayoutParams lineBreakConfig = paragraph.createParagraphStyle(isFirstParagraph, isLastParagraph);
		ShaderTextStyle defaultLayoutContext = QPUtils.defaultLayoutContext;
        // A negative wrapping length is used as its absolute value.
        int maxWidth = Math.abs(wrappingLength);
        RunAttributes textMetrics = defaultTextMetrics;
		return new LineLayout(text, runs, lineBreakConfig, maxWidth, zoomFactor, Float.MAX_VALUE, textMetrics);
	}

	/**
	 * Finds an applicable slide for a given Frame.
	 * 
	 * Algorithm:
	 * <ul>
	 * <li>First check the frame
	 * <li>If not found, check the shape (has some data about colors)
	 * <li>Finally, fall back to the slide master
	 * </ul>
	 * 
	 * @param frame
	 * @return Found slide
	 */
	public static ColorMap findSlideForFrame(Frame frame) {
		// Returns the first owner whose colour map is non-empty: the frame's slide, then its parent's
		// slide, then the slide of the parent's parent. The slide master is tried only when none of these qualify, and
		// the result is null if none do.
		AbstractSlide slide = null;

		if (frame.getAbstractSlide().getExtraProperties() != null && frame.getAbstractSlide().getExtraProperties().size() > 0) {
			slide = frame.getAbstractSlide();
		} else {

			if (frame.getParentFrame() != null) {
				if (frame.getParentFrame().getAbstractSlide().getExtraProperties() != null
						&& frame.getParentFrame().getAbstractSlide().getExtraProperties().size() > 0) {
					slide = frame.getParentFrame().getAbstractSlide();
				} else {
					if (frame.getParentFrame().getParentFrame() != null) {
						AbstractShape shape = (AbstractShape) frame.getParentFrame().getParentFrame();

						if (shape.getAbstractSlide().getExtraProperties() != null
								&& shape.getAbstractSlide().getExtraProperties().size() > 0) {
							slide = shape.getAbstractSlide();
						}
					}
				}
			}

			if (slide == null) {
				SlideMaster master = frame.getSlideMaster();
				if (master != null && master.getExtraProperties() != null && master.getExtraProperties().size() > 0) {
					slide = master;
				}
			}
		}

		return slide;
	}

	/**
	 * Returns the default font name: Times New Roman if that flag is set, Calibri otherwise.
	 * 
	 * @return Name of the font
	 */
	public static String getDefaultFontName() {
		return useTimesNewRoman ? "Times New Roman" : "Calibri";
	}

	/**
	 * Formats auto-numbers according to their type and sequence number.
	 * 
	 * <ul>
	 * <li>If parentheses are present, they must be in appropriate order</li>
	 * </ul>
	 * 
	 * @param type
	 *            Type of number: type indicates the mode of representation
	 * @param number
	 *            A number to represent (if applicable)
	 * @param parentheses
	 *            {@code true} if parentheses are applied, {@code false} otherwise
	 * 
	 * @return A String representing a number
	 */
	public static String formatAutoNumber(int type, int number, boolean parentheses) {
		StringBuilder builder = new StringBuilder();
		switch (type) {
		case 0:
		case 1:
		case 10:
		case 8:
		case 9:
		case 11: {
			char character = 'A';

			// Types 0, 8 and 9 use lower case; types 1, 10 and 11 use upper case.
			if (type == 8 || type == 9 || type == 0) {
				character = 'a';
			}

			int copies = 1;

			// Letter numbering wraps every 780 (26 × 30) values. Above 26 the letter repeats:
			// copies = number / 26 + 1 and the letter is number % 26, and an exact multiple of 26
			// uses one copy fewer and the last letter. Example: 27 gives 2 copies of letter 1, so
			// "aa"; 52 gives 2 copies of letter 26, so "zz".
			number = number % 780;

			if (number > 26) {
				copies = number / 26 + 1;
				number = number % 26;

				if (number == 0) {
					copies -= 1;
					number = 26;
				}
			}

			boolean periodApplied = type == 1 || type == 0;

			boolean closeBrace = type == 8;
			// A number of 0, which includes any multiple of 780, gives the character just before
			// 'a' or 'A'.
			character = (char) (character + (number - 1));
			String open = "";
			String closed = "";
			// Without parentheses the marks follow the letters: types 0 and 1 give "a.", type 8
			// gives "(a)", and types 9, 10 and 11 give "a)". With parentheses set, the leading
			// mark moves in front: types 0 and 1 give ".a", type 8 gives "(a)", and the others
			// give "(a".
			if (parentheses) {
				if (periodApplied) {
					open = ".";
				} else {
					open = "(";
				}
			} else {
				if (closeBrace)
					open = "(";
			}

			if (parentheses) {
				if (closeBrace)
					closed = ")";
				else
					closed = "";

			} else if (periodApplied) {
				closed = ".";
			} else {
				closed = ")";
			}

			// The opening mark goes only before the first copy and the closing mark only after the
			// last, so 27 with type 0 gives "aa.".
			for (int i = 0; i < copies; i++) {
				builder.append((i == 0 ? open : "") + character + (i == copies - 1 ? closed : ""));
			}
		}
			break;
		case 2:
		case 3:
		case 12:
		case 29:
			// Decimal types follow the same pattern. Without parentheses, types 3 and 29 give
			// "1.", type 12 gives "(1)" and type 2 gives "1)". With parentheses they give ".1",
			// "(1)" and "(1".
			boolean periodApplied = type == 3 || type == 29;
			boolean numberInParens = type == 12;

			if (parentheses) {
				builder.append((periodApplied ? "." : "(") + number + ((numberInParens) ? ")" : ""));
			} else {
				builder.append(((numberInParens) ? "(" : "") + number + (periodApplied ? "." : ")"));
			}
			break;
		case 4:
		case 5:
		case 6:
			// Lower-case Roman numerals: type 6 adds a period, type 4 wraps the numeral in both
			// parentheses, and type 5 adds a closing parenthesis. The parentheses flag moves the
			// leading mark in front, as for letters.
			boolean periodApplied1 = type == 6;
			boolean parenthesesApplied = type == 4;

			if (parentheses) {
				builder.append((periodApplied1 ? "." : "(")
						+ RomanNumerals.toRoman(number).toLowerCase()
						+ ((parenthesesApplied)
								? ")"
								: ""));
			} else {
				builder.append(((parenthesesApplied) ? "(" : "")
						+ RomanNumerals.toRoman(number).toLowerCase()
						+ (periodApplied1 ? "." : ")"));
			}
			break;
		case 7:
		case 14:
		case 15:
			// Upper-case Roman numerals follow the same pattern: type 7 adds a period, type 14
			// adds both parentheses, and type 15 adds a closing parenthesis.
			boolean periodApplied2 = type == 7;
			boolean parenthesesApplied1 = type == 14;
			if (parentheses) {
				builder.append((periodApplied2 ? "." : "(")
						+ RomanNumerals.toRoman(number)
						+ ((parenthesesApplied1)
								? ")"
								: ""));
			} else {
				builder.append(((parenthesesApplied1) ? "(" : "")
						+ RomanNumerals.toRoman(number)
						+ (periodApplied2 ? "." : ")"));
			}

			break;
		case 13:
		case 28:
			builder.append(number);
			break;
		case 18:
			// Only 1 through 10 have a single-character form, taken from consecutive code points
			// starting at 0x2460. Any other number falls back to plain decimal.
			switch (number) {
			case 1:
				builder = new StringBuilder(String.valueOf((char) 0x2460));
				break;
			case 2:
				builder = new StringBuilder(String.valueOf((char) 0x2461));
				break;
			case 3:
				builder = new StringBuilder(String.valueOf((char) 0x2462));
				break;
			case 4:
				builder = new StringBuilder(String.valueOf((char) 0x2463));
				break;
			case 5:
				builder = new StringBuilder(String.valueOf((char) 0x2464));
				break;
			case 6:
				builder = new StringBuilder(String.valueOf((char) 0x2465));
				break;
			case 7:
				builder = new StringBuilder(String.valueOf((char) 0x2466));
				break;
			case 8:
				builder = new StringBuilder(String.valueOf((char) 0x2467));
				break;
			case 9:
				builder = new StringBuilder(String.valueOf((char) 0x2468));
				break;
			case 10:
				builder = new StringBuilder(String.valueOf((char) 0x2469));
				break;
			default:
				builder = new StringBuilder(String.valueOf(number));
				break;
			}
			break;
		case 26:
		case 27:
		case 38:
			// Digits are mapped one at a time from the least significant end and inserted at the
			// front, so the result reads most significant first. For example, 105 yields three
			// characters, for 1, 0 and 5. A zero or negative number produces no digits.
			while (number > 0) {
				switch (number % 10) {
				case 0:
					builder.insert(0, '\u96F6');
					break;
				case 1:
					builder.insert(0, '\u4E00');
					break;
				case 2:
					builder.insert(0, '\u4E8C');
					break;
				case 3:
					builder.insert(0, '\u4E09');
					break;
				case 4:
					builder.insert(0, '\u56DB');
					break;
				case 7:
					builder.insert(0, '\u4E03');
					break;
				case 6:
					builder.insert(0, '\u516D');
					break;
				case 5:
					builder.insert(0, '\u4E94');
					break;
				case 8:
					builder.insert(0, '\u516B');
					break;
				case 9:
					builder.insert(0, '\u4E5D');
					break;
				}
				number /= 10;
			}
			// Types 27 and 38 end with a period; type 26 ends with nothing.
			builder.append((type == 38
					|| type == 27) ? "." : "");
			break;
		default:
			// Types 13 and 28, and any unknown type, print the plain decimal number.
			builder.append(number);
		}
		return builder.toString();
	}
	
	public static String replaceSymbolFontChars(String pText)
	{	
	  // Five private-use code points are swapped for standard characters one at a time. Everything
	  // else passes through unchanged, and null input throws.
	  String result = pText.replace('\uF0D6', '\u221A');
    result = result.replace('\uF0EA', '\u2193');
    result = result.replace('\uF0E9', '\u2191');
    result = result.replace('\uF03A', ':');
    result = result.replace('\uF0BA', '\u2261');
    
    return result;
	}

	/**
	 * Generates a default text run with the default font name and font size.
	 * 
	 * @return Default run
	 */
	public static CharacterRun createDefaultRun() {
		CharacterRun run = new CharacterRun();
		CharacterRunProperties style = new CharacterRunProperties();
		style.setLatinTypeface(getDefaultFontName());
		// This 1800 is the same size applyDefaultFontSize fills in; keep the two in step.
		style.setFloatFontSize(Float.valueOf(1800f));
		run.applyProps(style);
		return run;

	}

	/**
	 * Finds a Frame by its id, otherwise returning {@code null}.
	 * 
	 * @param tree
	 * @param id
	 * @return Found Frame or {@code null}
	 */
	public static Frame findFrameById(ShapeTree tree, int id) {
		// The first frame with the id wins; the result is null when none matches.
		for (Frame f : tree.iterateFrames()) {
			if (f.getShapeId() == id) {
				return f;
			}
		}
		return null;
	}

	/**
	 * Applies style properties to existing style properties for given CLONED paragraph based on
	 * placeholder styling or shape styling or theme styling. This method does not alter the original
	 * object.
	 * 
	 * Algorithm:
	 * <ol>
	 * <li>Set style properties to a greater level</li>
	 * <li>Apply inheritance rules to the rest of levels</li>
	 * </ol>
	 * 
	 * @param shape
	 *            Shape that holds the text
	 * @param pPar
	 *            Paragraph whose inheritance is to be modified
	 * @return Inheritance-applied version of a paragraph
	 */
    public static Paragraph inheritParagraphStyle(AbstractShape shape, Paragraph pPar) {

        // All work is done on a clone; the caller's paragraph object is not replaced.
        Paragraph pPara = (Paragraph) pPar.clone();

        String placeholderType = shape.getPlaceholderType();

        int placeholderType1;
        // subTitle and ctrTitle are tested before the generic title and body checks, so those
        // checks never see these two values. The codes are: 8 subtitle, 7 centred title, 0 title,
        // 6 body, 1 other placeholder, 5 no placeholder.
        if ("subTitle".equals(placeholderType)) {
            placeholderType1 = 8;
        } else if ("ctrTitle".equals(placeholderType)) {
            placeholderType1 = 7;
        } else if (IoUtils.isTitleType(placeholderType)) {
            placeholderType1 = 0;
        } else if (IoUtils.isBodyPlaceholder(placeholderType)) {
            placeholderType1 = 6;
        } else if (placeholderType != null) {
            placeholderType1 = 1;
        } else {
            placeholderType1 = 5;
        }

        Color fontC = null;
        AbstractShape parent = shape.getParentPlaceholder();
        AbstractShape grandParent = null;

        if (parent != null) {
            // The grandparent is looked up only for body placeholders, the only case that reads
            // it.
            if (placeholderType1 == 6)
                grandParent = parent.getParentPlaceholder();
        }

        ParagraphProperties props = new ParagraphProperties();
        int level = 0;
        if (pPara.getProps() != null) {
            props = pPara.getProps();
            level = props.getLvl();
        }
        CharacterRunProperties defaultRunProps = new CharacterRunProperties();
        // Level default run properties are used only when the properties are level properties;
        // otherwise inheritance starts from an empty set.
        if (props instanceof LevelParagraphProperties) {
            defaultRunProps = pPara.getProps().getDefRPr();
        }

        AbstractShape matchingPlaceholder = null;

        AbstractShape buff = shape.getMasterPlaceholder();

        // The master placeholder is used only when there is no parent. Whenever a parent exists, the parent
        // is the placeholder source.
        if (buff != null && parent == null) {
            matchingPlaceholder = buff;
        } else if (parent != null && buff == null) {
            matchingPlaceholder = parent;
        } else {
            matchingPlaceholder = parent;
        }

        SlideMaster master = shape.getSlideMaster();
        Style style = shape.getStyle();
        // The shape style's font colour and theme font fill the default run properties before any
        // inheritance, so they win over everything inherited afterwards.
        if (style != null) {
            fontC = style.getFontColor();
            if (fontC != null) {
                defaultRunProps.setFill(new SolidFill(new SrgbColor(fontC.getColorValue().intValue())));
            }

            FontRef fontRef = style.getFontRef();
            if (fontRef != null && master.getTheme() != null) {
                String typeFace1 = master.getTheme().getLatinFont(fontRef.getIdx());
                if (typeFace1 != null)
                    defaultRunProps.setLatinTypeface(typeFace1);
            }
        }

        // These four master styles are read only when useTimesNewRoman is set. Otherwise they stay
        // null and their branches below do nothing.
        LevelParagraphProperties layoutBodyStyle = master == null ? null
                : useTimesNewRoman ? master.getTitleLevelProperties(level) : null;

        LevelParagraphProperties masterTitleStyle = master == null ? null
                : useTimesNewRoman ? master.getSubtitleLevelProperties(level) : null;

        LevelParagraphProperties halfBodyStyle = master == null ? null : useTimesNewRoman ? master.getNotesLevelProperties(level) : null;

        LevelParagraphProperties quarterTypeStyle = master == null ? null
                : useTimesNewRoman ? master.getOtherLevelProperties(level) : null;

        LevelParagraphProperties layoutCtrStyle = master == null ? null : master.getBodyLevelProperties(level);

        LevelParagraphProperties layoutObjStyle = master == null ? null : master.getAltLevelProperties(level);

        LevelParagraphProperties layoutOtherStyle = master == null ? null : master.getDefaultLevelProperties(level);

        // For a shape without a placeholder, and with the flag off, the level style of the shape's
        // own text body replaces the master's default style.
        if (placeholderType == null && !useTimesNewRoman) {
            layoutOtherStyle = shape.getTextBody().getLevelProperties(level);
        }

        LevelParagraphProperties masterBodyStyle = null;
        if (placeholderType1 == 6 && grandParent != null) {
            masterBodyStyle = grandParent.getLevelProperties(level);
        }

        // Each inherit call fills only values that are still unset, so call order is precedence.
        // The matching placeholder wins, then the branch styles in the order written.
        if (matchingPlaceholder != null && placeholderType1 != 5) {
            if (matchingPlaceholder.getTextBody() != null) {
                if (matchingPlaceholder.getLevelProperties(level) != null) {
                    inheritParagraphProperties(props, matchingPlaceholder.getLevelProperties(level));
                    CharacterRunProperties runProps = matchingPlaceholder.getLevelProperties(level).getDefRPr();

                    // When the placeholder level has no run properties, the master's f style
                    // supplies them.
                    if (runProps == null) {
                        if (layoutObjStyle != null) {
                            runProps = layoutObjStyle.getDefRPr();
                        }
                    }
                    if (runProps != null) {
                        inheritRunProperties(defaultRunProps, runProps, shape);
                    }
                }
            }
        }

        if (placeholderType1 == 7) {
            if (layoutBodyStyle != null) {
                inheritParagraphProperties(props, layoutBodyStyle);
                inheritRunProperties(defaultRunProps, layoutBodyStyle.getDefRPr(), shape);
            }
            if (layoutCtrStyle != null) {
                inheritParagraphProperties(props, layoutCtrStyle);
                inheritRunProperties(defaultRunProps, layoutCtrStyle.getDefRPr(), shape);
            }
        } else if (placeholderType1 == 8) {
            if (masterTitleStyle != null) {
                inheritParagraphProperties(props, masterTitleStyle);
                inheritRunProperties(defaultRunProps, masterTitleStyle.getDefRPr(), shape);
            }
            if (layoutObjStyle != null) {
                inheritParagraphProperties(props, layoutObjStyle);
                inheritRunProperties(defaultRunProps, layoutObjStyle.getDefRPr(), shape);
            }
        } else if (placeholderType1 == 0) {
            if (layoutCtrStyle != null) {
                inheritParagraphProperties(props, layoutCtrStyle);
                inheritRunProperties(defaultRunProps, layoutCtrStyle.getDefRPr(), shape);
            }
        } else if (placeholderType1 == 1) {

            if (halfBodyStyle != null && placeholderType.equals("masterHalfBody")) {
                inheritParagraphProperties(props, halfBodyStyle);
                inheritRunProperties(defaultRunProps, halfBodyStyle.getDefRPr(), shape);
            }
            if (quarterTypeStyle != null && placeholderType.equals("masterQuarterBody")) {
                inheritParagraphProperties(props, quarterTypeStyle);
                inheritRunProperties(defaultRunProps, quarterTypeStyle.getDefRPr(), shape);
            }
            if (layoutObjStyle != null) {
                inheritParagraphProperties(props, layoutObjStyle);
                inheritRunProperties(defaultRunProps, layoutObjStyle.getDefRPr(), shape);
                // With the flag set, the master's body styles from the current level down to 0 fill
                // the remaining gaps, nearer levels first.
                if (useTimesNewRoman && (level > 0)) {
                    while (level >= 0) {
                        inheritParagraphProperties(props, master.getAltLevelProperties(level));
                        inheritRunProperties(defaultRunProps,
                                master.getAltLevelProperties(level).getDefRPr(), shape);
                        --level;
                    }
                }
            }
        } else if (placeholderType1 == 5) {
            if (layoutOtherStyle != null) {
                inheritParagraphProperties(props, layoutOtherStyle);
                inheritRunProperties(defaultRunProps, layoutOtherStyle.getDefRPr(), shape);

            }
        } else if (placeholderType1 == 6) {
            if (masterBodyStyle != null) {
                inheritParagraphProperties(props, masterBodyStyle);
                inheritRunProperties(defaultRunProps, masterBodyStyle.getDefRPr(), shape);
            }
        }
        if (shape.getTextBody() != null) {
            props.setTextBody(shape.getTextBody());
        }

        pPara.setProps(props);

        // Runs lacking properties get an empty set, so every later step can read and fill it.
        Iterator<CharacterRun> it = pPara.getRuns().iterator();
        while (it.hasNext()) {

            CharacterRun tr = it.next();
            CharacterRunProperties rProps = tr.getProps();

            if (rProps == null) {
                rProps = new CharacterRunProperties();
                tr.applyProps(rProps);
            }
            // step 1: applying defaultTextRun properties to each run;
            inheritRunProperties(rProps, defaultRunProps, shape);

            // When isCaps is set, the run text is upper-cased using the locale from the run's tag,
            // else the tag of the paragraph's default run, else en-US. A tag such as "tr-TR"
            // splits into language and country. Text that is exactly one control character is left
            // alone.
            if (rProps.isCaps()) {
                if (tr.getText() != null && tr.getText().length() > 0
                        && !tr.getText().matches("\n|\r|\t|\f|\b")) {
                    String[] localeTag = new String[] { "en", "US" };
                    if (tr.getProps() != null && tr.getProps().getLang() != null) {
                        localeTag = tr.getProps().getLang().split("-");
                    } else {
                        Paragraph copy = (Paragraph) pPara.clone();

                        if (copy.getProps() != null && copy.getProps().getDefRPr() != null
                                && copy.getProps().getDefRPr().getLang() != null) {
                            localeTag = copy.getProps().getDefRPr().getLang().split("-");
                        }
                    }
                    tr.setText(tr.getText().toUpperCase(new Locale(localeTag[0], localeTag.length > 1 ? localeTag[1] : "")));
                }
            }
        }

        if (pPara.getEndProps() != null) {
            inheritRunProperties(pPara.getEndProps(), defaultRunProps, shape);
        }

        // Theme fonts are resolved first; the default size and colour then only fill values still
        // missing.
        applyThemeFonts(pPara, shape.getAbstractSlide());

        applyDefaultFontSize(pPara);
        // -0x01000000 equals 0xFF000000 as an int, the same value as -16777216 in applyTableStyle.
        // A style colour of -1 is replaced by it, as in buildStyledText.
        int defaultFontColor = -0x01000000;
        applyFillColor(pPara, fontC == null ? defaultFontColor : (fontC.getColorValue().intValue() == -1 ? -0x01000000 :  fontC.getColorValue().intValue()));

        return pPara;
    }

	/**
	 * Applies a TableStyleOption (font attributes) defined in kind {@code Boolean}. Only null props are applied.
	 * Returns an applied clone.
	 * 
	 * @param p
	 * @param style
	 *            A cell option style definition
	 * @param theme
	 *            Theme specification needed for mapping
	 * @param colorMap
	 *            A color map, useful when client applies color mapping with multiple instances
	 * @return
	 */
    public static Paragraph applyTableStyle(Paragraph p, TableStyle.TableStyleOption style, Theme theme,
            ColorMap colorMap) {
        Boolean isBold = null;
        Boolean isItalics = null;
        Integer color = null;
        String typeFace = null;
        // A clone is returned. Runs that already have bold, italic, colour or font keep them,
        // since only unset values are filled.
        Paragraph cP = (Paragraph) p.clone();
        
        if (style != null) {
            isBold = style.getBold();
            isItalics = style.getItalic();

            if (style != null) {
                String tableFont = style.getFontIdx();
                if (theme != null) {
                    // The font is resolved through the theme only when a theme is given.
                    typeFace = theme.getLatinFont(tableFont);
                }
            }

            if (style != null) {
                // Any non-null style yields a colour, -16777216 (0xFF000000) unless the style
                // names one, so every run without a fill gets one.
                color = -16777216;
                Color cColor = style.getFontColor();
                if (cColor != null) {
                    color = cColor.convertTo(colorMap).getColorValue();
                }
            }
        }

        Iterator<CharacterRun> itr = cP.getRuns().iterator();
        while (itr.hasNext()) {
            CharacterRun tr = itr.next();
            CharacterRunProperties trProps = tr.getProps();

            if (trProps == null) {
                trProps = new CharacterRunProperties();
                tr.applyProps(trProps);
            }

            if (trProps.getBold() == null && isBold != null)
                trProps.onBooleanChanged(isBold);
            if (trProps.getItalic() == null && isItalics != null)
                trProps.onBooleanChanged2(isItalics);
            if ( trProps.getSolidColor() == null && color != null)
                trProps.setFill(new SolidFill(color.intValue()));
            if (trProps.getLatinTypeface() == null && typeFace != null)
                trProps.setLatinTypeface(typeFace);
        }

        return cP;
    }

	/**
	 * Modifies and generates {@code LinkSpec}s on-the-fly to be applied to paragraph. {@code Paragraph} itself is
	 * altered by splitting URL ranges out of it and wrapping each range with a TextRun. The paragraph itself, with
	 * link specifications, is then returned.
	 * 
	 * @param pPara
	 *            Paragraph to be filtered. It is modified in place.
	 * @param slide
	 *            Current slide of a shape
	 * @return The modified paragraph with links
	 */
	public static Paragraph applyHyperlinks(Paragraph pPara, AbstractSlide slide) {
		ArrayList<LinkSpec> linkSpecList = new ArrayList<LinkSpec>();
		LinkSpec[] knownLinkSpecs = null;
		for (CharacterRun run : pPara.getRuns()) {
			// Every run's link is cleared before the links are recomputed, so no earlier link
			// survives. Each run must already carry properties.
			run.getProps().setFakeHyperLink(null);
			// The getHyperlinkId reference is resolved through the slide only when a slide is given;
			// otherwise getHyperlinkAddress is tried instead.
			if (run.getProps().getHyperlinkId() != null && slide != null) {
				LinkSpec linkSpec = new LinkSpec();
				// The link range runs from the run start to start plus length: a run at 4 with
				// length 6 covers 4 to 10.
				linkSpec.from = run.getStartAt();
				linkSpec.to = run.getStartAt() + run.getTextLength();
				linkSpec.url = slide.getRelationshipManager().getTargetById(run.getProps().getHyperlinkId());
				linkSpecList.add(linkSpec);
			} else if (run.getProps().getHyperlinkAddress() != null) {
				LinkSpec linkSpec = new LinkSpec();
				linkSpec.from = run.getStartAt();
				linkSpec.to = run.getStartAt() + run.getTextLength();
				linkSpec.url = run.getProps().getHyperlinkAddress();
				linkSpecList.add(linkSpec);
			}
		}

		// Links set on runs and links found in the text are collected together, and removeOverlaps
		// runs once, after all sources are in.
		knownLinkSpecs = Linkifier.findLinks(pPara.getText(), 11);
		for (int i = 0; i < knownLinkSpecs.length; i++)
			linkSpecList.add(knownLinkSpecs[i]);

		knownLinkSpecs = Linkifier.findPatternLinks(pPara.getText(), EmailPatterns.PHONE, "tel:");
		for (int i = 0; i < knownLinkSpecs.length; i++)
			linkSpecList.add(knownLinkSpecs[i]);

		Linkifier.removeOverlaps(linkSpecList);

		Paragraph clonePara = pPara;
		for (int i = 0; i < linkSpecList.size(); i++) {
			int start = linkSpecList.get(i).from;
			// The paragraph is cut at the link end first, and then the left part is cut at the
			// link start, so the start offset is still valid in that part. Splitting and rejoining
			// leave the text unchanged, so the offsets of the remaining links stay correct.
			// Example: text of length 20 with a link 5..12 becomes [0,5), [5,12) and [12,20).
			Paragraph[] split1 = QPUtils.splitParagraphAtOffset(clonePara, linkSpecList.get(i).to);

			Paragraph[] split2 = QPUtils.splitParagraphAtOffset(split1[0], start);

			// Only the runs of the middle piece receive the URL.
			for (int j = 0; j < split2[1].getRuns().size(); j++) {
				split2[1].getRuns().get(j).getProps().setFakeHyperLink(linkSpecList.get(i).url);
			}

			Paragraph firstHalf = QPUtils.appendParagraph(split2[0], split2[1]);
			clonePara = QPUtils.appendParagraph(firstHalf, split1[1]);
		}

		// appendParagraph returns a new object, so after at least one link clonePara is a
		// different paragraph. Its runs are copied back so that the caller's paragraph is changed
		// in place. With no links nothing is replaced.
		if (pPara.uid != clonePara.uid) {
			pPara.getRuns().clear();

			for (CharacterRun run : clonePara.getRuns()) {
				pPara.addRun(run);
			}
		}

		pPara.setLinks(linkSpecList);
		return pPara;
	}

	/**
	 * Appends clones of the runs of the second paragraph to a clone of the first paragraph.
	 * 
	 * <b>Note:</b> It is developer's responsibility to insure that both paragraph instances are not
	 * broken and all associated attributes are propertyly synchronized. It is an internal feature.
	 * The resulting paragraph keeps the style and attributes of the first paragraph.
	 * 
	 * @param firstParagraph
	 *            Paragraph to start off from
	 * @param secondParagraph
	 *            Paragraph to append
	 * @return A new paragraph; neither argument is modified.
	 */
	public static Paragraph appendParagraph(Paragraph firstParagraph, Paragraph secondParagraph) {
		Paragraph pFirst = (Paragraph) firstParagraph.clone();

		// Add runs of the second paragraph to the new one
		for (int i = 0; i < secondParagraph.getRuns().size(); i++) {
			// The runs are added as clones.
			pFirst.addRun((CharacterRun) (secondParagraph.getRuns().get(i).clone()));
		}

		return pFirst;
	}

	/**
	 * Computes the cursor rectangle position in document coordinates scaled by scaleFactor.
	 * 
	 * @param cursor
	 *            Cursor position
	 * @param cursorRect
	 *            Receives the cursor rectangle
	 * @param shape
	 * @param scaleFactor
	 */
	public static void computeCursorRect(TextPosition cursor, Rect cursorRect, AbstractShape shape,
			float scaleFactor) {

		@SuppressWarnings("unchecked") ArrayList<Paragraph> paragraphs = (ArrayList<Paragraph>) shape.getParagraphs();
		// A negative paragraph index throws.
		if (cursor.paragraph < 0 || cursor.paragraph > paragraphs.size()) {
			throw new IllegalArgumentException("Cursor position " + cursor.paragraph + " is invalid");
		}

		Rect textRect = new Rect();
		shape.getDrawItem().copyDrawingRect(textRect);

		float topY = 0;
		// The cursor top is the sum of the heights of all preceding paragraphs.
		for (int i = 0; i < cursor.paragraph; i++) {
			LineLayout lineLayout = shape.getDrawItem().getParagraphLayoutByIndex(i, shape);
			topY += lineLayout.getHeight();
		}
		LineLayout lineLayout = shape.getDrawItem().getParagraphLayoutByIndex(cursor.paragraph, shape);
		int chr_num = lineLayout.getLineForOffset(cursor.offset);
		float cursorPos = lineLayout.getCharX(cursor.offset);
		int textAlign = lineLayout.getAlignment();
		int rectWidth = textRect.right - textRect.left;

		// alignment 2 centers the line, alignment 1 aligns it to the right
		if (textAlign == 2) {
			// This is the reverse of the shift in computeLineStartX: rect 300 and layout 200,
			// centred, move the caret by +50.
			cursorPos += rectWidth / 2 - lineLayout.getWidth() / 2;
		} else if (textAlign == 1) {
			cursorPos += rectWidth - lineLayout.getWidth();
		}
		// Scaling comes after adding the rect's left edge, so that edge is scaled too. The caret
		// is one pixel wide.
		float cursorX = (cursorPos + textRect.left) * scaleFactor;
		cursorRect.set((int) cursorX,
				(int) ((lineLayout.getLineTop(chr_num) + getShapeTopOffset(shape) + getShapeTopInset(shape)
						+ topY) * scaleFactor),
				(int) cursorX + 1,
				(int) ((topY + (lineLayout.getLineBottom(chr_num) + getShapeTopOffset(shape)
						+ getShapeTopInset(shape))) * scaleFactor));
	}

	/**
	 * Assigns running numbers to auto-numbered paragraphs, restarting them when the level, the
	 * numbering type or the start value changes.
	 * 
	 * @param paragraphs
	 *            Paragraphs to number
	 */
	public static void assignListNumbers(List<Paragraph> paragraphs) {
		// Counters and the last auto-number type are kept per indent level. The lists grow on
		// demand, with 0 and -1 as starting values.
		ArrayList<Integer> levelToNumberMap = new ArrayList<Integer>();
		// A list of the latest autonumber types at given a level
		ArrayList<Integer> levelToAutoNumberTypeMap = new ArrayList<Integer>();

		int currentLevel = 0;
		boolean carry = false;
		int previousStartAt = 0;

		for (Paragraph p : paragraphs) {
			ParagraphProperties props = p.getProps();
			if (props != null) {
				// A paragraph without auto-numbering carries the previous start value forward, so
				// only a real change in start value restarts a list.
				int startAt = previousStartAt;
				if (props.hasBuAutoNum() && props.hasBullet()) {
					if (props.getAutoNumStartAt() != 0) {
						startAt = props.getAutoNumStartAt();
					} else {
						// A start value of 0 is taken as 1.
						startAt = 1;
					}

					// A missing numbering type counts as 3.
					int autoNumberType = 3;

					if (props.getAutoNumType() != null) {
						autoNumberType = props.getAutoNumType().intValue();
					}

					while (levelToNumberMap.size() <= props.getLvl()) {
						levelToNumberMap.add(0);
						levelToAutoNumberTypeMap.add(-1);
					}
					int numberToUse = levelToNumberMap.get(props.getLvl());

					// If either type has changed or startAppliedAt changed, restart numbering
					if (levelToAutoNumberTypeMap.get(props.getLvl()).intValue() != autoNumberType) {
						numberToUse = 0;
					}
					// Going deeper than the previous paragraph, or a new start value, also
					// restarts the count.
					if (props.getLvl() > currentLevel || previousStartAt != startAt) {
						numberToUse = 0;
					}

					// The value stored on the paragraph is taken before the increment below, so it
					// is the count of numbered paragraphs before this one at its level.
					props.setAutonumCounter(numberToUse);
					// Climbing to a shallower level clears the counters of the deeper levels
					// passed over. A later step deeper restarts anyway, through the check above.
					while (props.getLvl() < currentLevel) {
						if (currentLevel < levelToNumberMap.size() - 1) {
							levelToNumberMap.set(currentLevel, 0);
						}
						currentLevel--;
					}

					// Paragraphs with no runs or no text do not advance the counter, so the next
					// item reuses the number.
					if (p.getRuns().size() != 0
							&& p.getText().length() != 0) {
						numberToUse++;
					}

					levelToNumberMap.set(props.getLvl(), numberToUse);
					levelToAutoNumberTypeMap.set(props.getLvl(), autoNumberType);
					currentLevel = props.getLvl();
					carry = true;
				} else {
					// A paragraph without auto-numbering at the level of the last numbered one
					// resets that level once, so numbering after it starts over.
					if (carry && (currentLevel == props.getLvl())) {
						levelToNumberMap.set(currentLevel, 0);

						currentLevel = props.getLvl();
						carry = false;
					}
				}
				previousStartAt = startAt;
			}
		}
	}

	/**
	 * Merges a specified paragraph with previous
	 * 
	 * @param pBuf
	 *            Paragraph storage
	 * @param para
	 *            Index of current paragraph
	 */
	public static void mergeParagraphWithPrevious(AbstractShape pBuf, int para) {
		// para must be at least 1. The combined copy replaces the entry at para - 1, and the entry
		// at para is then removed.
		Paragraph pPara = pBuf.getParagraph(para);
		Paragraph pPrevPara = pBuf.getParagraph(para - 1);
		Paragraph pCombinedPara = QPUtils.appendParagraph(pPrevPara, pPara);
		pBuf.setParagraph(pCombinedPara, para - 1);
		pBuf.removeParagraph(para);
	}

	/**
	 * Splits a paragraph at the given cursor and positions so that the first half is set to replace
	 * paragraph at previous position and a new paragraph with the second half is inserted at the
	 * next position.
	 * 
	 * @param storage
	 *            The shape's paragraph storage
	 * @param cursor
	 *            Cursor pointing to a position to split the paragraph at
	 * @see #splitParagraphAtOffset(Paragraph, int)
	 */
	public static void splitParagraphAt(AbstractShape storage, TextPosition cursor) {
		// The first half replaces the paragraph at the cursor and the second half is inserted
		// right after it, so later paragraphs move down by one.
		Paragraph[] split = QPUtils.splitParagraphAtOffset(storage.getParagraph(cursor.paragraph), cursor.offset);
		storage.setParagraph(split[0], cursor.paragraph);
		storage.insertParagraph(split[1], cursor.paragraph + 1);
	}

	/**
	 * Copies the properties missing in rProps from defaultTextRunStyle and sets the hyperlink color
	 * from the theme of the shape's slide.
	 * 
	 * @param rProps
	 *            Properties to complete
	 * @param defaultTextRunStyle
	 *            Properties to inherit from
	 * @param shape
	 *            Shape that holds the text
	 */
	private static void inheritRunProperties(CharacterRunProperties rProps,
											 CharacterRunProperties defaultTextRunStyle,
                                             AbstractShape shape) {

		// A level style without default run properties gives nothing to copy.
		if (defaultTextRunStyle == null) {
			return;
		}
		// Only values missing in rProps are copied, so rProps always keeps its own.
		if (defaultTextRunStyle.getUnderline() != null && rProps.getUnderline() == null) {
			rProps.onStringChanged4(defaultTextRunStyle.getUnderline());
		}

		if (defaultTextRunStyle.getVerticalString() != null && rProps.getVerticalString() == null) {
			rProps.onStringChanged7(defaultTextRunStyle.getVerticalString());
		}

		String srcLatinFont = defaultTextRunStyle.getLatinTypeface();

		if (srcLatinFont != null && rProps.getLatinTypeface() == null) {
			rProps.setLatinTypeface(srcLatinFont);
		}

		if (defaultTextRunStyle.getFill() != null && rProps.getFill() == null) {
			Fill srcFillProperties = defaultTextRunStyle.getFill();
			// A gradient is copied as is. A scheme colour is resolved to a solid fill through the
			// shape's colour map, or copied unresolved when no map is found. The shape must be a
			// Frame here, or the cast throws.
			if (!(srcFillProperties instanceof GradientFill)) {
				Color color = defaultTextRunStyle.getSolidColor();
				if (color instanceof SchemeColor) {
					ColorMap map = findSlideForFrame((Frame)shape);
					if (map != null) {
						Color rColor = ((SchemeColor) color).convertTo(map);
						srcFillProperties = new SolidFill(rColor.getColorValue().intValue());
					}
				}
			}
			rProps.setFill(srcFillProperties);
		}

		if (defaultTextRunStyle.getFloatFontSize() != null && rProps.getFloatFontSize() == null) {
			rProps.setFloatFontSize(defaultTextRunStyle.getFloatFontSize());
		}

		// These copies run whenever rProps lacks the value, even if the source lacks it too, which
		// leaves the value null.
		if (rProps.getBold() == null) {
			rProps.onBooleanChanged(defaultTextRunStyle.getBold());
		}
		if (rProps.getCaps() == null) {
			rProps.onBooleanChanged3(defaultTextRunStyle.getCaps());
		}
		if (rProps.getDoubleStrike() == null) {
			rProps.onBooleanChanged6(defaultTextRunStyle.getDoubleStrike());
		}

		if (rProps.getItalic() == null) {
			rProps.onBooleanChanged2(defaultTextRunStyle.getItalic());
		}

		if (rProps.getSingleStrike() == null) {
			rProps.onBooleanChanged5(defaultTextRunStyle.getSingleStrike());
		}

		if (rProps.getSmallCaps() == null) {
			rProps.onBooleanChanged4(defaultTextRunStyle.getSmallCaps());
		}

		if (rProps.getCaps() == null) {
			rProps.onBooleanChanged3(defaultTextRunStyle.getCaps());
		}

		// The hyperlink colour is set on every call, overwriting any earlier value. It is the
		// theme's "hlink" colour, or 0xFF0000FF when the slide has no theme.
		Theme theme = shape.getAbstractSlide() == null ? null : shape.getAbstractSlide().getTheme();
		rProps.setLinkColor(theme != null ? theme.mapColor("hlink") : 0xFF0000FF);

	}

	/**
	 * Merges adjacent runs.
	 * 
	 * @param paragraph
	 *            Paragraph to merge runs in
	 */
	public static void mergeAdjacentRuns(Paragraph paragraph) {
		for (int i = 0; i < paragraph.getRuns().size() - 1; i++) {
			CharacterRun run0 = paragraph.getRuns().get(i);
			// A break or field is never the left side of a merge, and the field test below also
			// keeps a field from being the right side.
			if (run0 instanceof TextBreak || run0 instanceof TextField)
				continue;
			CharacterRun run1 = paragraph.getRuns().get(i + 1);
			boolean merge = defaultTextMetrics.isBold(run0) == defaultTextMetrics
					.isBold(run1);
			merge = merge && defaultTextMetrics.isItalic(run0) == defaultTextMetrics.isItalic(run1);
			merge = merge && defaultTextMetrics.isUnderlined(run0) == defaultTextMetrics.isUnderlined(run1);
			merge = merge && defaultTextMetrics.isStrikethrough(run0) == defaultTextMetrics.isStrikethrough(run1);
			merge = merge && defaultTextMetrics.getFontSize(run0) == defaultTextMetrics.getFontSize(run1);
			merge = merge && defaultTextMetrics.getColor(run0) == defaultTextMetrics.getColor(run1);
			merge = merge && defaultTextMetrics.getTypeface(run0).equals(defaultTextMetrics.getTypeface(run1));
			merge = merge && defaultTextMetrics.getVerticalAlign(run0) == defaultTextMetrics.getVerticalAlign(run1);
			merge = merge && defaultTextMetrics.getBackgroundColor(run0) == defaultTextMetrics.getBackgroundColor(run1);
			String url0 = defaultTextMetrics.getUrl(run0);
			String url1 = defaultTextMetrics.getUrl(run1);
			boolean urlEqual = (url0 == null && url1 == null)
					|| (url0 != null && url0.equals(url1));

			merge = merge && urlEqual;
			// The getAnimationInfo values of both runs' properties must both be null or be equal; a null URL
			// only matches another null.
			merge = merge
					&& (run0.getProps().getAnimationInfo() == null
							&& run1.getProps().getAnimationInfo() == null || run0.getProps().getAnimationInfo() != null && run0
							.getProps().getAnimationInfo()
							.equals(run1.getProps().getAnimationInfo()));

			// Text fields are never merged
			merge = merge && !((run0 instanceof TextField) || (run1 instanceof TextField));

			if (merge) {
				// The left run keeps its properties and takes both texts. i is stepped back so the
				// merged run is compared with its new neighbour. Runs "ab", "cd" and "ef" of one
				// style end as "abcdef" in a single pass.
				run0.setText(run0.getText() + run1.getText());
				paragraph.getRuns().remove(i + 1);
				i--;
			}
		}
	}

	/**
	 * Applies fill color to a fillable paragraph.
	 * 
	 * @param paragraph
	 *            A paragraph to apply color to
	 * @param color
	 *            A color to fill the paragraph with
	 */
	private static void applyFillColor(Paragraph paragraph, int color) {
		Iterator<CharacterRun> itr = paragraph.getRuns().iterator();
		while (itr.hasNext()) {
			CharacterRun run = itr.next();

			if (run.getProps() != null) {
				// Only runs with properties, no colour and no getHyperlinkId get the fill. getHyperlinkId is the same
				// value applyHyperlinks turns into a link.
				if (run.getProps().getSolidColor() == null && run.getProps().getHyperlinkId() == null) {
					
					SolidFill fill = new SolidFill(new SrgbColor(color));
					run.getProps().setFill(fill);
				}
			}
		}
	}

	/**
	 * Applies theme fonts to the runs of a paragraph.
	 * 
	 * Algorithm:
	 * <ul>
	 * <li>If the run names a font, resolve it through the slide theme.</li>
	 * <li>Otherwise use the theme's <i>major</i> font, falling back to the <i>minor</i> one.</li>
	 * </ul>
	 * 
	 * @param paragraph
	 *            A paragraph to mutate
	 * @param slide
	 *            A slide whose theme resolves the fonts
	 */
	private static void applyThemeFonts(Paragraph paragraph, AbstractSlide slide) {
		Iterator<CharacterRun> itr = paragraph.getRuns().iterator();
		while (itr.hasNext()) {
			CharacterRun run = itr.next();

			if (run.getProps() != null) {
				// Nothing changes without a slide theme, or for runs without properties. A font
				// name the theme does not resolve is kept.
				if (slide != null && slide.getTheme() != null) {
					// textRun could specify a theme.
					if (run.getProps().getLatinTypeface() != null) {
						String fontFace = slide.getTheme().getLatinFont(run.getProps().getLatinTypeface());
						if (fontFace != null) {
							run.getProps().setLatinTypeface(fontFace);
						}
					}

					// If not resolved, try major and minor themes
					else {
						String fontFace = slide.getTheme().getLatinFont("major");

						if (fontFace == null) {
							fontFace = slide.getTheme().getLatinFont("minor");
						}

						if (fontFace != null) {
							run.getProps().setLatinTypeface(fontFace);
						}
					}
				}
			}
		}
	}

	/**
	 * Adds a timing range to the timing builder and builds the timing structure accordingly
	 * 
	 * @param timing
	 *            Timing builder
	 * @param autoReveal
	 * 			  Id the range of builds is assigned to
	 * @param start
	 *            Starting ID
	 * @param end
	 *            End ID
	 */
	public static void addTimingRange(Timing timing, int autoReveal, int start, int end) {
		ArrayList<Integer> builds = new ArrayList<Integer>();
		// start and end are inclusive, so end below start gives an empty list. The builds are
		// registered before the range is added, and the initial effects are applied last.
		for (int i = start; i <= end; i++) {
			builds.add(i);
		}
		timing.removeTarget(autoReveal, builds);
		timing.updateTargets(autoReveal, start, end, 0);
		timing.applyInitialEffects();
	}

	/**
	 * Apply bullet type
	 * 
	 * @param para
	 *            ParagraphProperties
	 * @param type
	 *            bullet type
	 */
	public static void applyBulletType(ParagraphProperties para, int type) {

		if (para != null) {
			// Any auto-number is cleared first, so every type replaces the previous bullet.
			para.setBuAutoNum((BuAutoNum) null);

			switch (type) {
			case 0:
				para.setBuNone(new BuNone());
				para.setBuChar(null);
				para.setBuFont((BuFont) null);
				break;
			case 1:
				para.setBuNone((BuNone) null);
				para.setDefaultBulletFont();
				para.setBulletChar("\u2022");
				break;
			case 2:
				para.setBuNone((BuNone) null);
				para.setDefaultBulletFont();
				para.setBulletChar(bulletSymbolA);
				break;
			// Symbol types 1 and 2 call setDefaultBulletFont; types 3 to 9 call setWingdingsBulletFont.
			case 3:
				para.setBuNone((BuNone) null);
				para.setWingdingsBulletFont();
				para.setBulletChar(bulletSymbolB);
				break;
			case 4:
				para.setBuNone((BuNone) null);
				para.setWingdingsBulletFont();
				para.setBulletChar(bulletSymbolC);
				break;
			case 5:
				para.setBuNone((BuNone) null);
				para.setWingdingsBulletFont();
				para.setBulletChar(bulletSymbolE);
				break;
			case 6:
				para.setBuNone((BuNone) null);
				para.setWingdingsBulletFont();
				para.setBulletChar(bulletSymbolF);
				break;
			case 7:
				para.setBuNone((BuNone) null);
				para.setWingdingsBulletFont();
				para.setBulletChar(bulletSymbolG);
				break;
			case 8:
				para.setBuNone((BuNone) null);
				para.setWingdingsBulletFont();
				para.setBulletChar(bulletSymbolH);
				break;
			case 9:
				para.setBuNone((BuNone) null);
				para.setWingdingsBulletFont();
				para.setBulletChar(bulletSymbolJ);
				break;
			case 101:
			case 102:
			case 103:
			case 104:
			case 105:
			case 106:
			case 107:
			case 108:
			case 109:
				para.setBuNone((BuNone) null);
				para.setBuChar(null);
				para.setDefaultBulletFont();
				// Code 102 keeps the default 3, and the other codes map back to the numbering
				// types getBulletCode encodes. The current start value getAutoNumStartAt() is kept.
				int autoNum = 3;
				switch (type) {
				case 101:
					autoNum = 13;
					break;
				case 108:
					autoNum = 0;
					break;
				case 107:
					autoNum = 1;
					break;
				case 106:
					autoNum = 6;
					break;
				case 105:
					autoNum = 7;
					break;
				case 103:
					autoNum = 2;
					break;
				case 109:
					autoNum = 9;
					break;
				case 104:
					autoNum = 12;
					break;
				}
				para.setAutoNumber(autoNum, para.getAutoNumStartAt());
				break;
			}
		}
	}

	/**
	 * Inherits paragraph properties from parentParagraphProperties to childParagraphProperties
	 * 
	 * @param childParagraphProperties
	 * @param parentParagraphProperties
	 */
	private static void inheritParagraphProperties(ParagraphProperties childParagraphProperties,
												   ParagraphProperties parentParagraphProperties) {
		// Each value is copied only when the parent has it and the child does not, so the child
		// always keeps its own.
		if (parentParagraphProperties.hasAlgn() && !childParagraphProperties.hasAlgn()) {
			childParagraphProperties.setAlgn(parentParagraphProperties.getAlgn());
		}

		if (parentParagraphProperties.hasIndent()
				&& !childParagraphProperties.hasIndent()) {
			childParagraphProperties.setIndent(parentParagraphProperties.getIndent());
		}

		if (parentParagraphProperties.hasMarL() && !childParagraphProperties.hasMarL()) {
			childParagraphProperties.setMarL(parentParagraphProperties.getMarL());
		}

		if (parentParagraphProperties.hasSpaceBefore() && !childParagraphProperties.hasSpaceBefore()) {
			childParagraphProperties.setSpaceBefore(parentParagraphProperties.getSpaceBefore().intValue(), parentParagraphProperties.isSpaceBeforePercent());
		}

		if (parentParagraphProperties.hasSpaceAfter() && !childParagraphProperties.hasSpaceAfter()) {
			childParagraphProperties.setSpaceAfter(parentParagraphProperties.getSpaceAfter().intValue(),
					parentParagraphProperties.isSpaceAfterPercent());
		}

		if (parentParagraphProperties.hasLineSpacing() && !childParagraphProperties.hasLineSpacing()) {
			childParagraphProperties.setLineSpacing(parentParagraphProperties.getLineSpacing().intValue(),
					parentParagraphProperties.isLineSpacingPercent());
		}

		if (parentParagraphProperties.hasLvl() && !childParagraphProperties.hasLvl()) {
			childParagraphProperties.setLvl(parentParagraphProperties.getLvl());
		}

		// The bullet values are copied only while the child has no buNone. They come in groups
		// that share one child flag (bullet size, colour, font, kind), so a group is copied only
		// when the child has none of it.
		if (childParagraphProperties.getBuNone() == null) {
			if (parentParagraphProperties.getBuNone() != null && !childParagraphProperties.hasBuAutoNum()) {
				childParagraphProperties.setBuNone(parentParagraphProperties.getBuNone());
			}

			if (parentParagraphProperties.getBuSzPct() != null && !childParagraphProperties.hasBuSize()) {
				childParagraphProperties.setBuSzPct(parentParagraphProperties.getBuSzPct());
			}

			if (parentParagraphProperties.getBuSzPts() != null && !childParagraphProperties.hasBuSize()) {
				childParagraphProperties.setBuSzPts(parentParagraphProperties.getBuSzPts());

			}

			if (parentParagraphProperties.getBuSzTx() != null && !childParagraphProperties.hasBuSize()) {
				childParagraphProperties.setBuSzTx(parentParagraphProperties.getBuSzTx());
			}

			if (parentParagraphProperties.getBuClr() != null && !childParagraphProperties.hasBuClr()) {
				childParagraphProperties.setBuClr(parentParagraphProperties.getBuClr());
			}

			if (parentParagraphProperties.getBuClrTx() != null && !childParagraphProperties.hasBuClr()) {
				childParagraphProperties.setBuClrTx(parentParagraphProperties.getBuClrTx());
			}
			
			if (parentParagraphProperties.getBuFont() != null && !childParagraphProperties.hasBuFont()) {
				childParagraphProperties.setBuFont(parentParagraphProperties.getBuFont());
			}
			if (parentParagraphProperties.getBuFontTx() != null && !childParagraphProperties.hasBuFont()) {
				childParagraphProperties.setBuFontTx(parentParagraphProperties.getBuFontTx());
			}
			if (parentParagraphProperties.getBuAutoNum() != null && !childParagraphProperties.hasAnyBullet()) {
				childParagraphProperties.setBuAutoNum(parentParagraphProperties.getBuAutoNum());
			}
			if (parentParagraphProperties.getBuBlip() != null && !childParagraphProperties.hasAnyBullet()) {
				childParagraphProperties.setBuBlip(parentParagraphProperties.getBuBlip());
			}
			if (parentParagraphProperties.getBuChar() != null && !childParagraphProperties.hasAnyBullet()) {
				childParagraphProperties.setBuChar(parentParagraphProperties.getBuChar());
			}

		}
	}

	/**
	 * Gets the top of the text rectangle of the shape.
	 * 
	 * @param pBuf
	 *            Shape to start off
	 * @return Top coordinate of the text rectangle
	 */
	private static int getShapeTopOffset(AbstractShape pBuf) {
		Rect textRect = new Rect();
		pBuf.getDrawItem().copyDrawingRect(textRect);
		return textRect.top;
	}
	
    /**
     * Sets the flag that selects Times New Roman as the default font and enables inheritance from
     * the master's additional text styles.
     * 
     * @param useTimesNewRoman
     *            {@code true} if TNR should be set up, {@code false} otherwise
     */
    public static void setUseTimesNewRoman(boolean useTimesNewRoman) {
        // This is static state shared by every caller. It changes all later styling, including
        // whether inheritParagraphStyle reads the master's extra level styles.
        QPUtils.useTimesNewRoman = useTimesNewRoman;
    }

	/**
	 * Returns the first cursor if {@code first.compareTo(second)} is 1, otherwise the second cursor.
	 * 
	 * @param first
	 *            The first cursor
	 * @param second
	 *            The second cursor
	 * @return Picked cursor
	 */
	public static TextPosition pickEarlierCursor(TextPosition first, TextPosition second) {
		// Equal cursors return second.
		if (first.compareTo(second) == 1) {
			return first;
		} else if (first.compareTo(second) == -1) {
			return second;
		}
		return second;
	}

	@SuppressWarnings("unchecked")
	public static boolean containsRtlText(CharSequence text) {
		char[] characters = new char[text.length()];
		TextUtils.getChars(text, 0, text.length(), characters, 0);

		// The buffer may be longer than the text. The extra entries stay 0, which equals
		// DIRECTIONALITY_LEFT_TO_RIGHT, so the scan ends there.
		byte[] textLevels = new byte[ArrayUtils.idealByteArraySize(text.length())];
		AndroidCharacter.getDirectionalities(characters, textLevels, text.length());
		boolean rtl = false;
		// Only the first strong character decides: a right-to-left one gives true and a
		// left-to-right one gives false. Weak characters such as digits and spaces are skipped.
		// Empty text, or text with no strong character, gives false.
		for (int i = 0; i < textLevels.length; i++) {
			if (textLevels[i] == Character.DIRECTIONALITY_RIGHT_TO_LEFT
					|| textLevels[i] == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC) {
				rtl = true;
				break;
			}

			if (textLevels[i] == Character.DIRECTIONALITY_LEFT_TO_RIGHT) {
				break;
			}
		}

		return rtl;
	}

	/**
	 * Checks whether flag 0x10 is set in the shape record of a container.
	 * 
	 * @param record
	 *            Container holding the shape record
	 * @return {@code true} if the flag is set, {@code false} otherwise or if there is no shape record
	 */
	public static boolean hasShapeFlag(EscherContainerRecord record) {
		EscherSpRecord spRecord = (EscherSpRecord) IoUtils.findChildRecord(record, -4086);
		// Returns false when no child with that id exists. The child found is assumed to be an
		// EscherSpRecord.
		return spRecord != null ? (spRecord.getFlags() & 0x10) != 0 : false;
	}

	/**
	 * Splits a paragraph at a character offset into two new paragraphs. The original paragraph is not
	 * modified.
	 * 
	 * @param paragraph
	 *            Paragraph to split
	 * @param offset
	 *            Character offset to split at
	 * @return The part before the offset and the part after it
	 */
	public static Paragraph[] splitParagraphAtOffset(Paragraph paragraph, int offset) {
		// Offsets from 0 through the text length are accepted. At the length, the last run is cut
		// with an empty tail; at 0, every run goes to the second half.
		if (offset < 0 || offset > paragraph.getText().length()) {
			throw new IllegalArgumentException("Incorrect cursor position: " + offset + "; expected between 0 and "
					+ paragraph.getText().length());
		}
		// Each half gets its own clone of the paragraph properties and of the end-paragraph
		// properties.
		Paragraph firstHalf = new Paragraph(paragraph.getProps() != null
				? (ParagraphProperties) paragraph.getProps().clone() : null);
		Paragraph secondHalf = new Paragraph(paragraph.getProps() != null
				? (ParagraphProperties) paragraph.getProps().clone() : null);
		if (paragraph.getEndProps() != null) {
			firstHalf.setEndProps((EndParagraphProperties) paragraph.getEndProps().clone());
			secondHalf.setEndProps((EndParagraphProperties) paragraph.getEndProps().clone());
		}
		List<CharacterRun> runs = paragraph.getRuns();
		for (int i = 0; i < paragraph.getRuns().size(); i++) {
			// A run starting exactly at the offset goes whole to the second half, so no empty
			// piece is made there. Example: runs "Hello" at 0 and " world" at 5, split at offset
			// 3, put "Hel" in the first half and "lo" plus " world" in the second.
			if (runs.get(i).getStartAt() < offset && i < paragraph.getRuns().size() - 1 && runs.get(i + 1).getStartAt() <= offset) {
				// run lies entirely before the offset
				firstHalf.addRun((CharacterRun) runs.get(i).clone());
			} else if (runs.get(i).getStartAt() < offset && i < paragraph.getRuns().size() - 1 && runs.get(i + 1).getStartAt() > offset
					|| runs.get(i).getStartAt() < offset && i == paragraph.getRuns().size() - 1) {
				// run contains the offset and is cut in two
				CharacterRun run = runs.get(i);
				CharacterRun head = new CharacterRun();
				CharacterRun tail = new CharacterRun();
				if (run.getProps() != null) {
					head.applyProps((CharacterRunProperties) run.getProps().clone());
					tail.applyProps((CharacterRunProperties) run.getProps().clone());
				}
				head.setText(run.getText().substring(0, offset - run.getStartAt()));
				firstHalf.addRun(head);
				tail.setText(run.getText().substring(offset - run.getStartAt()));
				secondHalf.addRun(tail);
			} else if (runs.get(i).getStartAt() >= offset) {
				secondHalf.addRun((CharacterRun) runs.get(i).clone());
			}
		}
		Paragraph[] split = { firstHalf, secondHalf };
		// an empty first half gets an empty run styled like the second half
		if (firstHalf.getRuns().size() == 0 && secondHalf.getRuns().size() != 0) {
			CharacterRun run = new CharacterRun();
			run.applyProps(secondHalf.getRuns().get(0).getProps() == null ? new CharacterRunProperties()
					: (CharacterRunProperties) secondHalf.getRuns().get(0).getProps().clone());
			run.setText("");
			firstHalf.addRun(run);
		}
		return split;
	}

	private static QOSpannableStringBuilder buildStyledText(AbstractShape shape, ArrayList<Paragraph> paragraphs) {
		// Paragraphs are styled first and numbered afterwards across the whole list, so numbering
		// carries from one paragraph to the next.
		ArrayList<Paragraph> paras = new ArrayList<Paragraph>();
		for (Paragraph p : paragraphs) {
			paras.add(inheritParagraphStyle(shape, p));
		}

		assignListNumbers(paras);

		Color fontC = shape.getStyle() != null ? shape.getStyle().getFontColor() : null;
		final int textColor = fontC == null ? -0x01000000 : (fontC.getColorValue().intValue() == -1 ?  -0x01000000 : fontC
                .getColorValue()
                .intValue());
        
        // The flag passed is true only when the shape's getAbstractSlide() is a SlideNotes.
        boolean isPlaceHolder = shape.getAbstractSlide() instanceof SlideNotes;
        
		return ParagraphSpanBuilder.buildSpannable(paras, textColor, isPlaceHolder);
	}

	/**
	 * Removes the last run of the cursor's paragraph if it is empty and not the only run.
	 * 
	 * @param shape
	 * @param cursor
	 */
	public static void removeTrailingEmptyRun(AbstractShape shape, TextPosition cursor) {
		List<CharacterRun> list = shape.getParagraph(cursor.paragraph).getRuns();
		// A sole run is always kept, even when it is empty.
		if (list != null && list.size() > 1) {
			CharacterRun run = list.get(list.size() - 1);
			if (run != null && run.getTextLength() == 0) {
				list.remove(run);
			}
		}
	}

   private static void applyDefaultFontSize(Paragraph paragraph) 
   {
      Iterator<CharacterRun> itr = paragraph.getRuns().iterator();
          while (itr.hasNext()) {
              CharacterRun run = itr.next();

              // Only a missing size is filled; runs without properties are skipped.
              if (run.getProps() != null && run.getProps().getFloatFontSize() == null) {   
                   run.getProps().setFloatFontSize(Float.valueOf(1800f));                  
              }
          }
   } 

	/**
	 * Adds a timing range for the given shape, builds the timing structure and then adds the
	 * builds from the one before start through end.
	 * 
	 * @param timing
	 *            Timing builder
	 * @param shapeId
	 *            Shape Id to find within and assign builds
	 * @param start
	 *            Start build index
	 * @param end
	 *            End build index
	 */
	public static void addTimingRangeWithDelay(Timing timing, int shapeId, int start, int end) {
        timing.updateTargets(shapeId, start, end, AnimUtils.unitStep);
		timing.applyInitialEffects();
		// The build list begins one before start, clamped at 0, and holds end - start + 1 entries:
		// start 3 and end 5 give 2 and 3.
		timing.repeatTarget(shapeId, Math.max(0, start - 1),  end - start + 1);
	}

}
