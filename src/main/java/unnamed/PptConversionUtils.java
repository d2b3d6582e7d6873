/*
 * Converts the binary drawing records of a .ppt file into the presentation model used for XML
 * slides, and supplies the little-endian byte readers and writers that the record code shares.
 * createFrame is the main shape path: it gathers placeholder data and picks a Frame kind from the
 * shape type. applyShapeProperties then copies the option properties into charProps and runs
 * applyGeometryProperties, applyShapeGeometry and applyLineStyle in that order, each adding the
 * property ids it consumed to a shared set that createFrame strips from charProps at the end.
 * createShape repeats the same type dispatch to build the PptShape wrapper objects, and
 * createSlideMaster builds the master text styles through buildLevelProperties and
 * buildParagraphProperties, which resolve scheme colors with getRGB. The numeric byte-array
 * readers all go through readLong, which returns 0 for a read past the end, and the byte-array
 * writers all go through writeBytesLE.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.app.Fragment;

import com.qo.android.quickpoint.QPUtils;
import com.qo.android.quickpoint.painter.XBlipFill;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Map.Entry;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.poi.ddf.EscherBSERecord;
import org.apache.poi.ddf.EscherChildAnchorRecord;
import org.apache.poi.ddf.EscherClientAnchorRecord;
import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherOptRecord;
import org.apache.poi.ddf.EscherRecord;
import org.apache.poi.ddf.EscherSpRecord;
import org.apache.poi.ddf.EscherSpgrRecord;
import org.apache.poi.ddf.EscherTertiaryOptRecord;
import org.apache.poi.hslf.model.textproperties.TextProp;
import org.apache.poi.hslf.model.textproperties.TextPropCollection;
import org.apache.poi.hslf.record.RecordTypes;
import org.apache.poi.util.LittleEndian;
import org.apache.poi.xslf.OtherStyle;
import org.apache.poi.xslf.model.HeadEnd;
import org.apache.poi.xslf.model.Line;
import org.apache.poi.xslf.model.PresetDash;
import org.apache.poi.xslf.model.SolidFill;
import org.apache.poi.xslf.model.SrgbColor;
import org.apache.poi.xslf.model.TailEnd;
import org.apache.poi.xslf.model.nonvisual.NonVisualPropSpPic;
import org.apache.poi.xslf.model.nonvisual.NvPr;
import org.apache.poi.xslf.model.nonvisual.Ph;
import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractShapeGroup;
import org.apache.poi.xslf.usermodel.BodyProperties;
import org.apache.poi.xslf.usermodel.BodyStyle;
import org.apache.poi.xslf.usermodel.DefaultTextRunProperties;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.LevelParagraphProperties;
import org.apache.poi.xslf.usermodel.Presentation;
import org.apache.poi.xslf.usermodel.ShapeGroup;
import org.apache.poi.xslf.usermodel.ShapeTree;
import org.apache.poi.xslf.usermodel.SlideLayout;
import org.apache.poi.xslf.usermodel.SlideMaster;
import org.apache.poi.xslf.usermodel.SourceRectangle;
import org.apache.poi.xslf.usermodel.TextBody;
import org.apache.poi.xslf.usermodel.TextStyle;
import org.apache.poi.xslf.usermodel.TitleStyle;
import org.apache.poi.xslf.usermodel.TxStyles;
import org.apache.poi.xslf.usermodel.paragraphproperties.BuAutoNum;
import org.apache.poi.xslf.usermodel.paragraphproperties.BuChar;
import org.apache.poi.xslf.usermodel.paragraphproperties.BuNone;
import org.apache.poi.xslf.usermodel.paragraphproperties.BuSzPct;

public final class PptConversionUtils {
    public EntryQueue<Entry> entryQueue;
    public Object lock;
    public ArrayList<Fragment> fragments;
    public Object cachedResult;
    public HashMap<String, Object> attributes;

    /**
     * Reads eight bytes at position as a little-endian IEEE 754 bit pattern; if fewer than eight
     * bytes remain, readLong yields 0 and the result is 0.0.
     */
    public static double readDouble(byte[] byteArray, int position) {
        return Double.longBitsToDouble(readLong(byteArray, position, 8));
    }

    /**
     * Converts a byte to the corresponding, unsigned int value.
     *
     * @param b Byte to be converted
     * @return unsigned int value of the byte
     */
    public static int toUnsignedByte(byte b) {
        // Adds 128 to the low seven bits of a negative byte, giving 128 to 255; for example -1
        // (0xFF) becomes 128 + 127 = 255, while non-negative bytes pass through unchanged.
        return b < 0 ? 128 + (b & 0x7f) : b;
    }

    /**
     * Converts a stored color to an opaque ARGB int. A value whose low 24 bits are all zero is
     * read as a scheme reference: a top byte of 0 to 7 selects the color from colorMap, and any
     * other top byte leaves the value as it is. Negative values shift arithmetically, so their top
     * byte falls outside 0 to 7.
     */
    static private int getRGB(int refClr, ShapeRectangle colorMap) {
        if (refClr % 0x1000000 == 0) {
            int idx = refClr >> 24;
            if (idx >= 0 && idx <= 7) {
                refClr = colorMap.getSchemeColor(idx);
            }
        }
        // the stored color has red and blue swapped
        int rgb = Color.rgb(Color.blue(refClr), Color.green(refClr), Color.red(refClr));
        // Both checks compare refClr after any scheme lookup, so a stored 0, which is scheme index
        // 0, only ends here as black when scheme color 0 is itself 0.
        if (refClr == 0x00FFFFFF) {
            rgb = 0xFFFFFFFF;
        } else if (refClr == 0) {
            rgb = 0xFF000000;
        }
        return rgb;
    }

    /**
     * Reads two bytes as an unsigned little-endian value in 0 to 65535, so FF FF gives 65535
     * rather than -1. InputStream.read returns -1 at end of stream, which makes the OR negative
     * and raises BufferUnderrunException; that and any IOException leave through sneakyThrow
     * unchecked, so callers see no throws clause.
     */
    public static int readLittleEndianShort(InputStream is) {
        try {
            int ch1 = is.read();
            int ch2 = is.read();
            if ((ch1 | ch2) < 0) {
                throw new LittleEndian.BufferUnderrunException();
            }
            return (ch1 << 0) + (ch2 << 8);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * helper method to calculate the resulting length of chunks.
     */
    public static int totalLength(ArrayList chunks) {
        // Sums the lengths of the chunks, each of which must be a byte array; the result is the
        // length joinByteChunks needs to hold them all, and an empty list gives 0.
        int l = 0;
        for (int i = 0; i < chunks.size(); i++) {
            byte[] b = (byte[]) chunks.get(i);
            l += b.length;
        }
        return l;
    }

    /**
     * Finds the text type of a shape's text: first from a text header atom in its own client
     * textbox, then from the slide's text entries through findTextHeaderFromSlide, and last by
     * following an outline text reference into the master slide list. When none of these yields a
     * header the type is 4.
     */
    private static int resolveTextType(EscherContainerRecord textClientDataRecord, MasterSlide masterRecord) {
        int paraType;
        TextHeaderRecord tha = (TextHeaderRecord) findClientTextboxRecord(textClientDataRecord, RecordTypes.TextHeaderAtom.typeID);
        if (tha == null) {
            tha = findTextHeaderFromSlide(textClientDataRecord, masterRecord);
        }
        if (tha != null) {
            paraType = tha.getTextType();
        } else {
            final OutlineTextRef otr = (OutlineTextRef) findClientTextboxRecord(textClientDataRecord, RecordTypes.OutlineTextRefAtom.typeID);
            if (otr != null) {
                final int otrTextIdx = otr.getTextIndex();
                int tha_index = 0;
                // we are not initialised from the list itself,
                // so we look the text up in the master SlideListWithText

                SlideListWithText master = masterRecord.getDocument().getDocumentRecord().getSlideListWithText(1);
                // getSlideListWithText(1) is searched as the master list; when it or its record
                // array is missing the search is skipped and the default type applies.
                if (master != null) {
                    final DocumentRecord2[] ssmRec = master.getRecords();
                    if (ssmRec != null) {
                        SlideRef sr = null;
                        // Only records after the SlideRef whose id equals this master's are
                        // counted: each TextHeaderRecord there advances tha_index, and the one at
                        // the reference's text index supplies the type. A SlideRef with another id
                        // sets sr back to null, which stops counting. For example, with text index
                        // 1 and headers A and B after the matching SlideRef, B's type is returned.
                        for (int i = 0; i < ssmRec.length; i++) {
                            if (ssmRec[i] instanceof SlideRef) {
                                sr = (SlideRef) ssmRec[i];
                                if (sr.getSlideId() != masterRecord.getSlideId()) {
                                    sr = null;
                                }
                            }
                            // try to find the TextHeaderAtom referenced by the current OutlineTextRef
                            if (sr != null && ssmRec[i] instanceof TextHeaderRecord) {
                                // assume that the text headers follow in the order of the outline text refs
                                if (tha_index == otrTextIdx) {
                                    return ((TextHeaderRecord) ssmRec[i]).getTextType();
                                }
                                tha_index++;
                            }
                        }
                    }
                }
            }
            // Reached both when no outline text reference exists and when the master list holds no
            // matching header.
            paraType = 4;
        }
        return paraType;
    }

    /**
     * Encodes one simple property as its 2-byte little-endian id followed by a payload whose
     * layout comes from the top three bits of id, appends the bytes to output and returns their
     * count. Bits 0 and 1 give one value byte; 2, 4 and 5 give a short; 3 gives an int; 6 gives a
     * length byte followed by arrayValue; 7 gives the low three bytes of value. For example id
     * 0x4005 has top bits 2, so the record is 4 bytes: the id, then value as a short.
     */
    public static int addPropertyRecord(short id, int value, byte[] arrayValue, List output) {

        byte[] propData = null;

        // Masking with 0xE000 keeps only bits 13 to 15 even for a negative short id, so the switch
        // sees 0 to 7 and every case assigns propData; only case 6 reads arrayValue.
        switch ((0xE000 & id) >> 13) {
            case 0: {
                propData = new byte[3];
                propData[2] = (byte) value;
                break;
            }
            case 1: {
                propData = new byte[3];
                propData[2] = (byte) value;
                break;
            }
            case 2: {
                propData = new byte[4];
                writeShortField(propData, 2, (short) value);
                break;
            }
            case 3: {
                propData = new byte[6];
                writeInt(propData, 2, value);
                break;
            }
            case 4: {
                propData = new byte[4];
                writeShortField(propData, 2, (short) value);
                break;
            }
            case 5: {
                propData = new byte[4];
                writeShortField(propData, 2, (short) value);
                break;
            }
            case 6: {
                propData = new byte[arrayValue.length + 3];
                // The length is stored in a single byte, so an array over 255 bytes keeps all its
                // data but records only the low eight bits of its length.
                propData[2] = (byte) arrayValue.length;
                System.arraycopy(arrayValue, 0, propData, 3, arrayValue.length);
                break;
            }
            case 7: {
                propData = new byte[5];
                byte[] intValBytes = new byte[4];
                writeInt(intValBytes, 0, value);
                // writeInt fills four little-endian bytes and only the first three, the low 24
                // bits, are copied, so 0x12345678 is stored as 78 56 34.
                System.arraycopy(intValBytes, 0, propData, 2, 3);
                break;
            }
        }
        writeShortAtStart(propData, id);
        output.add(propData);
        return propData.length;
    }

    /**
     * Encodes a complex property as the 2-byte id followed directly by arrayValue with no length
     * field, appends it to output and returns arrayValue.length + 2.
     */
    public static int addComplexPropertyRecord(short id, byte[] arrayValue, List output) {
        byte[] propData = new byte[arrayValue.length + 2];
        System.arraycopy(arrayValue, 0, propData, 2, arrayValue.length);
        writeShortAtStart(propData, id);
        output.add(propData);
        return propData.length;
    }

    /**
     * Reads the first four bytes of the array as a little-endian integer.
     *
     * @return An integer that represents the four bytes specified in bytes.
     */
    public static int readInt(byte[] buffer) {
        // A buffer shorter than four bytes gives 0, because readLong declines the read.
        return (int) readLong(buffer, 0, 4);
    }

    /**
     * Reads two bytes as a little-endian integer. Bytes are in byte array
     * from offset to offset + 2.
     *
     * @return An unsigned short (32 bit) that represents
     *         the two bytes specified in bytes.
     */
    public static int readUnsignedShort(byte[] buffer, int pos) {
        // The two bytes are narrowed to a signed short and widened back, then 0x10000 is added to
        // negatives; for example FF 80 reads as 0x80FF, which is -32513 as a short and 33023 after
        // the correction.
        int nValue = (short) (int) readLong(buffer, pos, 2);
        if (nValue < 0) {
            nValue = 0x10000 + nValue;
        }
        return nValue;
    }

    /**
     * Reads size bytes starting at offset as a little-endian value, fetching one byte at a time
     * from the highest address down so each shift makes room for the next lower byte. When
     * available() after the seek reports fewer than size bytes the result is 0; an IOException is
     * printed and whatever bytes were assembled so far are returned.
     */
    public static long readLongFromStream(PptInputStream pptStream, final int offset, final int size) {
        long result = 0;
        final byte[] tmpBytes = new byte[1];
        try {
            pptStream.seek(offset);
            if (pptStream.available() >= size) {
                for (int byteToRead = offset + size - 1; byteToRead >= offset; byteToRead--) {
                    result <<= 8;
                    pptStream.readAt(byteToRead, tmpBytes, 1);
                    result |= tmpBytes[0] & 0xff;
                }
            }
        } catch (final IOException exception) {
            exception.printStackTrace();
        }
        return result;
    }

    /**
     * Reads four bytes as a unsigned integer. (java integers are signed so isn't an int).
     * Bytes are in byte array from pos to pos + 4.
     *
     * @return An unsigned integer that represents the four bytes specified in bytes.
     */
    public static long readUnsignedInt(byte[] buffer, int pos) {
        // Adds 2^32 to a negative int, so FF FF FF FF gives 4294967295; a short buffer gives 0.
        int nValue = (int) readLong(buffer, pos, 4);
        if (nValue < 0) {
            return 0x100000000L + nValue;
        }
        return nValue;
    }

    /**
     * Gets a long from its little-endian representation.
     *
     * @param input  a byte array
     * @param offset an offset value
     * @param bytesNumber the size of a long to read
     * @return a long value
     */
    public static long readLong(byte[] input, int offset, int bytesNumber){
        // Bytes are consumed from the highest index down, each shifted in below the previous ones,
        // so {0x34, 0x12} at offset 0 with two bytes gives 0x1234. If the array does not reach
        // offset + bytesNumber the method returns 0 instead of throwing.
        long result = 0;
        if (input.length >= offset + bytesNumber) {
            for (int ii = offset + bytesNumber - 1; ii >= offset; ii--) {
                result <<= 8;
                result |= (0xff & input[ii]);
            }
        }
        return result;
    }


    @Deprecated
    /**
     * The body properties of a .ppt text shape, read from the text properties of its option
     * record: the insets (dxTextLeft 129, dyTextTop 130, dxTextRight 131, dyTextBottom 132, in EMU
     * as in the XML), the wrap (wrapText 133: 2 is none, else square) and the anchor (anchorText
     * 135: 0, 3, 6, 8 top; 1, 4 middle; 2, 5, 7, 9 bottom). Absent properties stay unset.
     */
    static BodyProperties buildBodyProperties(PptShape shape) {
        BodyProperties properties = new BodyProperties();
        EscherOptRecord opt = (EscherOptRecord) PptShape.findChildRecord(shape.getSpContainer(), -4085);
        Integer left = simpleValue(opt, 129);
        Integer top = simpleValue(opt, 130);
        Integer right = simpleValue(opt, 131);
        Integer bottom = simpleValue(opt, 132);
        Integer wrap = simpleValue(opt, 133);
        Integer anchor = simpleValue(opt, 135);
        if (left != null) {
            properties.setLIns(left);
        }
        if (top != null) {
            properties.setTIns(top);
        }
        if (right != null) {
            properties.setRIns(right);
        }
        if (bottom != null) {
            properties.setBIns(bottom);
        }
        if (wrap != null) {
            properties.setWrap(wrap.intValue() == 2 ? "none" : "square");
        }
        if (anchor != null) {
            switch (anchor.intValue()) {
                case 1: case 4:
                    properties.setAnchor("ctr");
                    break;
                case 2: case 5: case 7: case 9:
                    properties.setAnchor("b");
                    break;
                default:
                    properties.setAnchor("t");
                    break;
            }
        }
        return properties;
    }

    /** The value of a simple property of the option record, or null when it is absent. */
    private static Integer simpleValue(EscherOptRecord opt, int propertyId) {
        // A property that is present but is not a SimpleProperty also yields null, so callers
        // treat it exactly like an absent one.
        CharProperty property = PptShape.findOptProperty(opt, propertyId);
        return property instanceof SimpleProperty ? Integer.valueOf(((SimpleProperty) property).getValue()) : null;
    }

    /**
     * Scans the option record's properties from last to first and returns the first one with id 4
     * it meets, so when the id repeats the later entry wins. A null record gives null, and an
     * IndexOutOfBoundsException from the list is swallowed so the scan goes on with the next lower
     * index.
     */
    private static CharProperty findRotationProperty(EscherOptRecord opt) {
        if (opt != null) {
            List props = opt.getEscherProperties();
            for (int i = props.size() - 1; i >= 0; --i) {
                try {
                    CharProperty prop = (CharProperty) props.get(i);
                    if (prop.getId() == 4) return prop;

                } catch (IndexOutOfBoundsException e) {
                }
            }
        }
        return null;
    }

    /**
     * Builds the PptShape wrapper for one shape container, dispatching on the same cases
     * createFrame uses for the frame kind. Group containers, record id -4093, go to
     * createGroupShape; otherwise the shape record's type decides, and types not listed become
     * GenericShape.
     */
    public static PptShape createShape(EscherContainerRecord spContainer, PptShape parent) {
        PptShape shape = null;
        if (spContainer.getRecordId() == -4093) {
            shape = createGroupShape(spContainer, parent);
        } else {
            EscherSpRecord spRecord = spContainer.getShapeRecord();
            EscherOptRecord opt = (EscherOptRecord) PptShape.findChildRecord(spContainer, -4085);
            
            switch (spRecord.getShapeType()) {
                case 20: {
                    shape = new LineShape(spContainer, parent);
                    break;
                }
                case 32:
                case 33:
                case 34:
                case 35:
                case 36:
                case 37:
                case 38:
                case 39:
                case 40: {
                    shape = new SimpleShape(spContainer, parent);
                    break;
                }
                case 0:
                case 100: {
                    // vertices and segment info describe a free-form geometry
                    if (PptShape.findOptProperty(opt, 325) != null &&
                            PptShape.findOptProperty(opt, 326) != null) {
                        shape = new GeometryShape(spContainer, parent);

                    } else {
                        shape = new PptTextShape(spContainer, parent);
                    }
                    break;
                }
                case 202: {
                    shape = new PlaceholderTextShape(spContainer, parent);
                    break;
                }
                case 75:
                case 201: {
                    // Types 75 and 201 are resolved in steps: an interactive action of 5 gives
                    // ObjectShape and 6 gives MediaShape; without interactive info, an OE atom
                    // gives ObjectShape. A child with id -4083 then replaces any choice with
                    // GenericShape, and FallbackShape applies only if nothing was chosen. Because
                    // the OE check is an else branch, an action other than 5 or 6 ignores the OE
                    // atom, so such a shape ends as GenericShape or FallbackShape.
                    InteractiveInfo info = (InteractiveInfo) findClientDataRecord(spContainer, RecordTypes.InteractiveInfo.typeID);
                    OEShape oe = (OEShape) findClientDataRecord(spContainer, RecordTypes.OEShapeAtom.typeID);
                    if (info != null && info.getAtom() != null) {
                        switch (info.getAtom().getAction()) {
                            case 5:
                                shape = new ObjectShape(spContainer, parent);
                                break;
                            case 6:
                                shape = new MediaShape(spContainer, parent);
                                break;
                        }
                    } else if (oe != null) {
                        shape = new ObjectShape(spContainer, parent);
                    }
                    if (PptShape.findChildRecord(spContainer, -4083) != null) {
                        shape = new GenericShape(spContainer, parent);
                    }
                    if (shape == null) {
                        shape = new FallbackShape(spContainer, parent);
                    }
                    break;
                }
                default:
                    shape = new GenericShape(spContainer, parent);
                    break;

            }
        }
        return shape;
    }

    /**
     * Chooses between the two group classes by looking, in the group's first child container, for
     * a record with id 0xF122; a missing record or a failed check gives GroupShapeBase.
     */
    private static GroupShapeBase createGroupShape(EscherContainerRecord spContainer, PptShape parent) {
        EscherRecord opt = PptShape.findChildRecord((EscherContainerRecord) spContainer.getChild(0), 0xF122);
        GroupShapeBase shape = null;
        if (opt != null) {
            try {
                EscherParser escherParser = null;
                escherParser = new EscherParser();
                // The first 8 bytes are the record header. Only the first parsed property is
                // checked, and the group becomes a PptGroupShape only when that property is 927 with
                // bit 0 set. Any parse error is swallowed and the base group class is used.
                SimpleProperty p = (SimpleProperty) escherParser.parseProperties(opt.serialize(), 8, opt.getInstance()).get(0);
                if (p.getId() == 927 && (p.getValue() & 0x1) == 1) {
                    shape = new PptGroupShape(spContainer, parent);
                }
            } catch (Exception e) {
            }
        }
        if (shape == null) {
            shape = new GroupShapeBase(spContainer, parent);
        }
        return shape;
    }

    /**
     * Looks through the container's children with record id -4079, serializes each, parses the
     * nested document records after its 8-byte header and returns the first of the requested type,
     * or null. The records are parsed afresh on every call, so each lookup on the same shape pays
     * for a full serialize and parse.
     */
    private static DocumentRecord2 findClientDataRecord(EscherContainerRecord spContainer, int recordType) {
        List records = spContainer.getChildRecords();
        for (Iterator it = records.iterator(); it.hasNext(); ) {
            EscherRecord escherRecord = (EscherRecord) it.next();
            if (escherRecord.getRecordId() == -4079) {
                byte[] data = escherRecord.serialize();
                DocumentRecord2[] clientRecords = DocumentRecord2.parse(data, 8, data.length - 8);
                for (int i = 0; i < clientRecords.length; i++) {
                    if (clientRecords[i].getRecordType() == recordType) {
                        return clientRecords[i];
                    }
                }
            }
        }
        return null;
    }

    /**
     * Follows a shape's outline text reference to its text header: the slide text entry whose
     * shape id equals this shape's id is taken, its first OutlineTextRef gives a text index, and
     * the slide's text header with that index and source type 0 is returned. Only the first entry
     * with a matching shape id is examined. A missing slide or text container, no matching entry,
     * no reference or no such header all give null.
     */
    private static TextHeaderRecord findTextHeaderFromSlide(EscherContainerRecord spContainer, MasterSlide movedSlideRecord) {
        //OutlineTextRef is in slide
        OutlineTextRef otr = null;
        if (movedSlideRecord != null && movedSlideRecord.getTextContainer() != null) {
            int spid = spContainer.getShapeRecord().getShapeId();
            SlideEntry[] slideText = movedSlideRecord.getTextContainer().getEntries();
            for (int i = 0; i < slideText.length; i++) {
                if (slideText[i].getShapeId() == spid) {
                    DocumentRecord2[] records = slideText[i].getRecords();
                    for (int j = 0; j < records.length; j++) {
                        if (records[j] instanceof OutlineTextRef) {
                            otr = (OutlineTextRef) records[j];
                            break;
                        }
                    }
                    break;
                }
            }
        }

        // if OutlineTextRef wasn't found then shape doesn't refer to the
        // outline text
        if (otr == null) {
            return null;
        }

        if (movedSlideRecord != null) {
            TextHeaderInfo[] htis = movedSlideRecord.getTextHeaders();

            int otrTextIdx = otr.getTextIndex();

            for (int i = 0; i < htis.length; i++) {
                if (htis[i].getTextIndex() == otrTextIdx && htis[i].getSourceType() == 0) {
                    return htis[i].textHeader;
                }
            }
        }
        return null;
    }

    /**
     * Finds the ruler record stored for this shape in the slide's text entries.
     *
     * @return <code>null</code> if the slide holds no ruler for this shape
     */
    private static Ruler findStyleRecord(EscherContainerRecord spContainer, MasterSlide movedSlideRecord) {
        // Uses the same shape-id lookup as findTextHeaderFromSlide but returns the first Ruler in
        // the matching entry; only the first entry with the shape's id is examined.
        DocumentRecord2 record = null;
        if (movedSlideRecord != null && movedSlideRecord.getTextContainer() != null) {
            int spid = spContainer.getShapeRecord().getShapeId();
            SlideEntry[] slideText = movedSlideRecord.getTextContainer().getEntries();
            for (int i = 0; i < slideText.length; i++) {
                if (slideText[i].getShapeId() == spid) {
                    DocumentRecord2[] records = slideText[i].getRecords();
                    for (int j = 0; j < records.length; j++) {
                        if (records[j] instanceof Ruler) {
                            record = (Ruler) records[j];
                            break;
                        }
                    }
                    break;
                }
            }
        }
        return (Ruler) record;
    }

    /**
     * Maps a 1-based picture index onto the blip store, the child with id -4095 of the drawing
     * container, and returns the loaded picture whose offset equals that store entry's offset.
     * Index 0, a missing store, an index past the store's children or no picture at that offset
     * gives null with an error logged. For example idx 3 reads child 2 and needs at least three
     * children, and that child must be an EscherBSERecord.
     */
    public static ImageData getPictureData(PresentationModel presentationModel, int idx) {
        EscherContainerRecord bstore = (EscherContainerRecord) PptShape.findChildRecord(presentationModel.getDocumentRecord().getDrawingGroup().getDrawingContainer(), -4095);

        EscherBSERecord bse = null;
        if (bstore == null) {
            bse = null;
        } else if (0 == idx) {
            bse = null;
        } else {
            List bstoreChildren = bstore.getChildRecords();
            if (bstoreChildren.size() <= idx - 1) {
                bse = null;
            } else {
                bse = (EscherBSERecord) bstoreChildren.get(idx - 1);
            }
        }
        if (bse != null) {
            ImageData[] pictures = presentationModel.getPictures();
            for (int i = 0; i < pictures.length; i++) {
                if (pictures[i].getOffset() == bse.getOffset()) {
                    return pictures[i];
                }
            }
            AppLog.logErrorMessage("no picture found for our BSE offset " + bse.getOffset());
        } else {
            AppLog.logErrorMessage("no reference to picture data found ");
        }

        return null;
    }

    /**
     * Builds one LevelParagraphProperties per indent level, pairing the paragraph and character
     * styles at the same index, with keys 0 to propsArray.length - 1. styleArray must have at
     * least as many entries as propsArray, and the same color scheme and bullet scheme apply to
     * every level.
     */
    private static HashMap<Integer, LevelParagraphProperties> buildLevelProperties(TextPropCollection[] propsArray, TextPropCollection[] styleArray, PresentationModel model, ShapeRectangle colorScheme, BulletScheme autoNumScheme) {
        HashMap<Integer, LevelParagraphProperties> props = new HashMap<Integer, LevelParagraphProperties>();
        for (int i = 0; i < propsArray.length; i++) {
            props.put(i, buildParagraphProperties(i, propsArray[i].getTextPropList(), styleArray[i].getTextPropList(), model, colorScheme, autoNumScheme));
        }
        return props;
    }

    /**
     * Builds the model Frame for one shape. Placeholder ids are gathered first; then a group
     * container becomes a ShapeGroup and any other shape an AbstractShape whose kind follows the
     * type cases of createShape. Text-capable shapes get a TextBody and placeholder type, shapes
     * with property 260 a picture fill, and every frame its master id and hidden flag. Each
     * property consumed is recorded in processedProperties and removed from charProps before
     * returning. movedSlideRecord must be non-null for text-capable and picture shapes.
     */
    public static Frame createFrame(PptShape shape, MasterSlide movedSlideRecord) {
        EscherContainerRecord spContainer = shape.getSpContainer();
        PptShape parent = shape.getParent();
        /**
         * first collect interesting atoms from PlaceholderAtom
         */
        int placeholderId = -1;
        RoundTripShapeId shapeIdRecord = null;
        Set<Short> processedProperties = new HashSet<Short>();
        // placeholderId stays -1 for shapes that are not placeholder shapes or carry neither
        // placeholder atom, and -1 matches no case in the placeholder id switch further down.
        if (shape instanceof PlaceholderShape) {
            PlaceholderShape phs = (PlaceholderShape) shape;
            RoundTripPlaceholder phAtom = phs.getPlaceholderAtom();
            if (phAtom != null) {
                placeholderId = phAtom.getPlaceholderId();
            } else {
                RoundTripHFPlaceholder hfPlaceholder = (RoundTripHFPlaceholder) phs.findClientRecord(RecordTypes.RoundTripHFPlaceholder12.typeID);
                if (hfPlaceholder != null) {
                    placeholderId = hfPlaceholder.getPlaceholderId();
                }
            }
            shapeIdRecord = (RoundTripShapeId) phs.findClientRecord(RecordTypes.RoundTripShapeId12.typeID);
        }
        Frame sh = null;
        if (spContainer.getRecordId() == -4093) {
            sh = new ShapeGroup();
            sh.setFrame2003(true);
            ((ShapeGroup) sh).setProperties2(new ShapeProperties2());
            // The group's shape record sits in its first child container; without it the id stays
            // 0.
            EscherSpRecord spRecord1 = ((EscherContainerRecord) spContainer.getChild(0)).getShapeRecord();
            int id = 0;
            if (spRecord1 != null) {
                id = spRecord1.getShapeId();
            }
            sh.setNvSpPr(new NonVisualPropSpPic(SlideNames.NV_GRP_SP_PR));
            sh.getNvSpPr().setId(id);
            // Every frame's shape id is passed to Presentation.setMaxSlideIdCounter. The next line
            // marks the group as patriarch when the record is absent or its 0x0002 flag is clear;
            // that is the bit applyShapeProperties reads as child-anchored, and patriarch groups
            // have their anchor scaled there.
            Presentation.setMaxSlideIdCounter(id);
            ((ShapeGroup) sh).patriarch = spRecord1 == null || (spRecord1.getFlags() & 0x0002) == 0;
            applyShapeProperties((AbstractShape) sh, spContainer, parent, movedSlideRecord, processedProperties);
        } else {
            EscherSpRecord spRecord = spContainer.getShapeRecord();
            EscherOptRecord opt = (EscherOptRecord) PptShape.findChildRecord(spContainer, -4085);
            // The switch follows createShape's cases: line type 20 and types 32 to 40 become
            // connectors, types 75 and 201 may become pictures, and the rest become plain shapes;
            // for types 0 and 100 both outcomes of the free-form test are SHAPE.
            switch (spRecord.getShapeType()) {
                case 20: {
                    sh = new AbstractShape(SlideNames.CONNECTOR);
                    break;
                }
                case 32:
                case 33:
                case 34:
                case 35:
                case 36:
                case 37:
                case 38:
                case 39:
                case 40: {
                    sh = new AbstractShape(SlideNames.CONNECTOR);
                    break;
                }
                case 0:
                case 100: {
                    if (PptShape.findOptProperty(opt, 325) != null &&
                            PptShape.findOptProperty(opt, 326) != null) {
                        sh = new AbstractShape(SlideNames.SHAPE);

                    } else {
                        sh = new AbstractShape(SlideNames.SHAPE);
                    }
                    break;
                }
                case 202: {
                    sh = new AbstractShape(SlideNames.SHAPE);
                    break;
                }
                case 75:
                case 201: {
                    // Types 75 and 201 follow createShape's steps: an interactive action of 5 or
                    // 6, or an OE atom without interactive info, gives a picture frame that keeps
                    // the OE atom's object id. A -4083 child then forces a plain shape, and a
                    // frame still unset after that becomes a picture. An action other than 5 or 6
                    // leaves the frame unset and ignores the OE atom.
                    InteractiveInfo info = (InteractiveInfo) findClientDataRecord(spContainer, RecordTypes.InteractiveInfo.typeID);
                    OEShape oe = (OEShape) findClientDataRecord(spContainer, RecordTypes.OEShapeAtom.typeID);
                    if (info != null && info.getAtom() != null) {
                        switch (info.getAtom().getAction()) {
                            case 5: {
                                sh = new AbstractShape(SlideNames.PICTURE);
                                ((AbstractShape) sh).setProperties2(new ShapeProperties2());
                                if (oe != null) {
                                    ((AbstractShape) sh).getProperties2().oleObjectId = oe.getObjectId();
                                }
                                break;
                            }
                            case 6:
                                sh = new AbstractShape(SlideNames.PICTURE);
                                ((AbstractShape) sh).setProperties2(new ShapeProperties2());
                                if (oe != null) {
                                    ((AbstractShape) sh).getProperties2().oleObjectId = oe.getObjectId();
                                }
                                break;
                        }
                    } else if (oe != null) {
                        sh = new AbstractShape(SlideNames.PICTURE);
                        ((AbstractShape) sh).setProperties2(new ShapeProperties2());
                        ((AbstractShape) sh).getProperties2().oleObjectId = oe.getObjectId();
                    }
                    if (PptShape.findChildRecord(spContainer, -4083) != null) {
                        sh = new AbstractShape(SlideNames.SHAPE);
                    }
                    if (sh == null) {
                        sh = new AbstractShape(SlideNames.PICTURE);
                    }
                    break;
                }
                default: {
                    sh = new AbstractShape(SlideNames.SHAPE);
                }
            }
            // Only the picture cases create ShapeProperties2 above; every other non-group frame
            // gets one here, and applyShapeProperties needs it to fill charProps.
            if (((AbstractShape) sh).getProperties2() == null) {
                ((AbstractShape) sh).setProperties2(new ShapeProperties2());
            }
            sh.setFrame2003(true);
            EscherSpRecord spRecord1 = spContainer.getShapeRecord();
            int id = 0;
            if (spRecord1 != null) {
                id = spRecord1.getShapeId();
            }
            sh.setNvSpPr(new NonVisualPropSpPic(SlideNames.SHAPE_NV_PROPERTIES));
            sh.getNvSpPr().setId(id);
            Presentation.setMaxSlideIdCounter(id);
            if (sh instanceof AbstractShape) {
                applyShapeProperties((AbstractShape) sh, spContainer, parent, movedSlideRecord, processedProperties);
                short rt = spContainer.getShapeRecord().getShapeType();
                // Text bodies go to every non-group shape except line type 20, connector types 32
                // to 40 and type 75, so type 201 gets one. The insets read just below come from
                // charProps, which applyShapeProperties has already filled.
                if (!isLineType(rt) && !isConnectorType(rt) && rt != 75) {
                    AbstractShape absShape = ((AbstractShape) sh);
                    TextBody textBody = new TextBody();
                    textBody.setInsetLeft(IoUtils.getIntProperty(absShape.getProperties2().charProps, (short) 129));
                    textBody.setInsetTop(IoUtils.getIntProperty(absShape.getProperties2().charProps, (short) 130));
                    textBody.setInsetRight(IoUtils.getIntProperty(absShape.getProperties2().charProps, (short) 131));
                    textBody.setInsetBottom(IoUtils.getIntProperty(absShape.getProperties2().charProps, (short) 132));
                    textBody.setTextBoxType(resolveTextType(spContainer, movedSlideRecord));
                    textBody.setRuler(findStyleRecord(spContainer, movedSlideRecord));
                    // Without property 135 the anchor code comes from the text header: text types
                    // 0 and 6 give code 1, and every other type, or no header, gives 0;
                    // IoUtils.getAnchorName turns the code into a name.
                    Integer anchor = IoUtils.getIntProperty(absShape.getProperties2().charProps, (short) 135);
                    String anchorString;
                    if (anchor != null) {
                        anchorString = IoUtils.getAnchorName(anchor);
                    } else {
                        TextHeaderRecord tha = (TextHeaderRecord) findClientTextboxRecord(spContainer, RecordTypes.TextHeaderAtom.typeID);
                        if (tha == null) {
                            tha = findTextHeaderFromSlide(spContainer, movedSlideRecord);
                        }

                        int anchorInt;
                        if (tha != null) {
                            switch (tha.getTextType()) {
                                case 0:
                                case 6:
                                    anchorInt = 1;
                                    break;
                                default:
                                    anchorInt = 0;
                                    break;
                            }
                        } else {
                            anchorInt = 0;
                        }
                        anchorString = IoUtils.getAnchorName(anchorInt);
                    }

                    textBody.setVerticalAnchor(anchorString);
                    // Only wrap values 2 and 0 produce a mode here; other values and an absent
                    // property leave the mode null, unlike buildBodyProperties, which maps every
                    // value other than 2 to square.
                    Integer wrap = IoUtils.getIntProperty(absShape.getProperties2().charProps, (short) 133);
                    String s;
                    if (wrap != null) {
                        if (wrap.intValue() == 2) {
                            s = "none";
                        } else if (wrap.intValue() == 0) {
                            s = "square";
                        } else {
                            s = null;
                        }
                    } else {
                        s = null;
                    }
                    textBody.setWrapMode(s);
                    absShape.setTextBody(textBody);
                    // A separate PlaceholderTextShape is built on the same container to read
                    // placeholder and text-header data and to derive the body properties, and it
                    // is kept as the frame's PptShape. A known placeholderId is written into its
                    // placeholder atom, narrowed to a byte.
                    PlaceholderShape placephsh = new PlaceholderTextShape(spContainer, parent);
                    RoundTripPlaceholder phAtom = placephsh.getPlaceholderAtom();
                    if (phAtom != null) {
                        if (placeholderId != -1) {
                            phAtom.setPlaceholderId((byte) placeholderId);
                        }
                    }
                    placephsh.setSlide(movedSlideRecord);
                    // Master shapes are attached only for slides that are not MasterSheet
                    // instances and have a master; a null movedSlideRecord throws here, since null
                    // is not a MasterSheet and getMaster is then called on it.
                    if (!(movedSlideRecord instanceof MasterSheet)) {
                        if (movedSlideRecord.getMaster() != null) {
                            placephsh.setMasterShapes(movedSlideRecord.getMaster().getShapes());
                        }
                    }
                    ShapeProperties2 props = absShape.getProperties2();
                    textBody.setBodyProperties(buildBodyProperties(placephsh));
                    absShape.setPptShape(placephsh);
                    // The fit mode starts from property 137, or 0 when absent, and becomes 1
                    // whenever property 136 equals 1; property 136 also decides the text direction
                    // below.
                    Integer fillType = IoUtils.getIntProperty(absShape.getProperties2().charProps, (short) 137);
                    props.textFit = (fillType != null) ? fillType : 0;
                    Integer autoText = IoUtils.getIntProperty(absShape.getProperties2().charProps, (short) 136);
                    boolean autoTextValue = autoText != null && autoText.intValue() == 1;
                    if (autoTextValue) {
                        props.textFit = 1;
                    }
                    // The text flow (property 136): 1 and 3 run top to bottom, 2 bottom to top,
                    // 5 top to bottom with upright letters; 0 and 4 are horizontal.
                    if (autoText != null) {
                        switch (autoText.intValue()) {
                            case 1:
                            case 3:
                                props.textVert = "vert";
                                break;
                            case 2:
                                props.textVert = "vert270";
                                break;
                            case 5:
                                props.textVert = "eaVert";
                                break;
                            default:
                                props.textVert = "horz";
                                break;
                        }
                    }
                    //create placeholders from text type if any
                    if (absShape.getProperties2().shapeType != 0) {
                        String phType = null;
                        TextHeaderInfo ta = placephsh.getTextHeaderInfo();
                        int ta_type = -1;
                        if (ta != null) {
                            ta_type = ta.getTextType();
                        }
                        int phId = placeholderId;
                        // The text-header type is consulted when no placeholder id is known or a
                        // header exists; types 7 and 8 also clear phId so the id switch cannot
                        // replace their name. For example placeholderId 13 with text type 1 first
                        // gives body, and the id switch then turns it into title.
                        if (placeholderId == -1 || ta_type != -1) {
                            switch (ta_type) {
                                case 0:
                                    phType = "title";
                                    break;
                                case 1:
                                    phType = "body";
                                    break;
                                case 5:
                                    phType = "subTitle";
                                    break;
                                case 6:
                                    phType = "ctrTitle";
                                    break;
                                case 7:
                                    phType = "masterHalfBody";
                                    phId = -1;
                                    break;
                                case 8:
                                    phType = "masterQuarterBody";
                                    phId = -1;
                                    break;
                                default:
                                    break;
                            }
                        }

                        // A placeholder id from 1 to 24 overrides any name chosen from the text
                        // type; other ids, including -1, keep it.
                        switch (phId) {
                            case 1:
                                phType = "masterTitle";
                                break;
                            case 2:
                                phType = "masterBody";
                                break;
                            case 3:
                                phType = "masterCenteredTitle";
                                break;
                            case 4:
                                phType = "masterSubTitle";
                                break;
                            case 5:
                                phType = "masterNotesSlideImage";
                                break;
                            case 6:
                                phType = "masterNotesBody";
                                break;
                            case 7:
                                phType = "dt";
                                break;
                            case 8:
                                phType = "sldNum";
                                break;
                            case 9:
                                phType = "ftr";
                                break;
                            case 10:
                                phType = "masterHeader";
                                break;
                            case 11:
                                phType = "notesSlideImage";
                                break;
                            case 12:
                                phType = "NotesBody";
                                break;
                            case 13:
                                phType = "title";
                                break;
                            case 14:
                                phType = "body";
                                break;
                            case 15:
                                phType = "ctrTitle";
                                break;
                            case 16:
                                phType = "subTitle";
                                break;
                            case 17:
                                phType = "verticalTextTitle";
                                break;
                            case 18:
                                phType = "verticalTextBody";
                                break;
                            case 19:
                                phType = "object";
                                break;
                            case 20:
                                phType = "Graph";
                                break;
                            case 21:
                                phType = "Table";
                                break;
                            case 22:
                                phType = "ClipArt";
                                break;
                            case 23:
                                phType = "OrganizationChart";
                                break;
                            case 24:
                                phType = "MediaClip";
                                break;
                            default:
                                break;
                        }
                        if (phType != null) {
                            NvPr nvPr = new NvPr();
                            absShape.getNvSpPr().setNvPr(nvPr);
                            Ph ph = new Ph();
                            nvPr.setPh(ph);
                            ph.setType(phType);
                        }
                    }

                }
                AbstractShape as = ((AbstractShape) sh);
                // Property 260 is a 1-based index into the blip store. When getPictureData finds
                // the picture, it is cached in the document's image cache, used as a blip fill
                // under its image name, and its cache index is kept in imageIndex. This block runs
                // for every non-group frame, lines and connectors included, and needs
                // movedSlideRecord.
                Integer p = IoUtils.getIntProperty(as.getProperties2().charProps, (short) 260);
                if (p != null) {
                    ImageCache cache = movedSlideRecord.getDocument().getImageCache();
                    ImageData data = getPictureData(movedSlideRecord.getDocument(), p.intValue());

                    if (data != null) {
                        int imageInfo = cache.putImage(data.getImageName(), data);
                        as.setFill(new XBlipFill(data, false, 1.0f));
                        as.getBlipFill().getBlip().setEmbed(data.getImageName());
                        as.getProperties2().imageIndex = imageInfo;
                        as.getBlipFill().setSourceRect(new SourceRectangle());
                        // Crop properties are read as 258 left, 256 top, 259 right and 257 bottom,
                        // each 0 when absent and converted by IoUtils.fixedToPercent.
                        Integer cropLeft = IoUtils.getIntProperty(as.getProperties2().charProps, (short) 258);
                        int crop = IoUtils.fixedToPercent(cropLeft != null ? cropLeft.intValue() : 0);
                        as.getBlipFill().getSourceRect().setLeftOffset(crop);
                        Integer cropTop = IoUtils.getIntProperty(as.getProperties2().charProps, (short) 256);
                        crop = IoUtils.fixedToPercent(cropTop != null ? cropTop.intValue() : 0);
                        as.getBlipFill().getSourceRect().setTopOffset(crop);
                        Integer cropRight = IoUtils.getIntProperty(as.getProperties2().charProps, (short) 259);
                        crop = IoUtils.fixedToPercent(cropRight != null ? cropRight.intValue() : 0);
                        as.getBlipFill().getSourceRect().setRightOffset(crop);
                        Integer cropBottom = IoUtils.getIntProperty(as.getProperties2().charProps, (short) 257);
                        crop = IoUtils.fixedToPercent(cropBottom != null ? cropBottom.intValue() : 0);
                        as.getBlipFill().getSourceRect().setBottomOffset(crop);
                        Integer brightness = IoUtils.getIntProperty(as.getProperties2().charProps, (short) 265);
                        int bs = brightness != null ? brightness.intValue() : 0;
                        // Zero brightness leaves the luminance unset; for bs 16384, 16384 / 32768
                        // * 100000 gives a luminance of 50000.
                        if (bs != 0) {
                            // fixed point value scaled to thousandths of a percent
                            int scale = Math.round((float) bs / 32768.0F * 1000.0F * 100.0F);
                            as.getBlipFill().getBlip().setLuminance(scale);
                        }
                    }
                }
            }
        }
        AbstractShape abs = ((AbstractShape) sh);
        // Property 769 is kept as masterId only when nonzero, and only then is it marked
        // processed, so a stored 0 stays in charProps after the cleanup below.
        Integer masterId = IoUtils.getIntProperty(abs.getProperties2().charProps, (short) 769);
        abs.getProperties2().masterId = masterId;
        if (masterId == null || masterId.intValue() == 0) {
            abs.getProperties2().masterId = null;
        }
        if (abs.getProperties2().masterId != null) {
            processedProperties.add((short) 769);
        }
        AbstractShape aps = ((AbstractShape) sh);
        EscherSpRecord spRecord = spContainer.getShapeRecord();
        Integer flags = IoUtils.getIntProperty(aps.getProperties2().charProps, (short) 959);
        int shapeFlags = flags != null ? flags.intValue() : 0;
        // Hidden only when both bits of 0x00020002 are set in property 959: 0x00020002 hides the
        // shape, while 0x00000002 alone does not.
        aps.getNvSpPr().setHidden((shapeFlags & 0x00020002) == 0x00020002);
        int spType = spRecord == null ? 0 : spRecord.getShapeType();
        if (spType == 202) {
            aps.getNvSpPr().markAsTextBox();
        }
        // Marks 959 processed whether or not it was present, then strips every recorded id from
        // charProps; nothing may read those ids from charProps after this point.
        processedProperties.add((short) 959);
        removeProcessedProperties(processedProperties, ((AbstractShape) sh).getProperties2().charProps);
        // For placeholder shapes the placeholder id gathered at the start, the text type and the
        // round-trip shape id are copied onto the properties; placeholderId may still be -1 here.
        if (shape instanceof PlaceholderShape && (((AbstractShape) sh).getProperties2()) != null) {
            PlaceholderShape phs = (PlaceholderShape) shape;
            ((AbstractShape) sh).getProperties2().placeholderId = placeholderId;
            TextHeaderInfo ta = phs.getTextHeaderInfo();
            if (ta != null) {
                ((AbstractShape) sh).getProperties2().textType = ta.getTextType();
            }
            if (shapeIdRecord != null) {
                ((AbstractShape) sh).getProperties2().roundTripShapeId = shapeIdRecord.getShapeId();
            }
        }
        return sh;
    }

    /**
     * Builds paragraph and default run properties for one indent level from the paragraph and
     * character property lists. A first pass takes the text and bullet offsets for margin and
     * indent, and a second maps flags, alignment, bullets and spacing. The bullet scheme may then
     * force automatic numbering, and a last pass over the character list fills the default run
     * properties that replace the placeholder set at the start.
     */
    private static LevelParagraphProperties buildParagraphProperties(int indentLevel, LinkedList paragraph, LinkedList character, PresentationModel model, ShapeRectangle colorScheme, BulletScheme autoNumberScheme) {
        LevelParagraphProperties props = new LevelParagraphProperties(indentLevel);
        int indLevel = -1;
        int txOffset = -1;
        for (int i = 0; i < paragraph.size(); i++) {
            TextProp prop = (TextProp) paragraph.get(i);
            String propName = prop.getName();
            int charVal = prop.getValue();
            // Offsets scale by 12700 * 72 / 576, that is value * 914400 / 576, so 576 gives 914400
            // and 288 gives 457200. The product is formed in int arithmetic before the division,
            // so it stays exact only for values up to 2348.
            if (propName.equals("text.offset")) {
                //Specifies the indent of the bodyshape for text lines of this paragraph.
                props.setMarL((charVal * 12700 * 72 / 576));
                txOffset = charVal;
            }
            if (propName.equals("bullet.offset")) {
                //Position at which bullet char shall be placed for this paragraph.

                indLevel = charVal;
            }
        }
        // With a bullet offset the hanging indent is bullet offset minus text offset, scaled, so
        // bullet 0 and text 288 give -457200. With only a text offset it is minus the scaled
        // offset divided by level + 1, so text 576 at level 1 gives -914400 / 2 = -457200.
        if (indLevel != -1) {
            props.setIndent((indLevel - txOffset) * 12700 * 72 / 576);
        } else if (txOffset != -1) {
            // computing marL from indent
            props.setIndent(-(txOffset * 12700 * 72 / 576) / (indentLevel + 1));
        }
        props.setDefRPr(new DefaultTextRunProperties());
        boolean noBullets = false;
        boolean bulletEnabled = false;
        for (int i = 0; i < paragraph.size(); i++) {
            TextProp prop = (TextProp) paragraph.get(i);
            String propName = prop.getName();
            int charVal = prop.getValue();
            // Bit 0 clear in paragraph_flags turns bullets off and bit 2 enables bullet colors;
            // because props are read in list order, a bullet.color that comes before
            // paragraph_flags is not applied.
            if (propName.equals("paragraph_flags")) {

                noBullets = (charVal & 0x0001) == 0;
                //The bullet.char property and bullet.font property are valid
                bulletEnabled = (charVal & 0x0004) != 0;
            }
            // Alignment codes 1, 2 and 3 map to ctr, r and just; 0 and any other code give l.
            if (propName.equals("alignment")) {
                String algVal = "l";
                switch (charVal) {
                    case 1:
                        algVal = "ctr";
                        break;
                    case 2:
                        algVal = "r";
                        break;
                    case 3:
                        algVal = "just";
                        break;
                }
                props.setAlgn(algVal);
            }
            if (propName.equals("bullet.char")) {
                BuChar bulletChar = new BuChar();
                bulletChar.setChar(((char) charVal) + "");
                props.setBuChar(bulletChar);
            }
            if (propName.equals("bullet.font")) {
                props.setBulletFontTypeface(model.getFont(charVal).getFontName());
            }
            // Bullet size is scaled by 1000, so 75 becomes 75000.
            if (propName.equals("bullet.size")) {
                BuSzPct bulletsize = new BuSzPct();
                int scale = charVal * 1000;
                bulletsize.setVal(scale);
                props.setBuSzPct(bulletsize);
            }
            if (bulletEnabled) {
                if (propName.equals("bullet.color")) {
                    props.setBuClr(new SrgbColor(getRGB(charVal, colorScheme)));
                }

            }
            // A line spacing of 100 is skipped and 0 sets nothing; positive values are scaled by
            // 1000, and negative values become abs * 100 / 8, so -96 gives 1200 with the points
            // flag.
            if (propName.equals("linespacing")) {
                if (charVal != 100) {
                    if (charVal > 0) {
                        //percent
                        props.setLineSpacing(charVal * 1000, true);
                    }
                    if (charVal < 0) {
                        //points
                        props.setLineSpacing(Math.abs(charVal) * 100 / 8, false);
                    }
                }

            }
            // Zero sets nothing; -96 gives 1200 with the points flag and 20 gives 20000 with the
            // percent flag, the same scaling as line spacing, and spacebefore below follows the
            // same rule.
            if (propName.equals("spaceafter")) {
                // if value < 0, the absolute value is spacing in points
                //otherwise it's percentage spacing
                if (charVal < 0) {
                    props.setSpaceAfter(Math.abs(charVal) * 100 / 8, false);
                }
                if (charVal > 0) {
                    props.setSpaceAfter((charVal) * 1000, true);
                }
            }
            if (propName.equals("spacebefore")) {
                // if value < 0, the absolute value is spacing in points
                //otherwise it's percentage spacing

                if (charVal < 0) {
                    props.setSpaceBefore(Math.abs(charVal) * 100 / 8, false);
                }
                if (charVal > 0) {
                    props.setSpaceBefore(charVal * 1000, true);
                }
            }
        }

        //check for special case
        if (autoNumberScheme != null) {
            // An automatic numbering entry for this level overrides a cleared bullet flag, so the
            // level gets BuAutoNum instead of BuNone, with the scheme's number type and start
            // value and scheme index 0.
            BulletInfo info = autoNumberScheme.getBulletInfo(indentLevel);
            if (info != null) {
                if (info.isAutoNumber()) {
                    noBullets = false;
                    BuAutoNum autonum = new BuAutoNum();
                    autonum.setNumType(info.getScheme());
                    autonum.setStartAt(info.getStartAt());
                    autonum.setSchemeIndex(0);
                    props.setBuAutoNum(autonum);
                }
            }
        }
        // BuNone is set only when bit 0 of paragraph_flags was clear and no automatic numbering
        // applied; a list without paragraph_flags leaves bullets as they are.
        if (noBullets) {
            props.setBuNone(new BuNone());
        }

        // the default bullet character is drawn with Arial
        if (props.hasBullet() && props.getBuChar() != null && props.getBuChar().getChar().equals("\u2022")) {
            props.setBulletFontTypeface("Arial");
        }
        DefaultTextRunProperties defaultProps = new DefaultTextRunProperties();
        for (int i = 0; i < character.size(); i++) {
            TextProp prop = (TextProp) character.get(i);
            String propName = prop.getName();
            int charVal = prop.getValue();
            // Bits 0 and 1 of char_flags feed the two boolean callbacks, and bit 2 selects sng,
            // else none.
            if (propName.equals("char_flags")) {
                defaultProps.onBooleanChanged((charVal & 0x0001) != 0);
                defaultProps.onBooleanChanged2((charVal & 0x0002) != 0);
                defaultProps.onStringChanged4((charVal & 0x0004) != 0 ? "sng" : "none");
            }
            if (propName.equals("font.index")) {
                defaultProps.setLatinTypeface(model.getFont(charVal).getFontName());
            }
            // Font size is multiplied by 100, so 18 becomes 1800.
            if (propName.equals("font.size")) {
                defaultProps.setFloatFontSize(charVal * 100f);
            }
            if (propName.equals("font.color")) {

                defaultProps.setFill(new SolidFill(getRGB(charVal, colorScheme)));
            }
            // Positive values give super and negative give sub, and the baseline is value * 1000,
            // so 30 gives 30000 and -25 gives -25000; 0 sets only a baseline of 0.
            if (propName.equals("superscript")) {
                if (charVal > 0) {
                    defaultProps.onStringChanged7("super");
                }
                if (charVal < 0) {
                    defaultProps.onStringChanged7("sub");
                }
                defaultProps.setBaseline(charVal * 1000);
            }
        }
        props.setDefRPr(defaultProps);
        return props;
    }

    /**
     * Returns an empty layout flagged as a .ppt slide, with fresh ShapeData and an empty shape
     * tree carrying group shape properties.
     */
    public static SlideLayout createSlideLayout() {
        final SlideLayout slayout = new SlideLayout();
        slayout.markAsPPTSlide();
        slayout.setSlideProperties2003(new ShapeData());
        slayout.setShapeTree(new ShapeTree());
        slayout.getShapeTree().setShapeProperties(new org.apache.poi.xslf.model.ShapeProperties(SlideNames.GRP_SP_PR));
        return slayout;
    }

    /**
     * Builds a SlideMaster whose TxStyles come from the master's text style records: index 0 for
     * the title, 1 body, 5 center body, 6 center title, 8 setQuaterBodyStyle, 7 half body, plus
     * the document's default style as the other style. mas is either a MasterSlideSource or a
     * MasterWrapper around one. txStyles needs at least nine entries, and each style used needs a
     * first paragraph level. Bullet schemes are handed out in list order to the first styles and
     * picked from the end of the list for the rest.
     */
    public static SlideMaster createSlideMaster(MasterSource mas) {
        MasterSlideSource slsrc = null;
        if (mas instanceof MasterSlideSource) {
            slsrc = (MasterSlideSource) mas;
        } else {
            slsrc = (MasterSlideSource) ((MasterWrapper) mas).getMaster();
        }
        //shape properties
        TextStyleRecord[] txStyles = slsrc.getTextStyles();
        ShapeRectangle map = slsrc.getColorScheme();
        PresentationModel pptSlideShow = slsrc.getDocument();
        ArrayList<BulletScheme> autoNumSchemes = slsrc.getBulletSchemes();
        final TxStyles styles = new TxStyles();
        int indexSchemes = 0;

        TextPropCollection[] props = txStyles[0].getParagraphStyles();
        TextPropCollection[] styleText = txStyles[0].getCharacterStyles();
        BulletScheme scheme = null;
        // The title takes the first scheme only when its first level has bullets on and that
        // scheme's type is 1; indexSchemes counts the schemes handed out so far.
        if (autoNumSchemes.size() > 0) {
            if (hasBulletEnabled(props[0].getTextPropList()) && autoNumSchemes.get(0).getType() == 1) {
                scheme = autoNumSchemes.get(0);
                indexSchemes += 1;
            }
        }
        HashMap<Integer, LevelParagraphProperties> levels = buildLevelProperties(props, styleText, pptSlideShow, map, scheme);
        TitleStyle titleStyle = new TitleStyle();
        titleStyle.setLevelProperties(levels);
        styles.setTitleStyle(titleStyle);

        props = txStyles[1].getParagraphStyles();
        styleText = txStyles[1].getCharacterStyles();
        scheme = null;
        // The body takes the next unused scheme when its first level has bullets on, with no type
        // check.
        if (autoNumSchemes.size() > indexSchemes) {
            if (hasBulletEnabled(props[0].getTextPropList())) {
                scheme = autoNumSchemes.get(indexSchemes);
                indexSchemes += 1;
            }
        }
        levels = buildLevelProperties(props, styleText, pptSlideShow, map, scheme);
        BodyStyle bodyStyle = new BodyStyle();
        bodyStyle.setLevelProperties(levels);
        styles.setBodyStyle(bodyStyle);

        // Style 2 only decides whether one more scheme is counted as used; no style is built from
        // it, but the count shifts the remaining-scheme checks below.
        props = txStyles[2].getParagraphStyles();
        styleText = txStyles[2].getCharacterStyles();
        scheme = null;
        if (autoNumSchemes.size() > indexSchemes) {
            if (hasBulletEnabled(props[0].getTextPropList())) {
                scheme = autoNumSchemes.get(indexSchemes);
                indexSchemes += 1;
            }
        }

        props = txStyles[5].getParagraphStyles();
        styleText = txStyles[5].getCharacterStyles();
        scheme = null;
        // The later styles choose from the end of the list by how many schemes remain after
        // indexSchemes. For example with six schemes and three counted as used, three remain: the
        // center body skips size - 4 and takes scheme 3 if its type is not 1, the center title
        // takes scheme 3 only if its type is 1, the quarter body takes scheme 4 and the half body
        // scheme 5.
        if (autoNumSchemes.size() - indexSchemes > 3) {
            scheme = autoNumSchemes.get(autoNumSchemes.size() - 4);
        }


        if (scheme == null && autoNumSchemes.size() - indexSchemes > 2) {
            if (autoNumSchemes.get(autoNumSchemes.size() - 3).getType() != 1) {
                scheme = autoNumSchemes.get(autoNumSchemes.size() - 3);
            }
        }
        levels = buildLevelProperties(props, styleText, pptSlideShow, map, scheme);
        bodyStyle = new BodyStyle();
        bodyStyle.setLevelProperties(levels);
        styles.setCenterBodyStyle(bodyStyle);

        props = txStyles[6].getParagraphStyles();
        styleText = txStyles[6].getCharacterStyles();
        scheme = null;

        if (autoNumSchemes.size() - indexSchemes > 2) {
            if (autoNumSchemes.get(autoNumSchemes.size() - 3).getType() == 1) {
                scheme = autoNumSchemes.get(autoNumSchemes.size() - 3);
            }
        }

        levels = buildLevelProperties(props, styleText, pptSlideShow, map, scheme);
        titleStyle = new TitleStyle();
        titleStyle.setLevelProperties(levels);
        styles.setCenterTitleStyle((TextStyle) titleStyle);


        props = txStyles[8].getParagraphStyles();
        styleText = txStyles[8].getCharacterStyles();
        scheme = null;

        if (autoNumSchemes.size() - indexSchemes > 1) {
            scheme = autoNumSchemes.get(autoNumSchemes.size() - 2);
        }
        levels = buildLevelProperties(props, styleText, pptSlideShow, map, scheme);
        bodyStyle = new BodyStyle();
        bodyStyle.setLevelProperties(levels);
        styles.setQuaterBodyStyle(bodyStyle);

        props = txStyles[7].getParagraphStyles();
        styleText = txStyles[7].getCharacterStyles();
        scheme = null;

        // The half body takes the last scheme whenever the list is non-empty, even one an earlier
        // style already took.
        if (autoNumSchemes.size() > 0) {
            scheme = autoNumSchemes.get(autoNumSchemes.size() - 1);
        }
        levels = buildLevelProperties(props, styleText, pptSlideShow, map, scheme);
        bodyStyle = new BodyStyle();
        bodyStyle.setLevelProperties(levels);
        styles.setHalfBodyStyle(bodyStyle);

        // The other style comes from the document environment's default text style and never gets
        // a bullet scheme.
        TextStyleRecord otherStyle = pptSlideShow.getDocumentRecord().getEnvironment().getDefaultTextStyle();
        props = otherStyle.getParagraphStyles();
        styleText = otherStyle.getCharacterStyles();
        scheme = null;
        levels = buildLevelProperties(props, styleText, pptSlideShow, map, scheme);
        OtherStyle indefaults = new OtherStyle();
        indefaults.setLevelProperties(levels);
        styles.setOtherStyle(indefaults);
        final SlideMaster slmaster = new SlideMaster();
        slmaster.markAsPPTSlide();
        slmaster.setSlideProperties2003(new ShapeData());
        // Color offsets and the shape tree are taken from mas itself, not from the resolved slsrc.
        slmaster.getSlideProperties2003().offsets = mas.getColorScheme().getColors();
        slmaster.setShapeTree(mas.getSlideData());
        slmaster.setTxStyles(styles);
        return slmaster;
    }

    /**
     * Reads two little-endian bytes at offset from the stream and narrows them to a signed short;
     * too few available bytes give 0.
     */
    public static short readShort(PptInputStream inputStream, int offset) {

        return (short) (int) readLongFromStream(inputStream, offset, 2);

    }

    /**
     * Reads two bytes as a little-endian short integer. Bytes are in byte array
     * from offset to offset + 2.
     *
     * @return A short that represents the two bytes specified in bytes.
     */
    public static short readShortFromBytes(byte[] data, int offset) {
        // A read past the end of data gives 0.
        return (short) (int) readLong(data, offset, 2);
    }

    /**
     * Each ByteBuffer put helper leaves the buffer's byte order set to little-endian and its
     * position just past the written value. The position call goes through Buffer so it binds to
     * Buffer.position(int) rather than to a covariant ByteBuffer override that some runtimes lack.
     */
    public static void putDoubleLE(ByteBuffer buf, int pos, double value) {
        buf.order(ByteOrder.LITTLE_ENDIAN);
        ((Buffer) buf).position(pos);
        buf.putDouble(value);
    }

    public static void putShortValueLE(ByteBuffer buf, int pos, int value) {
        buf.order(ByteOrder.LITTLE_ENDIAN);
        ((Buffer) buf).position(pos);
        buf.putShort((short) value);
    }

    /**
     * Puts an long value  into buf, from pos to pos + 8.
     *
     * @param buf The array to write to.
     * @param pos The offset in the array to begin writing.
     * @param value  The value to write.
     */
    public static void putLongLE(ByteBuffer buf, int pos, long value) {
        buf.order(ByteOrder.LITTLE_ENDIAN);
        ((Buffer) buf).position(pos);
        buf.putLong(value);
    }

    public static void putShortLE(ByteBuffer buf, int pos, short value) {
        buf.order(ByteOrder.LITTLE_ENDIAN);
        ((Buffer) buf).position(pos);
        buf.putShort(value);
    }

    /**
     * Removes every recorded id from the property map and then empties the set so it can collect
     * ids again. propId is a short, so remove autoboxes it to Short and matches the map's keys; an
     * int there would box to Integer and remove nothing.
     */
    private static void removeProcessedProperties(Set<Short> processedProperties, Map<Short, CharProperty> props) {
        Iterator<Short> i = processedProperties.iterator();
        while (i.hasNext()) {
            short propId = (i.next()).shortValue();
            props.remove(propId);
        }
        processedProperties.clear();
    }

    /**
     * For line and connector shapes, turns the arrow-head properties into ends: 465 with width 468
     * and length 469 for the tail, 464 with width 466 and length 467 for the head, passing -1 for
     * a missing size. A Line is set only if one end resolves to a name, and applyLineStyle later
     * adds dash, fill and width to that same Line. The connector geometry for spType then takes
     * its adjust values from properties 327 to 329, converted to pixels and 0 when absent.
     */
    private static void applyLineEnds(EscherContainerRecord spContainer, AbstractShape shape, int spType) {
        Line pptLine = null;
        TailEnd tailEnd = null;
        Integer lineEnd = IoUtils.getIntProperty(shape.getProperties2().charProps, (short) 465);
        if (lineEnd != null) {
            String lineEndPPTX = IoUtils.arrowHeadName(lineEnd);
            if (lineEndPPTX != null) {
                tailEnd = new TailEnd();
                tailEnd.setType(lineEndPPTX);
                tailEnd.setWidth(IoUtils.textSizeName(IoUtils.getIntProperty(shape.getProperties2().charProps, (short) 468) == null ? -1 : IoUtils.getIntProperty(shape.getProperties2().charProps, (short) 468).intValue()));
                tailEnd.setLength(IoUtils.textSizeName(IoUtils.getIntProperty(shape.getProperties2().charProps, (short) 469) == null ? -1 : IoUtils.getIntProperty(shape.getProperties2().charProps, (short) 469).intValue()));
            }
        }

        HeadEnd headEnd = null;
        lineEnd = IoUtils.getIntProperty(shape.getProperties2().charProps, (short) 464);
        if (lineEnd != null) {
            String lineEndPPTX = IoUtils.arrowHeadName(lineEnd);
            if (lineEndPPTX != null) {
                headEnd = new HeadEnd();
                headEnd.setType(lineEndPPTX);
                headEnd.setWidth(IoUtils.textSizeName(IoUtils.getIntProperty(shape.getProperties2().charProps, (short) 466) == null ? -1 : IoUtils.getIntProperty(shape.getProperties2().charProps, (short) 466).intValue()));
                headEnd.setLength(IoUtils.textSizeName(IoUtils.getIntProperty(shape.getProperties2().charProps, (short) 467) == null ? -1 : IoUtils.getIntProperty(shape.getProperties2().charProps, (short) 467).intValue()));
            }
        }
        if (tailEnd != null || headEnd != null) {
            pptLine = new Line();
            pptLine.setTailEnd(tailEnd);
            pptLine.setHeadEnd(headEnd);
            shape.getShapeProperties().setLine(pptLine);
        }
        ShapeProperties2 shp = shape.getProperties2();
        ShapeGeometry charStyle = IoUtils.createBinaryConnectorGeometry(spType);
        shp.geometry = charStyle;
        shp.shapeType = spType;
        int propArray[] = new int[3];
        EscherOptRecord opt = (EscherOptRecord) (IoUtils.findChildRecord(spContainer, -4085));
        SimpleProperty pr = (SimpleProperty) IoUtils.findOptProperty(opt, 327);
        propArray[0] = IoUtils.toPixels(pr == null ? 0 : pr.getValue());
        pr = (SimpleProperty) IoUtils.findOptProperty(opt, 328);
        propArray[1] = IoUtils.toPixels(pr == null ? 0 : pr.getValue());
        pr = (SimpleProperty) IoUtils.findOptProperty(opt, 329);
        propArray[2] = IoUtils.toPixels(pr == null ? 0 : pr.getValue());
        // The geometry must report at most three adjust values, since propArray holds only three.
        shp.adjustValues = new int[charStyle.getAdjustCount()];
        for (int i = 0; i < charStyle.getAdjustCount(); i++) {
            shp.adjustValues[i] = propArray[i];
        }

    }

    /**
     * Sets shapeType and, when IoUtils has a geometry for the type, reads one adjust value per
     * slot from property 327 upward, stored unconverted and 0 when absent; unlike applyLineEnds it
     * does not store the geometry on the properties.
     */
    private static void applyFillPattern(AbstractShape shape, int shapeType) {
        ShapeProperties2 shp = shape.getProperties2();
        ShapeGeometry charStyle = IoUtils.createBinaryConnectorGeometry(shapeType);
        shp.shapeType = shapeType;
        if (charStyle != null) {
            shp.adjustValues = new int[charStyle.getAdjustCount()];
            for (int i = 0; i < charStyle.getAdjustCount(); i++) {
                Integer prop = IoUtils.getIntProperty(shape.getProperties2().charProps, (short) (i + 327));
                shp.adjustValues[i] = prop != null ? prop : 0;
            }
        }
    }

    /**
     * Fills a frame's properties from its container: option properties go into charProps and
     * tertiary ones into lineProps, keyed by id so a repeated id keeps the last value. It then
     * sets the bounds, child bounds for groups, rotation and flips, and calls the geometry, fill
     * and line helpers in an order each depends on: applyShapeGeometry reads the shapeType set by
     * applyGeometryProperties, and applyLineStyle extends the Line that applyLineEnds may have
     * created. An animation atom, if present, is copied last.
     */
    private static void applyShapeProperties(AbstractShape shape, EscherContainerRecord spContainer, PptShape parent, MasterSlide movedSlideRecord, Set<Short> processedProperties) {
        shape.getProperties2().onMaster = (movedSlideRecord instanceof MasterSheet);
        EscherOptRecord opt = (EscherOptRecord) spContainer.getChildById((short) -4085);
        if (opt != null) {
            for (int i = 0; i < opt.getEscherProperties().size(); i++) {
                CharProperty charProp = opt.getEscherProperty(i);
                if (charProp != null) {
                    shape.getProperties2().charProps.put(charProp.getId(), charProp);
                }

            }
        }
        EscherTertiaryOptRecord tertiaryOpt = (EscherTertiaryOptRecord) spContainer.getChildById((short) -3806);
        if (tertiaryOpt != null) {
            for (int i = 0; i < tertiaryOpt.getEscherProperties().size(); i++) {
                CharProperty charProp = tertiaryOpt.getEscherProperty(i);
                if (charProp != null) {
                    shape.getProperties2().lineProps.put(charProp.getId(), charProp);
                }

            }
        }
        shape.getShapeProperties().setTransformBounds(0, 0, 0, 0);
        // the bounds of the shape before any rotations are applied.
        Rect anchor;
        float angle;
        EscherSpRecord spRecord;
        // A group reads its anchor from its first child container, a child anchor first and
        // otherwise a client anchor, and patriarch groups have it scaled; the spgr record read
        // below must be present in that container.
        if (shape instanceof AbstractShapeGroup) {
            anchor = new Rect();
            EscherContainerRecord spGrRecord = (EscherContainerRecord) spContainer.getChildRecords().get(0);
            EscherChildAnchorRecord childAnchor = (EscherChildAnchorRecord) spGrRecord.getChildById((short) -4081);
            if (childAnchor != null) {
                anchor.set(childAnchor.getDx1(), childAnchor.getDy1(), childAnchor.getDx2(), childAnchor.getDy2());
            } else {
                EscherClientAnchorRecord clientAnchor = (EscherClientAnchorRecord) spGrRecord.getChildById((short) -4080);
                if (clientAnchor != null) {
                    // Rect.set takes left, top, right and bottom, so the client anchor's col1,
                    // flag, dx1 and row1 getters supply those four edges in that order.
                    anchor.set(clientAnchor.getCol1(), clientAnchor.getFlag(), clientAnchor.getDx1(), clientAnchor.getRow1());

                } else {
                    AppLog.logErrorMessage("ShapeGroup: can't get anchor");
                }
            }
            if (((AbstractShapeGroup) shape).patriarch) {
                anchor.set(IoUtils.scaleRect(anchor));
            }
            // Determines the origin that child objects inside the group should use for their positions
            EscherSpgrRecord spgr = (EscherSpgrRecord) ((EscherContainerRecord) spContainer.getChildRecords().get(0)).getChildById((short) -4087);
            Rect groupBounds = new Rect(spgr.getRectX1(), spgr.getRectY1(), spgr.getRectX2(), spgr.getRectY2());
            shape.getShapeProperties().getTransform().setChildBounds(groupBounds);
            spRecord = ((EscherContainerRecord) spContainer.getChild(0)).getShapeRecord();
            // A group's rotation comes from property 4 of its first child container's option
            // record rather than from charProps.
            SimpleProperty p = (SimpleProperty) findRotationProperty((EscherOptRecord) ((EscherContainerRecord) spContainer.getChild(0)).getChildById((short) -4085));
            angle = IoUtils.getRotationDegrees(p == null ? 0 : p.getValue());
        } else {
            int flags = spContainer.getShapeRecord().getFlags();
            anchor = new Rect();
            // Bit 0x02 of the shape flags selects a child anchor, used unscaled; otherwise a
            // client anchor is read and scaled with IoUtils.scaleRect. Without either record the
            // anchor stays an empty Rect.
            if ((flags & 0x02) != 0) {
                // the shape anchor is child anchor
                EscherChildAnchorRecord childAnchor = (EscherChildAnchorRecord) spContainer.getChildById((short) -4081);
                if (childAnchor != null) {
                    anchor.set(childAnchor.getDx1(), childAnchor.getDy1(), childAnchor.getDx2(), childAnchor.getDy2());
                }
            } else {
                final EscherRecord clientAnchor = spContainer.getChildById((short) -4080);
                if (clientAnchor instanceof EscherClientAnchorRecord) {
                    EscherClientAnchorRecord cliAnch = (EscherClientAnchorRecord) clientAnchor;
                    anchor.set(cliAnch.getCol1(), cliAnch.getFlag(), cliAnch.getDx1(), cliAnch.getRow1());
                    anchor.set(IoUtils.scaleRect(anchor));
                }
            }
            spRecord = spContainer.getShapeRecord();
            Integer propAngle = IoUtils.getIntProperty(shape.getProperties2().charProps, (short) 4);
            angle = IoUtils.getRotationDegrees(propAngle != null ? propAngle : 0);
        }
        IoUtils.rotateRect(anchor, angle);
        shape.getShapeProperties().getTransform().setBounds(anchor);
        boolean flipH = false;
        boolean flipV = false;
        if (spRecord != null) {
            flipH = (spRecord.getFlags() & 0x40) != 0;
            flipV = (spRecord.getFlags() & 0x80) != 0;
        }
        float newRotation = angle;
        // Exactly one flip mirrors the rotation: a negative angle is first brought into 0 to 360,
        // then subtracted from 360, so 30 with flipH becomes 330 and -30 becomes 30; two flips or
        // none keep the angle.
        if (flipH ^ flipV) {
            if (newRotation == 0) {
                newRotation = 0;
            } else {
                newRotation = 360 - (newRotation < 0 ? newRotation + 360 : newRotation);
            }
        }
        // The rotation is stored in 60000ths of a degree, truncated to int, so 330 gives 19800000.
        shape.getShapeProperties().getTransform().setRotation((int) (newRotation * 60000));
        shape.getShapeProperties().getTransform().setFlipH(flipH);
        shape.getShapeProperties().getTransform().setFlipV(flipV);
        // Property 4 is marked processed for every frame, groups included.
        processedProperties.add((short) 4);
        applyGeometryProperties(shape, spContainer, parent, processedProperties);
        applyShapeGeometry(shape, spContainer, movedSlideRecord);
        applyLineStyle(shape, spContainer, movedSlideRecord, processedProperties);
        ShapeAnimationRecord animInfo = (ShapeAnimationRecord) findClientDataRecord(spContainer, RecordTypes.AnimationInfo.typeID);
        if (animInfo != null) {
            AnimationDetail animAtom = animInfo.getAnimationAtom();
            if (animAtom != null) {
                shape.getProperties2().animation = animAtom.getAnimation();
            }
        }
    }

    /**
     * For non-group frames, builds the geometry: types 0 and 100 get a free-form geometry computed
     * by GeometryShape from the container, line and connector types go through applyLineEnds, and
     * the rest through applyFillPattern. Groups are skipped entirely, so their line-end properties
     * are never marked processed.
     */
    private static void applyGeometryProperties(AbstractShape shape, EscherContainerRecord spContainer, PptShape parent, Set<Short> processedProperties) {
        if (!(shape instanceof AbstractShapeGroup)) {
            EscherSpRecord spRecord = spContainer.getShapeRecord();
            short spType = spRecord.getShapeType();
            if (spType == 0 || spType == 100) {
                ShapeProperties2 shp = shape.getProperties2();
                GeometryShape geomShape = new GeometryShape(spContainer, parent);
                Rect bounds = shape.getBounds();
                // Child-anchored bounds are divided by 8 and others by 12700 before the geometry
                // is computed, so a left edge of 127000 outside a group becomes 10.
                boolean isChild = (spRecord.getFlags() & 2) != 0;
                Rect r = new Rect();
                if (isChild) {
                    r.set(bounds.left / 8, bounds.top / 8, bounds.right / 8, bounds.bottom / 8);
                } else {
                    r.set(bounds.left / 12700, bounds.top / 12700, bounds.right / 12700, bounds.bottom / 12700);
                }

                geomShape.setBounds(r);
                geomShape.computeGeometry();
                ShapeGeometry charStyle = new GeometryCharStyle(geomShape);
                // Only nonzero adjust values are written into the geometry, while shp.adjustValues
                // copies every slot, zeros included.
                for (int i = 0; i < charStyle.getAdjustCount(); i++) {
                    int v = geomShape.getAdjustValues()[i];
                    if (v != 0) {
                        charStyle.setAdjustment(i, v);
                    }
                }
                shp.geometry = charStyle;
                shp.adjustValues = new int[charStyle.getAdjustCount()];
                for (int i = 0; i < charStyle.getAdjustCount(); i++) {
                    shp.adjustValues[i] = geomShape.getAdjustValues()[i];
                }

            } else {
                if (isLineType(spType) || isConnectorType(spType)) {
                    applyLineEnds(spContainer, shape, spType);
                } else {
                    applyFillPattern(shape, spType);
                }
            }
            // mark the line end properties as processed
            processedProperties.add((short) 465);
            processedProperties.add((short) 468);
            processedProperties.add((short) 468);
            processedProperties.add((short) 469);
            processedProperties.add((short) 469);
            processedProperties.add((short) 464);
            processedProperties.add((short) 466);
            processedProperties.add((short) 466);
            processedProperties.add((short) 467);
            processedProperties.add((short) 467);

        }
    }

    /**
     * Converts the fill through IoUtils.convertFill using the shapeType already stored on the
     * properties, so it has to run after applyGeometryProperties.
     */
    private static void applyShapeGeometry(AbstractShape shape, EscherContainerRecord spContainer, MasterSlide movedSlideRecord) {
        int spType = shape.getProperties2().shapeType;
        shape.getShapeProperties().setFill(IoUtils.convertFill(spContainer, movedSlideRecord, spType, shape, false));
    }

    /**
     * Converts the line dashing, color and width of the shape.
     */
    private static void applyLineStyle(AbstractShape shape, EscherContainerRecord spContainer, MasterSlide movedSlideRecord, Set<Short> processedProperties) {
        // Reuses the Line that applyLineEnds may have set so the arrow ends survive; otherwise a
        // new Line is built and set on the shape at the end.
        Line line = shape.getShapeProperties().getLine();
        if (line == null) {
            line = new Line();
        }

        PresetDash presetDash = new PresetDash();
        Integer lineType = IoUtils.getIntProperty(shape.getProperties2().charProps, (short) 462);
        String value;
        // Dash codes 0 to 10 map to preset names; a missing property or any other code gives
        // solid.
        switch (lineType == null ? 0 : lineType.intValue()) {

            case 0:
                value = "solid";
                break;
            case 1:
                value = "sysDash";
                break;
            case 2:
                value = "dot";
                break;
            case 3:
                value = "dashDot";
                break;
            case 4:
                value = "sysDashDotDot";
                break;
            case 5:
                value = "sysDot";
                break;
            case 6:
                value = "dash";
                break;
            case 7:
                value = "lgDash";
                break;
            case 8:
                value = "sysDashDot";
                break;
            case 9:
                value = "lgDashDot";
                break;
            case 10:
                value = "lgDashDotDot";
                break;
            default:
                value = "solid";
                break;
        }
        presetDash.setVal(value);
        line.setPrstDash(presetDash);
        EscherOptRecord opt = (EscherOptRecord) (IoUtils.findChildRecord(spContainer, -4085));
        SimpleProperty p = (SimpleProperty) IoUtils.findOptProperty(opt, 448);
        SimpleProperty p1 = (SimpleProperty) IoUtils.findOptProperty(opt, 511);
        int p2 = p1 == null ? 0 : p1.getValue();
        int argb;
        // Property 448 supplies the color value and 511 the bits tested here. With no color but
        // bit 0x8 set the line is opaque black; with a color and either bit 0x8 set or bit 0x80000
        // clear the color is resolved; every other case gives 0, fully transparent.
        if (p == null && (p2 & 0x00000008) != 0) {
            argb = 0xFF000000;
        } else if (p != null && ((p2 & 0x00000008) != 0 || (p2 & 0x00080000) == 0)) {
            long fillColor = p == null ? 0 : p.getValue();
            int originalColor = (int) fillColor;
            // Values of 0x08000000 and above carry a scheme index in their remainder, so
            // 0x08000002 selects scheme color 2 when a slide is given; an index outside 0 to 7 or
            // a null slide keeps the raw value.
            if (fillColor >= 0x08000000L) {
                // the value holds an index into the color scheme
                originalColor = (int) (fillColor % 0x08000000L);
                if (movedSlideRecord != null) {
                    ShapeRectangle map = movedSlideRecord.getColorScheme();
                    if (originalColor >= 0 && originalColor <= 7) {
                        fillColor = map.getSchemeColor(originalColor);
                    }
                }
            }

            originalColor = (int) fillColor;
            p = (SimpleProperty) PptShape.findOptProperty(opt, 449);
            // Alpha comes from IoUtils.greenChannel of property 449, and red and blue are swapped
            // as in getRGB.
            argb = Color.argb(IoUtils.greenChannel(p), Color.blue(originalColor), Color.green(originalColor), Color.red(originalColor));
        } else {
            argb = 0;
        }
        opt = (EscherOptRecord) (IoUtils.findChildRecord(spContainer, -4085));
        // the solid line fill is applied only when the line flags ask for it or,
        // without flags, when a color is set and the shape carries no text flag
        boolean lineSolidFillColor;
        SimpleProperty lineBottomProperties = (SimpleProperty) IoUtils.findOptProperty(opt, 511);
        if (lineBottomProperties == null) {
            // take it from the tertiary options
            lineBottomProperties = (SimpleProperty) IoUtils.findOptProperty((EscherOptRecord) (IoUtils.findChildRecord(spContainer, -3806)), 511);
        }

        // With property 511 both bits of 0x00080008 must be set, so 0x00080008 gives a fill and
        // 0x00000008 alone does not; when no fill is set the computed argb goes unused.
        if (lineBottomProperties == null) {
            lineSolidFillColor = ((SimpleProperty) IoUtils.findOptProperty(opt, 448) != null) && (!QPUtils.hasShapeFlag(spContainer));
        } else {
            lineSolidFillColor = ((lineBottomProperties.getValue() & 0x00080008) == 0x00080008);
        }

        if (lineSolidFillColor) {
            line.setFill(new SolidFill(new SrgbColor(argb)));
        }
        // A missing or zero width becomes 9525, and widths are scaled by 9525 / 12700 and rounded,
        // so 12700 becomes 9525 and the default 9525 becomes 7144.
        Integer gwidth = IoUtils.getIntProperty(shape.getProperties2().charProps, (short) 459);
        float lineWidth = gwidth == null ? 0 : gwidth;
        if (lineWidth == 0) {
            lineWidth = 9525.0F;
        }
        line.setWidth(Math.round(lineWidth / 12700.0F * 9525.0F));
        shape.getShapeProperties().setLine(line);
        processedProperties.add((short) 459);
        processedProperties.add((short) 462);
    }

    // writes an int at the start of the array
    public static void writeIntAtStart(byte[] data, int value) {
        // Writes value as four little-endian bytes at indexes 0 to 3.
        writeInt(data, 0, value);
    }

    /**
     * Writes only the low byte of value at pos.
     */
    public static void writeByte(byte[] data, int pos, int value) {
        writeBytesLE(data, pos, value, 1);
    }

    /**
     * Writes value in little-endian order.
     * @param data a byte array to write
     * @param pos a position to write the value
     * @param value  a value to write
     * @param len a length of the value in bytes.
     */
    public static void writeBytesLE(byte[] data, int pos, long value, int len) {
        // Writes len bytes from pos upward, lowest byte first, shifting value right without sign
        // so bits beyond len bytes are dropped; 0x1234 with len 2 writes 34 12. The array must
        // have room up to pos + len, or the write throws after the bytes that fit.
        int size = pos + len;
        for (int ii = pos; ii < size; ii++) {
            data[ii] = (byte) (0xff & value);
            value >>>= 8;
        }
    }

    /**
     * The short is sign-extended to a long, but only its two low bytes are written, so -2 writes
     * FE FF.
     */
    public static void writeShortField(byte[] data, int pos, short value) {
        writeBytesLE(data, pos, value, 2);
    }

    /**
     * fill data in byte[]
     *
     * @param value long value
     */
    public static void writeLongAtStart(byte[] data, long value) {
        // Eight bytes at indexes 0 to 7, least significant first.
        writeBytesLE(data, 0, value, 8);
    }

    /**
     * Writes the 2-byte id at the start of a property record; addPropertyRecord and
     * addComplexPropertyRecord call it after filling the payload.
     */
    public static void writeShortAtStart(byte[] data, short value) {
        writeShortField(data, 0, value);
    }

    /**
     * Types 32 to 40, the same set createShape and createFrame treat as connectors.
     */
    private static boolean isConnectorType(int spType) {
        return (spType == 32 || spType == 33 ||
                spType == 34 || spType == 35 || spType == 36 ||
                spType == 37 || spType == 38 || spType == 39 ||
                spType == 40);
    }

    /**
     * Only the first paragraph_flags entry counts, and its bit 0 decides; a list without that
     * entry has bullets off. createSlideMaster uses it to decide whether a style takes a bullet
     * scheme.
     */
    private static boolean hasBulletEnabled(LinkedList paragraph) {
        for (int i = 0; i < paragraph.size(); i++) {
            TextProp prop = (TextProp) paragraph.get(i);
            String propName = prop.getName();
            int charVal = prop.getValue();
            if (propName.equals("paragraph_flags")) {
                if ((charVal & 0x0001) == 1) {
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Copies the chunks into one array of the given length in list order, removing each from the
     * head of the list, so the list is empty afterwards. length must be at least
     * totalLength(chunks), and any extra bytes stay 0.
     */
    public static byte[] joinByteChunks(final List chunks, final int length) {
        final byte[] result = new byte[length];
        int processed = 0;
        for (int ii = chunks.size() - 1; ii >= 0; ii--) {
            final byte[] chunk = (byte[]) chunks.remove(0);
            System.arraycopy(chunk, 0, result, processed, chunk.length);
            processed += chunk.length;
        }
        return result;
    }

    /**
     * Returns a new array with length bytes from position; the range must lie within sourceData or
     * System.arraycopy throws.
     */
    public static byte[] copyRange(byte[] sourceData, int position, int length) {
        byte[] data = new byte[length];
        System.arraycopy(sourceData, position, data, 0, length);
        return data;
    }

    /**
     * Reads four bytes as a signed little-endian int, so 01 00 00 80 gives 0x80000001, a negative
     * number; end of stream and IOException are handled as in readLittleEndianShort.
     */
    public static int readLittleEndianInt(InputStream is) {
        try {
            int ch1 = is.read();
            int ch2 = is.read();
            int ch3 = is.read();
            int ch4 = is.read();
            if ((ch1 | ch2 | ch3 | ch4) < 0) {
                throw new LittleEndian.BufferUnderrunException();
            }
            return (ch1 << 0) + (ch2 << 8) + (ch3 << 16) + (ch4 << 24);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * A read past the end of data gives 0.
     */
    public static int readIntAt(byte[] data, int position) {
        return (int) readLong(data, position, 4);
    }

    /**
     * Reads eight bytes as long. Bytes are in byte array
     * from offset to offset + 8.
     *
     * @return An long that represents the eight bytes specified in bytes.
     */
    public static long readLongAt(byte[] data, int i) {
        // Gives 0 when fewer than eight bytes remain after i.
        return readLong(data, i, 8);
    }

    /**
     * Same search as findClientDataRecord but over children with record id -4083; createShape and
     * createFrame also test for a child with this id when choosing the shape kind.
     */
    private static DocumentRecord2 findClientTextboxRecord(EscherContainerRecord spContainer, int typeId) {
        List records = spContainer.getChildRecords();
        for (Iterator it = records.iterator(); it.hasNext(); ) {
            EscherRecord escherRecord = (EscherRecord) it.next();
            if (escherRecord.getRecordId() == -4083) {
                byte[] data = escherRecord.serialize();
                DocumentRecord2[] clientRecords = DocumentRecord2.parse(data, 8, data.length - 8);
                for (int i = 0; i < clientRecords.length; i++) {
                    if (clientRecords[i].getRecordType() == typeId) {
                        return clientRecords[i];
                    }
                }
            }
        }
        return null;
    }

    /** Puts a single byte into the buffer at the position pos */
    public static void putByte(ByteBuffer data, int pos, int value) {
        ((Buffer) data).position(pos);
        // Only one byte is written, so the buffer's byte order does not matter and is left as it
        // was; the position ends at pos + 1.
        data.put((byte) value);
    }

    /**
     * Same as writeShortField but takes an int, of which only the low 16 bits are written.
     */
    public static void writeShortValue(byte[] data, int pos, int value) {
        writeBytesLE(data, pos, value, 2);
    }

    /**
     * Only type 20 counts as a line; createShape builds a LineShape and createFrame a connector
     * for it.
     */
    private static boolean isLineType(int spType) {
        return (spType == 20);
    }

    /**
     * Returns the byte at i as 0 to 255, since readLong masks it; an index past the end gives 0.
     */
    public static int readByteAt(byte[] buffer, int i) {
        return (int) readLong(buffer, i, 1);
    }

    /**
     * Writes a little-endian int, leaving the buffer little-endian with its position at pos + 4.
     */
    public static void putInt(ByteBuffer data, int pos, int value) {
        data.order(ByteOrder.LITTLE_ENDIAN);
        ((Buffer) data).position(pos);
        data.putInt(value);
    }

    /**
     * Writes four bytes as a little-endian integer. Bytes are in byte array
     * from offset to offset + 4.
     */
    public static void writeInt(byte[] data, int pos, int value) {
        // Four bytes from pos, least significant first.
        writeBytesLE(data, pos, value, 4);
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable leaves unchanged; at the call
        // sites T is inferred as RuntimeException, which lets checked exceptions pass without a
        // throws clause. The declared return value is never produced; it lets callers write throw
        // sneakyThrow(t) so the compiler sees that branch end.
        throw (T) thrown;
    }

}
