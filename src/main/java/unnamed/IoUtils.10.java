package unnamed;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.Fragment;
import com.qo.android.quickpoint.QPUtils;
import com.lormelio.mx.engine.recentdocs.RecentDocsProvider;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import org.apache.poi.hslf.model.textproperties.TextPropCollection;
import org.apache.poi.hssf.record.RecordFormatException;
import org.apache.poi.hwpf.usermodel.CellSpacing;
import org.apache.poi.hwpf.usermodel.CharacterProperties;
import org.apache.poi.hwpf.usermodel.ColorRef;
import org.apache.poi.hwpf.usermodel.ShadingDescriptor2000;
import org.apache.poi.hwpf.usermodel.TableCellDescriptor;
import org.apache.poi.hwpf.usermodel.TableProperties;
import org.apache.poi.xslf.usermodel.CharacterRun;
import org.apache.poi.xslf.usermodel.CharacterRunProperties;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.apache.poi.xslf.usermodel.TextBody;
import org.apache.poi.xslf.usermodel.paragraphproperties.ParagraphProperties;

/**
 * Static helpers that turn character and table properties into byte records, read the
 * recent-documents list, build header/footer paragraphs and read a record stream.
 */
@Deprecated
public final class IoUtils implements HttpInitializer
{
 public int index;
 public IoUtils parent;
 public Fragment fragment;
 public ArrayList<Fragment> fragments;
 public int count;
 IoUtils owner;
 public int flags;
 public int height;
 public int flags2;

    /**
     * Builds one byte[] record per character property that is set. Null means unset, and nothing
     * is written for it. Records appear in the order of the checks below. Boolean properties are
     * written as 0 or 1 when set.
     */
    private static ArrayList characterSprms(CharacterProperties paramCharacterProperties)
    {
        ArrayList<byte[]> localArrayList = new ArrayList<byte[]>();
        if (paramCharacterProperties.f() != null)
            PptConversionUtils.addPropertyRecord((short)2048, (paramCharacterProperties.f().booleanValue() ? 1 : 0), null, localArrayList);
        if (paramCharacterProperties.l() != null)
            PptConversionUtils.addPropertyRecord((short)2049, (paramCharacterProperties.l().booleanValue() ? 1 : 0), null, localArrayList);
        if (paramCharacterProperties.h() != null)
            PptConversionUtils.addPropertyRecord((short)2050, (paramCharacterProperties.h().booleanValue() ? 1 : 0), null, localArrayList);
        // a_3() is written only when a_9() is true, even if a_3() is set.
        if ((paramCharacterProperties.a_9()) && (paramCharacterProperties.a_3() != null))
            PptConversionUtils.addPropertyRecord((short)27139, paramCharacterProperties.a_3().intValue(), null, localArrayList);
        if (paramCharacterProperties.l_2() != null)
            PptConversionUtils.addPropertyRecord((short)18436, paramCharacterProperties.l_2().shortValue(), null, localArrayList);
        if (paramCharacterProperties.a_6() != null)
        {
            // The value is serialized into 4 bytes and read back as an int so it can use the
            // integer form of addPropertyRecord.
            byte[] localObject = new byte[4];
            paramCharacterProperties.a_6().a(localObject, 0);
            PptConversionUtils.addPropertyRecord((short)26629, PptConversionUtils.readInt(localObject), null, localArrayList);
        }
        if (paramCharacterProperties.m_2() != null)
            PptConversionUtils.addPropertyRecord((short)18531, paramCharacterProperties.m_2().shortValue(), null, localArrayList);
        if (paramCharacterProperties.b_5() != null)
        {
            byte[] localObject = new byte[4];
            paramCharacterProperties.b_5().a(localObject, 0);
            PptConversionUtils.addPropertyRecord((short)26724, PptConversionUtils.readInt(localObject), null, localArrayList);
        }
        if (paramCharacterProperties.q() != null)
            PptConversionUtils.addPropertyRecord((short)2054, (paramCharacterProperties.q().booleanValue() ? 1 : 0), null, localArrayList);
        // Also gated by a_9(). p_2() must be non-null whenever o_2() is, or unboxing throws. The
        // pair goes into a 4-byte operand, o_2 at offset 0 and p_2 at offset 2, with the integer
        // value left at 0.
        if ((paramCharacterProperties.a_9()) && (paramCharacterProperties.o_2() != null))
        {
            byte[] arrayOfByte = new byte[4];
            PptConversionUtils.writeShortField(arrayOfByte, 0, paramCharacterProperties.o_2().shortValue());
            PptConversionUtils.writeShortField(arrayOfByte, 2, paramCharacterProperties.p_2().shortValue());
            PptConversionUtils.addPropertyRecord((short)27145, 0, arrayOfByte, localArrayList);
        }
        if (paramCharacterProperties.r() != null)
            PptConversionUtils.addPropertyRecord((short)2058, (paramCharacterProperties.r().booleanValue() ? 1 : 0), null, localArrayList);
        if (paramCharacterProperties.f_2() != null)
            PptConversionUtils.addPropertyRecord((short)10764, paramCharacterProperties.f_2().byteValue(), null, localArrayList);
        if (paramCharacterProperties.b_3() != null)
            PptConversionUtils.addPropertyRecord((short)26638, paramCharacterProperties.b_3().intValue(), null, localArrayList);
        if (paramCharacterProperties.n_2() != null)
            PptConversionUtils.addPropertyRecord((short)18992, paramCharacterProperties.n_2().shortValue(), null, localArrayList);
        if (paramCharacterProperties.d() != null)
            PptConversionUtils.addPropertyRecord((short)2101, (paramCharacterProperties.d().booleanValue() ? 1 : 0), null, localArrayList);
        if (paramCharacterProperties.c() != null)
            PptConversionUtils.addPropertyRecord((short)2138, (paramCharacterProperties.c().booleanValue() ? 1 : 0), null, localArrayList);
        if (paramCharacterProperties.e() != null)
            PptConversionUtils.addPropertyRecord((short)2102, (paramCharacterProperties.e().booleanValue() ? 1 : 0), null, localArrayList);
        if (paramCharacterProperties.n() != null)
            PptConversionUtils.addPropertyRecord((short)2103, (paramCharacterProperties.n().booleanValue() ? 1 : 0), null, localArrayList);
        if (paramCharacterProperties.g() != null)
            PptConversionUtils.addPropertyRecord((short)2104, (paramCharacterProperties.g().booleanValue() ? 1 : 0), null, localArrayList);
        if (paramCharacterProperties.p() != null)
            PptConversionUtils.addPropertyRecord((short)2105, (paramCharacterProperties.p().booleanValue() ? 1 : 0), null, localArrayList);
        if (paramCharacterProperties.i() != null)
            PptConversionUtils.addPropertyRecord((short)2106, (paramCharacterProperties.i().booleanValue() ? 1 : 0), null, localArrayList);
        if (paramCharacterProperties.j() != null)
            PptConversionUtils.addPropertyRecord((short)2107, (paramCharacterProperties.j().booleanValue() ? 1 : 0), null, localArrayList);
        if (paramCharacterProperties.k() != null)
            PptConversionUtils.addPropertyRecord((short)2108, (paramCharacterProperties.k().booleanValue() ? 1 : 0), null, localArrayList);
        if (paramCharacterProperties.b_2() != null)
            PptConversionUtils.addPropertyRecord((short)10814, paramCharacterProperties.b_2().byteValue(), null, localArrayList);
        if (paramCharacterProperties.a_2() != null)
            PptConversionUtils.addPropertyRecord((short)10824, paramCharacterProperties.a_2().byteValue(), null, localArrayList);
        if (paramCharacterProperties.g_2() != null)
            PptConversionUtils.addPropertyRecord((short)-30656, paramCharacterProperties.g_2().shortValue(), null, localArrayList);
        if (paramCharacterProperties.c_2() != null)
            PptConversionUtils.addPropertyRecord((short)10818, paramCharacterProperties.c_2().byteValue(), null, localArrayList);
        if (paramCharacterProperties.e_4() != null)
            PptConversionUtils.addPropertyRecord((short)19011, paramCharacterProperties.e_4().shortValue(), null, localArrayList);
        if (paramCharacterProperties.h_2() != null)
            PptConversionUtils.addPropertyRecord((short)18501, paramCharacterProperties.h_2().shortValue(), null, localArrayList);
        if (paramCharacterProperties.q_2() != null)
            PptConversionUtils.addPropertyRecord((short)18507, paramCharacterProperties.q_2().shortValue(), null, localArrayList);
        if (paramCharacterProperties.d_2() != null)
            PptConversionUtils.addPropertyRecord((short)18510, paramCharacterProperties.d_2().byteValue(), null, localArrayList);
        if (paramCharacterProperties.a_4() != null)
            PptConversionUtils.addPropertyRecord((short)19023, paramCharacterProperties.a_4().shortValue(), null, localArrayList);
        if (paramCharacterProperties.b_4() != null)
            PptConversionUtils.addPropertyRecord((short)19024, paramCharacterProperties.b_4().shortValue(), null, localArrayList);
        if (paramCharacterProperties.d_3() != null)
            PptConversionUtils.addPropertyRecord((short)19025, paramCharacterProperties.d_3().shortValue(), null, localArrayList);
        if (paramCharacterProperties.c_3() != null)
            PptConversionUtils.addPropertyRecord((short)19038, paramCharacterProperties.c_3().shortValue(), null, localArrayList);
        if (paramCharacterProperties.f_4() != null)
            PptConversionUtils.addPropertyRecord((short)19041, paramCharacterProperties.f_4().shortValue(), null, localArrayList);
        if (paramCharacterProperties.u() != null)
            PptConversionUtils.addPropertyRecord((short)10835, (paramCharacterProperties.u().booleanValue() ? 1 : 0), null, localArrayList);
        if (paramCharacterProperties.t() != null)
            PptConversionUtils.addPropertyRecord((short)2132, (paramCharacterProperties.t().booleanValue() ? 1 : 0), null, localArrayList);
        if (paramCharacterProperties.m() != null)
            PptConversionUtils.addPropertyRecord((short)2133, (paramCharacterProperties.m().booleanValue() ? 1 : 0), null, localArrayList);
        if (paramCharacterProperties.o() != null)
            PptConversionUtils.addPropertyRecord((short)2134, (paramCharacterProperties.o().booleanValue() ? 1 : 0), null, localArrayList);
        if (paramCharacterProperties.s() != null)
            PptConversionUtils.addPropertyRecord((short)2136, (paramCharacterProperties.s().booleanValue() ? 1 : 0), null, localArrayList);
        if (paramCharacterProperties.e_2() != null)
            PptConversionUtils.addPropertyRecord((short)10329, paramCharacterProperties.e_2().byteValue(), null, localArrayList);
        if (paramCharacterProperties.a_12() != null)
            PptConversionUtils.addPropertyRecord((short)26736, paramCharacterProperties.a_12().b(), null, localArrayList);
        if ((paramCharacterProperties.a_7() != null) && (paramCharacterProperties.a_7() != null))
            PptConversionUtils.addPropertyRecord((short)18534, paramCharacterProperties.a_7().a_3(), null, localArrayList);
        if (paramCharacterProperties.k_2() != null)
            PptConversionUtils.addPropertyRecord((short)18527, paramCharacterProperties.k_2().shortValue(), null, localArrayList);
        // The same i_2() value is written under two codes.
        if (paramCharacterProperties.i_2() != null)
        {
            PptConversionUtils.addPropertyRecord((short)18541, paramCharacterProperties.i_2().shortValue(), null, localArrayList);
            PptConversionUtils.addPropertyRecord((short)18547, paramCharacterProperties.i_2().shortValue(), null, localArrayList);
        }
        if (paramCharacterProperties.j_2() != null)
            PptConversionUtils.addPropertyRecord((short)18542, paramCharacterProperties.j_2().shortValue(), null, localArrayList);
        if (paramCharacterProperties.a() != null)
            PptConversionUtils.addPropertyRecord((short)2140, (paramCharacterProperties.a().booleanValue() ? 1 : 0), null, localArrayList);
        if (paramCharacterProperties.b() != null)
            PptConversionUtils.addPropertyRecord((short)2141, (paramCharacterProperties.b().booleanValue() ? 1 : 0), null, localArrayList);
        if (paramCharacterProperties.a_10() != null)
            PptConversionUtils.addPropertyRecord((short)-13687, 0, paramCharacterProperties.a_10().a_4(), localArrayList);
        // Only a true value is written; false produces no record, unlike the boolean properties
        // above.
        if ((paramCharacterProperties.w() != null) && (paramCharacterProperties.w().booleanValue()))
            PptConversionUtils.addPropertyRecord((short)10883, 1, null, localArrayList);
        return localArrayList;
    }

    /**
     * Builds the table property records in the order of the checks below. Unset (null) properties
     * and empty color lists produce nothing.
     */
    private static ArrayList tableSprms(TableProperties paramTableProperties, DocumentModel paramDocumentModel)
    {
        // Non-zero selects the newer shading codes below.
        int i = 0;
        ArrayList localArrayList = new ArrayList();
        if (paramTableProperties.a_4() != null)
            PptConversionUtils.addPropertyRecord((short)13845, paramTableProperties.a_4().intValue(), null, localArrayList);
        if (paramTableProperties.c_2() != null)
            PptConversionUtils.addPropertyRecord((short)-27134, paramTableProperties.c_2().intValue(), null, localArrayList);
        if (paramTableProperties.b_2() != null)
            PptConversionUtils.addPropertyRecord((short)21504, paramTableProperties.b_2().intValue(), null, localArrayList);
        // These flags, like the one at 224, are written only when true.
        if ((paramTableProperties.a_2() != null) && (paramTableProperties.a_2().booleanValue()))
            PptConversionUtils.addPropertyRecord((short)13315, 1, null, localArrayList);
        if ((paramTableProperties.b() != null) && (paramTableProperties.b().booleanValue()))
            PptConversionUtils.addPropertyRecord((short)13316, 1, null, localArrayList);
        // All six values must be set; if any one is null, none are written. Each takes 4 bytes,
        // giving a 24-byte operand.
        if ((paramTableProperties.b_5() != null) && (paramTableProperties.c_5() != null) && (paramTableProperties.a_9() != null) && (paramTableProperties.d_3() != null) && (paramTableProperties.f_4() != null) && (paramTableProperties.e_4() != null))
        {
            byte[] arrayOfByte2 = new byte[24];
            paramTableProperties.b_5().a(arrayOfByte2, 0);
            paramTableProperties.c_5().a(arrayOfByte2, 4);
            paramTableProperties.a_9().a(arrayOfByte2, 8);
            paramTableProperties.d_3().a(arrayOfByte2, 12);
            paramTableProperties.f_4().a(arrayOfByte2, 16);
            paramTableProperties.e_4().a(arrayOfByte2, 20);
            PptConversionUtils.addPropertyRecord((short)-10747, 0, arrayOfByte2, localArrayList);
        }
        if (paramTableProperties.d() != null)
            PptConversionUtils.addPropertyRecord((short)-27641, paramTableProperties.d().intValue(), null, localArrayList);
        if (paramTableProperties.a_6() != null)
        {
            short s = paramTableProperties.a_6().shortValue();
            // Operand layout is one count byte, then s+1 shorts of column boundaries, then 20
            // bytes per cell descriptor. For s = 3 that is 1 + 8 + 60 = 69 bytes. a_13() and
            // a_12() must not hold more than s entries, or the writes below run past the array.
            byte[] arrayOfByte4 = new byte[1 + 2 * (s + 1) + 20 * s];
            arrayOfByte4[0] = (byte)s;
            short[] arrayOfShort2 = paramTableProperties.a_13();
            // Boundaries start at b_3() and each later one adds the next width from a_13(). With
            // start 0 and widths 100 and 200, the boundaries are 0, 100 and 300. The running sum
            // is an int, but each boundary is cut to a short, so sums above 32767 wrap.
            int i3 = paramTableProperties.b_3().shortValue();
            PptConversionUtils.writeShortField(arrayOfByte4, 1, (short)i3);
            for (int i4 = 0; i4 < arrayOfShort2.length; i4++)
            {
                PptConversionUtils.writeShortField(arrayOfByte4, 1 + 2 * (i4 + 1), (short)(i3 + arrayOfShort2[i4]));
                i3 += arrayOfShort2[i4];
            }
            TableCellDescriptor[] arrayOfTableCellDescriptor2 = paramTableProperties.a_12();
            int i5 = 0;
            while (true)
            {
                if (i5 >= arrayOfTableCellDescriptor2.length)
                {
                    // This record is built by hand rather than through addPropertyRecord. It has a
                    // 4-byte header with the code at offset 0 and a length short at offset 2,
                    // which is set to one more than the payload length. The payload follows from
                    // offset 4, so a 69-byte payload gives a 73-byte record with length field 70.
                    byte[] arrayOfByte5 = new byte[4 + arrayOfByte4.length];
                    System.arraycopy(arrayOfByte4, 0, arrayOfByte5, 4, arrayOfByte4.length);
                    PptConversionUtils.writeShortAtStart(arrayOfByte5, (short)-10744);
                    PptConversionUtils.writeShortField(arrayOfByte5, 2, (short)(1 + arrayOfByte4.length));
                    localArrayList.add(arrayOfByte5);
                    break;
                }
                // Cell descriptor i5 goes right after the boundary table, at 1 + 2*(s+1) + 20*i5.
                arrayOfTableCellDescriptor2[i5].b(arrayOfByte4, 1 + 20 * i5 + 2 * (s + 1));
                i5++;
            }
        }
        if ((paramTableProperties.c() != null) && (paramTableProperties.c().booleanValue()))
            PptConversionUtils.addPropertyRecord((short)22027, 1, null, localArrayList);
        if (paramTableProperties.e() != null)
            PptConversionUtils.addPropertyRecord((short)29706, paramTableProperties.e().intValue(), null, localArrayList);
        ShadingDescriptor2000[] arrayOfShadingDescriptor2000 = paramTableProperties.a_10();
        // Shading is written only when the first descriptor is non-null. A null descriptor later
        // in the array still has a() called on it.
        if ((arrayOfShadingDescriptor2000 != null) && (arrayOfShadingDescriptor2000.length > 0) && (arrayOfShadingDescriptor2000[0] != null))
        {
            // files above version 217 get the newer shading sprm codes
            if ((paramDocumentModel == null) || (paramDocumentModel.getFileInfo().getVersion() <= 217))
                i = 0;
            else
                i = 1;
            // shading is written in chunks of at most 22 cells per sprm
            int j = Math.min(arrayOfShadingDescriptor2000.length, 22);
            byte[] arrayOfByte1 = new byte[j * 10];
            for (int k = 0; k < j; k++)
                arrayOfShadingDescriptor2000[k].a(arrayOfByte1, k * 10);
            // The first record holds up to 22 cells at 10 bytes each, so 22 cells give 220 bytes.
            PptConversionUtils.addPropertyRecord((short)(i != 0 ? 54896 : 54802), 0, arrayOfByte1, localArrayList);
            if (arrayOfShadingDescriptor2000.length > 22)
            {
                int m = Math.min(arrayOfShadingDescriptor2000.length, 44) - 22;
                byte[] arrayOfByte3 = new byte[m * 10];
                for (int i1 = 0; i1 < m; i1++)
                    arrayOfShadingDescriptor2000[i1 + 22].a(arrayOfByte3, i1 * 10);
                PptConversionUtils.addPropertyRecord((short)(i != 0 ? 54897 : 54806), 0, arrayOfByte3, localArrayList);
            }
            if (arrayOfShadingDescriptor2000.length > 44)
            {
                // Only the first 63 cells are written; any shading entries past index 62 are
                // dropped. For 50 cells the three records hold 22, 22 and 6 entries.
                int n = Math.min(arrayOfShadingDescriptor2000.length, 63) - 44;
                byte[] arrayOfByte6 = new byte[n * 10];
                for (int i2 = 0; i2 < n; i2++)
                    arrayOfShadingDescriptor2000[i2 + 44].a(arrayOfByte6, i2 * 10);
                PptConversionUtils.addPropertyRecord((short)(i != 0 ? 54898 : 54796), 0, arrayOfByte6, localArrayList);
            }
        }
        // Writes one 6-byte record per CellSpacing entry, in list order.
        if (paramTableProperties.a_7() != null)
        {
            ArrayList localArrayList1 = paramTableProperties.a_7();
            for (int j = 0; j < localArrayList1.size(); j++)
            {
                CellSpacing localCellSpacing = (CellSpacing)localArrayList1.get(j);
                byte[] arrayOfByte = new byte[6];
                localCellSpacing.a(arrayOfByte);
                PptConversionUtils.addPropertyRecord((short)-10700, 0, arrayOfByte, localArrayList);
            }
        }
        if (paramTableProperties.a() != null)
        {
            // Serialized to 4 bytes and read back as an int for the integer form of
            // addPropertyRecord.
            byte[] arrayOfByte = new byte[4];
            paramTableProperties.a().a(arrayOfByte);
            PptConversionUtils.addPropertyRecord((short)-2540, PptConversionUtils.readInt(arrayOfByte), null, localArrayList);
        }
        if (paramTableProperties.a_3() != null)
            PptConversionUtils.addPropertyRecord((short)13837, paramTableProperties.a_3().byteValue(), null, localArrayList);
        if (paramTableProperties.f() != null)
            PptConversionUtils.addPropertyRecord((short)-27634, paramTableProperties.f().intValue(), null, localArrayList);
        if (paramTableProperties.g() != null)
            PptConversionUtils.addPropertyRecord((short)-27633, paramTableProperties.g().intValue(), null, localArrayList);
        if (paramTableProperties.h() != null)
            PptConversionUtils.addPropertyRecord((short)-27632, paramTableProperties.h().intValue(), null, localArrayList);
        if (paramTableProperties.i() != null)
            PptConversionUtils.addPropertyRecord((short)-27631, paramTableProperties.i().intValue(), null, localArrayList);
        if (paramTableProperties.j() != null)
            PptConversionUtils.addPropertyRecord((short)-27618, paramTableProperties.j().intValue(), null, localArrayList);
        if (paramTableProperties.k() != null)
            PptConversionUtils.addPropertyRecord((short)-27617, paramTableProperties.k().intValue(), null, localArrayList);
        // All six values must be set. Each takes 8 bytes, giving a 48-byte operand.
        if ((paramTableProperties.b_4() != null) && (paramTableProperties.c_3() != null) && (paramTableProperties.a_8() != null) && (paramTableProperties.d_2() != null) && (paramTableProperties.f_2() != null) && (paramTableProperties.e_2() != null))
        {
            byte[] arrayOfByte = new byte[48];
            paramTableProperties.b_4().a(arrayOfByte, 0);
            paramTableProperties.c_3().a(arrayOfByte, 8);
            paramTableProperties.a_8().a(arrayOfByte, 16);
            paramTableProperties.d_2().a(arrayOfByte, 24);
            paramTableProperties.f_2().a(arrayOfByte, 32);
            paramTableProperties.e_2().a(arrayOfByte, 40);
            PptConversionUtils.addPropertyRecord((short)-10733, 0, arrayOfByte, localArrayList);
        }
        // Each ColorRef takes 4 bytes, so three colors give a 12-byte operand.
        if (!paramTableProperties.b_7().isEmpty())
        {
            byte[] arrayOfByte = new byte[4 * paramTableProperties.b_7().size()];
            for (int i7 = 0; i7 < paramTableProperties.b_7().size(); i7++)
                ((ColorRef)paramTableProperties.b_7().get(i7)).a(arrayOfByte, 0 + i7 * 4);
            PptConversionUtils.addPropertyRecord((short)-10726, 0, arrayOfByte, localArrayList);
        }
        if (!paramTableProperties.c_6().isEmpty())
        {
            byte[] arrayOfByte = new byte[4 * paramTableProperties.c_6().size()];
            for (int i7 = 0; i7 < paramTableProperties.c_6().size(); i7++)
                ((ColorRef)paramTableProperties.c_6().get(i7)).a(arrayOfByte, 0 + i7 * 4);
            PptConversionUtils.addPropertyRecord((short)-10725, 0, arrayOfByte, localArrayList);
        }
        if (!paramTableProperties.d_4().isEmpty())
        {
            byte[] arrayOfByte = new byte[4 * paramTableProperties.d_4().size()];
            for (int i7 = 0; i7 < paramTableProperties.d_4().size(); i7++)
                ((ColorRef)paramTableProperties.d_4().get(i7)).a(arrayOfByte, 0 + i7 * 4);
            PptConversionUtils.addPropertyRecord((short)-10724, 0, arrayOfByte, localArrayList);
        }
        if (!paramTableProperties.e_5().isEmpty())
        {
            byte[] arrayOfByte = new byte[4 * paramTableProperties.e_5().size()];
            for (int i7 = 0; i7 < paramTableProperties.e_5().size(); i7++)
                ((ColorRef)paramTableProperties.e_5().get(i7)).a(arrayOfByte, 0 + i7 * 4);
            PptConversionUtils.addPropertyRecord((short)-10723, 0, arrayOfByte, localArrayList);
        }
        return localArrayList;
    }

    /**
     * Returns each distinct hyperlink with offsets into the body text. Each paragraph break counts
     * as one character. A link spanning several runs keeps the text and start of its first run,
     * and its end moves to the end of its last run.
     */
    private static ArrayList<Hyperlink> collectTextProperties(TextBody paramTextBody)
    {
        ArrayList localArrayList = new ArrayList();
        List<Paragraph> localList1 = paramTextBody.c_3();
        int i = 0;
        for (int j = 0; j < localList1.size(); ++j)
        {
            List<CharacterRun> localList2 = localList1.get(j).c();
            for (int m = 0; m < localList2.size(); ++m)
            {
                CharacterRun localCharacterRun = localList2.get(m);
                String str = localCharacterRun.a_23();
                // A run with no text or no properties ends the current paragraph. Its remaining
                // runs are skipped and add nothing to the offset, and the next paragraph still
                // starts at i.
                if (str == null)
                    break;
                int k = str.length();
                // the last run of every paragraph but the last one also covers the paragraph break
                if ((m == localList2.size() - 1) && (j < (localList1.size() - 1)))
                    k++;
                CharacterRunProperties localCharacterRunProperties = localCharacterRun.a_24();
                if (localCharacterRunProperties == null)
                    break;
                Hyperlink localHyperlink = localCharacterRunProperties.a_26();
                if (localHyperlink != null)
                {
                    // contains() uses equals(), so a link seen in an earlier run only has its end
                    // extended.
                    if (localArrayList.contains(localHyperlink))
                    {
                        localHyperlink.setEndIndex(i + k);
                    }
                   else
                    {
                        localHyperlink.setText(localCharacterRun.a_23());
                        localHyperlink.setStartIndex(i);
                        localHyperlink.setEndIndex(i + k);
                        localArrayList.add(localHyperlink);
                    }
                }
               // For paragraphs "ab" and "cd" in one run each, the first run covers 0 to 3
               // including the break, and the second starts at 3.
               i += k;
            }
        }
        return localArrayList;
    }

    /**
     * Runs the query on an AsyncTask and blocks on get() until it finishes, so the calling thread
     * waits for the query. If it is interrupted or the task fails, the cursor stays null and an
     * empty list is returned.
     */
    private static List<PreviewItem> queryRecentDocs(ContentResolver paramContentResolver, Uri paramUri)
    {
        ArrayList localArrayList = new ArrayList();
        Cursor localCursor =null;
        try
        {
            try {
                localCursor = (Cursor) new CursorQueryTask(paramContentResolver, paramUri).execute((new Void[0])).get();
            } catch(InterruptedException e){
                AppLog.logException("InterruptedException in AsyncTask ",e);
            } catch(ExecutionException e){
                AppLog.logException("ExecutionException in AsyncTask ",e);
            }

            // All rows are copied out before the finally block closes the cursor, so the returned
            // items do not depend on it.
            localArrayList.addAll(IoUtils.readRecentDocs(localCursor));
        }
        finally
        {
            if (localCursor != null)
                localCursor.close();
        }
        return localArrayList;
    }

    public static List<PreviewItem> getRecentDocuments(Context paramContext)
    {
        List localList = new ArrayList();
        ContentResolver localContentResolver = paramContext.getContentResolver();
        // RecentDocsProvider.b is queried only when RecentDocsProvider.d gives no rows; the two
        // results are never merged.
        localList = IoUtils.queryRecentDocs(localContentResolver, RecentDocsProvider.d);
        if (localList.isEmpty())
            localList = IoUtils.queryRecentDocs(localContentResolver, RecentDocsProvider.b);
        return localList;
    }

    private static List<PreviewItem> readRecentDocs(Cursor paramCursor)
    {
        ArrayList localArrayList = new ArrayList();
        if (paramCursor != null)
        {
            while (paramCursor.moveToNext())
            {
                // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing, so
                // every rd_ column is required.
                String str1 = paramCursor.getString(paramCursor.getColumnIndexOrThrow("rd_parent"));
                // A missing parent becomes a placeholder URI so that Uri.parse always gets a
                // non-null string.
                if (str1 == null)
                    str1 = "error://no_parent_available";
                PreviewItem localPreviewItem = new PreviewItem(paramCursor.getString(paramCursor.getColumnIndexOrThrow("rd_name")), paramCursor.getString(paramCursor.getColumnIndexOrThrow("rd_mime_type")), Uri.parse(paramCursor.getString(paramCursor.getColumnIndexOrThrow("rd_uri"))), new Date(paramCursor.getLong(paramCursor.getColumnIndexOrThrow("rd_modified"))), Uri.parse(str1), paramCursor.getLong(paramCursor.getColumnIndexOrThrow("rd_size")));
                // Only a status of exactly 1 marks the item selected; any other value leaves it
                // unselected.
                localPreviewItem.setSelected(paramCursor.getShort(paramCursor.getColumnIndexOrThrow("rd_status")) == 1);
                localArrayList.add(localPreviewItem);
            }
        }
        return localArrayList;
    }

    public static List<Paragraph> buildParagraphs(StyleContext paramHwpfModel)
    {
        List<Paragraph> localArrayList = new ArrayList<Paragraph>();
        HeaderFooterInfo localHeaderFooterInfo = paramHwpfModel.getHeaderFooterInfo();
        if (localHeaderFooterInfo == null)
        {
            // With no header/footer info there is no text to parse, so a single empty paragraph is
            // returned.
            addEmptyParagraph(localArrayList);
        }
        else
        {
            String str = localHeaderFooterInfo.getText();
            str = QPUtils.replaceSymbolFontChars(str);
            int i = str.length();
            LinkedList<TextPropCollection> localLinkedList1 = localHeaderFooterInfo.getCharacterStyles();
            LinkedList<TextPropCollection> localLinkedList2 = localHeaderFooterInfo.getParagraphStyles();
            int j =0;
            for (TextPropCollection localTextPropCollection2 : localLinkedList2)
            {
                int l = j + localTextPropCollection2.b();
                ParagraphProperties localParagraphProperties = new ParagraphProperties();
                localParagraphProperties.a(localTextPropCollection2);
                applyParagraphProperties(localParagraphProperties, localTextPropCollection2, paramHwpfModel);
                Paragraph localParagraph1 = new Paragraph(localParagraphProperties);
                int k = 0;
                // add the parts of every character run that overlap this paragraph's range
                for (TextPropCollection localTextPropCollection3 : localLinkedList1)
                {
                    int m = k + localTextPropCollection3.b();
                    // A run that starts exactly at the end of the text and runs past it is skipped
                    // for every paragraph. i is the length after symbol-font replacement.
                    if ((i > 0) && (k == i) && (m > i))
                    {
                        k = m;
                        continue;
                    }
                    if ((k >= j) && (m <= l))
                        IoUtils.appendTextRun(localParagraph1, localTextPropCollection3, paramHwpfModel, str, k, m);
                    if ((k >= j) && (k < l) && (m > l))
                        IoUtils.appendTextRun(localParagraph1, localTextPropCollection3, paramHwpfModel, str, k, l);
                    if ((k < j) && (m > j) && (m < l))
                        IoUtils.appendTextRun(localParagraph1, localTextPropCollection3, paramHwpfModel, str, j, m);
                    if ((k < j) && (m > j) && (m >= l))
                        IoUtils.appendTextRun(localParagraph1, localTextPropCollection3, paramHwpfModel, str, j, l);
                    k = m;
                }
                localArrayList.add(localParagraph1);
                j = l;
            }
            // The list is replaced by the split result, so numbering and hyperlinks are applied to
            // the split paragraphs.
            localArrayList = splitParagraphsOnReturns(localArrayList);
            splitLineBreaks(localArrayList);
            applyAutoNumbering(localArrayList, paramHwpfModel);
            applyHyperlinks(localArrayList, localHeaderFooterInfo.getHyperlinks());
            // Callers always get at least one paragraph. If nothing was built, a paragraph holding
            // one empty run with empty property collections is added.
            if (localArrayList.isEmpty())
            {
                ParagraphProperties localParagraphProperties = new ParagraphProperties();
                localParagraphProperties.a(new TextPropCollection(0, (short) 0));
                Paragraph localParagraph2 = new Paragraph(localParagraphProperties);
                CharacterRun localCharacterRun = new CharacterRun();
                CharacterRunProperties localCharacterRunProperties = new CharacterRunProperties();
                localCharacterRunProperties.a(new TextPropCollection(0, (short) 0));
                localCharacterRun.a(localCharacterRunProperties);
                localCharacterRun.a_26("");
                localParagraph2.a(localCharacterRun);
                localArrayList.add(localParagraph2);
            }
        }
        return localArrayList;
    }

    public static List readRecords(StreamReader paramStreamReader, ProgressListener paramProgressListener, CancelCheck paramCancelCheck)
            throws IOException
    {
        ArrayList localArrayList = new ArrayList(512);
        RecordReader localRecordReader = new RecordReader(paramStreamReader);
        new ContinueMarkerRecord();
        EscherRecordType localEscherRecordType1 = null;

        int j = paramStreamReader.available();
        // Progress is reported in about 30 steps of the bytes available at the start. 3000 bytes
        // gives a step of 100. Fewer than 30 bytes gives a step of 0.
        int k = j / 30;
        int i = 0;

        // previous (localEscherRecordType1) only changes at the bottom of the loop. Records that
        // are merged, skipped, split into several, or are continue records never become previous.
        // A run of such records therefore all relate to the last plain record before them.
        while (localRecordReader.hasNextRecord())
        {
            // readWithProgress returns the updated progress position, which is passed back in on
            // the next record.
            i = IoUtils.readWithProgress(paramStreamReader, paramProgressListener, j, k, i);
            // Cancellation is reported by throwing OutOfMemoryError, not a checked exception.
            // Callers that want to tell cancel apart must catch that error.
            if ((paramCancelCheck != null) && (paramCancelCheck.isCancelled()))
                throw new OutOfMemoryError();

            localRecordReader.nextRecord();
            // Records with sid 0 are skipped before createRecords is called.
            if (localRecordReader.getSid() == 0)
                continue;
            EscherRecordType[] arrayOfRecord = IoUtils.createRecords(localRecordReader);
            if (arrayOfRecord == null)
                continue;
            // an EOF record ends the stream
            if (((arrayOfRecord.length > 0) && (arrayOfRecord[0] != null)) && (arrayOfRecord[0].getSid() == 10))
            {
                localArrayList.add(arrayOfRecord[0]);
                return localArrayList;
            }
            // A multi-record result is added whole, including any null entries, and does not
            // update previous.
            if (arrayOfRecord.length > 1)
            {
                for (int m = 0; m < arrayOfRecord.length; ++m)
                    localArrayList.add(arrayOfRecord[m]);
                continue;
            }
            EscherRecordType localEscherRecordType2 = arrayOfRecord[0];
            // A lone null record adds nothing and keeps the earlier previous record.
            if (localEscherRecordType2 == null)
            {
                localEscherRecordType2 = localEscherRecordType1;
            }
            else
            {
                // SkipRecords are dropped and do not replace previous.
                if (localEscherRecordType2 instanceof SkipRecord)
                    continue;

                short s = localEscherRecordType2.getSid();
                // A sid 235 record that follows a TextContainerRecord is merged into it and not
                // added to the list. The container stays as previous, so every following 235
                // record joins the same container.
                if ((s == 235) && ((localEscherRecordType1 instanceof TextContainerRecord)))
                {
                    ((TextContainerRecord)localEscherRecordType1).appendRecord((TextPayloadRecord)localEscherRecordType2);
                    continue;
                }
                // Where a continue record ends up depends on the previous record. After TextList
                // or TextStyle records, and after Object, ContinueMarker or EOF records, it is
                // added as is. After a TextContainerRecord its data is merged in. Any other
                // previous record, including none at all, raises RecordFormatException.
                if (s == 60)
                {
                    ContinueRecord localContinueRecord = (ContinueRecord)localEscherRecordType2;
                    if (!((localEscherRecordType1 instanceof TextListRecord)) && !((localEscherRecordType1 instanceof TextStyleRecord)))
                    {
                        if ((localEscherRecordType1 instanceof TextContainerRecord))
                        {
                            ((TextContainerRecord)localEscherRecordType1).appendContinueData(localContinueRecord.getData());
                            continue;
                        }
                        if ((localEscherRecordType1 instanceof ObjectRecord))
                        {
                            localArrayList.add(localEscherRecordType2);
                            continue;
                        }
                        if ((localEscherRecordType1 instanceof ContinueMarkerRecord))
                        {
                            localArrayList.add(localEscherRecordType2);
                            continue;
                        }
                        if (!((localEscherRecordType1 instanceof EOFRecord)))
                            throw new RecordFormatException("Unhandled Continue Record");
                        localArrayList.add(localEscherRecordType2);
                        continue;
                    }
                    localArrayList.add(localEscherRecordType2);
                    continue;
                }
                localArrayList.add(localEscherRecordType2);
            }
            localEscherRecordType1 = localEscherRecordType2;
        }
        return localArrayList;
    }
}
