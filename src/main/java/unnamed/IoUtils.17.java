package unnamed;

import android.graphics.Color;
import android.graphics.Path;
import android.support.v4.app.Fragment;
import com.qo.android.quickpoint.QPUtils;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import org.apache.poi.ddf.EscherOptRecord;
import org.apache.poi.hslf.model.textproperties.TextProp;
import org.apache.poi.hslf.model.textproperties.TextPropCollection;
import org.apache.poi.hwpf.usermodel.TableCellDescriptor;
import org.apache.poi.hwpf.usermodel.TableProperties;
import org.apache.poi.xslf.model.SolidFill;
import org.apache.poi.xslf.model.SrgbColor;
import org.apache.poi.xslf.model.nonvisual.HlinkClick;
import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.CharacterRun;
import org.apache.poi.xslf.usermodel.CharacterRunProperties;
import org.apache.poi.xslf.usermodel.EndParagraphProperties;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.apache.poi.xslf.usermodel.TextField;
import org.apache.poi.xslf.usermodel.paragraphproperties.BuChar;
import org.apache.poi.xslf.usermodel.paragraphproperties.BuNone;
import org.apache.poi.xslf.usermodel.paragraphproperties.BuSzPct;
import org.apache.poi.xslf.usermodel.paragraphproperties.ParagraphProperties;
import org.apache.poi.xwpf.usermodel.ColumnDefinition;
import org.apache.poi.xwpf.usermodel.SingleColumn;

@Deprecated
public final class IoUtils implements HttpInitializer {

    public int mode;
    public IoUtils next;
    public Fragment fragment;
    public ArrayList<Fragment> fragments;
    public int startValue;
    IoUtils owner;
    public int endValue;
    public int extraValue;

	/**
	 * Inserts a new record into a list of sheet records at the position
	 * required by its record class.
	 * 
	 * @param records
	 *            - the list of sheet records to add it to
	 * @param recToInsert
	 *            - the record to insert
	 */
	public static void insertSheetRecord(List records, SheetRecord recToInsert) {
		Class recClass = recToInsert.getClass();
		int loc;
		if (recClass == eqs.class) {
			// An empty list throws here, because index -1 is read before the EOF check.
			int idx = records.size() - 1;
			if (!(records.get(idx) instanceof elj)) {
				throw new IllegalStateException("Last sheet record should be EOFRecord");
			}
			RecalcRecord rec;
			do {
				// With no anchor found, the record goes to the front of the list.
				if (idx <= 0) {
					loc = 0;
					records.add(loc, recToInsert);
					return;
				}
				idx--;
				Object prev = records.get(idx);
				boolean isPrior;
				if (!(prev instanceof equ) && !(prev instanceof eqr)) {
					switch (((RecalcRecord) prev).getRecordId()) {
						case 29:
						case 65:
						case 153:
						case 160:
						case 239:
						case 351:
						case 440:
						case 574:
						case 2048:
							isPrior = true;
							break;
						default:
							isPrior = false;
							break;
					}
				} else {
					isPrior = true;
				}
				if (isPrior) {
					// Found the record after which the new one goes; the
					// record following it must be an allowed one
					RecalcRecord following = (RecalcRecord) records.get(idx + 1);
					if (!isBooleanType(following.getRecordId())) {
						throw new IllegalStateException("Unexpected ("
								+ following.getClass().getName() + ") found after ("
								+ prev.getClass().getName() + ")");
					}
					loc = idx + 1;
					records.add(loc, recToInsert);
					return;
				}
				rec = (RecalcRecord) prev;
			} while (isBooleanType(rec.getRecordId()));
			throw new IllegalStateException("Unexpected (" + rec.getClass().getName()
					+ ") while looking for DV Table insert pos");
		}
		if (recClass == equ.class) {
			loc = findWindow2Index2(records);
		} else if (recClass == eqr.class) {
			loc = findWindow2Index(records);
		} else if (recClass == emk.class) {
			loc = findInsertPointForGuts(records);
		} else {
			// Only the five record classes handled here are accepted; any other class throws.
			if (recClass != RowInfoRecord.class) {
				throw new RuntimeException("Unexpected record class (" + recClass.getName() + ")");
			}
			loc = findInsertPoint(records);
		}
		records.add(loc, recToInsert);
	}

	private static void applyHyperlinks(List<Paragraph> content, edk[] links) {
		if (links == null || links.length == 0)
			return;

		Cursor fromCursor;
		Cursor toCursor;
		Paragraph[] tmp;
		Paragraph[] parts;
		for (edk link : links) {
			// Links without a target are skipped.
			if (link.a_3() == null) {
				continue;
			}
			int fromIdx = link.c_2();
			int toIdx = link.d_2();
			fromCursor = findTextPosition(content, fromIdx);
			toCursor = findTextPosition(content, toIdx);
			// The paragraph is replaced at the same index, so paragraph indexes for later links
			// stay valid.
			for (int pi = fromCursor.paragraphIndex; pi <= toCursor.paragraphIndex; pi++) {
				final int maxRun = content.get(pi).a_22().length();
				final int left = (pi == fromCursor.paragraphIndex) ? fromCursor.offset : 0;
				final int right = (pi == toCursor.paragraphIndex) ? toCursor.offset : maxRun;
				// Split at the right offset first so the left offset still counts from the
				// paragraph start; splitting at the left first would shift the right position.
				tmp = QPUtils.splitParagraphAtOffset(content.get(pi), right);
				parts = QPUtils.splitParagraphAtOffset(tmp[0], left);
				for (final CharacterRun c : parts[1].c()) {
					String url = link.a_3();
					if (!Linkifier.URL_PATTERN.matcher(url).find())
						url = "http://" + url;
					final HlinkClick hlink = new HlinkClick();
					hlink.b_3(url);
					final CharacterRunProperties cProps = c.a_24();
					cProps.a(hlink);
					cProps.a(link);
					cProps.a(Color.BLUE);
				}
				Paragraph merged = QPUtils.appendParagraph(QPUtils.appendParagraph(parts[0], parts[1]), tmp[1]);
				// The paragraph end properties take the properties of the
				// last character run in the paragraph.
				List<CharacterRun> runs = merged.c();
				// The merged paragraph must hold at least one run. The end properties get a clone,
				// so later edits to the run do not change them.
				CharacterRun lastRun = runs.get(runs.size() - 1);
				CharacterRunProperties prop = lastRun.a_24();
				EndParagraphProperties endProps = new EndParagraphProperties((CharacterRunProperties) prop.clone());
				merged.a(endProps);
				content.set(pi, merged);
			}
		}
	}

	/**
	 * Puts locale info for the supported locales into the given map, keyed by
	 * label.
	 * 
	 * @param languagesMap
	 *            Languages map to fill.
	 * @param supportedLocales
	 *            List of supported locales.
	 */
	public static void collectLocaleInfos(Map<String, LocaleInfo> languagesMap,
			List<Locale> supportedLocales) {
		for (final Locale curLocale : LocaleUtils.normalizeLocales(supportedLocales)) {

			final LocaleInfo info = LocaleInfo.fromLocale(curLocale);
			// Only labels with a parenthesized part are added.
			if (info.getLabel().contains("(")) {
				// A later locale with the same label replaces the earlier entry.
				languagesMap.put(info.getLabel(), info);
			}
		}
	}

	/**
	 * This method adds triangle border paths.
	 * 
	 * @param vBorderPaths
	 *            This will hold all the paths.
	 * @param width
	 *            Width of the rectangle.
	 * @param height
	 *            Height of the rectangle.
	 * @param left
	 *            Left boundary of the rectangle.
	 * @param top
	 *            Top boundary of the rectangle.
	 */
	private static void addTriangleBorderPaths(Vector<Path> vBorderPaths, int mTopVerticalPt, int mBottomVerticalPt,
			int mLeftHorizontalPt, int mRightHorizontalPt, int width, int height, int left, int top) {

		// Each edge, added only when its parameter is positive, becomes a triangle from its two
		// corners to an apex. Paths are added in right, bottom, left, top order, and halves use
		// integer division, so a width of 7 gives 3.
		Path p;

		// Right edge
		if (mBottomVerticalPt > 0) {
			int x = (Math.abs(mTopVerticalPt) == width / 2) ? width / 2 : 0;
			int y = (mRightHorizontalPt == height) ? 0 : (mRightHorizontalPt > 0) ? height / 2 : height;

			p = new Path();
			p.moveTo(width + left, top);
			p.lineTo(width + left, height + top);
			p.lineTo(x + left, y + top);
			p.close();
			vBorderPaths.add(p);
		}

		// Bottom edge
		if (mRightHorizontalPt > 0) {
			int x = (mBottomVerticalPt == width) ? 0 : (mBottomVerticalPt > 0) ? width / 2 : width;
			int y = (Math.abs(mLeftHorizontalPt) == height / 2) ? height / 2 : 0;

			p = new Path();
			p.moveTo(left, height + top);
			p.lineTo(width + left, height + top);
			p.lineTo(x + left, y + top);
			p.close();
			vBorderPaths.add(p);
		}

		// Left edge
		if (mTopVerticalPt > 0) {
			int x = (mBottomVerticalPt > 0) ? width / 2 : width;
			int y = (mLeftHorizontalPt == height) ? height : (mLeftHorizontalPt < 0) ? 0 : height / 2;

			p = new Path();
			p.moveTo(left, top);
			p.lineTo(left, height + top);
			p.lineTo(x + left, y + top);
			p.close();
			vBorderPaths.add(p);
		}

		// Top edge
		if (mLeftHorizontalPt > 0) {
			int x = (mTopVerticalPt == width) ? width : (mTopVerticalPt > 0) ? width / 2 : 0;
			int y = (mLeftHorizontalPt == height) ? height : height / 2;

			p = new Path();
			p.moveTo(left, top);
			p.lineTo(width + left, top);
			p.lineTo(x + left, y + top);
			p.close();
			vBorderPaths.add(p);
		}

	}

	/**
	 * Sets the value of a one of the opt properties.
	 * 
	 * @param opt
	 *            the opt record to modify.
	 * @param id
	 *            the id of the property.
	 * @param value
	 *            the new value of the property.
	 */
	public static void setOptProperty(final EscherOptRecord opt, final short id,
			final int value) {
		Iterator itr = opt.b_3().iterator();
		// Removing every property with this id first keeps the id unique once the new one is
		// added.
		while (itr.hasNext()) {
			TaggedProperty tp = (TaggedProperty) itr.next();

			if (tp.getId() == id)

				itr.remove();
		}

		final EscherOptProperty prop = new EscherOptProperty(id, value);
		opt.a(prop);
		// The options header keeps 0x3 in the low four bits and the property count above them,
		// e.g. 5 properties give 0x53; it is rebuilt after every change so the count stays
		// current.
		opt.a((short) ((opt.b_3().size() << 4) | 0x03));
		opt.a_10();

	}

	/**
	 * Sets the boundaries of a range of cells, growing the boundary and cell
	 * descriptor arrays when needed.
	 * 
	 * @param tp
	 * @param idx
	 * @param count
	 * @param val
	 */
	private static void setCellProperties(TableProperties tp, int idx, int count, int val) {
		boolean changed = false;
		if (tp.a_13() == null) {
			// there are no boundaries so far, so create them all
			tp.a(new short[idx + count]);
			tp.a(Short.valueOf((short) tp.a_13().length));
		} else if (tp.a_13().length < idx + count) {
			// increase the boundaries array size and copy the existing
			// boundaries
			short[] bnds = new short[idx + count];
			System.arraycopy(tp.a_13(), 0, bnds, 0, tp.a_13().length);
			tp.a(bnds);
			tp.a(Short.valueOf((short) tp.a_13().length));
		}

		for (int x = idx; x < idx + count; x++) {
			// Values outside the short range wrap on this cast.
			tp.a_13()[x] = (short) val;
		}

		if (tp.a_12() == null) {
			// there are no cell descriptors, so create them all
			tp.a(new TableCellDescriptor[tp.a_13().length]);
			changed = true;
		} else if (tp.a_12().length < tp.a_13().length) {
			// cell descriptors array size is less than the boundaries
			// array, so increase it by creating a new array and
			// copy the previous descriptors into it
			TableCellDescriptor[] desc = tp.a_12();
			tp.a(new TableCellDescriptor[tp.a_13().length]);
			System.arraycopy(desc, 0, tp.a_12(), 0, desc.length);
			changed = true;
		}

		// Fresh descriptors fill empty slots only when the array was just created or replaced.
		if (changed) {
			for (int i = 0; i < tp.a_12().length; i++) {
				if (tp.a_12()[i] == null) {
					tp.a_12()[i] = new TableCellDescriptor();
				}
			}
		}
	}

	/**
	 * Adds a character property carrying the table properties. When the
	 * grpprl would exceed 488 bytes, it is appended to the NewData stream
	 * instead.
	 * 
	 * @param tp
	 * @param cpd
	 * @param doc
	 * @param pps
	 */
	private static void appendGrpprl(TableProperties tp, CharacterPropertiesData cpd, DocumentModel doc,
			PropertyStore pps) {

		byte[] bytes = computeDigest(cpd);
		byte[] tpBytes = computeTableDigest(tp, doc);
		int sepBytes = 0;
		if (pps.getSprmStore() != null) {
			sepBytes = pps.getSprmStore().getBytes().length;
		}
		int numBytes = bytes.length + tpBytes.length;
		// Bytes already in the sprm store count toward the limit, e.g. 300 + 150 + 50 = 500 > 488
		// takes this branch.
		if ((numBytes + sepBytes) > 488) {
			// Layout is a 2-byte length, then the table bytes, then the character bytes; the
			// length excludes its own 2 bytes, so 500 payload bytes make a 502-byte block.
			byte[] bb = new byte[2 + tpBytes.length + bytes.length];
			BinaryFields.writeShortField(bb, 0, (short) (bytes.length + tpBytes.length));
			System.arraycopy(tpBytes, 0, bb, 2, tpBytes.length);
			System.arraycopy(bytes, 0, bb, 2 + tpBytes.length, bytes.length);
			try {
				File newData = new File(doc.getBasePath() + "/NewData");
				// The offset is the file length before this append, and 0 when the file does not
				// exist yet.
				int offset = (int) newData.length();
				FileOutputStream out = new FileOutputStream(newData, true);
				out.write(bb);
				out.close();
				cpd.dataOffset = offset;
			} catch (IOException e) {
				AppLog.logException("error addGrpprlToDataStream: ", e);
			}
			// On an IOException the property is still added, with dataOffset left as it was.
			pps.addProperty(cpd, 0);
		} else {
			pps.addProperty(cpd, 0).setTableProperties(tp);
		}

	}

	public static void refreshSlide(AbstractSlide src) {
		// A null slide is ignored.
		if (null != src)
			src.h();
	}

	/**
	 * Appends a text segment to a paragraph.
	 * 
	 * @param p
	 *            the paragraph to be updated
	 * @param props
	 *            the text attributes
	 * @param stylesCtx
	 *            the reference to the StyleContext
	 * @param text
	 *            the text to append to the paragraph
	 * @param beginIdx
	 *            the begin text segment position
	 * @param endIdx
	 *            the end text segment position
	 */
	private static void appendTextRun(Paragraph p, TextPropCollection props, final StyleContext stylesCtx,
			final String text, int beginIdx, final int endIdx) {
		String fieldType = null;

		final CharacterRun run;
		if ((stylesCtx != null) && (stylesCtx.getHeaderFooter() != null)) {
			final HeaderFooterInfo hfInfo = stylesCtx.getHeaderFooter();
			DateTimeInfo dti = hfInfo.getDateTime();
			DateInfo di = hfInfo.getDateInfo();

			// Slide number wins over date-time, and date-time with a format over a plain date.
			if (hfInfo.getSlideNumField() != null) {
				fieldType = "slidenum";
			} else if (dti != null) {
				// Format index 0 yields "datetime1".
				fieldType = "datetime" + (dti.getFormatIndex() + 1); // field numbering starts at 1
			} else if (di != null) {
				fieldType = "datetime";
			}

		}

		if (fieldType != null) {
			run = new TextField(fieldType);
		} else {
			run = new CharacterRun();
		}

		CharacterRunProperties pResRunProps = run.a_24();
		if (pResRunProps == null) {
			pResRunProps = new CharacterRunProperties();
		}
		pResRunProps.a(props);
		List<TextProp> textProps = (LinkedList<TextProp>) props.a_2();
		for (TextProp prop : textProps) {
			String name = prop.a_3();
			int value = prop.c();
			if ("char_flags".equals(name)) {
				pResRunProps.a(Boolean.valueOf((value & 0x1) != 0));
				pResRunProps.b(Boolean.valueOf((value & 0x2) != 0));
				pResRunProps.j((value & 0x4) != 0 ? "sng" : "none");
			}
			if ("font.index".equals(name)) {
				pResRunProps.b_12(stylesCtx.getFontContext().getFontTable().getFontEntry(value).getName());
			}
			if ("font.size".equals(name)) {
				// The font size is scaled by 100
				pResRunProps.a(Float.valueOf(value * 100.0F));
			}
			if ("font.color".equals(name)) {
				int rgb = resolveRgb(value, stylesCtx.getFontContext().getColorTable());
				pResRunProps.a(new SolidFill(rgb));

			}
			else if (stylesCtx.getHeaderFooter().getType() == 4) {
				// For poi the color is bgr
				int rgb = stylesCtx.getFontContext().getColorTable().getColorValue();
				int rgbbe = Color.rgb(Color.blue(rgb), Color.green(rgb), Color.red(rgb));
				pResRunProps.a(new SolidFill(rgbbe));
			}
			if ("superscript".equals(name)) {
				if (value > 0) {
					pResRunProps.m("super");
				}
				if (value < 0) {
					pResRunProps.m("sub");
				}
				// Positive values mark super, negative sub, 0 neither; the value is scaled, so 30
				// becomes 30000.
				pResRunProps.b(value * 1000);
			}
			if ("alignment".equals(name)) {
				String alignment = "l"; // left

				if (value == 1) {
					alignment = "ctr"; // center

				}
				if (value == 2) {
					alignment = "r"; // right

				}
				if (value == 3) {
					alignment = "just"; // justify

				}
				if (value == 4) {
					alignment = "l";

				}
				// Values 0, 4 and -1, and any value not listed, leave the alignment left.
				if (value == -1 && stylesCtx.getStyleType() == 1) {
					alignment = "l";

				}

				pResRunProps.o(alignment);
			}
		}

		run.a(pResRunProps);
		run.a(beginIdx);
		final int maxRun = text.length();
		// An endIdx past the text end is clamped to the text length, e.g. length 10 and endIdx 12
		// give substring(beginIdx, 10). A beginIdx past the end still throws.
		run.a_26(endIdx > maxRun ? text.substring(beginIdx, endIdx - (endIdx - maxRun)) : text
				.substring(beginIdx, endIdx));
		p.a(run);
	}
	
	/** Apply the styles for the paragraph. */
	private static void applyParagraphProperties(final ParagraphProperties pr, final TextPropCollection props,
			final StyleContext stylesCtx) {

		List<TextProp> paraProps = (LinkedList<TextProp>) props.a_2();
		boolean bulletOn = false;
		int bulletOffset = -1, textOffset = -1;

		boolean noBullet = false, bulletHasFont = false, bulletHasColor = false, bulletHasSize = false;

		final short indentLevel = props.a_3();
		final Ruler ruler = stylesCtx.getHeaderFooter().getRuler();
		if (ruler != null) {
			int leftMarginAry[] = ruler.getLeftMargins();
			if (leftMarginAry != null) {
				// The ruler arrays are indexed by indent level and must be longer than it;
				// negative entries are ignored. Explicit offset properties later override these.
				if (leftMarginAry[indentLevel] >= 0)
					bulletOffset = leftMarginAry[indentLevel];
			}
			int indentAry[] = ruler.getIndents();
			if (indentAry != null) {
				if (indentAry[indentLevel] >= 0)
					textOffset = indentAry[indentLevel];
			}
		}

		for (TextProp prop : paraProps) {
			String name = prop.a_3();
			int value = prop.c();

			// Bits 1 to 3 gate the bullet font, color and size entries below, so this entry must
			// come before them in the list to take effect.
			if ("paragraph_flags".equals(name)) {
				if ((value & 1) == 1) {
					bulletOn = true;
				} else {
					bulletOn = false;
				}

				if ((value & 1) == 0) {
					noBullet = true;
				} else {
					noBullet = false;
				}

				if ((value & 2) != 0) {
					bulletHasFont = true;
				} else {
					bulletHasFont = false;
				}

				if ((value & 4) != 0) {
					bulletHasColor = true;
				} else {
					bulletHasColor = false;
				}

				if ((value & 8) != 0) {
					bulletHasSize = true;
				} else {
					bulletHasSize = false;
				}
			}
			if ("alignment".equals(name)) {
				String alignment = "l"; // left

				switch (value) {
					case 1:
						alignment = "ctr"; // center
						break;
					case 2:
						alignment = "r"; // right
						break;
					case 3:
						alignment = "just"; // justify
						break;
					default:
						break;
				}
				pr.o(alignment);

			}

			// Set on.
			pr.a(bulletOn);

			if ("bullet.char".equals(name)) {
				BuChar uc = new BuChar();
				// Only the low 16 bits of the value survive the char cast.
				uc.a(String.valueOf((char) value));
				pr.a(uc);
			}
			if (bulletHasFont && ("bullet.font".equals(name))) {
				// The value is a font index; look up the font name in the
				// font table
				pr.a(stylesCtx.getFontContext().getFontTable().getFontEntry(value).getName());
			}
			if (bulletHasSize && ("bullet.size".equals(name))) {
				BuSzPct uc = new BuSzPct();
				uc.a(value * 1000);
				pr.a(uc);
			}
			if (bulletHasColor && ("bullet.color".equals(name))) {
				int rgb = resolveRgb(value, stylesCtx.getFontContext().getColorTable());
				SrgbColor col = new SrgbColor(rgb);
				pr.a(col);
			}

			if ("text.offset".equals(name)) {
				textOffset = value;
			}
			if ("bullet.offset".equals(name)) {
				bulletOffset = value;
			}
			// Negative values give abs * 100 / 8, e.g. -96 gives 1200 with the flag false;
			// nonnegative values are scaled by 1000 with the flag true. The value 100 is skipped
			// only for line spacing.
			if ("linespacing".equals(name) && value != 100) {
				if (value < 0) {
					pr.c((Math.abs(value) * 100) / 8, false);
				}
				if (value >= 0) {
					pr.c(value * 1000, true);
				}
			}
			if ("spaceafter".equals(name)) {
				if (value < 0) {
					pr.b((Math.abs(value) * 100) / 8, false);
				}
				if (value >= 0) {
					pr.b(value * 1000, true);
				}
			}
			if ("spacebefore".equals(name)) {
				if (value < 0) {
					pr.a((Math.abs(value) * 100) / 8, false);
				}
				if (value >= 0) {
					pr.a(value * 1000, true);
				}
			}
		}

		if (noBullet) {
			pr.a(new BuNone());

		}
		// Arial is used for the round bullet character.
		if (pr.a_30() != null && (pr.a_30()).a_22().equals("\u2022")) {
			String name = "Arial";
			pr.a(name);
		}

		pr.a(indentLevel);
		// Offsets are in 576 units per inch; convert to EMU (12700 per point).
		int marL = bulletOffset * 12700 * 72 / 576;
		int indent = (textOffset - bulletOffset) * 12700 * 72 / 576;

		if (bulletOffset != -1) {
			pr.b(Integer.valueOf(marL));
		}

		if (textOffset != -1) {
			pr.a(Integer.valueOf(indent));
		} else if (bulletOffset != -1) {
			// Without a text offset the indent hangs by marL divided by level + 1, e.g. 914400 at
			// level 1 gives -457200.
			pr.a(Integer.valueOf(-marL / (indentLevel + 1)));
		}
	}
	
	/**
	 * This constructs the column xml for Apache poi document columns.
	 *
	 * @param dfn
	 *            The ColumnDefinition of Apache doc model.
	 * @param fos
	 *            The stream the xml is written to.
	 * @throws IOException
	 *             If any error occurs writing to the stream.
	 */
	private static void writeColumnXml(final ColumnDefinition dfn, final OutputStream fos) throws IOException {
		// A null definition writes nothing.
		if (dfn != null) {

			final StringBuilder columns = new StringBuilder("<w:");
			final String NAMESPACE = "cols ";
			columns.append(NAMESPACE);

			// parsing NUMBER_OF_EQUAL_WIDTH_COLUMNS attribute
			int no_of_equal_width_columns = dfn.a();
			if (no_of_equal_width_columns > 0) {
				columns.append("w:num");
				columns.append("=\"").append(no_of_equal_width_columns).append("\"");
			}
			// parsing DRAW_LINE_BETWEEN_COLUMNS attribute
			boolean draw_line_between_columns = dfn.b_2().booleanValue();
			boolean draw_line_between_columns_bit = draw_line_between_columns == true ? true : false;
			if (draw_line_between_columns_bit == true) {
				columns.append(" w:sep");
				columns.append("=\"").append("1").append("\"");
			}
			// parsing SPACING_BETWEEN_EQUAL_WIDTH_COLUMNS attribute
			int spacing_between_equal_width_columns = dfn.c();
			// Zero spacing is still written; only negative values are omitted.
			if (spacing_between_equal_width_columns >= 0) {
				columns.append(" w:space");
				columns.append("=\"").append(spacing_between_equal_width_columns).append("\"");
			}
			// parsing EQUAL_WIDTH attribute
			Boolean equal_width = dfn.a_2();
			if (equal_width != null) {
				columns.append(" w:equalWidth");
				columns.append("=\"").append(equal_width).append("\"");
			}

			columns.append(">");

			// parsing SEPARATE_COLUMNS attribute
			ArrayList<SingleColumn> list = dfn.a_3();
			if (list != null) {
				for (SingleColumn singleColumn : list) {
					// setting SINGLE_COLUMN XML
					columns.append("<w:col ");

					// parsing COLUMN_WIDTH attribute
					columns.append("w:w");
					columns.append("=\"").append(singleColumn.a()).append("\" ");

					// parsing COLUMN_SPACE attribute
					columns.append("w:space");
					columns.append("=\"").append(singleColumn.b()).append("\" ");

					columns.append("/>");
				}
			}
			columns.append("</w:" + "cols" + ">");
			// The bytes use the platform default charset. For example: <w:cols w:num="2" w:sep="1"
			// w:space="720">...</w:cols>.
			fos.write(columns.toString().getBytes());
		}
	}
}
