package unnamed;

/** Records whether the workbook being opened is read by the binary (.xls) loader. */
public final class LoaderFlags {

    private static volatile boolean xls;

    private LoaderFlags() {
    }

    public static void setXls(boolean xls) {
        LoaderFlags.xls = xls;
    }
}
