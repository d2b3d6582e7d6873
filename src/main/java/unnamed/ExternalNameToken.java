package unnamed;

/**
 * Formula token for a defined name of another workbook (or an add-in function name), kept with the
 * external sheet index whose workbook it belongs to.
 */
public final class ExternalNameToken extends FormulaToken {

    private final int externSheetIndex;
    private final String name;

    public ExternalNameToken(int externSheetIndex, String name) {
        this.externSheetIndex = externSheetIndex;
        this.name = name;
    }

    public int getExternSheetIndex() {
        return externSheetIndex;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toFormulaString() {
        return name;
    }

    /** The name, prefixed by its workbook when the book knows the external sheet. */
    public String toFormulaString(FormulaBook book) {
        ExternalSheetRef ref = (book == null) ? null : book.getExternalSheet(externSheetIndex);
        if (ref == null || ref.getWorkbookName() == null || ref.getWorkbookName().length() == 0) {
            return name;
        }
        StringBuffer sb = new StringBuffer();
        SheetNames.appendFormatted(sb, ref.getWorkbookName(), null);
        return sb.append('!').append(name).toString();
    }
}
