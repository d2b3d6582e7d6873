package unnamed;

/**
 * One value read by the PDF object lexer ({@link ObjectStore}): a number, or an object, or a
 * delimiter or keyword token. {@link #type} tells which: 1 integer, 2 real, 3 boolean, 4 string,
 * 5 name, 6 array, 7 dictionary, 8 indirect reference, 9 stream, 10 keyword, 11 array end,
 * 12 dictionary end, 13 end of data, 14 null.
 */
public final class ParsedValue {
    public static final int INT = 1;
    public static final int REAL = 2;
    public static final int BOOLEAN = 3;
    public static final int STRING = 4;
    public static final int NAME = 5;
    public static final int ARRAY = 6;
    public static final int DICT = 7;
    public static final int REF = 8;
    public static final int STREAM = 9;
    public static final int KEYWORD = 10;
    public static final int ARRAY_END = 11;
    public static final int DICT_END = 12;
    public static final int EOF = 13;
    public static final int NULL = 14;

    public int type;
    public int intValue;
    public float floatValue;
    /** The object for the other types (a name is a "/Name" string, a keyword its text). */
    public Object objectValue;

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
