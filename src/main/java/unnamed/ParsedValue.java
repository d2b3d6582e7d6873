package unnamed;

/**
 * One value read by the PDF object lexer ({@link ObjectStore}), or a value put into a
 * dictionary (PDFDict.putValue): a number, an object, or a delimiter or keyword token.
 * {@link #type} tells which: 1 integer, 2 real, 3 boolean, 4 text string, 5 name, 7 array,
 * 8 dictionary, 9 stream, 10 indirect reference, 11 keyword, 12 array end, 13 dictionary end,
 * 14 null, 15 end of data.
 */
public final class ParsedValue {
    public static final int INT = 1;
    public static final int REAL = 2;
    public static final int BOOLEAN = 3;
    public static final int STRING = 4;
    public static final int NAME = 5;
    public static final int ARRAY = 7;
    public static final int DICT = 8;
    public static final int STREAM = 9;
    public static final int REF = 10;
    public static final int KEYWORD = 11;
    public static final int ARRAY_END = 12;
    public static final int DICT_END = 13;
    public static final int NULL = 14;
    public static final int EOF = 15;

    public int type;
    public int intValue;
    public float floatValue;
    /** The object for the other types (a name is a "/Name" string, a keyword its text). */
    public Object objectValue;

    /** An empty value, to be filled in by the caller. */
    public ParsedValue() {
    }

    public ParsedValue(int type, int intValue, float floatValue, Object objectValue) {
        this.type = type;
        this.intValue = intValue;
        this.floatValue = floatValue;
        this.objectValue = objectValue;
    }

    /** The value as a plain object: Integer, Float, Boolean or the object itself (null for null). */
    public Object toObject() {
        switch (type) {
            case INT:
                return Integer.valueOf(intValue);
            case REAL:
                return Float.valueOf(floatValue);
            case NULL:
                return null;
            default:
                return objectValue;
        }
    }
}
