package unnamed;

import org.apache.poi.hwpf.usermodel.CharacterProperties;
import org.apache.poi.hwpf.usermodel.ColorRef;
import org.apache.poi.xwpf.usermodel.Shading;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;

/**
 * Converts binary-format character properties into XCharacterProperties. Most values are copied
 * only when their getter returns non-null.
 */
public final class CharacterPropertiesConverter {
    private DocumentModel document;

    public CharacterPropertiesConverter(DocumentModel document) {
        this.document = document;
    }

    public final XCharacterProperties convert(CharacterProperties props) {
        XCharacterProperties properties = new XCharacterProperties();

        NumberTable fontTable = this.document.fontTable;
        FontInfo info = null;
        // -1 means no font index. A font table entry is looked up only for indices inside the
        // table's range.
        short font = -1;
        if (props.n_2() != null) {
            font = props.n_2();
            if (font >= 0 && font < fontTable.size()) {
                info = fontTable.getFont(font);
            }
        }

        String resolvedFont = null;
        // A font table entry wins: its name is mapped through resolveStyleId, falling back to the
        // raw name. Otherwise an index within DEFAULT_NAMES is mapped through NAME_TO_ID. Failing
        // both, null is set.
        if (info != null) {
            resolvedFont = StyleRegistry.resolveStyleId(info.getName(), Integer.valueOf(info.getId())) != null
                    ? StyleRegistry.resolveStyleId(info.getName(), Integer.valueOf(info.getId())) : info.getName();
        }
        else if (font >= 0 && font < StyleRegistry.DEFAULT_NAMES.length) {
            resolvedFont = StyleRegistry.NAME_TO_ID.get(StyleRegistry.DEFAULT_NAMES[font]);
        }
        properties.onStringChanged(resolvedFont);

        if (props.d() != null) {
            properties.a(props.d());
        }
        if (props.c() != null) {
            properties.B(props.c());
        }
        if (props.e() != null) {
            properties.b(props.e());
        }
        if (props.n() != null) {
            properties.e(props.n());
        }

        // Special type of underline.
        if (props.b_2() != null) {
            // Codes without a case (2, 5, 8 and anything above 11) leave the underline unset.
            switch (props.b_2()) {
                case 0: properties.onStringChanged4("none");
                    break;
                case 1: properties.onStringChanged4("single");
                    break;
                case 3: properties.onStringChanged4("double");
                    break;
                case 4: properties.onStringChanged4("dotted");
                    break;
                case 6: properties.onStringChanged4("thick");
                    break;
                case 7: properties.onStringChanged4("dash");
                    break;
                case 9: properties.onStringChanged4("dotDash");
                    break;
                case 10: properties.onStringChanged4("dotDotDash");
                    break;
                case 11: properties.onStringChanged4("wave");
                    break;
                default:
            }
        }
        // Values are narrowed to short, so 40000 becomes -25536.
        if (props.e_4() != null) {
            properties.a(props.e_4().shortValue());
        }
        if (props.f_4() != null) {
            properties.b(props.f_4().shortValue());
        }

        // Depending on a_4(), either the constant XCharacterProperties.d or the hex form of b() is
        // stored.
        ColorRef color = props.a_12();
        if (color != null) {
            if (color.isAuto()) {
                properties.l(XCharacterProperties.d);
            } else {
                properties.l(HexUtils.toHexColor(color.getRgb(), true));
            }
        }

        // Highlight
        if (props.v() != null) {
            String highlight;
            // Codes 0 to 16 map to highlight names. Any other code falls back to "auto", the same
            // as 0.
            switch (props.f_2()) {
                case 0: highlight = "auto";
                    break;
                case 1: highlight = "black";
                    break;
                case 2: highlight = "blue";
                    break;
                case 3: highlight = "cyan";
                    break;
                case 4: highlight = "green";
                    break;
                case 5: highlight = "magenta";
                    break;
                case 6: highlight = "red";
                    break;
                case 7: highlight = "yellow";
                    break;
                case 8: highlight = "white";
                    break;
                case 9: highlight = "darkBlue";
                    break;
                case 10: highlight = "darkCyan";
                    break;
                case 11: highlight = "darkGreen";
                    break;
                case 12: highlight = "darkMagenta";
                    break;
                case 13: highlight = "darkRed";
                    break;
                case 14: highlight = "darkYellow";
                    break;
                case 15: highlight = "darkGray";
                    break;
                case 16: highlight = "lightGray";
                    break;
                default: highlight = "auto";
                    break;
            }
            properties.onStringChanged5(highlight);
        }

        // Shading is built only when a_4() holds. A zero foreground becomes 0xFFFFFFFF directly,
        // skipping resolveColor. The background, and any non-zero foreground, go through
        // resolveColor with 0xFFFFFF.
        if (props.a_7() != null) {
            if (props.a_7().a_4()) {
                int fore;
                if (props.a_7().b() != 0) {
                    fore = IoUtils.indexedColor(props.a_7().b(), 0xFFFFFF);
                } else {
                    fore = 0xFFFFFFFF;
                }

                int back = IoUtils.indexedColor(props.a_7().a(), 0xFFFFFF);

                Shading shading = new Shading();
                shading.b(HexUtils.toHexColor(fore, false));
                // Written as decimal text, so 5 becomes "5".
                shading.c(""+props.a_7().c());
                shading.a(HexUtils.toHexColor(back, false));
                properties.setShading(shading);
            }
        }

        // Negative string-table indices are skipped; non-negative ones are looked up as given. The
        // same rule applies to the next three lookups.
        if (props.a_4() != null) {
            short sid = props.a_4();
            if (sid >= 0) {
                properties.a(this.document.stringTable.getString(sid));
            }
        }
        if (props.b_4() != null) {
            short sid = props.b_4();
            if (sid >= 0) {
                properties.b(this.document.stringTable.getString(sid));
            }
        }
        if (props.d_3() != null) {
            short sid = props.d_3();
            if (sid >= 0) {
                properties.c(this.document.stringTable.getString(sid));
            }
        }
        if (props.c_3() != null) {
            short sid = props.c_3();
            if (sid >= 0) {
                properties.d(this.document.stringTable.getString(sid));
            }
        }
        if (props.a_2() != null) {
            // Only the low byte is kept, so 257 becomes 1. Values other than 0, 1 and 2 set
            // nothing.
            short align = (short) props.a_2().byteValue();
            if (align == 1) {
                properties.m(XCharacterProperties.a);
            }
            if (align == 2) {
                properties.m(XCharacterProperties.b);
            }
            if (align == 0) {
                properties.m(XCharacterProperties.c);
            }
        }

        if (props.j() != null) {
            properties.c(props.j());
        }
        if (props.s() != null) {
            properties.i(props.s());
        }

        if (props.l() != null) {
            if (props.l().booleanValue()) {
            }
        }
        if (props.f() != null) {
            if (props.f().booleanValue()) {
            }
        }
        if (props.t() != null) {
            properties.j(Boolean.valueOf(props.t().booleanValue()));
        }
        if (props.u() != null) {
            properties.f(props.u());
        }
        if (props.g() != null) {
            properties.g(props.g());
        }
        if (props.p() != null) {
            properties.h(props.p());
        }
        if (props.i() != null) {
            properties.d(props.i());
        }
        if (props.k() != null) {
            properties.k(props.k());
        }
        // Narrowed to short before being boxed as Integer, so 70000 becomes 4464.
        if (props.g_2() != null) {
            properties.a(Integer.valueOf(props.g_2().shortValue()));
        }
        if (props.k_2() != null) {
            properties.a(props.k_2());
        }
        if (props.j_2() != null) {
            properties.b(props.j_2());
        }
        if (props.i_2() != null) {
            properties.c(props.i_2());
        }
        if (props.a() != null) {
            properties.z(props.a());
        }
        if (props.b() != null) {
            properties.A(props.b());
        }
        if (props.a_3() != null) {
            properties.b(props.a_3());
        }
        if (props.q() != null) {
            properties.H(props.q());
        }
        if (props.b_3() != null) {
            properties.c(props.b_3());
        }
        if (props.m() != null) {
            properties.E(props.m());
        }
        if (props.r() != null) {
            properties.F(props.r());
        }
        if (props.o() != null) {
            properties.G(props.o());
        }

        return properties;
    }
}
