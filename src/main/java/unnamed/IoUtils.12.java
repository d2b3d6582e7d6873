package unnamed;
import android.support.v4.app.Fragment;
import java.util.ArrayList;
import org.apache.poi.hwpf.usermodel.BorderCode;
import org.apache.poi.hwpf.usermodel.BorderCode2000;
import org.apache.poi.hwpf.usermodel.CharacterProperties;
import org.apache.poi.hwpf.usermodel.ColorRef;
import org.apache.poi.hwpf.usermodel.DateAndTime;
import org.apache.poi.hwpf.usermodel.ShadingDescriptor;
import org.apache.poi.hwpf.usermodel.ShadingDescriptor2000;
import org.apache.poi.hwpf.usermodel.TableCellDescriptor;
import org.apache.poi.hwpf.usermodel.TableProperties;
import org.apache.poi.xwpf.model.Revision;
import org.apache.poi.xwpf.model.RevisionRprChange;
import org.apache.poi.xwpf.usermodel.Shading;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;

@Deprecated
public final class IoUtils implements HttpInitializer {
    public int index;
    public IoUtils parent;
    public Fragment fragment;
    public ArrayList<Fragment> fragments;
    public int count;
    IoUtils owner;
    public int flags;
    public int height;
    public int flags2;

    public static CharacterProperties toCharacterProperties(
            XCharacterProperties c) {
        CharacterProperties res = new CharacterProperties();

        String styleName = c.i_2();
        if (styleName != null && !styleName.equals("")) {
            int sti = DocumentBlocks.getInstance().getRunProperties().indexOf(styleName);
            if (sti == -1) {
                sti = DocumentBlocks.getInstance().getRunProperties().indexOf("DefaultParagraphFont");
            }
            res.o((short) sti);
        }

        if (c.c() != null) {
            res.b(c.c());
        }
        if (c.d() != null) {
            res.a(c.d());
        }
        if (c.a_3() != null) {
            res.a(c.a_3());
        }
        if (c.b_2() != null) {
            res.b(c.b_2());
        }
        if (c.e_2() != null) {
            res.c(c.e_2());
        }
        if (c.f() != null) {
            res.h(c.f());
        }
        if (c.g() != null) {
            res.g(c.g());
        }
        String underline = c.a_7();
        if (underline != null) {
            if (underline.equals("single")) {
                res.b((byte) 1);
            }
            else if (underline.equals("double")) {
                res.b((byte) 3);
            }
            else if (underline.equals("dotted")) {
                res.b((byte) 4);
            }
            else if (underline.equals("thick")) {
                res.b((byte) 6);
            }
            else if (underline.equals("dash")) {
                res.b((byte) 7);
            }
            else if (underline.equals("dotDash")) {
                res.b((byte) 9);
            }
            else if (underline.equals("dotDotDash")) {
                res.b((byte) 10);
            }
            else if (underline.equals("wave")) {
                res.b((byte) 11);
            }

        }

        if (c.h() != null) {
            res.l(c.h());
        }
        if (c.i() != null) {
            res.s(c.i());
        }
        if (c.l() != null) {
            res.q(c.l());
        }
        if (c.n() != null) {
            res.r(c.n());
        }
        if (c.j() != null) {
            res.e(c.j());
        }
        if (c.k() != null) {
            res.n(c.k());
        }
        if (c.m() != null) {
            res.i(c.m());
        }
        String vAlign = c.h_2();
        if (vAlign != null && vAlign.length() > 0) {
            if (XCharacterProperties.a.equals(vAlign)) {
                res.a((byte) 1);
            }
            if (XCharacterProperties.b.equals(vAlign)) {
                res.a((byte) 2);
            }
            if (XCharacterProperties.c.equals(vAlign)) {
                res.a((byte) 0);
            }
        }
        String fontName = c.b_7();
        if (fontName != null && fontName.length() > 0) {

            int fontIndex = DocumentBlocks.getInstance().getSettings().lookupIndex(fontName);
            if (fontIndex != -1) {
                res.b((short) fontIndex);
            }
        }

        fontName = c.c_7();
        if (fontName != null && fontName.length() > 0) {

            int fontIndex = DocumentBlocks.getInstance().getSettings().lookupIndex(fontName);
            if (fontIndex != -1) {
                res.c((short) fontIndex);
            }
        }

        fontName = c.d_3();
        if (fontName != null && fontName.length() > 0) {

            int fontIndex = DocumentBlocks.getInstance().getSettings().lookupIndex(fontName);
            if (fontIndex != -1) {
                res.e((short) fontIndex);
            }
        }

        fontName = c.e_5();
        if (fontName != null && fontName.length() > 0) {

            int fontIndex = DocumentBlocks.getInstance().getSettings().lookupIndex(fontName);
            if (fontIndex != -1) {
                res.d((short) fontIndex);
            }
        }

        String fontColor = c.f_4();
        if (fontColor != null && fontColor.length() > 0) {
            if (fontColor.equals(XCharacterProperties.d)) {
                ColorRef cr = new ColorRef();
                cr.a_3();
                res.a(cr);
            }
            else {
                byte colorIndex = colorNameToIndex(fontColor);
                int rgb = 0;
                if (colorIndex != 0) {
                    int color = indexedColor(colorIndex, 0);
                    rgb = ((color & 0xFF) << 16) | (((color & 0xFF00) >> 8) << 8) |
                            (((color & 0xFF0000) >> 16));

                }
                else {
                    // hex colour string: its first byte goes to the low byte of the value
                    String rs = "0x" + fontColor.substring(2 * 2);
                    int vr = Integer.decode(rs);
                    String gs = "0x" + fontColor.substring(2, 2 * 2);
                    int vg = Integer.decode(gs);
                    String bs = "0x" + fontColor.substring(0, 2);
                    int vb = Integer.decode(bs);
                    rgb = vb | (vg << 8) | (vr << 16);
                }

                ColorRef cr = new ColorRef();
                cr.b(rgb);
                res.a(cr);
            }
        }

        float sz = c.a();
        if (sz > 0) {
            res.f((short) sz);
        }

        sz = c.b();
        if (sz > 0) {
            res.g((short) sz);
        }

        if (c.a_4() != null) {
            res.h(c.a_4().shortValue());
        }

        Shading shd = c.a_24();
        if (shd != null) {
            int pat;
            try {
                pat = Integer.parseInt(shd.h());
            }
            catch (NumberFormatException nfe) {
                AppLog.logException(" error parsing shading pattern ", nfe);
                pat = 0;
            }

            String sc = shd.a();
            byte cv = 0;
            if (sc != null) {
                cv = colorNameToIndex(sc.toLowerCase());
            }
            String fc = shd.b();
            byte fv = 0;
            if (fc != null) {
                fv = colorNameToIndex(fc.toLowerCase());
            }

            ShadingDescriptor sd = new ShadingDescriptor(pat, fv, cv);
            res.a(sd);
        }

        String hlc = c.g_2();
        if (hlc != null && hlc.length() > 0) {
            byte iHlc = colorNameToIndex(hlc);
            res.h(iHlc);
        }

        if (c.a_6() != null) {
            res.l(c.a_6().shortValue());
        }
        if (c.b_4() != null) {
            res.k(c.b_4().shortValue());
        }
        if (c.c_3() != null) {
            res.j(c.c_3().shortValue());
        }

        if (c.c_2() != null) {
            res.a(c.c_2().intValue());
        }
        if (c.b_3() != null) {
            res.b(c.b_3().intValue());
        }

        if (c.r() != null) {
            res.k(c.r());
        }
        if (c.q() != null) {
            res.p(c.q());
        }
        if (c.p() != null) {
            res.m(c.p());
        }

        RevisionRprChange rr = c.a_22();
        if (rr != null) {
            CharacterProperties cp = toCharacterProperties(rr.a_4());

            String aut = rr.a_2();

            DateAndTime dnt = DateAndTime.a(rr.b());
            int aind = DocumentBlocks.getInstance().getHeaderFooterState().indexOf(aut);

            RevisionInfo rs = new RevisionInfo(aind, dnt);
            cp.a(rs);
            cp.c(Boolean.valueOf(true));
            res.a(cp);
        }

        Revision runins = c.b_12();
        if (runins != null) {
            String aut = runins.a_2();
            DateAndTime dnt = DateAndTime.a(runins.b());
            int aind = DocumentBlocks.getInstance().getHeaderFooterState().indexOf(aut);
            res.n((short) aind);
            res.b(dnt);
            res.d(true);

        }

        Revision rd = c.a_9();
        if (rd != null) {
            String aut = rd.a_2();
            DateAndTime dnt = DateAndTime.a(rd.b());
            int aind = DocumentBlocks.getInstance().getHeaderFooterState().indexOf(aut);
            res.m((short) aind);
            res.a(dnt);
            res.j(true);

        }

        return res;
    }

    private static ShadingDescriptor2000 toShadingDescriptor2000(Shading sh) {
        int fill = -1;
        if (sh != null) {
            try {
                if (!"auto".equals(sh.b())) {
                    String c = "0x" + sh.b();
                    fill = Integer.decode(c);
                }
            }
            catch (Exception e) {
                // unreadable colour: fill stays -1
            }
        }
        ShadingDescriptor2000 sd2k = new ShadingDescriptor2000();
        sd2k.a(fill);

        return sd2k;
    }


    private static TableProperties applyTableSprm(TableProperties tp, Sprm sprm) {
        switch (sprm.getOperation()) {
            case 0:
                tp.c(Integer.valueOf(sprm.getOperand()));
                break;
            case 1:
                tp.b(Integer.valueOf(sprm.getOperand()));
                break;
            case 2:
                tp.d(Integer.valueOf(sprm.getOperand()));
                break;
            case 3:
                tp.a(Boolean.valueOf(sprm.getOperand() == 0 ? false : true));
                break;
            case 4:
                tp.b(Boolean.valueOf(sprm.getOperand() == 0 ? false : true));
                break;
            case 5:
            {
                byte[] sprmValue = sprm.getData();
                int loc = sprm.getOffset();
                BorderCode borderCode = new BorderCode(sprmValue, loc);
                tp.b(borderCode);
                borderCode = new BorderCode(sprmValue, loc + 4);
                tp.c(borderCode);
                borderCode = new BorderCode(sprmValue, loc + 8);
                tp.a(borderCode);
                borderCode = new BorderCode(sprmValue, loc + 12);
                tp.d(borderCode);
                borderCode = new BorderCode(sprmValue, loc + 16);
                tp.f(borderCode);
                borderCode = new BorderCode(sprmValue, loc + 20);
                tp.e(borderCode);
                break;
            }
            case 7:
                tp.e(Integer.valueOf(sprm.getOperand()));
                break;
            case 8:
            {
                byte[] data = sprm.getData();
                int offset = sprm.getOffset();
                if (offset < 0 || offset >= data.length) {
                    break;
                }
                byte itcMac = data[offset];
                if (itcMac < 0 || 1 + (itcMac + 1) * 2 + offset > data.length) {
                    break;
                }
                short[] rgdxaCenter = new short[itcMac + 1];
                TableCellDescriptor[] tableCellDescriptors = new TableCellDescriptor[itcMac];

                tp.a(Short.valueOf((short) itcMac));
                tp.a(rgdxaCenter);
                tp.a(tableCellDescriptors);

                for (int x = 0; x < itcMac; x++) {
                    rgdxaCenter[x] = PptConversionUtils.readShortFromBytes(data, 1 + x * 2 + offset);
                }

                // cell descriptors are read only if they fit in the operand
                boolean fallback = 1 + (itcMac + 1) * 2 + offset < offset + sprm.size() - 6;
                for (int c = 0; c < itcMac; c++) {
                    if (fallback && 1 + (itcMac + 1) * 2 + (c * 20) + offset + 20 <= data.length)
                    {
                        tableCellDescriptors[c] = TableCellDescriptor.a_6(data, 1 + (itcMac + 1) * 2 + (c * 20) + offset);
                    }
                    else {
                        tableCellDescriptors[c] = new TableCellDescriptor();
                    }
                }

                rgdxaCenter[itcMac] = PptConversionUtils.readShortFromBytes(data, 1 + itcMac * 2 + offset);
                short[] rgdxaCenterPrev = new short[itcMac];
                tp.b(Short.valueOf(rgdxaCenter[0]));
                for (int c = 0; c < itcMac; c++) {
                    rgdxaCenterPrev[c] = (short) (rgdxaCenter[c + 1] - rgdxaCenter[c]);
                }
                tp.a(rgdxaCenterPrev);
                break;
            }
            case 9:
                try {
                    byte[] data = sprm.getData();
                    int offset = sprm.getOffset();
                    // the length is in the byte before the offset
                    short length = (short) data[offset - 1];
                    ShadingDescriptor[] shadingDescriptors = new ShadingDescriptor[length >> 1];
                    for (int x = 0; x < length; x += 2) {
                        shadingDescriptors[x >> 1] = new ShadingDescriptor(data, offset + x);
                    }
                    tp.a(shadingDescriptors);
                }
                catch (Throwable t) {
                    AppLog.logException("Error getting table shading descriptor", t);
                }
                break;


            case 11:
                tp.c(Boolean.valueOf(sprm.getOperand() == 0 ? false : true));
                break;
            case 12:
            case 114:
            {
                readShadingDescriptors(sprm, tp, 44);
                break;
            }
            case 13:
            {
                tp.a(Byte.valueOf(sprm.getData()[sprm.getOffset()]));
                break;
            }
            case 14:
                int val = sprm.getOperand();
                tp.f(Integer.valueOf(val));
                break;
            case 15:
                int twidth = sprm.getOperand();
                tp.g(Integer.valueOf(twidth));
                break;
            case 16:
                int wwidthauto = sprm.getOperand();
                tp.h(Integer.valueOf(wwidthauto));
                break;
            case 17:
            {
                int difborders = sprm.getOperand();
                tp.i(Integer.valueOf(difborders));
                break;
            }
            case 18:
            case 112:
            {
                readShadingDescriptors(sprm, tp, 0);
                break;
            }
            case 19:
            {
                byte[] sprmValue = sprm.getData();
                int loc = sprm.getOffset();
                BorderCode2000 bc = new BorderCode2000(sprmValue, loc);
                tp.b(bc);
                bc = new BorderCode2000(sprmValue, loc + 8);
                tp.c(bc);
                bc = new BorderCode2000(sprmValue, loc + 16);
                tp.a(bc);
                bc = new BorderCode2000(sprmValue, loc + 24);
                tp.d(bc);
                bc = new BorderCode2000(sprmValue, loc + 32);
                tp.f(bc);
                bc = new BorderCode2000(sprmValue, loc + 40);
                tp.e(bc);
                break;
            }
            case 20:
                SprmArrayValue darf = new SprmArrayValue(sprm.getData(), sprm.getOffset());
                tp.a(darf);
                break;
            case 21:
                tp.a(Integer.valueOf(sprm.getOperand()));
                break;
            case 22:
            case 113:
            {
                readShadingDescriptors(sprm, tp, 22);
                break;
            }
            case 26:
            {
                byte[] sp = sprm.getData();
                int offset = sprm.getOffset();
                for (int x = 0; x < tp.a_6().shortValue(); x++) {
                    ColorRef cf = new ColorRef(sp, offset + x * 4);
                    tp.b_7().add(cf);
                }
                break;
            }
            case 27:
            {
                byte[] sp = sprm.getData();
                int offset = sprm.getOffset();
                for (int x = 0; x < tp.a_6().shortValue(); x++) {
                    ColorRef cf = new ColorRef(sp, offset + x * 4);
                    tp.c_6().add(cf);
                }
                break;
            }
            case 28:
            {
                byte[] sp = sprm.getData();
                int offset = sprm.getOffset();
                for (int x = 0; x < tp.a_6().shortValue(); x++) {
                    ColorRef cf = new ColorRef(sp, offset + x * 4);
                    tp.d_4().add(cf);
                }
                break;
            }
            case 29:
            {
                byte[] sp = sprm.getData();
                int offset = sprm.getOffset();
                for (int x = 0; x < tp.a_6().shortValue(); x++) {
                    ColorRef cf = new ColorRef(sp, offset + x * 4);
                    tp.e_5().add(cf);
                }
                break;
            }
            case 30:
            {
                int difborders = sprm.getOperand();
                tp.j(Integer.valueOf(difborders));
                break;
            }

            case 31:
            {

                int t31 = sprm.getOperand();
                tp.k(Integer.valueOf(t31));

                break;
            }
            case 33:
            {
                int textFlow = sprm.getOperand();

                int firstCell = (textFlow & 0xFF000000) >> 24;
                int linesWide = (textFlow & 0x00FF0000) >> 16;
                int cellWidth = (textFlow & 0x0000FFFF);

                tp.field_33_1_first_cell_index = firstCell;
                tp.field_33_2_new_cell_count = linesWide;
                tp.field_33_3_cell_width = cellWidth;

                setCellProperties(tp, firstCell, linesWide, cellWidth);
                break;
            }
            case 34:
            case 35:
            {
                int textFlow = sprm.getOperand();

                int firstCell = (textFlow & 0xFF000000) >> 24;
                int linesWide = (textFlow & 0x00FF0000) >> 16;
                int cellWidth = (textFlow & 0x0000FFFF);

                setCellProperties(tp, firstCell, linesWide - firstCell, cellWidth);
                break;
            }
            case 52:
            {
                tp.a(sprm.getData(), sprm.getOffset());
                break;
            }
            case 103:
            {
                byte[] vals = sprm.getData();
                int offs = sprm.getOffset();

                RevisionInfo ri = new RevisionInfo(vals, offs);
                tp.a(ri);
                break;
            }
            case 104:
            {
                int b = sprm.getOperand();
                if (b != 0) {
                    TableProperties ntp = tp.a_14();
                    ntp.d(Boolean.valueOf(true));
                    tp.a(ntp);
                    tp.a((RevisionInfo) null);

                }

            }
            break;
            default:
                break;

        }

        return tp;
    }

    public static TableProperties parseTableProperties(byte[] buf, int offset) {
        TableProperties tp = new TableProperties();
        RecordIterator rit = new RecordIterator(buf, offset);
        while (rit.hasMore()) {
            Sprm sprm = rit.nextRecord();
            if (sprm.getType() == 5) {
                tp = applyTableSprm(tp, sprm);
            }
        }
        return tp;
    }

}
