package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIExtRoundtripObject;
import org.apache.poi.commonxml.model.XPOIStubObject;

/**
 * The parts of a workbook's XML that the editor does not model but writes back unchanged,
 * stored by element name. The writers ask whether parts of a kind are present and then write
 * them at their place in the workbook, table or style sheet.
 */
public final class ChartNamespaces {
    private static final String MAIN = "http://schemas.openxmlformats.org/spreadsheetml/2006/main";
    private static final String DRAWING = "http://schemas.openxmlformats.org/drawingml/2006/main";

    /** Workbook parts before the book views. */
    public static final XPOIFullName wrappedHeaderName = new XPOIFullName(MAIN, "workbookProtection");
    /** Workbook parts after the defined names. */
    public static final XPOIFullName trailingPartName = new XPOIFullName(MAIN, "calcPr");
    public static final XPOIFullName wrappedTrailerName = new XPOIFullName(MAIN, "oleSize");
    public static final XPOIFullName pairedStartName = new XPOIFullName(MAIN, "customWorkbookViews");
    public static final XPOIFullName pairedEndName = new XPOIFullName(MAIN, "pivotCaches");
    public static final XPOIFullName closingPartName = new XPOIFullName(MAIN, "fileRecoveryPr");
    /** Workbook extension list, written last. */
    public static final XPOIFullName rootPartName = new XPOIFullName(MAIN, "extLst");

    /** Table parts. */
    public static final XPOIFullName FILTER_PART = new XPOIFullName(MAIN, "autoFilter");
    public static final XPOIFullName SORT_PART = new XPOIFullName(MAIN, "sortState");
    public static final XPOIFullName SUBTOTAL_PART = new XPOIFullName(MAIN, "tableColumns");
    public static final XPOIFullName EXTRA_PART = new XPOIFullName(MAIN, "tableStyleInfo");

    /** Style sheet parts. */
    public static final XPOIFullName SLICER_PART = new XPOIFullName(MAIN, "dxfs");
    public static final XPOIFullName HIDDEN_EFFECTS_PART = new XPOIFullName(MAIN, "tableStyles");
    public static final XPOIFullName LOCAL_DPI_PART = new XPOIFullName(MAIN, "colors");

    /** Parents under which the theme's effect handlers are bound. */
    public static final XPOIFullName PRIMARY_PARENT = new XPOIFullName(DRAWING, "effectStyle");
    public static final XPOIFullName SECONDARY_PARENT = new XPOIFullName(DRAWING, "effectStyleLst");

    private final Map<XPOIFullName, List<XPOIExtRoundtripObject>> parts =
            new HashMap<XPOIFullName, List<XPOIExtRoundtripObject>>();

    /** The element names whose parts are kept for writing back. */
    private static final List<XPOIFullName> ROUNDTRIP_NAMES = java.util.Arrays.asList(
            wrappedHeaderName, trailingPartName, wrappedTrailerName, pairedStartName, pairedEndName,
            closingPartName, rootPartName, FILTER_PART, SORT_PART, SUBTOTAL_PART, EXTRA_PART,
            SLICER_PART, HIDDEN_EFFECTS_PART, LOCAL_DPI_PART);

    /** Whether parts of this element name are kept for writing back. */
    public boolean isRoundtripPart(XPOIFullName name) {
        return ROUNDTRIP_NAMES.contains(name);
    }

    /** Stores a part read from the document under its element name. */
    public void addRoundtripObject(XPOIFullName name, XPOIExtRoundtripObject part) {
        List<XPOIExtRoundtripObject> list = this.parts.get(name);
        if (list == null) {
            list = new ArrayList<XPOIExtRoundtripObject>();
            this.parts.put(name, list);
        }
        list.add(part);
    }

    private boolean has(XPOIFullName name) {
        List<XPOIExtRoundtripObject> list = this.parts.get(name);
        return list != null && !list.isEmpty();
    }

    /**
     * The parts stored under the name; with a filter, only those whose parent is the filter.
     * Null when there are none.
     */
    public List<XPOIExtRoundtripObject> getRoundtripObjects(XPOIFullName name, XPOIStubObject filter) {
        List<XPOIExtRoundtripObject> list = this.parts.get(name);
        if (list == null || filter == null) {
            return list;
        }
        List<XPOIExtRoundtripObject> result = new ArrayList<XPOIExtRoundtripObject>();
        for (XPOIExtRoundtripObject part : list) {
            if (part.getParent() == filter) {
                result.add(part);
            }
        }
        return result;
    }

    public boolean hasWrappedParts() {
        return has(wrappedHeaderName) || has(wrappedTrailerName);
    }

    public boolean hasTrailingPart() {
        return has(trailingPartName);
    }

    public boolean hasPairedParts() {
        return has(pairedStartName) || has(pairedEndName);
    }

    public boolean hasClosingPart() {
        return has(closingPartName);
    }

    public boolean hasRootParts() {
        return has(rootPartName);
    }

    public boolean hasFilters() {
        return has(FILTER_PART);
    }

    public boolean hasSorts() {
        return has(SORT_PART);
    }

    public boolean hasSubtotals() {
        return has(SUBTOTAL_PART);
    }

    public boolean hasExtras() {
        return has(EXTRA_PART);
    }

    public boolean hasSlicers() {
        return has(SLICER_PART);
    }

    public boolean hasHiddenEffects() {
        return has(HIDDEN_EFFECTS_PART);
    }

    public boolean hasLocalDpi() {
        return has(LOCAL_DPI_PART);
    }
}
