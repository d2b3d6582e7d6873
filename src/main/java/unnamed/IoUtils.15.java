package unnamed;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import com.qo.android.quickpoint.painter.XBlipFill;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.poi.commonxml.container.XPOIDefaultContentType;
import org.apache.poi.commonxml.container.XPOIOverrideContentType;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.ddf.EscherClientDataRecord;
import org.apache.poi.ddf.EscherOptRecord;
import org.apache.poi.ddf.EscherTertiaryOptRecord;
import org.apache.poi.hslf.exceptions.HSLFException;
import org.apache.poi.hwpf.usermodel.CellSpacing;
import org.apache.poi.hwpf.usermodel.CharacterRun;
import org.apache.poi.hwpf.usermodel.ShadingDescriptor;
import org.apache.poi.hwpf.usermodel.ShadingDescriptor2000;
import org.apache.poi.hwpf.usermodel.TableProperties;
import org.apache.poi.xslf.model.Fill;
import org.apache.poi.xslf.model.GradientFill;
import org.apache.poi.xslf.model.NoFill;
import org.apache.poi.xslf.model.SolidFill;
import org.apache.poi.xslf.model.SrgbColor;
import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xwpf.model.Revision;
import org.apache.poi.xwpf.usermodel.BorderProperties;
import org.apache.poi.xwpf.usermodel.IndentationProperties;
import org.apache.poi.xwpf.usermodel.TableCellProperties;
import org.apache.poi.xwpf.usermodel.TypedWidth;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.XTable;
import org.apache.poi.xwpf.usermodel.XTableCell;
import org.apache.poi.xwpf.usermodel.XTableRow;

@Deprecated
public final class IoUtils implements HttpInitializer {
	public int flags;
	public int count;
	public int index;
	public int height;
	public Fragment fragment;
	public ArrayList<Fragment> fragments;
	public int flags2;
	public IoUtils parent;
	IoUtils owner;

	/**
	 * Entries are written in list order. Null items and items of other types are skipped. The
	 * stream is flushed but not closed, so the caller still owns it.
	 */
	public static void writeContentTypes(ContentTypesContainer itemContainer, OutputStream outputStream) throws IOException {
		List<XPOIStubObject> list = itemContainer.getObjects();

		outputStream.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>".getBytes());
		// write content types xml
		outputStream.write("<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">".getBytes());
		for (XPOIStubObject item : list) {
			if ((item != null) && item instanceof XPOIOverrideContentType) {
				XPOIOverrideContentType caItem = (XPOIOverrideContentType) item;
				outputStream.write("<Override".getBytes());
				outputStream.write((" PartName=\"" + caItem.b_2() + "\"").getBytes());
				outputStream.write((" ContentType=\"" + caItem.a_4() + "\"").getBytes());
				outputStream.write("/>".getBytes());
			} else if ((item != null) && item instanceof XPOIDefaultContentType) {
				XPOIDefaultContentType caItem = (XPOIDefaultContentType) item;
				outputStream.write("<Default".getBytes());
				outputStream.write((" Extension=\"" + caItem.b_2() + "\"").getBytes());
				outputStream.write((" ContentType=\"" + caItem.a_4() + "\"").getBytes());
				outputStream.write("/>".getBytes());
			}
		}
		outputStream.write("</Types>".getBytes());
		outputStream.flush();
	}

	/**
	 * ORs bestFlags into property 447 of the tertiary option record and never clears bits, so
	 * repeated calls accumulate. When that record is missing, one is inserted directly after every
	 * EscherOptRecord child, keeping the order of the other children.
	 */
	private static void applyShapeFlags(PropertyLookup edt, int BestFlags) {
		EscherTertiaryOptRecord edtEscher = (EscherTertiaryOptRecord) edt.getContainer().findRecord((short) -3806);
		if (edtEscher == null) {
			// insert a tertiary option record after each option record
			List records = new ArrayList();
			for (int i = 0; i < edt.getContainer().getChildren().size(); i++) {
				records.add(edt.getContainer().getChild(i));
				if (edt.getContainer().getChild(i) instanceof EscherOptRecord) {
					edtEscher = new EscherTertiaryOptRecord();
					edtEscher.b((short) -3806);
					records.add(edtEscher);
				}
			}
			edt.getContainer().setChildren(records);

		}

		// A missing property counts as 0, so the result is just the new flags.
		int n = 0;
		edtEscher = (EscherTertiaryOptRecord) edt.getContainer().findRecord((short) -3806);
		EscherOptProperty property = (EscherOptProperty) PropertyLookup.findProperty(edtEscher, 447);
		if (property != null) {
			n = property.getValue();
		}
		n = n | BestFlags;
		PropertyLookup.setProperty(edtEscher, (short) 447, n);
	}

	/**
	 * Null or empty properties leave the container untouched and no option record is created.
	 * Otherwise the existing option record is reused, or a new one is appended, and every property
	 * is added to it in map order.
	 */
	public static void applyShapeOptions(PropertyLookup edt, ShapeProperties2 properties) {
		if (properties == null || properties.charProps.size() == 0) {
			return;
		}

		EscherOptRecord opt = (EscherOptRecord) PropertyLookup.findRecord(edt.getContainer(), -4085);
		if (opt == null) {
			opt = new EscherOptRecord();
			opt.b((short) -4085);
			edt.getContainer().addChild(opt);
		}
		// add shape options
		for (Map.Entry<Short, CharProperty> entry : properties.charProps.entrySet()) {
			opt.a(entry.getValue());
		}
	}

	/**
	 * An empty offset list changes nothing. Otherwise the client data bytes are parsed into
	 * records, a new text sub-container is appended to the anchor record, and the whole set is
	 * written back.
	 */
	private static void writeClientTextData(PropertyLookup edt, LinkedList<Integer> OffsetsClientData) {
		// client data
		if (OffsetsClientData.size() == 0) {
			return;
		}

		EscherClientDataRecord clientData = null;
		if (edt.getContainer().findRecord((short) -4079) != null) {
			clientData = (EscherClientDataRecord) edt.getContainer().findRecord((short) -4079);
		}
		if (clientData == null) {
			clientData = new EscherClientDataRecord();
			clientData.a((short) 0x000F);
			edt.getContainer().addChild(clientData);
		}

		byte[] data = clientData.a_7();
		DocumentRecord2[] children = new DocumentRecord2[0];
		ShapeAnchor anchorData = null;
		if (data != null) {
			// split data into chunks
			children = DocumentRecord2.readRecords(data, 0, data.length);
			// If several anchor records exist, the last one found is used.
			for (int i = 0; i < children.length; i++) {
				if (children[i] instanceof ShapeAnchor) {
					anchorData = (ShapeAnchor) children[i];
				}
			}
		}

		// if it doesn't exist, create the anchor record and add it to
		// the children of this record

		if (anchorData == null) {
			// A new anchor goes at the end, after the records already parsed.
			anchorData = new ShapeAnchor();
			DocumentRecord2[] tmp = new DocumentRecord2[children.length + 1];
			System.arraycopy(children, 0, tmp, 0, children.length);
			tmp[tmp.length - 1] = anchorData;
			children = tmp;
		}

		DocumentRecord2[] anchorDataOld = anchorData.getChildren();
		if (anchorDataOld == null) {
			anchorDataOld = new DocumentRecord2[0];
			anchorData.setChildren(anchorDataOld);
		}

		EscherSubContainer txobj = new EscherSubContainer();
		// Existing anchor children are kept and the new sub-container is added after them, so each
		// call adds one more.
		DocumentRecord2[] tmp = new DocumentRecord2[anchorDataOld.length + 1];
		System.arraycopy(anchorDataOld, 0, tmp, 0, anchorDataOld.length);
		tmp[tmp.length - 1] = txobj;
		anchorData.setChildren(tmp);

		EscherCStringRecord type = new EscherCStringRecord();
		type.setText("___PPT9");
		TextRecordWrapper cod = new TextRecordWrapper();
		DocumentRecord2[] txx = new DocumentRecord2[] { type, cod };
		txobj.setChildren(txx);

		cod.setTextIndex(new TextIndexList(OffsetsClientData));

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			for (int i = 0; i < children.length; i++) {
				children[i].writeOut(out);
			}
		} catch (Exception e) {
			throw new HSLFException(e);
		}
		clientData.a(out.toByteArray());

	}

	public static void applyFill(PropertyLookup edt, Fill fill, boolean hasOutline, ShapeProperties2 shape_props) {
		if (fill == null) {
			// Bits already set in property 447 are kept. Only 1 << 16 (with an outline) or 1 << 20
			// (without one) is ORed in.
			edt.setProperty((short) 447, (hasOutline ? 65536 : 1048576) | edt.getProperty((short) 447));
		} else if (fill instanceof NoFill) {
			// The whole value of property 447 is replaced here, so bits set earlier are dropped.
			edt.setProperty((short) 447, 1114112);
		} else if (fill instanceof SolidFill) {
			edt.setProperty((short) 384, 0);

			int color = ((SrgbColor) ((SolidFill) fill).a_23()).a_22();
			// swap red and blue, alpha goes to the opacity property
			int r = Color.red(color);
			int g = Color.green(color);
			int b = Color.blue(color);
			int a = Color.alpha(color);
			// The alpha byte is dropped and red and blue trade places. For example, 0xFF112233
			// becomes 0x00332211.
			int fillcolor = Color.argb(0, b, g, r);
			edt.setProperty((short) 385, fillcolor);

			edt.setProperty((short) 447, 1048592);

			// apply opacity from the alpha channel
			edt.setProperty((short) 386, ratioToFixed(a, 255));

		}

		else if (fill instanceof XBlipFill) {
			XBlipFill pic_fill = (XBlipFill) fill;

			edt.setProperty((short) 384, shape_props.lineColor);

			edt.getBlipStore().setBlip(shape_props.shadowColor);

			edt.setProperty((short) 447, 1310740);

			// apply opacity of the picture
			edt.setProperty((short) 386, ratioToFixed(pic_fill.getBlipAlpha(), 100000));

			// Property 388 is written only when lineColor equals 1.
			if (shape_props.lineColor == 0x1) {
				edt.setProperty((short) 388, ratioToFixed(pic_fill.getBlipAlpha(), 100000));
			}
			
			// Bit 21 is always ORed in. Bit 5 is added only when the picture rotates with the
			// shape.
			applyShapeFlags(edt, pic_fill.isRotWithShape() ? 1 << 21 | 1 << 5 : 1 << 21);
			applyShapeFlags(edt, shape_props.italic ? 1 << 22 | 1 << 6 : 1 << 22);

		} else if (fill instanceof GradientFill) {
			GradientFill grad_fill = (GradientFill) fill;
			edt.setProperty((short) 384, shape_props.lineColor);

			applyShapeFlags(edt, grad_fill.a_24() ? 1 << 21 | 1 << 5 : 1 << 21);
		}

	}

	private static void applyShapeColor(PropertyLookup edt, AbstractShape sh) {
		// Property 769 is set only when the shape supplies a value.
		if (sh.a_43().e != null) {
			edt.setProperty((short) 769, sh.a_43().e);
		}
	}

	private static void convertParagraphs(DocumentModel document, DocumentBlocks scratch, DocumentContext context,
			HeaderFooterRange hf, int mode) {
		int size = hf.getCount();
		for (int p = 0; p < size; p++) {
			final ConvertedParagraph para = hf.getParagraph(p);
			XParagraph pgrf = new XParagraph(context);

			// A change of owner id marks the start of a table. On this branch, output is produced
			// only when a table is found.
			if (context.getCurrentOwnerId() != para.getOwnerId()) {
				Table tbl = findTable(scratch, para, hf);
				if (tbl != null) {
					XTable table = new XTable(context);

					for (int r = 0; r < tbl.getRowCount(); r++) {
						XTableRow row = new XTableRow();
						final TableRowModel tblRow = tbl.getRow(r);

						for (int c = 0; c < tblRow.getCellCount(); c++) {
							final TableCellModel tblCell = tblRow.getCell(c);
							XTableCell cell = new XTableCell(context);

							convertCell(document, scratch, cell, tblCell, mode);
							cell.a_32();

							cell.b(tblCell.getWidth());

							ShadingDescriptor shd = tblCell.getShading();
							ShadingDescriptor2000 shd2000 = tblCell.getShading2000();

							// Shading priority is the 2000 descriptor when its flag is set, then
							// the indexed color from the older descriptor, and otherwise white.
							cell.c(shd2000 != null && shd2000.a_3() ? shd2000.a()
									: shd != null && shd.a_4() ? indexedColor(shd.b(), 0x00FFFFFF) : 0x00FFFFFF);

							if (tblCell.isVerticalMergeRestart()) {
								cell.a("restart");
							} else if (tblCell.isVerticalMergeContinue()) {
								cell.a("continue");
							}

							if (tblCell.getVerticalAlignment() == 1) {
								cell.b(TableCellProperties.b);
							} else if (tblCell.getVerticalAlignment() == 2) {
								cell.b(TableCellProperties.c);
							} else {
								cell.b(TableCellProperties.a_4);
							}

							if (tblCell.getBottomBorder() != null) {
								cell.c(new BorderProperties(tblCell.getBottomBorder()));
							}

							if (tblCell.getTopBorderDefault() != null) {
								if (tblCell.getTopBorderDefault().isNilStyle()) {
									cell.b_4().e();
								} else {
									cell.b_4().a_6(tblCell.getTopBorderDefault().getColor());
								}

							}

							if (tblCell.getBorders() != null) {
								cell.a(new BorderProperties(tblCell.getBorders()));
							}

							if (tblCell.getBordersDefault() != null) {
								if (tblCell.getBordersDefault().isNilStyle()) {
									cell.a_23().e();
								} else {
									cell.a_23().a_6(tblCell.getBordersDefault().getColor());
								}

							}

							if (tblCell.getLeftBorder() != null) {
								cell.d(new BorderProperties(tblCell.getLeftBorder()));
							}

							if (tblCell.getBottomBorderDefault() != null) {
								if (tblCell.getBottomBorderDefault().isNilStyle()) {
									cell.c_3().e();
								} else {
									cell.c_3().a_6(tblCell.getBottomBorderDefault().getColor());
								}

							}

							if (tblCell.getTopBorder() != null) {
								cell.b(new BorderProperties(tblCell.getTopBorder()));

							}

							if (tblCell.getLeftBorderDefault() != null) {
								if (tblCell.getLeftBorderDefault().isNilStyle()) {
									cell.d_2().e();
								} else {
									cell.d_2().a_6(tblCell.getLeftBorderDefault().getColor());
								}
							}

							// revision marks are taken from the last run of the cell
							ConvertedParagraph last_celpara = tblCell.getParagraph(tblCell.getCount() - 1);
							CharacterRun lastCharRun = last_celpara.getRun(last_celpara.getRunCount() - 1);
							// The flag is a Boolean, so the null check is needed before unboxing.
							if (lastCharRun.a_7().l() != null
									&& lastCharRun.a_7().l()) {
								short insAuthId = lastCharRun.a_7().l_2();
								String author = document.getAuthorTable().getName(insAuthId);
								String date = lastCharRun.a_7().a_6().a_3();

								Revision rev = new Revision("ins", "0", author, date);
								cell.a_26().b(rev);
							}

							if (lastCharRun.a_7().f() != null
									&& lastCharRun.a_7().f()) {
								short delAuthId = lastCharRun.a_7().m_2();
								String author = document.getAuthorTable().getName(delAuthId);
								String date = lastCharRun.a_7().b_5().a_3();

								Revision rev = new Revision("del", "0", author, date);
								cell.a_26().a(rev);
							}

							row.a_2().add(cell);
						}

						if (tblRow.getProperties().getColBandSize() != null) {
							row.b(tblRow.getProperties().getColBandSize());
						}

						ConvertedParagraph last_rowpara = tblRow.getParagraph(tblRow.getCount() - 1);
						CharacterRun lastCharRun = last_rowpara.getRun(last_rowpara.getRunCount() - 1);
						if (lastCharRun.a_7().l() != null
								&& lastCharRun.a_7().l()) {
							short insAuthId = lastCharRun.a_7().l_2();
							String author = document.getAuthorTable().getName(insAuthId);
							String date = lastCharRun.a_7().a_6().a_3();
							Revision rev = new Revision("ins", "0", author, date);
							row.a_3().b(rev);
						}

						if (lastCharRun.a_7().f() != null
								&& lastCharRun.a_7().f()) {
							short delAuthId = lastCharRun.a_7().m_2();
							String author = document.getAuthorTable().getName(delAuthId);
							String date = lastCharRun.a_7().b_5().a_3();
							Revision rev = new Revision("del", "0", author, date);
							row.a_3().a(rev);
						}

						// Table borders are taken from every row, so a later row overwrites an
						// earlier one. An explicit border is preferred over a default.
						if (tblRow.getProperties().getBottomBorder() != null) {
							table.c(new BorderProperties(tblRow.getProperties().getBottomBorder()));
						} else if (tblRow.getProperties().getBottomBorderDefault() != null) {
							table.c(new BorderProperties(tblRow.getProperties().getBottomBorderDefault()));
						}

						if (tblRow.getProperties().getTableBorder() != null) {
							table.a(new BorderProperties(tblRow.getProperties().getTableBorder()));
						} else if (tblRow.getProperties().getTableBorderDefault() != null) {
							table.a(new BorderProperties(tblRow.getProperties().getTableBorderDefault()));
						}

						if (tblRow.getProperties().getLeftBorder() != null) {
							table.d(new BorderProperties(tblRow.getProperties().getLeftBorder()));
						} else if (tblRow.getProperties().getLeftBorderDefault() != null) {
							table.d(new BorderProperties(tblRow.getProperties().getLeftBorderDefault()));
						}

						if (tblRow.getProperties().getTopBorder() != null) {
							table.b(new BorderProperties(tblRow.getProperties().getTopBorder()));

						} else if (tblRow.getProperties().getTopBorderDefault() != null) {
							table.b(new BorderProperties(tblRow.getProperties().getTopBorderDefault()));
						}

						if (tblRow.getProperties().getRightBorder() != null) {
							table.e(new BorderProperties(tblRow.getProperties().getRightBorder()));
						} else if (tblRow.getProperties().getRightBorderDefault() != null) {
							table.e(new BorderProperties(tblRow.getProperties().getRightBorderDefault()));
						}

						if (tblRow.getProperties().getInsideBorder() != null) {
							table.f(new BorderProperties(tblRow.getProperties().getInsideBorder()));
						} else if (tblRow.getProperties().getInsideBorderDefault() != null) {
							table.f(new BorderProperties(tblRow.getProperties().getInsideBorderDefault()));
						}

						if (tblRow.getBandSize() != null) {
							row.a(tblRow.getBandSize().shortValue());
						}

						if (tblRow.getProperties().getFixedLayout() != null) {
							// The stored flag is the inverse of the fixed-layout value.
							table.a_23().b(!tblRow.getProperties().getFixedLayout().booleanValue());
						}

						if (tblRow.getProperties().getAutoFitMode() != null) {
							// Auto-fit modes other than 0 and 1 leave the table setting unchanged.
							if (tblRow.getProperties().getAutoFitMode() == 1) {
								table.a(true);
							} else if (tblRow.getProperties().getAutoFitMode() == 0) {
								table.a(false);
							}
						}

						if (tblRow.getProperties().getWidth() != null) {
							table.a(new TypedWidth(tblRow.getProperties().getWidth()));
						}

						if (tblRow.getProperties().getCellSpacings() != null) {
							ArrayList<CellSpacing> cellSpc = tblRow.getProperties().getCellSpacings();
							for (int i = 0; i < cellSpc.size(); i++) {
								CellSpacing cellSpcL = cellSpc.get(i);
								SprmArrayValue ftstagCellSpacing = new SprmArrayValue(cellSpcL.a(), cellSpcL.a_4());

								TypedWidth typedWidth = new TypedWidth(ftstagCellSpacing);
								// Spacing types other than 10 and 5 are ignored.
								if (cellSpcL.a_2() == 10) {
									table.a_23().b(typedWidth);
									table.a_23().c(typedWidth);

								} else if (cellSpcL.a_2() == 5) {
									table.a_23().d(typedWidth);
									table.a_23().e(typedWidth);
								}
							}

							// The width is applied again after the spacings have been set.
							if (tblRow.getProperties().getWidth() != null) {
								table.a(new TypedWidth(tblRow.getProperties().getWidth()));
							}

						}

						if (tblRow.getProperties().getIndent() != null) {
							table.a_23().a(tblRow.getProperties().getIndent());
						}

						if (tblRow.getProperties().getMarginTop() != null) {
							table.a_23().d(tblRow.getProperties().getMarginTop());
						}

						if (tblRow.getProperties().getMarginBottom() != null) {
							table.a_23().e(tblRow.getProperties().getMarginBottom());
						}

						if (tblRow.getProperties().getMarginLeft() != null) {
							table.a_23().b(tblRow.getProperties().getMarginLeft());
						}

						if (tblRow.getProperties().getMarginRight() != null) {
							table.a_23().c(tblRow.getProperties().getMarginRight());
						}

						table.a_4().add(row);
					}

					ArrayList<Integer> rowBandSizes = new ArrayList<Integer>();

					for (final XTableRow rowx : table.a_4()) {
						rowBandSizes.add(rowx.a());
					}

					// shift all rows by the smallest band size and move it to the table indent
					Integer rowBndSz = Collections.min(rowBandSizes);
					for (final XTableRow rowx : table.a_4()) {
						int rowBndSzL = rowx.a();
						rowx.a(rowBndSzL - rowBndSz);
					}

					int bgsize = table.d();
					table.b_7().a(Integer.valueOf(bgsize + rowBndSz));

					table.f_2();
					// Table mode is switched off before the table is finished.
					context.setTableMode(false);
					table.b_2();
					// This skips the paragraphs covered by the table. With p = 4 and a span of 3,
					// p becomes 6 and the loop continues at 7.
					p += tbl.getSpan() - 1;
				}
			} else {
				appendParagraph(pgrf, scratch, document, para, mode);
				context.addBlock(pgrf);
			}
		}
	}

	private static void readShadingDescriptors(Sprm sprm, TableProperties tp, int cellCount) {
		try {
			byte[] grpprl = sprm.getValueBytes();
			int offset = sprm.getOffset();
			// each descriptor takes 10 bytes
			short len = (short) ((0xff & grpprl[offset - 1]) / 10);
			ShadingDescriptor2000[] sds = tp.a_10();
			// The array is rebuilt to cellCount + len entries when the existing one is missing or
			// not longer than that. Old entries are copied into the front and the new descriptors
			// fill slots cellCount through cellCount + len - 1. With cellCount 2 and len 3, the
			// array has length 5 and slots 2 to 4 are written.
			if (sds == null || sds.length <= cellCount + len) {
				sds = new ShadingDescriptor2000[cellCount + len];
			}
			if (tp.a_10() != null) {
				for (int i = 0; i < tp.a_10().length; i++) {
					sds[i] = tp.a_10()[i];
				}
			}
			for (int x = 0; x < len; x++) {
				ShadingDescriptor2000 sd = new ShadingDescriptor2000(grpprl, offset + x * 10);
				sds[x + cellCount] = sd;
			}
			tp.a(sds);
		} catch (Exception err) {
			AppLog.logException("ShadingDescriptor2000 error by POI", err);
		}

	}

	/**
	 * A null argument changes nothing, and null fields leave the matching values alone. Each
	 * present value is stored both as the indent and as the character count.
	 */
	public static void applyIndentation(CharacterPropertiesData paragraphProperties, IndentationProperties in) {

		if (in == null) {
			return;
		}
		if (in.a_2() != null) {

			Integer firstLineIndent = in.a_2();
			paragraphProperties.setFirstLineIndent(firstLineIndent);
			paragraphProperties.setFirstLineChars(firstLineIndent);

		}

		if (in.c_2() != null) {

			Integer leftIndent = in.c_2();
			paragraphProperties.setLeftIndent(leftIndent);
			paragraphProperties.setLeftChars(leftIndent);

		}

		if (in.e() != null) {

			Integer rightIndent = in.e();
			paragraphProperties.setRightIndent(rightIndent);
			paragraphProperties.setRightChars(rightIndent);
		}
	}

	/**
	 * All paragraphs of the range are merged into one paragraph in mode 1. That paragraph is added
	 * even when the range is empty.
	 */
	private static void convertTextBody(HeaderFooterRange hf, DocumentBlocks scratch, DocumentModel document,
			DocumentContext context) {
		final XParagraph xparagraph = new XParagraph(context);
		final int count = hf.getParagraphCount();
		for (int i = 0; i < count; i++) {
			appendParagraph(xparagraph, scratch, document, hf.getParagraphAt(i), 1);
		}

		context.addBlock(xparagraph);
	}
}
