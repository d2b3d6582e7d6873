package unnamed;
import android.support.v4.app.Fragment;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import org.apache.poi.hssf.record.formula.eval.EvaluationException;
import org.apache.poi.hssf.util.CellReference;
import org.apache.poi.hwpf.usermodel.BorderCode;
import org.apache.poi.hwpf.usermodel.DateAndTime;
import org.apache.poi.hwpf.usermodel.ShadingDescriptor;
import org.apache.poi.hwpf.usermodel.ShadingDescriptor2000;
import org.apache.poi.xwpf.model.RevisionSectPrChange;
import org.apache.poi.xwpf.usermodel.PageMarginsInfo;
import org.apache.poi.xwpf.usermodel.PageSizeInfo;
import org.apache.poi.xwpf.usermodel.SingleColumn;
import org.apache.poi.xwpf.usermodel.XSectionProperties;

@Deprecated
public final class IoUtils implements HttpInitializer {
	public int kind;
	public IoUtils next;
	public Fragment fragment;
	public ArrayList<Fragment> fragments;
	public int firstValue;
	IoUtils previous;
	public int secondValue;
	public int thirdValue;
	public int fourthValue;

	/**
	 * Applies paragraph property records from documentStream, beginning at startOffset, to a new
	 * result. Only records whose getSpra() is 1 are applied. A startOffset of 2 also takes the
	 * style index from the first two bytes. Records with unknown opcodes are ignored.
	 */
	public static CharacterPropertiesData parseParagraphProperties(final byte[] documentStream, final int startOffset,
			final RandomAccessStream mainDocumentStream) {
		CharacterPropertiesData result = new CharacterPropertiesData();

		int pos = startOffset;

		// the style index precedes the properties
		if (pos == 2) {
			result.updateIstd((int) PptConversionUtils.readShortFromBytes(documentStream, 0));
		}

		final RecordIterator it = new RecordIterator(documentStream, pos);
		while (it.hasMore()) {
			final Sprm s = it.nextRecord();
			if (s.getSpra() != 1) {
				continue;
			}

			// The operand is an offset into mainDocumentStream, which holds a 2-byte signed length
			// followed by that many bytes of records. When this read succeeds, the result parsed
			// so far is replaced and every later record is ignored. When it fails, parsing goes on
			// with the next record.
			if (s.getOpcode() == 70) {
				// the properties are stored in the data stream
				if (mainDocumentStream == null) {
					continue;
				}
				int offset = s.getIntValue();
				try {
					// Rewinds first, so available() is the count from the start of the stream that
					// the offset checks are measured against.
					mainDocumentStream.seek(0);
					final int available = mainDocumentStream.available();
					// Two bytes must remain for the length. With available 10, offset 9 is skipped
					// and offset 8 reads bytes 8 and 9.
					if (offset >= available - 1) {
						continue;
					}
					final short size = PptConversionUtils.readShortFromStream(mainDocumentStream, offset);
					// A length above 32767 reads as negative and is skipped. The body must also
					// end within the stream: with offset 8, size 4 and available 12, 8 + 2 + 4 =
					// 14 > 12, so the record is skipped.
					if (size < 0 || offset + 2 + size > available) {
						continue;
					}
					final byte[] hugePapx = new byte[size];
					offset += 2;
					mainDocumentStream.readAt(offset, hugePapx, size);
					// Passing a null stream means a nested indirection record is skipped, so the
					// recursion goes at most one level deep.
					result = parseParagraphProperties(hugePapx, 0, null);
					// Table properties come from the same bytes.
					result.tableProperties = parseTableProperties(hugePapx, 0);
				} catch (final IOException e) {
					continue;
				}
				break;
			}

			if (s.getOpcode() == 107) {
				continue;
			}

			switch (s.getOpcode()) {
			case 0:
				result.setIstd(Integer.valueOf(s.getIntValue()));
				break;
			case 2:
				// change of the heading level, kept within levels 1 to 9
				if (result.getIstd() != null && (result.getIstd().intValue() <= 9 && result.getIstd().intValue() > 0)) {
					final byte levelChange = (byte) s.getIntValue();
					result.updateIstd(result.getIstd().intValue() + levelChange);
					result.setOutlineLevel((byte) (result.getOutlineLevel().byteValue() + levelChange));
					// Bit 7 marks a negative change, which is clamped at 1. A positive change is
					// clamped at 9. For example, index 3 with 0xFB (-5) gives -2, clamped to 1;
					// index 8 with +3 gives 11, clamped to 9.
					if ((levelChange >> 7 & 1) == 1) {
						result.updateIstd(Math.max(result.getIstd().intValue(), 1));
						break;
					}
					result.updateIstd(Math.min(result.getIstd().intValue(), 9));
				}
				break;
			case 3:
				result.setJustification((byte) s.getIntValue());
				break;
			case 4:
				result.setSideBySide((byte) s.getIntValue());
				break;
			case 5:
				result.setKeep((byte) s.getIntValue());
				break;
			case 6:
				result.setKeepFollow((byte) s.getIntValue());
				break;
			case 7:
				result.setPageBreakBefore((byte) s.getIntValue());
				break;
			case 8:
				result.setBorderLineStyle((byte) s.getIntValue());
				break;
			case 9:
				result.setBorderPosition((byte) s.getIntValue());
				break;
			case 10:
				result.setListLevel((byte) s.getIntValue());
				break;
			case 11:
				result.setListFormatOverride(s.getIntValue());
				break;
			case 12:
				result.setNoLineNumbers((byte) s.getIntValue());
				break;
			case 13: {
				// tab stops: a list of deleted positions followed by a list of added positions and descriptors
				final byte[] tabBytes = s.getOperandBytes();
				final int tabOffset = s.getOperandOffset();
				if (tabOffset < 0 || tabOffset >= tabBytes.length) {
					break;
				}
				int readPos = tabOffset + 1;
				final byte deleteCount = tabBytes[tabOffset];
				// Uses >= so the add count byte must still follow the deleted positions. A
				// negative count is treated as zero in the checks, and its loop does not run.
				if (readPos + 2 * Math.max(deleteCount, 0) >= tabBytes.length) {
					break;
				}
				int[] positions;
				if (result.getTabPositions() != null) {
					positions = result.getTabPositions();
				} else {
					positions = new int[0];
				}
				if (result.getDeletedTabPositions() != null) {
					result.getDeletedTabPositions();
				}
				final ArrayList<Integer> deleted = new ArrayList<>();
				final byte[] descriptors = result.getTabDescriptors() != null ? result.getTabDescriptors() : new byte[0];
				final HashMap<Integer, Byte> tabs = new HashMap<>();
				// The current positions and descriptors must be parallel arrays of equal length.
				// They are merged through a map keyed by position, so an added position replaces
				// an existing descriptor and a deleted one drops it.
				for (int k = 0; k < positions.length; k++) {
					tabs.put(positions[k], descriptors[k]);
				}
				for (int k = 0; k < deleteCount; k++) {
					final Integer position = new Integer(PptConversionUtils.readShortFromBytes(tabBytes, readPos));
					deleted.add(position);
					tabs.remove(position);
					readPos += 2;
				}
				final int addStart = readPos + 1;
				final byte addCount = tabBytes[readPos];
				// Worked layout with 1 deletion and 2 additions at tabOffset 0: the deleted
				// position is at bytes 1–2, the add count at 3, positions at 4–7 and descriptors
				// at 8 and 9. That needs 4 + 3 * 2 = 10 bytes.
				if (addStart + 3 * Math.max(addCount, 0) > tabBytes.length) {
					break;
				}
				int addPos = addStart;
				for (int k = 0; k < addCount; k++) {
					tabs.put(new Integer(PptConversionUtils.readShortFromBytes(tabBytes, addPos)),
							new Byte(tabBytes[addCount * 2 + k + addStart]));
					addPos += 2;
				}
				final int[] newPositions = new int[tabs.size()];
				final byte[] newDescriptors = new byte[newPositions.length];
				final ArrayList<Integer> keys = new ArrayList<>();
				for (final Integer key : tabs.keySet()) {
					keys.add(key);
				}
				// Positions are written in ascending order, with descriptors kept aligned to them.
				// Deleted positions are sorted too.
				Collections.sort(keys);
				for (int k = 0; k < newPositions.length; k++) {
					final Integer key = keys.get(k);
					newPositions[k] = key;
					newDescriptors[k] = tabs.get(key);
				}
				Collections.sort(deleted);
				final int[] deletedPositions = new int[deleted.size()];
				for (int k = 0; k < deleted.size(); k++) {
					deletedPositions[k] = deleted.get(k);
				}
				result.setDeletedTabPositions(deletedPositions);
				result.setTabPositions(newPositions);
				result.setTabDescriptors(newDescriptors);
				break;
			}
			case 14:
				result.setDxaRight80(s.getIntValue());
				break;
			case 15:
				result.setDxaLeft80(s.getIntValue());
				break;
			case 16: {
				final int nest = s.getIntValue();
				result.setDxaLeft80((result.getDxaLeft80().intValue() != 0 ? result.getDxaLeft80().intValue() : 0) + nest);
				break;
			}
			case 17:
				result.setDxaLeft180(s.getIntValue());
				break;
			case 18:
				result.setLineSpacing(new tc_tc(s.getOperandBytes(), s.getOperandOffset()));
				break;
			case 19:
				result.setDyaBefore(s.getIntValue());
				break;
			case 20:
				result.setDyaAfter(s.getIntValue());
				break;
			case 22:
				result.setInTable((byte) s.getIntValue());
				break;
			case 23:
				result.setTableTerminatingParagraph((byte) s.getIntValue());
				break;
			case 24:
				result.setDxaAbs(s.getIntValue());
				break;
			case 25:
				result.setDyaAbs(s.getIntValue());
				break;
			case 26:
				result.setDxaWidth(s.getIntValue());
				break;
			case 27:
				final byte table = (byte) s.getIntValue();

				// Bits 2–3 give the vertical anchor and bits 0–1 the horizontal anchor. A value of
				// 3 leaves the current anchor unchanged. For example, 0x09 sets vertical 2 and
				// horizontal 1.
				final byte dyaBeforeRaw = (byte) ((table & 0xC) >> 2);
				final byte dyaAfterRaw = (byte) (table & 0x3);
				if (dyaBeforeRaw != 3) {
					result.setVerticalAnchor(dyaBeforeRaw);
				}

				if (dyaAfterRaw != 3) {
					result.setHorizontalAnchor(dyaAfterRaw);
				}
				break;
			case 34:
				result.setDxaFromText(s.getIntValue());
				break;
			case 35:
				result.setWrap((byte) s.getIntValue());
				break;
			case 36:
				result.setBorderTop(new BorderCode(s.getOperandBytes(), s.getOperandOffset()));
				break;
			case 37:
				result.setBorderLeft(new BorderCode(s.getOperandBytes(), s.getOperandOffset()));
				break;
			case 38:
				result.setBorderBottom(new BorderCode(s.getOperandBytes(), s.getOperandOffset()));
				break;
			case 39:
				result.setBorderRight(new BorderCode(s.getOperandBytes(), s.getOperandOffset()));
				break;
			case 40:
				result.setBorderBetween(new BorderCode(s.getOperandBytes(), s.getOperandOffset()));
				break;
			case 41:
				result.setBorderBar(new BorderCode(s.getOperandBytes(), s.getOperandOffset()));
				break;
			case 42:
				result.setNoAutoHyphenation((byte) s.getIntValue());
				break;
			case 43:
				result.setHeightAbs(s.getIntValue());
				break;
			case 44:
				result.setDropCap(new DropCapInfo((short) s.getIntValue()));
				break;
			case 45:
				result.setShading80(new ShadingDescriptor((short) s.getIntValue()));
				break;
			case 46:
				result.setDyaFromText(s.getIntValue());
				break;
			case 47:
				result.setDxaFromText(s.getIntValue());
				break;
			case 48:
				result.setLocked((byte) s.getIntValue());
				break;
			case 49:
				result.setWidowControl((byte) s.getIntValue());
				break;
			case 51:
				result.setKinsoku((byte) s.getIntValue());
				break;
			case 52:
				result.setWordWrap((byte) s.getIntValue());
				break;
			case 53:
				result.setOverflowPunctuation((byte) s.getIntValue());
				break;
			case 54:
				result.setTopLinePunctuation((byte) s.getIntValue());
				break;
			case 55:
				result.setAutoSpaceDE((byte) s.getIntValue());
				break;
			case 56:
				result.setAutoSpaceDN((byte) s.getIntValue());
				break;
			case 57:
				result.setFontAlignment(s.getIntValue());
				break;
			case 58:
				result.setTextFlow((short) s.getIntValue());
				break;
			case 62: {
				// The operand length is the record size less 3. For example, size 10 copies 7
				// bytes. The record is skipped if those bytes would run past the operand array.
				final int numberingLength = s.getSize() - 3;
				if (numberingLength < 0 || s.getOperandOffset() < 0
						|| s.getOperandOffset() + numberingLength > s.getOperandBytes().length) {
					break;
				}
				final byte[] numberingData = new byte[numberingLength];
				System.arraycopy(s.getOperandBytes(), s.getOperandOffset(), numberingData, 0, numberingData.length);
				result.setAutoNumberData(numberingData);
				break;
			}
			case 64:
				// heading styles keep their own outline level
				if (result.getIstd().intValue() > 0 && result.getIstd().intValue() <= 9) {
					break;
				}
				result.setOutlineLevel((byte) s.getIntValue());
				break;
			case 67:
				result.setNumberingRevisionInsert(Byte.valueOf((byte) s.getIntValue()));
				break;
			case 69: {
				byte[] ilsto = s.getOperandBytes();
				int iIlsto = s.getOperandOffset();
				result.setNumberingRevision(new ListLevelData(ilsto, iIlsto));
				break;
			}
			case 71:
				result.setUsePageSettings((byte) s.getIntValue());
				break;
			case 72:
				result.setAdjustRight((byte) s.getIntValue());
				break;
			case 73:
				result.setTableDepth((byte) s.getIntValue());
				break;
			case 75:
				result.setInnerTableCell((byte) s.getIntValue());
				break;
			case 76:
				result.setInnerTableTerminatingParagraph((byte) s.getIntValue());
				break;
			case 77:
				result.setShading(new ShadingDescriptor2000(s.getOperandBytes(), s.getOperandOffset()));
				break;
			case 85:
				result.setDxcRight(s.getIntValue());
				break;
			case 86:
				result.setDxcLeft(s.getIntValue());
				break;
			case 87:
				result.setDxcLeft1(s.getIntValue());
				break;
			case 91:
				result.setDyaBeforeAuto((byte) s.getIntValue());
				break;
			case 92:
				result.setDyaAfterAuto((byte) s.getIntValue());
				break;
			case 93:
				result.setDxaRight(s.getIntValue());
				break;
			case 94:
				result.setDxaLeft(s.getIntValue());
				break;
			case 96:
				result.setDxaLeft1(s.getIntValue());
				break;
			case 97:
				result.setJustification((byte) s.getIntValue());
				break;
			case 100:
				// A nonzero value snapshots the properties built so far as the previous,
				// revision-marked set. The copy is taken before the revision fields are cleared,
				// so the snapshot keeps them. Later records then apply on top of the cleared
				// current set.
				if (s.getIntValue() != 0) {
					final CharacterPropertiesData sprmList = result.copy();
					sprmList.setRevisionMarked(Boolean.valueOf(true));
					result.setPreviousProperties(sprmList);
					result.setRevisionMark((RevisionInfo) null);
					result.setNumberingRevisionInsert((Byte) null);
					result.setNumberingRevision((ListLevelData) null);
				}
				break;
			case 109:
				result.setContextualSpacing((byte) s.getIntValue());
				break;
			case 111: {
				byte[] revisionBytes = s.getOperandBytes();
				int revisionOffset = s.getOperandOffset();
				result.setRevisionMark(new RevisionInfo(revisionBytes, revisionOffset));
				break;
			}
			default:
				break;
			}
		}
		return result;
	}

	/**
	 * Converts section properties to the binary representation.
	 * 
	 * @param paragraph
	 *            the section properties to convert
	 * @return the converted section properties
	 */
	public static SectionPropertiesData convertSectionProperties(final XSectionProperties paragraph) {
		SectionPropertiesData sectionProperties = new SectionPropertiesData();

		final String sectionBreak = paragraph.a_2();

		if (sectionBreak != null) {
			if ("continuous".equals(sectionBreak)) {
				sectionProperties.setBreakCode((byte) 0);
			} else if ("nextColumn".equals(sectionBreak)) {
				sectionProperties.setBreakCode((byte) 1);
			} else if ("nextPage".equals(sectionBreak)) {
				sectionProperties.setBreakCode((byte) 2);
			} else if ("evenPage".equals(sectionBreak)) {
				sectionProperties.setBreakCode((byte) 3);
			} else if ("oddPage".equals(sectionBreak)) {
				sectionProperties.setBreakCode((byte) 4);
			}
		}

		final PageSizeInfo pageSize = paragraph.a_8();
		if ((pageSize != null) && (pageSize.a() > 0)) {
			sectionProperties.setPageWidth(Integer.valueOf(pageSize.a()));
		}

		if ((pageSize != null) && (pageSize.b() > 0)) {
			sectionProperties.setPageHeight(Integer.valueOf(pageSize.b()));
		}

		// Section orientation
		final String orientation = pageSize.a_2();
		if (orientation != null) {
			// Portrait maps to 1 and landscape to 2. Any other value leaves the orientation unset.
			if (orientation.equals("portrait")) {
				sectionProperties.setOrientation(Byte.valueOf((byte) 0x01));
			} else if (orientation.equals("landscape")) {
				sectionProperties.setOrientation(Byte.valueOf((byte) 0x02));
			}
		}

		sectionProperties.setPaperCode(Integer.valueOf(pageSize.c()));

		final PageMarginsInfo pageMarginsInfo = paragraph.a_7();

		if (pageMarginsInfo.b() != null) {
			sectionProperties.setLeftMargin(pageMarginsInfo.b());
		}

		if (pageMarginsInfo.c() != null) {
			sectionProperties.setRightMargin(pageMarginsInfo.c());
		}

		if (pageMarginsInfo.d() != null) {
			sectionProperties.setTopMargin(pageMarginsInfo.d());
		}

		if (pageMarginsInfo.a() != null) {
			sectionProperties.setBottomMargin(pageMarginsInfo.a());
		}

		if (pageMarginsInfo.g() != null) {
			sectionProperties.setHeaderDistance(pageMarginsInfo.g());
		}

		if (pageMarginsInfo.e() != null) {
			sectionProperties.setFooterDistance(pageMarginsInfo.e());
		}

		if (pageMarginsInfo.f() != null) {
			sectionProperties.setGutter(pageMarginsInfo.f());
		}

		sectionProperties.setTitlePage(Boolean.valueOf(paragraph.a_27()));

		if ((paragraph.a_4() != null) && (paragraph.a_4().a() > 0)) {
			// Stored as count minus one, so 3 columns give 2. A count of 0 is not stored.
			sectionProperties.setColumnCountMinusOne(Integer.valueOf(paragraph.a_4().a() - 1));
		}

		if (paragraph.a_4() != null) {
			sectionProperties.setEvenlySpaced(paragraph.a_4().a_2());
			// Column spacing is taken only for evenly spaced columns.
			if (paragraph.a_4().a_2()) {
				sectionProperties.setColumnSpacing(Integer.valueOf(paragraph.a_4().c()));
			}
		}

		if ((paragraph.a_4() != null) && (paragraph.a_4().a_3() != null)) {
			final ArrayList<SingleColumn> columns = paragraph.a_4().a_3();

			// Widths and spacings are keyed by column index. 3 columns yield 3 widths but only 2
			// spacings.
			for (int i = 0; i < columns.size(); i++) {
				final SingleColumn col = columns.get(i);

				final ColorValue columnWidth = new ColorValue(i, col.a());

				final ColorValue columnSpace = new ColorValue(i, col.b());

				sectionProperties.columnWidths.add(columnWidth);

				// The last column has no column space.
				if (i < (columns.size() - 1)) {
					sectionProperties.columnSpacings.add(columnSpace);
				}
			}
		}

		if ((paragraph.a_4() != null) && (paragraph.a_4().a() > 0)) {
			sectionProperties.setColumnCountMinusOne(Integer.valueOf(paragraph.a_4().a() - 1));
		}

		if (paragraph.a_3() != null) {
			// The earlier section properties are converted recursively and stamped with the author
			// index and date to form the previous, revision-marked set.
			SectionPropertiesData revInfo = convertSectionProperties(paragraph.a_3().a_4());

			final RevisionSectPrChange revision = paragraph.a_3();
			final String pAuthor = revision.a_2();
			final DateAndTime pDate = DateAndTime.a(revision.b());

			// index of the revision author
			final int iAuthor = DocumentBlocks.getInstance().getHeaderFooterState()
					.findAuthorIndex(pAuthor);

			final RevisionInfo rmPpc = new RevisionInfo(iAuthor, pDate);
			revInfo.setRevisionMark(rmPpc);
			revInfo.setRevisionMarked(Boolean.valueOf(true));
			sectionProperties.setPreviousProperties(revInfo);
		}

		if ((paragraph.a_4() != null) && (paragraph.a_4().b_2() != null)
				&& paragraph.a_4().b_2()) {
			sectionProperties.setLineBetween(Boolean.valueOf(true));
		}

		return sectionProperties;
	}

	/**
	 * Unlike paragraph parsing, every record is applied here whatever its getSpra() value. Unknown
	 * opcodes are ignored.
	 */
	public static SectionPropertiesData parseSectionProperties(final byte[] data) {
		final SectionPropertiesData sectionProperties = new SectionPropertiesData();

		final RecordIterator iter = new RecordIterator(data, 0);
		while (iter.hasMore()) {
			final Sprm sprm = iter.nextRecord();
			switch (sprm.getOpcode()) {
			case 0:
				sectionProperties.setPageNumberSeparator(Byte.valueOf((byte) sprm.getIntValue()));
				break;
			case 1:
				sectionProperties.setHeadingPageNumberLevel(Byte.valueOf((byte) sprm.getIntValue()));
				break;
			case 2:
				// The operand length is the record size less 3. The record is skipped if the copy
				// would run past the operand array.
				final int brcLength = sprm.getSize() - 3;
				if (brcLength < 0 || sprm.getOperandOffset() < 0
						|| sprm.getOperandOffset() + brcLength > sprm.getOperandBytes().length) {
					break;
				}
				final byte[] brc = new byte[brcLength];
				final int bOffset = 0;
				System.arraycopy(sprm.getOperandBytes(), sprm.getOperandOffset(), brc, bOffset, brc.length);
				sectionProperties.setOutlineNumbering(brc);
				break;
			case 3:
				byte[] d = sprm.getOperandBytes();
				int oDxa = sprm.getOperandOffset();
				ColorValue dxa = new ColorValue(d, oDxa);
				// Column widths and spacings are appended in record order, so their list positions
				// follow the order of the records.
				sectionProperties.columnWidths.add(dxa);
				break;
			case 4:
				d = sprm.getOperandBytes();
				oDxa = sprm.getOperandOffset();
				dxa = new ColorValue(d, oDxa);
				sectionProperties.columnSpacings.add(dxa);
				break;
			case 5:
				sectionProperties.setEvenlySpaced(Boolean.valueOf(sprm.getIntValue() != 0));
				break;
			case 6:
				sectionProperties.setProtected(Boolean.valueOf(sprm.getIntValue() != 0));
				break;
			case 7:
				sectionProperties.setFirstPageTray(Integer.valueOf(sprm.getIntValue()));
				break;
			case 8:
				sectionProperties.setOtherPagesTray(Integer.valueOf(sprm.getIntValue()));
				break;
			case 9:
				sectionProperties.setBreakCode((byte) sprm.getIntValue());
				break;
			case 10:
				sectionProperties.setTitlePage(Boolean.valueOf(sprm.getIntValue() != 0));
				break;
			case 11:
				sectionProperties.setColumnCountMinusOne(Integer.valueOf(sprm.getIntValue()));
				break;
			case 12:
				sectionProperties.setColumnSpacing(Integer.valueOf(sprm.getIntValue()));
				break;
			case 13:
				sectionProperties.setAutoPageNumbers(Boolean.valueOf(sprm.getIntValue() != 0));
				break;
			case 14:
				sectionProperties.setPageNumberFormat(Byte.valueOf((byte) sprm.getIntValue()));
				break;
			case 15:
				sectionProperties.setPageNumberY(Integer.valueOf(sprm.getIntValue()));
				break;
			case 16:
				sectionProperties.setPageNumberX(Integer.valueOf(sprm.getIntValue()));
				break;
			case 17:
				sectionProperties.setRestartPageNumbers(Boolean.valueOf(sprm.getIntValue() != 0));
				break;
			case 18:
				sectionProperties.setEndnotes(Boolean.valueOf(sprm.getIntValue() != 0));
				break;
			case 19:
				sectionProperties.setLineNumberingMode(Byte.valueOf((byte) sprm.getIntValue()));
				break;
			case 20:
				sectionProperties.setHeaderFooterFlags(Byte.valueOf((byte) sprm.getIntValue()));
				break;
			case 21:
				sectionProperties.setLineNumberInterval(Integer.valueOf(sprm.getIntValue()));
				break;
			case 22:
				sectionProperties.setLineNumberDistance(Integer.valueOf(sprm.getIntValue()));
				break;
			case 23:
				sectionProperties.setHeaderDistance(Integer.valueOf(sprm.getIntValue()));
				break;
			case 24:
				sectionProperties.setFooterDistance(Integer.valueOf(sprm.getIntValue()));
				break;
			case 25:
				sectionProperties.setLineBetween(Boolean.valueOf(sprm.getIntValue() != 0));
				break;
			case 26:
				sectionProperties.setVerticalAlignment(Byte.valueOf((byte) sprm.getIntValue()));
				break;
			case 27:
				sectionProperties.setLineNumberStart(Integer.valueOf(sprm.getIntValue()));
				break;
			case 28:
				sectionProperties.setPageNumberStart(Integer.valueOf(sprm.getIntValue()));
				break;
			case 29:
				sectionProperties.setOrientation(Byte.valueOf((byte) sprm.getIntValue()));
				break;
			case 31:
				sectionProperties.setPageWidth(Integer.valueOf(sprm.getIntValue()));
				break;
			case 32:
				sectionProperties.setPageHeight(Integer.valueOf(sprm.getIntValue()));
				break;
			case 33:
				sectionProperties.setLeftMargin(Integer.valueOf(sprm.getIntValue()));
				break;
			case 34:
				sectionProperties.setRightMargin(Integer.valueOf(sprm.getIntValue()));
				break;
			case 35:
				sectionProperties.setTopMargin(Integer.valueOf(sprm.getIntValue()));
				break;
			case 36:
				sectionProperties.setBottomMargin(Integer.valueOf(sprm.getIntValue()));
				break;
			case 37:
				sectionProperties.setGutter(Integer.valueOf(sprm.getIntValue()));
				break;
			case 38:
				sectionProperties.setPaperCode(Integer.valueOf(sprm.getIntValue()));
				break;
			case 43:
				final BorderCode topBorder = new BorderCode(sprm.getOperandBytes(), sprm.getOperandOffset());
				sectionProperties.setBorderTop(topBorder);
				break;
			case 44:
				final BorderCode leftBorder = new BorderCode(sprm.getOperandBytes(), sprm.getOperandOffset());
				sectionProperties.setBorderLeft(leftBorder);
				break;
			case 45:
				final BorderCode bottomBorder = new BorderCode(sprm.getOperandBytes(), sprm.getOperandOffset());
				sectionProperties.setBorderBottom(bottomBorder);
				break;
			case 46:
				final BorderCode rightBorder = new BorderCode(sprm.getOperandBytes(), sprm.getOperandOffset());
				sectionProperties.setBorderRight(rightBorder);
				break;
			case 47:
				sectionProperties.setPageBorderOptions(Integer.valueOf(sprm.getIntValue()));
				break;
			case 48:
				sectionProperties.setCharacterSpace(Integer.valueOf(sprm.getIntValue()));
				break;
			case 49:
				sectionProperties.setLinePitch(Integer.valueOf(sprm.getIntValue()));
				break;
			case 51:
				sectionProperties.setTextFlow(Integer.valueOf(sprm.getIntValue()));
				break;
			case 57:
				// Same order as in paragraph parsing: copy first, mark the copy as revised, then
				// clear the current revision mark.
				if (sprm.getIntValue() != 0) {
					final SectionPropertiesData revInfo = sectionProperties.copy();
					revInfo.setRevisionMarked(Boolean.valueOf(true));
					sectionProperties.setPreviousProperties(revInfo);
					sectionProperties.setRevisionMark((RevisionInfo) null);
				}
				break;
			case 67:
				byte[] revisionBytes = sprm.getOperandBytes();
				int revisionOffset = sprm.getOperandOffset();
				final RevisionInfo ppc = new RevisionInfo(revisionBytes, revisionOffset);
				sectionProperties.setRevisionMark(ppc);
				break;
			default:
				break;
			}
		}
		return sectionProperties;
	}

	/**
	 * Builds a table one level deeper than the current table level. Any Throwable is logged and
	 * yields null, so callers must handle a null table.
	 */
	private static Table createTable(final DocumentContext runData, final PropertyStore paragraphHandle,
			final HeaderFooterRange range) {

		Table ret = null;
		try {
			ret = range.buildTable(paragraphHandle, (runData.getTableLevel() + 1));
		}

		catch (final Throwable e) {
			AppLog.logException("Could not create table: ", e);
		}
		return ret;
	}

	/**
	 * Converts an evaluation result to an area value.
	 * 
	 * @param evalResult
	 *            the value to convert
	 * @return an area value
	 * @throws EvaluationException
	 *             if the value isn't of a supported type
	 */
	public static AreaValue toAreaReference(final Aligner evalResult) throws EvaluationException {
		final AreaValue result;
		if (evalResult instanceof AreaValue) {
			result = (AreaValue) evalResult;
		} else if (evalResult instanceof CellReference2) {
			final CellReference2 refInstance = (CellReference2) evalResult;
			// A single cell reference becomes an area with zero offsets on all four sides.
			result = refInstance.toAreaValue(0, 0, 0, 0);

		} else {
			throw EvaluationException.a();
		}
		return result;
	}

	/**
	 * Creates a cell range spanning a list of cell references, from the first to the last reference after sorting.
	 * 
	 * @param spreadsheetController
	 *            the controller
	 * @param cellReferences
	 *            the cell references; the list is sorted in place
	 * @return the cell range, or null if the list is null or empty
	 */
	@Deprecated
	public static CellRange3 createCellRange(final SpreadsheetController spreadsheetController, final List<CellReference> cellReferences) {
		final CellRange3 cellRange;

		if ((cellReferences == null) || (cellReferences.size() == 0)) {
			cellRange = null;
		} else {

			Collections.sort(cellReferences);
			final CellReference firstCR = cellReferences.get(0);
			final CellReference lastCR = cellReferences.get(cellReferences.size() - 1);
			// The sheet comes from the first reference after sorting. The last reference's sheet
			// is never consulted.
			final String sheetName = firstCR.a_2();
			final int sheetReference = spreadsheetController.getWorkbook().findSheetIndex(sheetName);

			if (sheetReference < 0) {
				// Cannot determine sheet of range. Assume range is on the active sheet.
				cellRange = new CellRange3(firstCR.a(), firstCR.a_3(),
						lastCR.a(), lastCR.a_3(), spreadsheetController.getActiveSheetIndex());
			} else {
				cellRange = new CellRange3(firstCR.a(), firstCR.a_3(), lastCR.a(), lastCR.a_3(),
						sheetReference);
			}
		}
		return cellRange;
	}

}
