package unnamed;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import com.qo.android.quickpoint.QPUtils;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import org.apache.poi.ddf.EscherClientDataRecord;
import org.apache.poi.hslf.exceptions.CorruptPowerPointFileException;
import org.apache.poi.hslf.exceptions.HSLFException;
import org.apache.poi.hslf.model.textproperties.TextPropCollection;
import org.apache.poi.hssf.record.formula.eval.EvaluationException;
import org.apache.poi.xslf.model.Fill;
import org.apache.poi.xslf.model.HeadEnd;
import org.apache.poi.xslf.model.Line;
import org.apache.poi.xslf.model.NoFill;
import org.apache.poi.xslf.model.SolidFill;
import org.apache.poi.xslf.model.TailEnd;
import org.apache.poi.xslf.model.nonvisual.CNvPr;
import org.apache.poi.xslf.model.nonvisual.NonVisualPropSpPic;
import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractShapeGroup;
import org.apache.poi.xslf.usermodel.CharacterRun;
import org.apache.poi.xslf.usermodel.CharacterRunProperties;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.apache.poi.xslf.usermodel.ShapeGroup;
import org.apache.poi.xslf.usermodel.Slide;
import org.apache.poi.xslf.usermodel.TextBreak;
import org.apache.poi.xslf.usermodel.paragraphproperties.BuAutoNum;
import org.apache.poi.xslf.usermodel.paragraphproperties.BuBlip;
import org.apache.poi.xslf.usermodel.paragraphproperties.ParagraphProperties;

@Deprecated
public final class IoUtils implements ItemState {
    public int code;
    public IoUtils next;
    public Fragment fragment;
    public ArrayList<Fragment> fragments;
    public int startValue;
    IoUtils previous;
    public int endValue;
    public int reverseStartValue;
    public int reverseEndValue;

    public static EscherPropertyTable createShapeProperties(EscherGroupProperties parent, AbstractShape abstractshape, DrawingContext drawingContext) {
        EscherPropertyTable escherpropertytable;
        // Group shapes get only the four common steps in the else branch, with no client data,
        // text, fill, line or picture properties.
        if (!(abstractshape instanceof AbstractShapeGroup)) {
            // The parent is passed on only when the owner is a ShapeGroup. Other shapes get a
            // table with no parent.
            if (abstractshape.a_30() instanceof ShapeGroup) escherpropertytable = new EscherSpProperties(parent);
            else escherpropertytable = new EscherSpProperties(null);
            escherpropertytable.setDrawingContext(drawingContext);
            writeShapeOptions(escherpropertytable, abstractshape);
            applyShapeGeometry(escherpropertytable, abstractshape);
            applyShapeColor(escherpropertytable, abstractshape);
            applyShapeRotation(escherpropertytable, abstractshape);
            if (!(abstractshape instanceof AbstractShapeGroup)) {
                if (abstractshape.j()) {
                    escherpropertytable.setShapeType(75);
                } else {
                    escherpropertytable.setShapeType(abstractshape.a_43().a);
                    int k = abstractshape.a_43().a;
                    // Only these shape type codes get head and tail end properties. Other types
                    // skip them even when the line defines ends.
                    if (k == 20 || k == 32 || k == 33 || k == 34 || k == 35 || k == 36 || k == 37 || k == 38 || k == 39 || k == 40) {
                        HeadEnd headend = abstractshape.a_46().a_24().a_24();
                        if (headend != null) {
                            escherpropertytable.setProperty((short) 464, parseLineType(headend.b_3()));
                            escherpropertytable.setProperty((short) 466, parseEndWidth(headend.c()));
                            escherpropertytable.setProperty((short) 467, parseEndLength(headend.a_22()));
                        }
                        TailEnd tailend = abstractshape.a_46().a_24().a_27();
                        if (tailend != null) {
                            escherpropertytable.setProperty((short) 465, parseLineType(tailend.b_3()));
                            escherpropertytable.setProperty((short) 468, parseEndWidth(tailend.c()));
                            escherpropertytable.setProperty((short) 469, parseEndLength(tailend.a_22()));
                        }
                    }
                }
            }
            // The client data record is reused when the container already has one and added
            // otherwise. The two later blocks repeat this lookup.
            if (abstractshape.a_43() != null && abstractshape.a_43().c_2 != -1) {
                escherpropertytable.spContainer.getShapeRecord().setFlags(544);
                EscherClientDataRecord escherclientdatarecord;
                if (escherpropertytable.getRecordContainer().findChild((short) -4079) != null) escherclientdatarecord = (EscherClientDataRecord) escherpropertytable.getRecordContainer().findChild((short) -4079);
                else {
                    escherclientdatarecord = new EscherClientDataRecord();
                    escherclientdatarecord.a((short) 15);
                    escherpropertytable.getRecordContainer().getChildRecords().add(escherclientdatarecord);
                }
                String s1 = abstractshape.a_45();
                PlaceholderInfoRecord efxatom = new PlaceholderInfoRecord();
                // Names are matched exactly and are case-sensitive. An unlisted name leaves the id
                // at the record's default. "masterHalfBody" and "object" both map to 19.
                if (("title").equals(s1)) efxatom.setPlaceholderId((byte) 13);
                else if (("ctrTitle").equals(s1)) efxatom.setPlaceholderId((byte) 15);
                else if (("subTitle").equals(s1)) efxatom.setPlaceholderId((byte) 16);
                else if (("masterTitle").equals(s1)) efxatom.setPlaceholderId((byte) 1);
                else if (("dt").equals(s1)) efxatom.setPlaceholderId((byte) 7);
                else if (("ftr").equals(s1)) efxatom.setPlaceholderId((byte) 9);
                else if (("sldNum").equals(s1)) efxatom.setPlaceholderId((byte) 8);
                else if (("masterBody").equals(s1)) efxatom.setPlaceholderId((byte) 2);
                else if (("masterHalfBody").equals(s1)) efxatom.setPlaceholderId((byte) 19);
                else if (("masterCenteredTitle").equals(s1)) efxatom.setPlaceholderId((byte) 3);
                else if (("masterSubTitle").equals(s1)) efxatom.setPlaceholderId((byte) 4);
                else if (("masterNotesSlideImage").equals(s1)) efxatom.setPlaceholderId((byte) 5);
                else if (("masterNotesBody").equals(s1)) efxatom.setPlaceholderId((byte) 6);
                else if (("masterHeader").equals(s1)) efxatom.setPlaceholderId((byte) 10);
                else if (("notesSlideImage").equals(s1)) efxatom.setPlaceholderId((byte) 11);
                else if (("NotesBody").equals(s1)) efxatom.setPlaceholderId((byte) 12);
                else if (("body").equals(s1)) efxatom.setPlaceholderId((byte) 14);
                else if (("verticalTextTitle").equals(s1)) efxatom.setPlaceholderId((byte) 17);
                else if (("verticalTextBody").equals(s1)) efxatom.setPlaceholderId((byte) 18);
                else if (("object").equals(s1)) efxatom.setPlaceholderId((byte) 19);
                else if (("Graph").equals(s1)) efxatom.setPlaceholderId((byte) 20);
                else if (("Table").equals(s1)) efxatom.setPlaceholderId((byte) 21);
                else if (("ClipArt").equals(s1)) efxatom.setPlaceholderId((byte) 22);
                else if (("OrganizationChart").equals(s1)) efxatom.setPlaceholderId((byte) 23);
                else if (("MediaClip").equals(s1)) efxatom.setPlaceholderId((byte) 24);
                efxatom.setPosition(drawingContext.getPosition());
                EscherSplitRecord escherlistplaceholderatom = null;
                // With a split value, its record is written right after the placeholder record,
                // and the position is forced to -1 in place of the drawing context position.
                if (abstractshape.a_43().e_2 != -1) {
                    escherlistplaceholderatom = new EscherSplitRecord(abstractshape.a_43().e_2);
                    efxatom.setPosition(-1);
                }
                ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                // Write failures are rethrown as the unchecked HSLFException, so callers see no
                // checked exception.
                try {
                    efxatom.writeOut(bytearrayoutputstream);
                    if (escherlistplaceholderatom != null) escherlistplaceholderatom.writeOut(bytearrayoutputstream);
                } catch (Exception exception) {
                    throw new HSLFException(exception);
                }
                escherclientdatarecord.a(bytearrayoutputstream.toByteArray());
            }
            if (abstractshape.a_43().a_6 != null) {
                EscherClientDataRecord escherclientdatarecord1;
                if (escherpropertytable.getRecordContainer().findChild((short) -4079) != null) escherclientdatarecord1 = (EscherClientDataRecord) escherpropertytable.getRecordContainer().findChild((short) -4079);
                else {
                    escherclientdatarecord1 = new EscherClientDataRecord();
                    escherclientdatarecord1.a((short) 15);
                    escherpropertytable.getRecordContainer().getChildRecords().add(escherclientdatarecord1);
                }
                EscherTextBoxRecord user_escherclienttextboxrecord = new EscherTextBoxRecord();
                EscherTextBoxAtom escherclienttextboxatom = new EscherTextBoxAtom();
                escherclienttextboxatom.setValue(abstractshape.a_43().a_6);
                user_escherclienttextboxrecord.setChildRecords(new EscherChildRecord[]{escherclienttextboxatom});
                ByteArrayOutputStream bytearrayoutputstream1 = new ByteArrayOutputStream();
                try {
                    user_escherclienttextboxrecord.writeOut(bytearrayoutputstream1);
                } catch (Exception exception1) {
                    throw new HSLFException(exception1);
                }
                escherclientdatarecord1.a(bytearrayoutputstream1.toByteArray());
            }
            addShapeText(escherpropertytable, abstractshape);
            // Fill is written only for non-group shapes whose a_31() is a Slide. The flag says
            // whether a_42().a_9() is non-null.
            if (!(abstractshape instanceof AbstractShapeGroup) && (abstractshape.a_31() instanceof Slide)) applyFill(escherpropertytable, abstractshape.a_46().a_23(), abstractshape.a_42().a_9() != null, abstractshape.a_43());
            Line line = abstractshape.a_46().a_24();
            if (line != null) {
                if (line.a_26() != null && line.a_26().a_22() != null) {
                    String s2 = line.a_26().a_22();
                    byte byte0 = 0;
                    // Unlisted dash names, including "solid", leave byte0 at 0, which is written
                    // as -1.
                    if (("dash").equals(s2)) byte0 = 6;
                    else if (("sysDash").equals(s2)) byte0 = 1;
                    else if (("dot").equals(s2)) byte0 = 2;
                    else if (("sysDot").equals(s2)) byte0 = 5;
                    else if (("dashDot").equals(s2)) byte0 = 3;
                    else if (("sysDashDot").equals(s2)) byte0 = 8;
                    else if (("sysDashDotDot").equals(s2)) byte0 = 4;
                    else if (("lgDash").equals(s2)) byte0 = 7;
                    else if (("lgDashDot").equals(s2)) byte0 = 9;
                    else if (("lgDashDotDot").equals(s2)) byte0 = 10;
                    escherpropertytable.setProperty((short) 462, byte0 == 0 ? -1 : byte0);
                }
                if (line.a_23() instanceof NoFill) {
                    escherpropertytable.setProperty((short) 511, 0x80000);
                } else if (line.a_23() != null) {
                    // Any non-null line fill other than NoFill must be a SolidFill, or this cast
                    // fails.
                    int i = ((SolidFill) line.a_23()).a_22();
                    // The red and blue channels are swapped and alpha is zeroed. For example,
                    // 0xFF112233 becomes 0x00332211.
                    escherpropertytable.setProperty((short) 448, Color.argb(0, Color.blue(i), Color.green(i), Color.red(i)));
                    // The value differs from the NoFill case by bit 0x8, which is set only when a
                    // line colour was written.
                    escherpropertytable.setProperty((short) 511, 0x80008);
                }
                // The width is rescaled by 12700/9525 and rounded. For example, 9525 becomes 12700
                // and 19050 becomes 25400.
                escherpropertytable.setProperty((short) 459, Math.round(((float) line.a_22() / 9525f) * 12700f));
            }
            if (abstractshape.j()) {
                escherpropertytable.setProperty((short) 127, 0x800080);
                escherpropertytable.setProperty((short) 16644, abstractshape.a_43().c.intValue());
                if (abstractshape.a_41().a_22() != null) {
                    // A crop side that converts to 0 is skipped, so the property stays unset
                    // rather than being written as 0.
                    int l = toFixedPoint(abstractshape.a_41().a_22().b().intValue());
                    if (l != 0) escherpropertytable.setProperty((short) 258, l);
                    int i1 = toFixedPoint(abstractshape.a_41().a_22().d().intValue());
                    if (i1 != 0) escherpropertytable.setProperty((short) 256, i1);
                    int k1 = toFixedPoint(abstractshape.a_41().a_22().c().intValue());
                    if (k1 != 0) escherpropertytable.setProperty((short) 259, k1);
                    int l1 = toFixedPoint(abstractshape.a_41().a_22().a_22().intValue());
                    if (l1 != 0) escherpropertytable.setProperty((short) 257, l1);
                }
                // The value is rescaled from a 100000 range to 32768. For example, 50000 becomes
                // 16384.
                if (abstractshape.a_41().a_8() != null) escherpropertytable.setProperty((short) 265, Math.round(abstractshape.a_41().a_8().intValue() * 32768.0F / 100000.0F));
                if (abstractshape.a_43() != null && abstractshape.a_43().a_3 != null) {
                    escherpropertytable.setProperty((short) 267, abstractshape.a_43().a_3.intValue());
                    escherpropertytable.setProperty((short) 319, 0x10000);
                    EscherClientDataRecord escherclientdatarecord3;
                    if (escherpropertytable.getRecordContainer().findChild((short) -4079) != null) escherclientdatarecord3 = (EscherClientDataRecord) escherpropertytable.getRecordContainer().findChild((short) -4079);
                    else {
                        escherclientdatarecord3 = new EscherClientDataRecord();
                        escherclientdatarecord3.a((short) 15);
                        escherpropertytable.getRecordContainer().getChildRecords().add(escherclientdatarecord3);
                    }
                    TextDataRecord tdata = new TextDataRecord();
                    tdata.setValue(abstractshape.a_43().a_3.intValue());
                    PlaceholderInfoRecord efxatom = new PlaceholderInfoRecord();
                    // This placeholder record always uses id 19, whatever the shape's placeholder
                    // name.
                    efxatom.setPlaceholderId((byte) 19);
                    efxatom.setPosition(drawingContext.getPosition());
                    ByteArrayOutputStream bytearrayoutputstream2 = new ByteArrayOutputStream();
                    try {
                        // The text data record is written before the placeholder record, in that
                        // order, into one byte array.
                        tdata.writeOut(bytearrayoutputstream2);
                        efxatom.writeOut(bytearrayoutputstream2);
                    } catch (Exception exception2) {
                        throw new HSLFException(exception2);
                    }
                    escherclientdatarecord3.a(bytearrayoutputstream2.toByteArray());
                }
            }
        } else {
            if (abstractshape.a_30() instanceof ShapeGroup) escherpropertytable = new EscherGroupProperties(parent);
            else escherpropertytable = new EscherGroupProperties(null);
            escherpropertytable.setDrawingContext(drawingContext);
            writeShapeOptions(escherpropertytable, abstractshape);
            applyShapeGeometry(escherpropertytable, abstractshape);
            applyShapeColor(escherpropertytable, abstractshape);
            applyShapeRotation(escherpropertytable, abstractshape);
        }
        NonVisualPropSpPic nonvisualpropsppic = abstractshape.a_28();
        if (nonvisualpropsppic != null) {
            CNvPr _cnvpr = nonvisualpropsppic.a_23();
            // This property is set only when the non-visual properties exist and a_24() is true.
            if (_cnvpr != null && _cnvpr.a_24()) escherpropertytable.setProperty((short) 959, 131074);
        }
        return escherpropertytable;
    }

    private static TextBody2 createTextBody(AbstractShape abstractshape, DrawingContext drawingContext, LinkedList<Integer> linkedlist) {
        List<Paragraph> list = abstractshape.a_51().c_3();
        LinkedList<TextPropCollection> linkedlist1 = new LinkedList<TextPropCollection>();
        LinkedList<TextPropCollection> linkedlist2 = new LinkedList<TextPropCollection>();
        TextBody2 customtextbody = new TextBody2(new TextHeaderRecord(), new TextCharsRecord(), new TextStyleRecord(1));
        customtextbody.setDrawingContext(drawingContext);
        String s = "";
        for (int k = 0; k < list.size(); k++) {
            Paragraph _paragraph = list.get(k);
            Paragraph _paragraph1 = QPUtils.getInheritedParagraph(abstractshape, _paragraph);
            ParagraphProperties _paragraphproperties = _paragraph.a_26();
            // A paragraph without properties gets a fresh default set, so later calls never see
            // null.
            if (_paragraphproperties == null) _paragraphproperties = new ParagraphProperties();
            if (_paragraphproperties.d_4()) {
                BuAutoNum buautonum = _paragraphproperties.a_28();
                if (buautonum != null) {
                    int i1 = -1;
                    int j1 = -1;
                    int l1 = linkedlist.size();
                    if (l1 > 0) {
                        int j2 = ((Integer) linkedlist.get(l1 - 1)).intValue();
                        i1 = j2 & 0xffff;
                        // The arithmetic shift keeps the sign, so a -1 entry decodes as low half
                        // 65535 and high half -1, and the next numbered paragraph always adds a
                        // fresh entry.
                        j1 = (j2 & 0xffff0000) >> 16;
                    }
                    // Each entry packs b() into the high 16 bits and a_22() into the low 16. For
                    // example, b()=3 and a_22()=5 give 196613. A new entry is added only when the
                    // previous one's low half differs from a_22() or its high half differs from
                    // startAt.
                    if (i1 != buautonum.a_22() || j1 != buautonum.startAt.intValue()) linkedlist.add(Integer.valueOf(buautonum.b() << 16 | buautonum.a_22() & 0xffff));
                } else {
                    BuBlip bublip = _paragraphproperties.a_29();
                    linkedlist.add(Integer.valueOf(bublip == null ? -1 : bublip.a_22()));
                }
            } else if (linkedlist.size() > 0) linkedlist.add(Integer.valueOf(-1));
            List<CharacterRun> list1 = _paragraph.c();
            for (int i2 = 0; i2 < list1.size(); i2++) {
                CharacterRun characterrun = list1.get(i2);
                // A null run text is replaced with "" so the length below cannot fail.
                if (characterrun.a_23() == null) characterrun.a_26("");
                // A TextBreak adds char 11 to the text, but its length is still counted from the
                // run's own text.
                if (characterrun instanceof TextBreak) s += new String(new char[]{11});
                else s += characterrun.a_23();
                int k2 = characterrun.a_23().length();
                // The last run of every paragraph but the last counts one extra character for the
                // "\r" appended after the run loop. The paragraph length below gets the same +1.
                if (i2 == list1.size() - 1 && k < list.size() - 1) k2++;
                CharacterRunProperties characterrunproperties = characterrun.a_24();
                if (characterrunproperties == null) characterrunproperties = new CharacterRunProperties();
                TextPropCollection textpropcollection = characterrunproperties.a_30();
                TextPropCollection textpropcollection1 = new TextPropCollection(k2);
                if (textpropcollection != null && textpropcollection.a_2().size() > 0) {
                    // A non-empty run collection is copied and resized to the run length.
                    // Otherwise an empty collection of that length is used.
                    textpropcollection1 = new TextPropCollection(textpropcollection);
                    textpropcollection1.a(k2);
                }
                CustomTextRun customtextrun = new CustomTextRun(customtextbody, 0, k2, null, textpropcollection1, false, false);
                // Bold, italic and underline are cleared before defaults, then set again only from
                // this run's properties.
                customtextrun.setBold(false);
                customtextrun.setItalic(false);
                customtextrun.setUnderline(false);
                customtextrun.applyDefaults();
                customtextrun.setSheet(drawingContext.getSheet());
                Fill fill = characterrunproperties.a_33();
                if (fill != null) {
                    customtextrun.setFontColor(resolveLineColor(createFillOptRecord(fill, drawingContext.getColorScheme()), drawingContext.getColorScheme()));
                } else {
                    // Without its own fill, the run takes its colour from the inherited
                    // paragraph's run at the same index. The inherited paragraph must have at
                    // least i2+1 runs, each with properties.
                    customtextrun.setFontColor(resolveLineColor(createFillOptRecord(((CharacterRun) _paragraph1.c().get(i2)).a_24().a_33(), drawingContext.getColorScheme()), drawingContext.getColorScheme()));
                }
                if (characterrunproperties.a_36()) customtextrun.setBold(true);
                if (characterrunproperties.b_13()) customtextrun.setItalic(true);
                String s1 = characterrunproperties.a_29();
                if (s1 != null && !s1.equals("none")) customtextrun.setUnderline(true);
                String s2 = characterrunproperties.e_2();
                if (s2 != null && s2.length() != 0) customtextrun.setFontName(s2);
                Float Float = characterrunproperties.a_28();
                // Integer division drops the fraction. For example, 1800 and 1850 both give 18.
                if (Float != null) customtextrun.setFontSize(Float.intValue() / 100);
                String s3 = characterrunproperties.h();
                // A zero offset falls back to 30000 for superscript and -25000 for subscript.
                if ("super".equalsIgnoreCase(s3)) customtextrun.setBaselineOffset(characterrunproperties.b_3() == 0 ? 30000 : characterrunproperties.b_3());
                else if ("sub".equalsIgnoreCase(s3)) customtextrun.setBaselineOffset(characterrunproperties.b_3() == 0 ? -25000 : characterrunproperties.b_3());
                // The offset grows with the number of entries so far, across all paragraphs. For
                // example, 3 entries give 2048.
                if (linkedlist.size() > 0) customtextrun.setBulletOffset((linkedlist.size() - 1) * 1024);
                TextPropCollection textpropcollection2 = customtextrun.getCharacterStyle();
                // Only collections with b() > 0 are collected, which keeps empty styles out of the
                // run build.
                if (textpropcollection2.b() > 0) linkedlist2.add(textpropcollection2);
            }
            if (k < list.size() - 1) s += "\r";
            TextPropCollection textpropcollection3 = _paragraphproperties.a_24();
            int j2 = _paragraphproperties.b();
            int l2 = _paragraph.a_22().length();
            if (k < list.size() - 1) l2++;
            TextPropCollection textpropcollection4 = new TextPropCollection(l2);
            // The paragraph style carries the indent level j2 unless a non-empty paragraph
            // collection replaces it.
            TextPropCollection textpropcollection5 = new TextPropCollection(l2, (short) j2);
            if (textpropcollection3 != null && textpropcollection3.a_2().size() > 0) {
                textpropcollection5 = new TextPropCollection(textpropcollection3);
                textpropcollection5.a(l2);
            }
            if (_paragraphproperties.a_35() != null) textpropcollection5.a_4();
            CustomTextRun customtextrun1 = new CustomTextRun(customtextbody, 0, l2, textpropcollection5, textpropcollection4, false, false);
            customtextrun1.setBullet(false);
            customtextrun1.setSheet(drawingContext.getSheet());
            if (_paragraphproperties.d_4()) {
                customtextrun1.setBullet(true);
                // Only the first character of the bullet string is used.
                if (_paragraphproperties.a_30() != null && _paragraphproperties.a_30().a_22() != null) customtextrun1.setBulletChar(_paragraphproperties.a_30().a_22().charAt(0));
                if (_paragraphproperties.a_33() != null && _paragraphproperties.a_33().a_23() != null && _paragraphproperties.a_33().a_23().length() != 0) customtextrun1.setBulletFont(_paragraphproperties.a_33().a_23(), _paragraphproperties.a_33().a_22(), _paragraphproperties.a_33().b());
                if (_paragraphproperties.a_26() != null) {
                    int l3 = _paragraphproperties.a_26().a_22();
                    // Bullet colour is enabled only when it differs from the run's current colour.
                    if (l3 != customtextrun1.getBulletColor()) {
                        customtextrun1.enableBulletColor();
                        customtextrun1.setBulletColor(l3);
                    }
                }
                // For example, 75000 becomes a bullet size of 75.
                if (_paragraphproperties.a_36() != null) customtextrun1.setBulletSize((int) (_paragraphproperties.a_36().val.intValue() / 1000));
            }
            customtextrun1.setIndentLevel(j2);
            if (_paragraphproperties.f_4()) {
                String s4 = _paragraphproperties.a_23();
                byte byte0 = 0;
                // Unlisted alignment names fall back to 0, the same as "l".
                if (("l").equals(s4)) byte0 = 0;
                else if (("ctr").equals(s4)) byte0 = 1;
                else if (("r").equals(s4)) byte0 = 2;
                else if (("just").equals(s4)) byte0 = 3;
                customtextrun1.setAlignment(byte0);
            }
            if (_paragraphproperties.i()) customtextrun1.setLineSpacing(spacingOffset((int) _paragraphproperties.f().intValue(), _paragraphproperties.a_39()));
            if (_paragraphproperties.j()) customtextrun1.setSpaceBefore(spacingOffset((int) _paragraphproperties.d_2().intValue(), _paragraphproperties.b_13()));
            if (_paragraphproperties.k()) customtextrun1.setSpaceAfter(spacingOffset((int) _paragraphproperties.e().intValue(), _paragraphproperties.c_8()));
            TextPropCollection textpropcollection6 = customtextrun1.getParagraphStyle();
            if (textpropcollection6.b() > 0) linkedlist1.add(textpropcollection6);
        }
        // "\n" is swapped one-for-one with "\r", so the run lengths computed above still match.
        customtextbody.setText(s.replaceAll("\n", "\r"));
        customtextbody.setRuns(customtextbody.buildRuns(linkedlist1, linkedlist2, s));
        customtextbody.applyStyles(linkedlist1, linkedlist2);
        customtextbody.setSheet(drawingContext.getSheet());
        CustomTextRun customtextrun2[] = customtextbody.getRuns();
        // Only the last run's character and paragraph styles get b_2().
        if (customtextrun2.length > 0) {
            TextPropCollection textpropcollection7 = customtextrun2[customtextrun2.length - 1].getCharacterStyle();
            if (textpropcollection7 != null) textpropcollection7.b_2();
            TextPropCollection textpropcollection8 = customtextrun2[customtextrun2.length - 1].getParagraphStyle();
            if (textpropcollection8 != null) textpropcollection8.b_2();
        }
        return customtextbody;
    }

    private static EditDetailsAtom findEditDetails(PptDocument hslfslideshow) {
        CurrentUserRecord currentuseratom = hslfslideshow.getCurrentUser();
        // An edit offset of 0 means there are no edit details, which is not treated as an error.
        if (currentuseratom.getEditOffset() == 0L) return null;
        // An offset past the end of the contents is treated as corruption, not as absence.
        if (currentuseratom.getEditOffset() > hslfslideshow.getContents().getLength()) throw new CorruptPowerPointFileException("The CurrentUserAtom claims that the offset of last edit details are past the end of the file");
        EscherChildRecord escherrecord = null;
        try {
            // A read that runs past the array is swallowed, and the method returns null.
            escherrecord = EscherChildRecord.createRecordAt(hslfslideshow.getContents(), (int) currentuseratom.getEditOffset());
        } catch (ArrayIndexOutOfBoundsException arrayindexoutofboundsexception) {
        }
        if (escherrecord == null) return null;
        if (!(escherrecord instanceof LastEditRecord)) return null;
        LastEditRecord documentatom = (LastEditRecord) escherrecord;
        escherrecord = EscherChildRecord.createRecordAt(hslfslideshow.getContents(), documentatom.getPersistPtrOffset());
        if (!(escherrecord instanceof PersistPointerRecord)) return null;
        PersistPointerRecord persistptrholder = (PersistPointerRecord) escherrecord;
        int[] ai = persistptrholder.getSlideIds();
        int i = -1;
        // The highest slide id is chosen. An empty id list, or ids that are all -1 or lower, give
        // null.
        for (int l = 0; l < ai.length; l++) {
            if (ai[l] > i) i = ai[l];
        }
        if (i == -1) return null;
        // The offsets map must hold the highest id, or intValue() is called on null.
        int j = ((Integer) persistptrholder.getSlideOffsets().get(new Integer(i))).intValue();
        EscherChildRecord escherrecord1 = EscherChildRecord.createRecordAt(hslfslideshow.getContents(), j);
        if (escherrecord1 instanceof EditDetailsAtom) return (EditDetailsAtom) escherrecord1;
        else return null;
    }

    /**
     * Resolves a reference to one value, using row i and column word0 to pick a cell from a
     * one-row or one-column area.
     */
    public static EvalValue dereference(Aligner ref, int i, short word0) throws EvaluationException {
        Aligner value;
        if (ref instanceof RefValue) {
            value = ((RefValue) ref).getInnerValue();
        } else if (ref instanceof AreaRangeValue) {
            AreaRangeValue area = (AreaRangeValue) ref;
            if (area.isColumn()) {
                // When both flags are set, the area's single cell is read relative to its origin.
                if (area.isRow()) {
                    value = area.getRelativeValue(0, 0);
                } else {
                    // Row i must lie inside the area, or an evaluation error is thrown.
                    if (!area.containsRow(i)) throw EvaluationException.a();
                    value = area.getAbsoluteValue(i, area.getFirstColumn());
                }
            } else if (!area.isRow()) {
                // Both row i and column word0 must lie inside the area, yet the top-left cell is
                // returned.
                if (!area.containsRow(i) || !area.containsColumn(word0)) throw EvaluationException.a();
                value = area.getAbsoluteValue(area.getFirstRow(), area.getFirstColumn());
            } else {
                // Column word0 must lie inside the area, and the cell is taken from the first row.
                if (!area.containsColumn(word0)) throw EvaluationException.a();
                value = area.getAbsoluteValue(area.getFirstRow(), word0);
            }
            // An empty cell is read as blank, not null.
            if (value == null) value = BlankValue.INSTANCE;
            if (value instanceof ErrorValue) throw new EvaluationException((ErrorValue) value);
        } else {
            value = ref;
        }
        if (value instanceof ErrorValue) throw new EvaluationException((ErrorValue) value);
        // Anything that is neither an error nor an EvalValue is treated as an internal failure,
        // not a user error.
        if (!(value instanceof EvalValue)) throw new RuntimeException("Unexpected eval type (" + value.getClass().getName() + ")");
        return (EvalValue) value;
    }

    public static ValueRef createValueRef(EvalValue ev) {
        BaseValueRef valueRef;
        // Blank is detected by identity and looks up as number zero.
        if (ev == BlankValue.INSTANCE) valueRef = new NumberValueRef(NumberValue.ZERO);
        else if (ev instanceof StringValue) valueRef = new StringValueRef((StringValue) ev);
        else if (ev instanceof NumberValue) valueRef = new NumberValueRef((NumberValue) ev);
        else {
            // Only string, number, boolean and blank values are accepted.
            if (!(ev instanceof BooleanValue)) throw new IllegalArgumentException("Bad lookup value type (" + ev.getClass().getName() + ")");
            valueRef = new BooleanValueRef((BooleanValue) ev);
        }
        return valueRef;
    }

    public static IndexedRef indexedRefOf(AreaValue av) {
        // isColumn() is checked first, so an area with both flags takes the column path. An area
        // with neither flag gives null.
        return av.isColumn() ? createColumnIndexedRef(av, 0) : av.isRow() ? createIndexedRef(av, 0) : null;
    }

    public static IndexedRef createIndexedRef(AreaValue av, int i) {
        return new RowIndexedRef(av, i);
    }
}
