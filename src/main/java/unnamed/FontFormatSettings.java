/*
 * Holds a set of font attributes in which null means unset, with equals, hashCode and toString
 * based on the values of all seven fields. Two settings are equal only if each field is null in
 * both or equal in both, so an unset attribute never matches a set one.
 */
package unnamed;

public final class FontFormatSettings {
    /**
     * Each field stays null until assigned, and null counts as a distinct value in equals and
     * hashCode.
     */
    public Float fontSize = null;
    public Boolean bold = null;
    public Boolean italic = null;
    public Boolean underline = null;
    public Boolean strikethrough = null;
    public String fontFace = null;
    public Integer fontColor = null;

    /**
     * Gives the empty string for null and otherwise the object's toString; for example, a Float of
     * 12 gives "12.0".
     */
    public static String nullToEmpty(Object o) {
        return o != null ? o.toString() : "";
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Compares exact classes rather than using instanceof; because the class is final, both
        // tests give the same result.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        FontFormatSettings fontformatsettings = (FontFormatSettings)o;
        if (bold != null ? !bold.equals(fontformatsettings.bold) : fontformatsettings.bold != null) {
            return false;
        }
        if (fontColor != null ? !fontColor.equals(fontformatsettings.fontColor) : fontformatsettings.fontColor != null) {
            return false;
        }
        if (fontFace != null ? !fontFace.equals(fontformatsettings.fontFace) : fontformatsettings.fontFace != null) {
            return false;
        }
        if (fontSize != null ? !fontSize.equals(fontformatsettings.fontSize) : fontformatsettings.fontSize != null) {
            return false;
        }
        if (italic != null ? !italic.equals(fontformatsettings.italic) : fontformatsettings.italic != null) {
            return false;
        }
        if (strikethrough != null ? !strikethrough.equals(fontformatsettings.strikethrough) : fontformatsettings.strikethrough != null) {
            return false;
        }
        if (underline != null)
            return underline.equals(fontformatsettings.underline);
        else
            return fontformatsettings.underline == null;
    }

    /**
     * Combines the fields in the order fontSize, bold, italic, underline, strikethrough, fontFace,
     * fontColor, counting null as 0 and multiplying the running total by 31 before adding the next
     * field's hash. If all fields are null the result is 0; if only fontColor is set to 5 it is 5;
     * if only fontSize is set with hash h it is 31^6 times h, with int overflow wrapping. It uses
     * the same fields as equals, so equal objects get equal hashes.
     */
    @Override
    public final int hashCode() {
        int i;
        int j;
        int k;
        int l;
        int i1;
        int j1;
        int k1;
        int l1;
        int i2;
        int j2;
        int k2;
        int l2;
        int i3;
        if (fontSize != null) {
            i = fontSize.hashCode();
        } else {
            i = 0;
        }
        j = 31 * i;
        if (bold != null) {
            k = bold.hashCode();
        } else {
            k = 0;
        }
        l = 31 *  (k + j);
        if (italic != null) {
            i1 = italic.hashCode();
        } else {
            i1 = 0;
        }
        j1 = 31 * (i1 + l);
        if (underline != null) {
            k1 = underline.hashCode();
        } else {
            k1 = 0;
        }
        l1 = 31 * (k1 + j1);
        if (strikethrough != null) {
            i2 = strikethrough.hashCode();
        } else {
            i2 = 0;
        }
        j2 = 31 * (i2 + l1);
        if (fontFace != null) {
            k2 = fontFace.hashCode();
        } else {
            k2 = 0;
        }
        l2 = 31 * (k2 + j2);
        if (fontColor != null) {
            i3 = fontColor.hashCode();
        } else {
            i3 = 0;
        }
        return l2 + i3;
    }

    @Override
    public final String toString() {
        // fontFace is printed in single quotes, and null fields print as the word null.
        return (new StringBuilder()).append("FontFormatSettings{fontSize=").append(fontSize).append(", bold=").append(bold).append(", italic=").append(italic).append(", underline=").append(underline).append(", strikethrough=").append(strikethrough).append(", fontFace='").append(fontFace).append('\'').append(", fontColor=").append(fontColor).append('}').toString();
    }
}
