package unnamed;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.support.v4.app.Fragment;
import com.qo.android.quickpoint.QPUtils;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import org.apache.poi.ddf.EscherChildAnchorRecord;
import org.apache.poi.ddf.EscherClientAnchorRecord;
import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherOptRecord;
import org.apache.poi.ddf.EscherRecord;
import org.apache.poi.hwpf.usermodel.BorderCode;
import org.apache.poi.hwpf.usermodel.BorderCode2000;
import org.apache.poi.hwpf.usermodel.CharacterProperties;
import org.apache.poi.hwpf.usermodel.ColorRef;
import org.apache.poi.hwpf.usermodel.DateAndTime;
import org.apache.poi.hwpf.usermodel.ShadingDescriptor;
import org.apache.poi.hwpf.usermodel.ShadingDescriptor2000;
import org.apache.poi.xslf.model.Fill;
import org.apache.poi.xslf.model.GradientFill;
import org.apache.poi.xslf.model.NoFill;
import org.apache.poi.xslf.model.SolidFill;
import org.apache.poi.xslf.model.SrgbColor;
import org.apache.poi.xslf.usermodel.CharacterRun;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.apache.poi.xslf.usermodel.paragraphproperties.ParagraphProperties;

/**
 * Static helpers for fills, anchors, recent files and character properties. The public fields hold
 * per-instance state, and next chains instances together.
 */
@Deprecated
public final class IoUtils implements HttpInitializer {

    /**
     * Always returns exactly one centered paragraph holding one empty run. The text color is set
     * only when textTransparent is false.
     */
    public static List<Paragraph> createCenteredParagraphs(boolean textTransparent) {
        List<Paragraph> result = new ArrayList<>();

        ParagraphProperties pparaprops = new ParagraphProperties();
        pparaprops.o("ctr");

        Paragraph ppara = new Paragraph(pparaprops);

        CharacterRun prun = QPUtils.createDefaultRun();
        if (!textTransparent) {
            prun.a_24().a(new SolidFill(new SrgbColor(CompoundDocument.defaultTextColor)));
        }
        prun.a_26("");

        ppara.a(prun);
        result.add(ppara);
        return result;
    }

    /**
     * Each "\r" ends a paragraph and is removed. For "ab\rcd" the result is "ab" and "cd". A
     * trailing "\r" adds no empty paragraph after it, while "\r\r" inside the text yields an empty
     * one.
     */
    private static List<Paragraph> splitParagraphsOnReturns(List<Paragraph> paragraphs) {
        List<Paragraph> result = new ArrayList<>();
        for (Paragraph paragraph : paragraphs) {
            String text = paragraph.a_22();
            while (text.contains("\r")) {
                int indexOfWhereToSplit = text.indexOf("\r");
                Paragraph[] splits = QPUtils.splitParagraphAtOffset(paragraph, indexOfWhereToSplit);
                result.add(splits[0]);

                text = splits[1].a_22();
                // A remainder of just "\r" ends the source paragraph here, so nothing more is
                // added after the loop.
                if ("\r".equals(text)) {
                    paragraph = null;
                    break;
                }

                // drop the leading return of the remainder
                splits = QPUtils.splitParagraphAtOffset(splits[1], 1);

                paragraph = splits[1];
                text = paragraph.a_22();
            }
            if (paragraph != null) {
                result.add(paragraph);
            }
        }

        return result;
    }

    public int kind;
    public IoUtils next;
    public Fragment fragment;
    public ArrayList<Fragment> fragments;
    public int firstArg;
    public int secondArg;
    public int thirdArg;
    public int fourthArg;

    public static Vector<Shader> gradientFillToShaders(GradientFill gradientFill, Rect rect, boolean bl) {
        Vector<Shader> vector = new Vector<Shader>();
        int n = gradientFill.a_22();
        int[] nArray = new int[n];
        float[] fArray = new float[n];
        for (int i = n - 1; i >= 0; --i) {
            // Positions arrive in 1/100000ths, so 50000 becomes 0.5.
            fArray[i] = gradientFill.a(i).a_22() / 100000.0f;
            nArray[i] = gradientFill.a(i).a_23().a_22();
        }
        // sort the gradient stops by position
        for (int i = 0; i < n; ++i) {
            for (int j = i + 1; j < n; ++j) {
                float f;
                int n2;
                // The strict comparison leaves equal positions in their order. Colors move with
                // their positions so each stop keeps its color, since Android gradients expect
                // ascending positions.
                if (!(fArray[i] > fArray[j])) continue;
                f = fArray[i];
                n2 = nArray[i];
                fArray[i] = fArray[j];
                nArray[i] = nArray[j];
                fArray[j] = f;
                nArray[j] = n2;
            }
        }
        String string = gradientFill.a_27();
        if (string == null) {
            // The angle is in 60000ths of a degree and is truncated: 5400000 gives 90.
            int n3 = gradientFill.a_26() != null ? gradientFill.a_26().intValue() : 0;
            vector.add(IoUtils.createGradientShaders(rect.width(), rect.height(), n3 / 60000, nArray, fArray, rect.left, rect.top, false, gradientFill.a_23()));
        } else if (bl && (string.equals("rect") || string.equals("shape")) || !bl && string.equals("rect")) {
            int n4;
            int n5;
            int n6;
            // Only reached for "rect", or for "shape" when bl is set. gradientFillToPaths applies
            // the same test, so change both together or the shaders and paths will disagree.
            n6 = gradientFill.b_3() != null ? gradientFill.b_3().intValue() : 0;
            n4 = gradientFill.d() != null ? gradientFill.d().intValue() : 0;
            n5 = gradientFill.c() != null ? gradientFill.c().intValue() : 0;
            int n7 = gradientFill.e() != null ? gradientFill.e().intValue() : 0;
            // Each inset is a 1/100000 share of its side: 25000 on a 200-wide rect gives 50.
            int n8 = n6 * rect.width() / 100000;
            int n9 = n4 * rect.height() / 100000;
            int n10 = n5 * rect.width() / 100000;
            int n11 = n7 * rect.height() / 100000;
            Shader.TileMode tileMode = gradientFill.a_23();
            // One linear shader is added per positive inset, in the order 0, 90, 180, 270 degrees.
            // With all insets at zero the vector stays empty.
            if (n10 > 0) {
                vector.add(IoUtils.createGradientShaders(rect.width(), rect.height(), 0, nArray, fArray, rect.left, rect.top, true, tileMode));
            }
            if (n11 > 0) {
                vector.add(IoUtils.createGradientShaders(rect.width(), rect.height(), 90, nArray, fArray, rect.left, rect.top, true, tileMode));
            }
            if (n8 > 0) {
                vector.add(IoUtils.createGradientShaders(rect.width(), rect.height(), 180, nArray, fArray, rect.left, rect.top, true, tileMode));
            }
            if (n9 > 0) {
                vector.add(IoUtils.createGradientShaders(rect.width(), rect.height(), 270, nArray, fArray, rect.left, rect.top, true, tileMode));
            }
        } else {
            int n12 = gradientFill.b_3() != null ? gradientFill.b_3().intValue() : 0;
            int n13 = gradientFill.d() != null ? gradientFill.d().intValue() : 0;
            int n14 = n12 * rect.width() / 100000;
            int n15 = n13 * rect.height() / 100000;
            // For "circle" the radius runs from the rect corner to the center, so offsets 100 and
            // 50 give 111. Any other path uses half the longer side. The radius is computed before
            // negative offsets are clamped to 0 below.
            int radius = string.equals("circle") ? (int)Math.sqrt(n14 * n14 + n15 * n15) : Math.max(rect.width(), rect.height()) / 2;
            n14 = n14 < 0 ? 0 : n14;
            n15 = n15 < 0 ? 0 : n15;
            // RadialGradient rejects a radius of zero or less. In that case a radius of 1 is used
            // with every color equal to the first sorted stop, which draws as a solid fill.
            if (radius > 0) {
                vector.add(new RadialGradient((float)(rect.left + n14), (float)(rect.top + n15), (float)radius, nArray, fArray, Shader.TileMode.CLAMP));
            } else {
                int[] nArray2 = new int[nArray.length];
                for (int i = 0; i < nArray2.length; ++i) {
                    nArray2[i] = nArray[0];
                }
                vector.add(new RadialGradient((float)(rect.left + n14), (float)(rect.top + n15), 1.0f, nArray2, fArray, Shader.TileMode.CLAMP));
            }
        }
        return vector;
    }

    public static Vector<RecentFileEntry> loadRecentDocuments(Context context) {
        Vector<RecentFileEntry> vector = new Vector<>();
        SharedPreferences preferences = IoUtils.getPreferences(context);
        String prefix = "cer_recent_doc_info_";
        int n = 1;
        // Keys are numbered from 1, and reading stops at the first missing number. A gap hides
        // every later entry, and a missing key 1 gives an empty vector.
        while (preferences.contains(prefix + n)) {
            RecentFileEntry entry = new RecentFileEntry(preferences.getString(prefix + n, ""));
            vector.add(entry);
            ++n;
        }
        return vector;
    }

    public static Vector<Path> gradientFillToPaths(GradientFill gradientFill, int n, int n2, int n3, int n4, boolean bl) {
        int n6;
        int n7;
        int n8;
        int n9;
        String string = gradientFill.a_27();
        Vector<Path> vector = new Vector<>();
        n9 = gradientFill.b_3() != null ? gradientFill.b_3().intValue() : 0;
        n7 = gradientFill.d() != null ? gradientFill.d().intValue() : 0;
        n8 = gradientFill.c() != null ? gradientFill.c().intValue() : 0;
        int n10 = gradientFill.e() != null ? gradientFill.e().intValue() : 0;
        // Uses the same 1/100000 scaling as the shader insets, with n as the width and n2 as the
        // height.
        n9 = n9 * n / 100000;
        n7 = n7 * n2 / 100000;
        n8 = n8 * n / 100000;
        n6 = n10 * n2 / 100000;
        // A null path type, which the shader side draws as a linear gradient, produces no paths.
        if (string != null) {
            if (bl) {
                if (string.equals("rect") || string.equals("shape")) {
                    IoUtils.addTriangleBorderPaths(vector, n9, n8, n7, n6, n, n2, n3, n4);
                } else {
                    vector.add(IoUtils.buildRectPath(0, 0, n, n2));
                }
            } else if (string.equals("rect")) {
                IoUtils.addTriangleBorderPaths(vector, n9, n8, n7, n6, n, n2, n3, n4);
            } else {
                // The scaled values are passed straight through as the buildRectPath arguments.
                vector.add(IoUtils.buildRectPath(n9, n7, n8, n6));
            }
        }
        return vector;
    }

    /**
     * Paths are matched ignoring case and the first match wins. Returns null when nothing matches
     * or the vector is empty.
     */
    public static RecentFileEntry findRecentDocument(Vector<RecentFileEntry> vector, String string) {
        Enumeration<RecentFileEntry> enumeration = vector.elements();
        RecentFileEntry recentFileEntry = null;
        RecentFileEntry recentFileEntry2 = enumeration.hasMoreElements() ? enumeration.nextElement() : null;
        while (recentFileEntry2 != null) {
            if (recentFileEntry2.path.equalsIgnoreCase(string)) {
                recentFileEntry = recentFileEntry2;
                break;
            }
            recentFileEntry2 = enumeration.hasMoreElements() ? enumeration.nextElement() : null;
        }
        return recentFileEntry;
    }

    public static List readRecords(DataBlock[] blocks) throws IOException {
        int n;
        int n2;
        byte[] arrby;
        List<Object> list = new ArrayList<>();
        // Entries are numbered across all blocks in order, and each receives its index in the list
        // as its id.
        for (n2 = 0; n2 < blocks.length; n2++) {
            arrby = new byte[blocks[n2].length()];
            blocks[n2].copyTo(arrby);
            // 128-byte entries, the entry type is stored at offset 66
            n = arrby.length / 128;
            int n3 = 0;
            for (int i = 0; i < n; ++i) {
                switch (arrby[n3 + 66]) {
                    case 1: {
                        list.add(new StorageEntry(list.size(), arrby, n3));
                        break;
                    }
                    case 2:
                        list.add(new StreamEntry(list.size(), arrby, n3));
                        break;
                    case 5:
                        list.add(new RootEntry(list.size(), arrby, n3));
                        break;
                    // Unknown types still take a null slot, so every later entry keeps an index
                    // equal to its position.
                    default:
                        list.add(null);
                }
                n3 += 128;
            }
        }
        return list;
    }

    private static EscherOptRecord createFillOptRecord(Fill fill, ShapeRectangle shapeRectangle) {
        EscherOptRecord escherOptRecord = new EscherOptRecord();
        // -4085 is 0xF00B as a signed short.
        escherOptRecord.b((short)-4085);
        // Fill types other than NoFill and SolidFill produce a record with only this id set.
        if (fill instanceof NoFill) {
            EscherOptHelper.addProperty(escherOptRecord, (short)447, 1048576);
        } else if (fill instanceof SolidFill) {
            org.apache.poi.xslf.model.Color fillColor = ((SolidFill)fill).a_23();
            // A solid fill starts over from a fresh record with the same id.
            escherOptRecord = new EscherOptRecord();
            escherOptRecord.b((short)-4085);
            int n = fillColor.a_22();
            // The color is stored with red and blue swapped and a zero alpha byte, so 0xFF112233
            // becomes 0x00332211.
            int n2 = Color.argb(0, Color.blue(n), Color.green(n), Color.red(n));
            int n3 = Color.alpha(n);
            if (shapeRectangle != null) {
                for (int i = 0; i < 7; ++i) {
                    int n4 = shapeRectangle.getColor(i);
                    // getColor values are compared in the same swapped order. The loop does not
                    // stop at a match, so among indices 0 to 6 the last match wins, giving
                    // 0x08000000 + i.
                    if (Color.red(n) != Color.blue(n4) || Color.green(n) != Color.green(n4) || Color.blue(n) != Color.red(n4)) continue;
                    // refer to the matching indexed color instead of the literal value
                    n2 = 134217728 + i;
                }
            }
            EscherOptHelper.addProperty(escherOptRecord, (short)385, n2);
            EscherOptHelper.addProperty(escherOptRecord, (short)447, 1048592);
            // Opacity is written only when the color is not fully opaque, as alpha shifted left by
            // 8: alpha 128 gives 32768.
            if (n3 != 255) {
                EscherOptHelper.addProperty(escherOptRecord, (short)386, n3 << 8);
            }
        }
        return escherOptRecord;
    }

    public static EscherRecord createAnchorRecord(Anchor anchor) {
        EscherRecord record;
        // -4080 and -4081 are 0xF010 and 0xF00F as signed shorts. Any anchor that is not a
        // ClientAnchor is cast to ChildAnchor.
        if (anchor instanceof ClientAnchor) {
            ClientAnchor clientAnchor = (ClientAnchor) anchor;
            EscherClientAnchorRecord clientRecord = new EscherClientAnchorRecord(18);
            record = clientRecord;
            clientRecord.b((short) -4080);
            clientRecord.a((short) 0);
            clientRecord.a_7();
            // Min and max put the smaller column and row first, whatever order they were given in.
            // Values above 32767 wrap when cast to short.
            clientRecord.a((long) (short) Math.min(clientAnchor.getCol1(), clientAnchor.getCol2()));
            clientRecord.e((short) clientAnchor.getDx1());
            clientRecord.c((long) (short) Math.min(clientAnchor.getRow1(), clientAnchor.getRow2()));
            clientRecord.g((short) clientAnchor.getDy1());
            clientRecord.b((long) (short) Math.max(clientAnchor.getCol1(), clientAnchor.getCol2()));
            clientRecord.f((short) clientAnchor.getDx2());
            clientRecord.d((long) (short) Math.max(clientAnchor.getRow1(), clientAnchor.getRow2()));
            clientRecord.h((short) clientAnchor.getDy2());
        } else {
            ChildAnchor childAnchor = (ChildAnchor) anchor;
            EscherChildAnchorRecord childRecord = new EscherChildAnchorRecord();
            record = childRecord;
            childRecord.b((short) -4081);
            childRecord.a((short) 0);
            // The offsets are ordered the same way, so the first corner always holds the smaller
            // values.
            childRecord.a_7((short) Math.min(childAnchor.getDx1(), childAnchor.getDx2()));
            childRecord.b((int) (short) Math.min(childAnchor.getDy1(), childAnchor.getDy2()));
            childRecord.c((short) Math.max(childAnchor.getDx2(), childAnchor.getDx1()));
            childRecord.d((short) Math.max(childAnchor.getDy2(), childAnchor.getDy1()));
        }
        return record;
    }

    /**
     * Returns the first child whose a_4() equals recordId, or null when there is none.
     */
    public static EscherRecord findChildRecord(EscherContainerRecord container, int recordId) {
        Iterator iterator = container.a_3().iterator();
        while (iterator.hasNext()) {
            EscherRecord child = (EscherRecord) iterator.next();
            if (child.a_4() == recordId) {
                return child;
            }
        }
        return null;
    }

    public static CharacterProperties readCharacterProperties(int istd, byte[] grpprl, StyleSheet styles) {
        CharacterProperties newProperties = new CharacterProperties();

        // Operations are applied in grpprl order, so a later one overrides an earlier one on the
        // same property. Case 51 replaces everything applied before it, keeping only the m() flag.
        SprmIterator iterator = new SprmIterator(grpprl, 0);
        while (iterator.hasNext()) {
            SprmOperation sprm = iterator.next();
            CharacterProperties baseStyle = null;
            // The base style is looked up again for every operation. istd -1 means there is no
            // base, so empty properties stand in.
            if (istd != -1) {
                baseStyle = styles.getCharacterStyle(istd);
            } else {
                baseStyle = new CharacterProperties();
            }

            CharacterProperties currStyle = null;
            // Toggle operands are resolved against the style named by n_2() when the stylesheet
            // has it, otherwise the base style, otherwise empty properties. This is evaluated per
            // operation, so it follows the current n_2() value.
            if ((newProperties.n_2() != null) && (styles.getCharacterStyle(newProperties.n_2().shortValue()) != null)) {
                currStyle = styles.getCharacterStyle(newProperties.n_2().shortValue());
            } else if (baseStyle != null) {
                currStyle = baseStyle;
            } else {
                currStyle = new CharacterProperties();
            }

            switch (sprm.getOperation()) {
                case 0:
                    newProperties.d(sprm.getOperand() != 0);
                    break;

                case 1:
                    newProperties.j(sprm.getOperand() != 0);
                    break;

                case 2:
                    newProperties.f(sprm.getOperand() != 0);
                    break;

                case 3:
                    newProperties.a(sprm.getOperand());
                    newProperties.k(true);
                    break;

                case 4:
                    newProperties.m((short) sprm.getOperand());
                    break;

                case 5:
                    newProperties.a(new DateAndTime(sprm.getGrpprl(), sprm.getGrpprlOffset()));
                    break;

                case 6:
                    newProperties.o(sprm.getOperand() != 0);
                    break;

                case 8: {
                    int val = sprm.getOperand();
                    byte fontCode = (byte) (val & 0x000000ff);
                    // The cast to short keeps only bits 8 to 15. For 0x012345 the font flag byte
                    // is 0x45 and pos becomes 0x2300.
                    short pos = (short) (val & 0xffff00);
                    newProperties.u((fontCode != 0));
                    newProperties.a(pos);
                    break;
                }

                case 9:
                    newProperties.k(true);
                    newProperties.p(ByteUtils.readShortFromBytes(sprm.getGrpprl(), sprm.getGrpprlOffset()));
                    newProperties.q(ByteUtils.readShortFromBytes(sprm.getGrpprl(), sprm.getGrpprlOffset() + 2));
                    break;

                case 10:
                    newProperties.p(sprm.getOperand() != 0);
                    break;

                case 12:
                    newProperties.h((byte) sprm.getOperand());
                    newProperties.t(sprm.getOperand() != 0);
                    break;

                case 14:
                    newProperties.b(sprm.getOperand());
                    break;

                case 48:
                    newProperties.o((short) sprm.getOperand());
                    break;

                case 50:
                    newProperties.b(false);
                    newProperties.c(false);
                    newProperties.e(false);
                    newProperties.l(false);
                    newProperties.n(false);
                    newProperties.g(false);
                    newProperties.h(false);
                    newProperties.i(false);
                    newProperties.b((byte) 0);
                    newProperties.c((byte) 0);
                    break;

                case 51: {
                    // reset to the base style, keeping the current flag if it was set
                    Boolean usePredefinedText = newProperties.m();
                    newProperties = baseStyle.a_11();
                    if (usePredefinedText != null) {
                        newProperties.k(usePredefinedText.booleanValue());
                        break;
                    }
                    newProperties.a_8();
                    break;
                }

                case 53:
                    newProperties.b(decodeBooleanOption((byte) sprm.getOperand(), currStyle.d()).booleanValue());
                    break;

                case 54:
                    newProperties.c(decodeBooleanOption((byte) sprm.getOperand(), currStyle.e()).booleanValue());
                    break;

                case 55:
                    newProperties.l(decodeBooleanOption((byte) sprm.getOperand(), currStyle.n()).booleanValue());
                    break;

                case 56:
                    newProperties.e(decodeBooleanOption((byte) sprm.getOperand(), currStyle.g()).booleanValue());
                    break;

                case 57:
                    newProperties.n(decodeBooleanOption((byte) sprm.getOperand(), currStyle.p()).booleanValue());
                    break;

                case 58:
                    newProperties.g(decodeBooleanOption((byte) sprm.getOperand(), currStyle.i()).booleanValue());
                    break;

                case 59:
                    newProperties.h(decodeBooleanOption((byte) sprm.getOperand(), currStyle.j()).booleanValue());
                    break;

                case 60:
                    newProperties.i(decodeBooleanOption((byte) sprm.getOperand(), currStyle.k()).booleanValue());
                    break;

                case 61:
                    newProperties.b((short) sprm.getOperand());
                    break;

                case 62:
                    newProperties.b((byte) sprm.getOperand());
                    break;

                case 63: {
                    int val = sprm.getOperand();
                    int size = val & 0xff;
                    // A zero low byte keeps the current size.
                    if (size != 0) {
                        newProperties.f((short) size);
                    }
                    // Bits 9 to 15 give the size change. The mask drops the sign, so it is always
                    // 0 to 127. Each step adds 2, so 0x0400 on size 20 gives 24, and the size
                    // never goes below 2.
                    byte sizeDelta = (byte) ((0xff00 & val) >>> 9);
                    if (sizeDelta != 0 && newProperties.e_4() != null) {
                        newProperties.f((short) Math.max(sizeDelta * 2 + newProperties.e_4().shortValue(), 2));
                    }
                    // Bits 16 to 23 hold the position. 128 means leave it unchanged, and the byte
                    // reads it back as -128, hence the masked compare.
                    byte position = (byte) ((0xff0000 & val) >>> 16);
                    if ((position & 0xff) != 128) {
                        newProperties.i((short) position);
                    }
                    // Bit 8 makes the size follow the position change. Moving off a zero base
                    // position shrinks the size by 2, and returning to zero over a nonzero base
                    // grows it by 2, with 2 as the floor.
                    boolean adjustSize = (val & 0x100) > 0;
                    short basePosition;
                    if (baseStyle.h_2() != null) {
                        basePosition = baseStyle.h_2();
                    } else {
                        basePosition = 0;
                    }
                    if (newProperties.e_4() != null && adjustSize && (position & 0xff) != 128 && position != 0 && basePosition == 0) {
                        newProperties.f((short) Math.max(newProperties.e_4().shortValue() - 2, 2));
                    }
                    if (newProperties.e_4() != null && adjustSize && position == 0 && basePosition != 0) {
                        newProperties.f((short) Math.max(newProperties.e_4().shortValue() + 2, 2));
                    }
                    break;
                }

                case 64:
                    newProperties.h((short) sprm.getOperand());
                    break;

                case 65:
                    newProperties.j((short) sprm.getOperand());
                    break;

                case 66:
                    newProperties.c((byte) sprm.getOperand());
                    break;

                case 67:
                    newProperties.f((short) sprm.getOperand());
                    break;

                case 68: {
                    byte sizeDelta = (byte) sprm.getOperand();
                    if (newProperties.e_4() != null) {
                        // A signed delta counted in steps of 2, with a floor of 2: delta -3 on
                        // size 10 gives 4. While no size is set, nothing changes.
                        newProperties.f((short) Math.max(sizeDelta * 2 + newProperties.e_4().shortValue(), 2));
                    }
                    break;
                }

                case 69:
                    newProperties.i((short) sprm.getOperand());
                    break;

                case 70: {
                    short basePosition;
                    if (baseStyle.h_2() != null) {
                        basePosition = baseStyle.h_2();
                    } else {
                        basePosition = 0;
                    }
                    // Uses the same size rule as bit 8 of case 63, driven by a plain on/off
                    // operand.
                    if (sprm.getOperand() != 0) {
                        if (basePosition == 0 && newProperties.e_4() != null) {
                            newProperties.f((short) Math.max(newProperties.e_4().shortValue() - 2, 2));
                        }
                        break;
                    }
                    if (basePosition != 0 && newProperties.e_4() != null) {
                        newProperties.f((short) Math.max(newProperties.e_4().shortValue() + 2, 2));
                    }
                    break;
                }

                case 72:
                    newProperties.a((byte) sprm.getOperand());
                    break;

                case 73:
                    newProperties.f(ByteUtils.readShortFromBytes(sprm.getGrpprl(), sprm.getGrpprlOffset()));
                    break;

                case 74: {
                    short sizeDelta = ByteUtils.readShortFromBytes(sprm.getGrpprl(), sprm.getGrpprlOffset());
                    if (newProperties.e_4() != null) {
                        // Unlike case 68, this 16-bit delta is added unscaled and the floor is 8:
                        // delta -5 on size 10 gives 8.
                        newProperties.f((short) Math.max(sizeDelta + newProperties.e_4().shortValue(), 8));
                    }
                    break;
                }

                case 75:
                    newProperties.r((short) sprm.getOperand());
                    break;

                case 77:
                    // operand is a percentage of the current size
                    if (newProperties.e_4() != null) {
                        // The fraction is truncated before adding and there is no floor. Operand
                        // 50 on size 15 gives 7 + 15 = 22, and operand -100 gives 0.
                        newProperties.f((short) ((int) (sprm.getOperand() / 100.0F * newProperties.e_4().shortValue())
                                + newProperties.e_4().shortValue()));
                    }
                    break;

                case 78:
                    newProperties.e((byte) sprm.getOperand());
                    break;

                case 79:
                    newProperties.b((short) sprm.getOperand());
                    break;

                case 80:
                    newProperties.c((short) sprm.getOperand());
                    break;

                case 81:
                    newProperties.e((short) sprm.getOperand());
                    break;

                case 83:
                    newProperties.s(decodeBooleanOption((byte) sprm.getOperand(), currStyle.u()).booleanValue());
                    break;

                case 84:
                    newProperties.r(sprm.getOperand() != 0);
                    break;

                case 85:
                    newProperties.k(sprm.getOperand() != 0);
                    break;

                case 86:
                    newProperties.m(sprm.getOperand() != 0);
                    break;

                case 88:
                    newProperties.q(sprm.getOperand() != 0);
                    break;

                case 89:
                    newProperties.f((byte) sprm.getOperand());
                    break;

                case 90:
                    newProperties.a(decodeBooleanOption((byte) sprm.getOperand(), currStyle.c()).booleanValue());
                    break;

                case 92:
                    newProperties.a(decodeBooleanOption((byte) sprm.getOperand(), currStyle.a()));
                    break;

                case 93:
                    newProperties.b(decodeBooleanOption((byte) sprm.getOperand(), currStyle.b()));
                    break;

                case 94:
                    newProperties.d((short) sprm.getOperand());
                    break;

                case 95:
                    newProperties.l((short) sprm.getOperand());
                    break;

                case 97: {
                    int val = sprm.getOperand() & 0xff;
                    // A zero low byte leaves the value unchanged.
                    if (val != 0) {
                        newProperties.g((short) val);
                    }
                    break;
                }

                case 98: {
                    byte[] ordBytes = sprm.getGrpprl();
                    int offset = sprm.getGrpprlOffset();

                    // The layout is fixed from the operand offset: one byte, a short at +1, a
                    // 4-byte date at +3 and 32 bytes at +7. At least 39 bytes must follow the
                    // offset or arraycopy throws.
                    byte properties = ordBytes[offset];
                    short istdCharRules = ByteUtils.readShortFromBytes(ordBytes, offset + 1);

                    offset += 3;
                    DateAndTime dttm = new DateAndTime(ordBytes, offset);
                    offset += 4;

                    byte[] shdAuto = new byte[32];
                    System.arraycopy(ordBytes, offset, shdAuto, 0, 32);

                    newProperties.g(properties);
                    newProperties.s(istdCharRules);
                    newProperties.c(dttm);
                    newProperties.a(shdAuto);
                    break;
                }

                case 99:
                    newProperties.n((short) sprm.getOperand());
                    break;

                case 100:
                    newProperties.b(new DateAndTime(sprm.getGrpprl(), sprm.getGrpprlOffset()));
                    break;

                case 101:
                    newProperties.a(new BorderCode(sprm.getGrpprl(), sprm.getGrpprlOffset()));
                    break;

                case 102:
                    newProperties.a(new ShadingDescriptor(sprm.getGrpprl(), sprm.getGrpprlOffset()));
                    break;

                case 109:
                    newProperties.j((short) sprm.getOperand());
                    break;

                case 110:
                    newProperties.k((short) sprm.getOperand());
                    break;

                case 111:
                    newProperties.d((byte) sprm.getOperand());
                    break;

                case 112:
                    newProperties.a(new ColorRef(sprm.getGrpprl(), sprm.getGrpprlOffset()));
                    break;

                case 113:
                    newProperties.a(new ShadingDescriptor2000(sprm.getGrpprl(), sprm.getGrpprlOffset()));
                    break;

                case 114:
                    newProperties.a(new BorderCode2000(sprm.getGrpprl(), sprm.getGrpprlOffset()));
                    break;

                case 115:
                    newProperties.j((short) sprm.getOperand());
                    break;

                case 116:
                    newProperties.k((short) sprm.getOperand());
                    break;

                case 131: {
                    boolean fPropRMark = sprm.getOperand() != 0;
                    // Only a nonzero operand acts, and it sets the revision data to null. A case
                    // 137 earlier in the same grpprl is therefore dropped, while one after it
                    // survives.
                    if (fPropRMark) {
                        CharacterProperties grpprlIstd = newProperties.a_11();
                        grpprlIstd.c(Boolean.valueOf(true));
                        newProperties.a(grpprlIstd);
                        newProperties.a((RevisionData) null);
                    }
                    break;
                }

                case 137: {
                    byte[] data = sprm.getGrpprl();
                    int offsetD = sprm.getGrpprlOffset();
                    newProperties.a(new RevisionData(data, offsetD));
                    break;
                }

                default:
                    break;
            }
        }
        return newProperties;
    }
}
