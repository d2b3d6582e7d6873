package unnamed;

import java.util.ArrayList;
import java.util.LinkedList;

import org.apache.poi.xssf.model.XPOISheetID;

/**
 * A document that can be written back to its package: the ids of its sheets and the names of
 * the parts still to be written.
 */
public interface Exportable {

    LinkedList<XPOISheetID> getSheetIds();

    ArrayList<String> getPendingParts();
}
