package unnamed;

import java.util.ArrayList;
import java.util.LinkedList;

import org.apache.poi.xssf.model.XPOISheetID;

/**
 * What the workbook part writer reads from a workbook: the active sheet tab, the sheet entries
 * and the external references.
 */
public interface Workbook {

    int getActiveTab();

    LinkedList<XPOISheetID> getSheetIds();

    ArrayList<String> getExternalReferences();
}
