package unnamed;
import android.support.v4.app.Fragment;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import org.apache.poi.ddf.EscherBSERecord;
import org.apache.poi.ddf.EscherBlipRecord;
import org.apache.poi.ddf.EscherClientAnchorRecord;
import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherDgRecord;
import org.apache.poi.ddf.EscherDggRecord;
import org.apache.poi.ddf.EscherOptRecord;
import org.apache.poi.ddf.EscherRecord;
import org.apache.poi.ddf.EscherSpRecord;
import org.apache.poi.ddf.EscherSpgrRecord;
import org.apache.poi.ddf.EscherSplitMenuColorsRecord;
import org.apache.poi.ddf.EscherTertiaryOptRecord;
import org.apache.poi.hwpf.usermodel.CharacterProperties;
import org.apache.poi.xwpf.interfaces.IListProperties;
import org.apache.poi.xwpf.model.Revision;
import org.apache.poi.xwpf.model.RevisionPprChange;
import org.apache.poi.xwpf.model.XInternalObject;
import org.apache.poi.xwpf.usermodel.XCharacterRun;
import org.apache.poi.xwpf.usermodel.XHeaderFooterReference;
import org.apache.poi.xwpf.usermodel.XListProperties;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.apache.poi.xwpf.usermodel.XPicture;

@Deprecated
public final class IoUtils implements HttpInitializer {
  public IoUtils owner;
  public int index;
  public int count;
  public int height;
  public int flags;
  public int flags2;
  IoUtils parent;
  
  public ArrayList<Fragment> fragments;
  public Fragment fragment;
  
	private static void writePictureRun(XCharacterRun run, CharacterProperties charProps, DocumentModel model, PropertyStore store, int sectionId) 
  	throws IOException {
		
		FieldDataList fieldData = null;
		int position = 0;
		if (sectionId == 2) {
			if (model.getSubdocumentFieldData() == null) {
				model.setSubdocumentFieldData(new FieldDataList());
			}
			fieldData = model.getSubdocumentFieldData();
			position = model.getSubdocumentOffset();
		} else if (sectionId == 1) {  
			if (model.getMainFieldData() == null) {
				model.setMainFieldData(new FieldDataList());
			}
			fieldData = model.getMainFieldData();
		}			
		
		XInternalObject object = run.a_7();
		if (object != null) {
			if (object.a_9() != null) {
				XPicture picture = (XPicture)object.a_3();
				int rotation = picture.a_3();
				if (rotation != 0 && picture.c_2() != null) {
					DocumentWriter.setShapeOptValue(model.getFileStore(), Integer
							.valueOf(picture.c_2()), rotation);
				}
				DocumentWriter.unhideShape(model.getFileStore(), Integer.valueOf(picture.c_2()));

				charProps.k(true);
				org.apache.poi.hwpf.usermodel.CharacterRun charRun = store.appendRun("", charProps);
				fieldData.add(object.a_9(), charRun.d_2() - position);
			} else if (object.a_6() != null) {
				charProps.k(true);
				if (object.a() != -1) {
					final int blipId = object.a();
					final String dataFileName = model.getDataDirectory() + "/Data";
					final File dataFile = new File(dataFileName);
					FileInputStream dataStream = new FileInputStream(dataFile);
					byte[] meta = PictureSpec.readData(blipId, dataStream);
					String noteDirName = model.getDataDirectory(); 
					String newDataFile = noteDirName + "/NewData"; 
					File newFileName = new File(newDataFile);
					final int dataPos = (int) newFileName.length();
					FileOutputStream newDataStream = new FileOutputStream(newFileName,
							true);
					newDataStream.write(meta);
					charProps.a(dataPos);
					dataStream.close();
					newDataStream.close();
				}
				store.appendRun("", charProps);
			} else {
				XPicture picture = (XPicture) object.a_3();
				String fileName = picture.a();
				if (fileName != null) {
					boolean isBitm = false;
					int dot = fileName.lastIndexOf(".");
					if (dot != -1) {
						final String ext = fileName.substring(dot + 1).toLowerCase();
						isBitm = "jpg".equals(ext) || "jpeg".equals(ext)
								|| "png".equals(ext);
					}
	
					byte[] bytes = null;
	
					if (!isBitm) {
						PictureEncoder encoder = DocumentBlocks.getInstance().getEncoders().pictureEncoder;
						bytes =
								encoder.encodePng(picture);
					} else {
						final File bitmFile = new File(fileName);
						final int nBytes = (int) bitmFile.length();
						bytes = new byte[nBytes];
						final FileInputStream fileStream = new FileInputStream(bitmFile);
						fileStream.read(bytes);
						fileStream.close();
					}
					
					if (bytes != null) {
						final int rotation = picture.a_3(); 
						int pictureWidth = emuToTwips(picture.b());
						int pictureHeight = emuToTwips(picture.c());
						final EscherBSERecord bse = new EscherBSERecord();
						
						final BlipCompressor compressor = new BlipCompressor();
						compressor.update(bytes, 0, bytes.length);
						byte[] compressed = compressor.finish();

						final PictureSpec spec = new PictureSpec(bytes);
						byte type = (byte) spec.getBlipType();
						int recType = 0;
						int recVer = 0;
						switch (type) {
						case 2:
							recType = -4070;
							recVer = 15680;
							break;
						case 3:
							recType = -4069;
							recVer = 8544;
							break;
						case 4:
							recType = -4068;
							recVer = 21536;
							break;
						case 5:
							recType = -4067;
							recVer = 18080;
							break;
						case 6:
							recType = -4066;
							recVer = 28160;
							break;
						case 7:
							recType = -4065;
							recVer = 31360;
							break;
						default:
							recType = 0;
							recVer = 0;
							AppLog.logErrorMessage("DefaultEscherRecordFactory: unknown blip type " + type);
						}
						EscherBlipRecord blip;
						switch (type) {
						case 2:
						case 3:
						case 4:
							MetafileBlipRecord metaBlip = new MetafileBlipRecord();
							metaBlip.setUid(compressed);
							blip = metaBlip;
							break;
						case 5:
						case 6:
						case 7:
							BitmapBlipRecord bitmapBlip = new BitmapBlipRecord();
							bitmapBlip.setUid(compressed);
							blip = bitmapBlip;
							break;
						default:
							blip = new EscherBlipRecord();
						}
						blip.b(bytes);
						blip.b((short) recType);
						blip.a((short) recVer);
	
						bse.a(type);
						bse.b(type);
						bse.a(compressed);
						bse.a_8();
						bse.a_9(blip.a_2());
						bse.b(1);
						bse.b((short) -4089);
						bse.a((short) ((type << 4) | 0x2));
						String targetData = model.getPictureDataPath();
						File targetDataFile = new File(targetData);
						bse.d((int) targetDataFile.length());
						final FileStore fs = model.getFileStore();
						EscherContainerRecord dggContainer = 
								(EscherContainerRecord) fs.findRecord((short) -4096);
						if (dggContainer == null) {
							dggContainer = new EscherContainerRecord();
							dggContainer.b((short) -4096);
							dggContainer.a((short) 0xF);
							fs.getRecords().add(dggContainer);
						}
	
						EscherContainerRecord e4095 = 
								(EscherContainerRecord) fs.findChildRecord((short) -4095, dggContainer.a_3());
						
						if (e4095 == null) {
							e4095 = new EscherContainerRecord();
							e4095.b((short) -4095);
							dggContainer.a((EscherRecord) e4095);
						}
						final int nextEntry = (e4095.j() >>> 4) + 1;
						e4095.a((short) ((nextEntry << 4) | 0xF));
						e4095.a(bse);
	
						EscherDggRecord dgg = (EscherDggRecord) fs.findChildRecord((short) -4090, dggContainer.a_3());
						if (dgg == null) {
							dgg = new EscherDggRecord();
							dgg.b((short) -4090);
	
							dgg.a(new DrawingShapeEntry[] { new DrawingShapeEntry(1, 2) });
							dgg.b(1);
							dgg.c(1);
							dgg.a_7(2050);
							dgg.d(1);
							dggContainer.a(dgg);
						}
	
						EscherSplitMenuColorsRecord colorsRecord = 
								(EscherSplitMenuColorsRecord) fs.findChildRecord((short) -3810, dggContainer.a_3());
						if (colorsRecord == null) {
							colorsRecord = new EscherSplitMenuColorsRecord();
							colorsRecord.b((short) -3810);
							colorsRecord.a((short) 0x40);
							colorsRecord.a_7();
							colorsRecord.b_2();
							colorsRecord.c();
							colorsRecord.d();
							dggContainer.a(colorsRecord);
						}
						
						EscherContainerRecord dgContainer = null;
						if (sectionId == 2) {
							dgContainer = (EscherContainerRecord) fs.getSubdocumentDrawing();
							if (dgContainer == null) {
								dgContainer = fs.createSubdocumentDrawing();
							}
						} else if (sectionId == 1) {
							dgContainer = (EscherContainerRecord) fs.getMainDrawing();
							if (dgContainer == null) {
								dgContainer = fs.createMainDrawing();
							}
						}
						
						EscherDgRecord dg = (EscherDgRecord) fs.findChildRecord((short) -4088, dgContainer.a_3());
						if (dg == null) {
							dg = new EscherDgRecord();
							dg.b((short) -4088);
							dg.a_8(1);
							dg.b(1025);
							dg.a((short) (1 + 15));
							dgContainer.a(dg);
						}
	
						EscherContainerRecord spgrContainer = 
								(EscherContainerRecord) fs.findChildRecord((short) -4093, dgContainer.a_3());
						
						if (spgrContainer == null) {
							spgrContainer = new EscherContainerRecord();
							spgrContainer.b((short) -4093);
							spgrContainer.a((short) 0xF);
							dgContainer.a((EscherRecord) spgrContainer);
							EscherContainerRecord spContainer = new EscherContainerRecord();
							spContainer.b((short) -4092);
							spContainer.a((short) 0xF);
							spgrContainer.a((EscherRecord) spContainer);
							
							EscherSpgrRecord spgr = new EscherSpgrRecord();
							spgr.b((short) -4087);
							spgr.a((short) 0x1);
							spgr.a_7(0);
							spgr.c(0);
							spgr.b(0);
							spgr.d(0);
							spContainer.a(spgr);
							EscherSpRecord sp = new EscherSpRecord();
							sp.b((short) -4086);
							sp.a((short) 0x2);
							int shapeId = allocateShapeId(dgg, dg);
							sp.a_7(shapeId);
							sp.b(5);
							spContainer.a(sp);
						}
	
						int shapeId = allocateShapeId(dgg, dg);
						EscherContainerRecord spContainer = new EscherContainerRecord();
						spContainer.b((short) -4092);
						spContainer.a((short) 0xF);
						spgrContainer.a((EscherRecord) spContainer);
	
						EscherSpRecord sp = new EscherSpRecord();
						sp.b((short) -4086);
						sp.a((short) 0x4B2);
						sp.a_7(shapeId);
						sp.b(0xa00);
						spContainer.a(sp);
	
						EscherOptRecord opt = new EscherOptRecord();
						opt.b((short) -4085);
						
						setOptProperty(opt, (short) 127, 20971840);
						setOptProperty(opt, (short) 319, 0x60000);
						setOptProperty(opt, (short) 191, 0x40004);
						setOptProperty(opt, (short) 447, 0x100000);
						setOptProperty(opt, (short) 511, 0x80000);
						setOptProperty(opt, (short) 959, 0x220000);
						setOptProperty(opt, (short) 4, rotation << 16);
						
						setOptProperty(opt, (short) 16644, nextEntry);
						spContainer.a(opt);
	
						EscherTertiaryOptRecord propertyTable = 
								new EscherTertiaryOptRecord();
						propertyTable.b((short) -3806);
						setOptProperty(propertyTable, (short) 912, 3);
						setOptProperty(propertyTable, (short) 914, 3);
						setOptProperty(propertyTable, (short) 959, 33554944);
						setOptProperty(propertyTable, (short) 1343, 0x10001);
						spContainer.a(propertyTable);
	
						EscherClientAnchorRecord anchor = new EscherClientAnchorRecord(4);
						anchor.b((short) -4080);
						spContainer.a(anchor);
	
						final FileOutputStream os = new FileOutputStream(targetDataFile, true);
						os.write(blip.b());
						os.close();
						ShapeRecord shapeRecord = new ShapeRecord(shapeId); 
						if ((rotation >= 45 && rotation < 135)
								|| (rotation >= 225 && rotation < 315)) {
							shapeRecord.setWidth(pictureHeight);
							shapeRecord.setHeight(pictureWidth);
						} else {
							shapeRecord.setWidth(pictureWidth);
							shapeRecord.setHeight(pictureHeight);
						}
	
						shapeRecord.update();
						picture.b(String.valueOf(shapeRecord.getShapeId()));
						
						TextRange fieldRanges = null;
						if (sectionId == 2) {
							if (model.getSubdocumentFieldData() == null) {
								model.setSubdocumentFieldData(new FieldDataList());
							}
							if (model.getSubdocumentFieldRanges() == null) {
								model.setSubdocumentFieldRanges(new TextRange());
							}
							fieldData = model.getSubdocumentFieldData();
							fieldRanges = model.getSubdocumentFieldRanges();
							position = model.getSubdocumentOffset();
						} else if (sectionId == 1) {  
							if (model.getMainFieldData() == null) {
								model.setMainFieldData(new FieldDataList());
							}
							if (model.getMainFieldRanges() == null) {
								model.setMainFieldRanges(new TextRange());
							}
							fieldData = model.getMainFieldData();
							fieldRanges = model.getMainFieldRanges();
						}
						
						// Field begin (0x13), separator (0x14) and end (0x15) characters around a SHAPE field
						charProps = new CharacterProperties();
						charProps.k(true);
						org.apache.poi.hwpf.usermodel.CharacterRun charRun = 
								store.appendRun(String.valueOf((char)19), charProps);
						fieldRanges.add(
								charRun.d_2() - position, 
								charRun.e_2() - position, 
								new byte[] {0x13,0x5F}
									);
						
						charRun = 
								charRun.a(" SHAPE \\*MERGEFORMAT", new CharacterProperties());

						charProps = new CharacterProperties();
						charProps.k(true);
						charRun = charRun.a(String.valueOf((char)20), charProps);
						fieldRanges.add(
								charRun.d_2() - position, 
								charRun.e_2() - position, new byte[] {});
						
						charProps = new CharacterProperties();
						charProps.k(true);
						charRun = charRun.a("", charProps);
						fieldData.add(shapeRecord.toFieldData(), charRun.d_2() - position);
						
						charProps = new CharacterProperties();
						charProps.k(true);
						charRun = charRun.a("", charProps);
						byte[] shapeSpec = {};
						short shapeWidth = (short) shapeRecord.getWidth();
						short shapeHeight = (short) shapeRecord.getHeight();
						
						PptConversionUtils.writeShortField(shapeSpec, 28, shapeWidth);
						PptConversionUtils.writeShortField(shapeSpec, 30, shapeHeight);
						PptConversionUtils.writeShortField(shapeSpec, 32, (short) 1000);
						PptConversionUtils.writeShortField(shapeSpec, 34, (short) 1000);
						String newDataFile = model.getDataDirectory() + "/NewData"; 
						File newFileName = new File(newDataFile);
						final int newDataPos = (int) newFileName.length();
						FileOutputStream newDataStream = new FileOutputStream(newFileName, true);
						newDataStream.write(shapeSpec);
						charRun.a(newDataPos);
						newDataStream.close();

						charProps = new CharacterProperties();
						charProps.k(true);
						charRun = charRun.a(String.valueOf((char)21), charProps);
						fieldRanges.add(
								charRun.d_2() - position, 
								charRun.e_2() - position, new byte[] {});
					}
				}
			}
		}
	}

  private static void setRunRevisions(final XCharacterRun xRun, 
  	Revision insertRevision, 
  	Revision deleteRevision) {
	if (insertRevision != null) {
	  xRun.a(insertRevision);
	}
	if (deleteRevision != null) {
	  xRun.b(deleteRevision);
	}
  }
  
  private static void writeHeaderFooterReference(final XHeaderFooterReference ref,
	  OutputStream stream) throws IOException {
	
	if (ref != null) {
	  stream.write(("" + ref.c()).getBytes());
	  stream.write((" w:type=\"" + ref.b() + "" + ref.a() + "\"").getBytes()); 
	  stream.write("/>".getBytes());
	}
  }
  	
	private static void convertParagraphBlock(XParagraph xParagraph,
			DocumentBlocks blocks, DocumentModel model, PropertyStore store,
			int sectionId) {

		ParagraphPropsConverter pr = new ParagraphPropsConverter(model);
		XParagraphProperties pp = pr.convert(store.getParagraphProperties());
		if (store.getParagraphProperties().getPreviousProperties() != null) {
			final RevisionInfo revisionInfo = store.getParagraphProperties().getPreviousProperties().getRevisionInfo();
			XParagraphProperties changeProperties = pr.convert(store
					.getParagraphProperties().getPreviousProperties());
			short oldRevisionId = revisionInfo.getAuthorIndex();
			String oldRevisionType = model.getAuthorTable().getName(
					oldRevisionId);
			String author = revisionInfo.getDate().asString();
			final RevisionPprChange revisionPprChange = 
					new RevisionPprChange("pPrChange", "0", oldRevisionType, author);
			revisionPprChange.a(changeProperties);
			pp.a(revisionPprChange);
		}

		if (store.getEnd() == model.getTextEnd()) {
			final int index = model.getSectionTable().getEntries().size() - 1;
			blocks.setSectionProperties(buildSectionProperties(model, blocks,
					index, ((SectionEntry) model.getSectionTable().getEntries().get(index)).getProperties()));
		} else {
			SectionEntry pa_s = model.getSectionTable().findByEnd(
					store.getEnd());
			if (pa_s != null) {
				pp.a(buildSectionProperties(
						model, blocks, model.getSectionTable().indexOf(pa_s
								.getPosition()), pa_s.getProperties()));
			}
		}

		xParagraph.a(pp);
		if (store instanceof NumberedPropertyStore) {
			String numStr = store.getText();
			if (numStr.length() > 0 && numStr.charAt(0) != 0x0c) {
				XListProperties xListProperties = new XListProperties(
						blocks.getNumbering());
				xListProperties.b(xParagraph.a_23());

				xListProperties.b(store.getListLevel());
				xListProperties.c(store.getListId());
				if (store.getParagraphProperties().getPreviousProperties() != null) {
					final ListLevelData levelData =
							store.getParagraphProperties().getPreviousProperties().getListRevisionInfo();
					if (levelData != null) {
						final short oldRevisionId = levelData.getAuthorIndex();
						final String oldRevisionType = model.getAuthorTable().getName(
								oldRevisionId);
						final String author = levelData.getDate().asString();
						final Revision listPropsRevision = 
								new Revision("", "0", oldRevisionType, author, levelData.getPreviousValue());
						xListProperties.a(listPropsRevision);
					}
				}
				xParagraph.a((IListProperties) xListProperties);
			}
		}
		if (store.getListId() != null
				&& store.getListId() == 0) {
			xParagraph.f();
		}
		xParagraph.e();
		final int nRuns = store.getChildCount();
		for (int i = 0; i < nRuns; i++) {
			convertParagraphBlock(xParagraph, blocks, model, 
					store.getChild(i), sectionId);
		}
  }
}
