package unnamed;

import org.apache.poi.commonxml.model.XPOIStubObject;

/** Told by the {@link WorkbookReader} when the workbook part has been read; keeps its root in the document
 * and loads the styles, theme and shared strings. */
public class ReadCallback {

    private final WorkbookDocument workbook;

    public ReadCallback(WorkbookDocument workbook) {
        this.workbook = workbook;
    }

    public void onWorkbookRead(XPOIStubObject root) {
        workbook.setRootStub(root);
        // The sheets read next refer to the styles and the shared strings, so those load first.
        workbook.loadStylesAndTheme();
        workbook.loadSharedStrings();
    }
}
