/*
 * Serializes a workbook to the workbook XML part, streaming to out in stages. The stages are the
 * declaration and root element with the main and relationships namespaces, the kept chart stub,
 * bookViews, sheets and externalReferences. Then come roundtrip parts chosen by flags on the style
 * book, and last the closing root tag. The one argument is read as Workbook for the active tab,
 * sheet ids and external references, and as WorkbookDocument for the stubs, views and style book,
 * so it must be both. Text is gathered in firstWrite and flushed at fixed points, while
 * secondWrite holds the part after the sheet list.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.model.XPOISheetID;
import org.apache.poi.xssf.usermodel.XPOIWorkBookView;

public final class WorkbookWriter extends XmlStubWriter {

  public WorkbookWriter(WorkbookDocument context) {
    super(context);
  }

  @Override
  public final void write(Object workBookObject, OutputStream out) throws IOException {
    // Cast here to Workbook and at the next use to WorkbookDocument, neither checked first, so a
    // caller must pass an object that is both.
    Workbook wbk = (Workbook) workBookObject;
    StringBuilder firstWrite = new StringBuilder();
    StringBuilder secondWrite = new StringBuilder();
    firstWrite.append(
        "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
    firstWrite.append("<");
    firstWrite.append("workbook");
    firstWrite.append(" ");
    firstWrite.append("xmlns");
    firstWrite.append("=\"");
    firstWrite.append("http://schemas.openxmlformats.org/spreadsheetml/2006/main");
    firstWrite.append("\" ");
    firstWrite.append("xmlns:r");
    firstWrite.append("=\"");
    firstWrite.append("http://schemas.openxmlformats.org/officeDocument/2006/relationships");
    firstWrite.append("\" ");
    firstWrite.append(">");
    // Plain getBytes() uses the platform default charset while the declaration names UTF-8; this
    // fixed markup is ASCII, so both give the same bytes.
    out.write(firstWrite.toString().getBytes());
    firstWrite.setLength(0);
    XPOIStubObject chartStub = ((WorkbookDocument) workBookObject).getChartStub();
    if (chartStub != null) {
      String lastEdited = chartStub.getAttribute("lastEdited");
      // lastEdited is replaced by "4" only when the stub already has one; a stub without it is
      // written unchanged.
      if (lastEdited != null) {
        chartStub.setAttribute("lastEdited", "4");
      }
      // The stub is rebuilt with no indentation and stays buffered. It reaches out either at the
      // flush just below or together with bookViews.
      firstWrite.append(buildXmlString(chartStub, ""));
    }
    // The buffered chart stub is flushed first, so these parts come after it and before bookViews.
    if (((WorkbookDocument) workBookObject).getStyleBook().hasWrappedParts()) {
      out.write(firstWrite.toString().getBytes());
      firstWrite.setLength(0);
      // The wrapped header parts sit between the chart stub and bookViews; the matching trailer
      // goes out after the external references.
      writeRelatedParts(out, ChartNamespaces.wrappedHeaderName);
    }
    firstWrite.append("<");
    firstWrite.append("bookViews");
    firstWrite.append(">");
    // With stored views each one is written. Without any, a single workbookView carrying only
    // activeTab is written, even when that value is 0.
    if (((WorkbookDocument) workBookObject).getWorkbookViews().size() > 0) {
      for (XPOIWorkBookView view : ((WorkbookDocument) workBookObject).getWorkbookViews()) {
        firstWrite.append("<");
        firstWrite.append("workbookView");
        firstWrite.append(" ");
        // activeTab comes from the workbook, not the view, so every view written carries the same
        // active tab.
        if (wbk.getActiveTab() != 0) {
          firstWrite.append("activeTab");
          firstWrite.append("=\"");
          firstWrite.append(wbk.getActiveTab());
          firstWrite.append("\" ");
        }
        // Each flag is written in one direction only: false for autoFilterDateGrouping and the
        // three show flags, true for minimized. Numbers are skipped when 0, and visibility is
        // skipped when it equals "visible".
        if (!view.isAutoFilterDateGrouping()) {
          firstWrite.append("autoFilterDateGrouping");
          firstWrite.append("=");
          firstWrite.append("\"");
          firstWrite.append("false");
          firstWrite.append("\"");
          firstWrite.append(" ");
        }
        if (view.getFirstSheet() != 0) {
          firstWrite.append("firstSheet");
          firstWrite.append("=");
          firstWrite.append("\"");
          firstWrite.append(view.getFirstSheet());
          firstWrite.append("\"");
          firstWrite.append(" ");
        }
        if (view.isMinimized()) {
          firstWrite.append("minimized");
          firstWrite.append("=");
          firstWrite.append("\"");
          firstWrite.append("true");
          firstWrite.append("\"");
          firstWrite.append(" ");
        }
        if (!view.isShowHorizontalScroll()) {
          firstWrite.append("showHorizontalScroll");
          firstWrite.append("=");
          firstWrite.append("\"");
          firstWrite.append("false");
          firstWrite.append("\"");
          firstWrite.append(" ");
        }
        if (!view.isShowSheetTabs()) {
          firstWrite.append("showSheetTabs");
          firstWrite.append("=");
          firstWrite.append("\"");
          firstWrite.append("false");
          firstWrite.append("\"");
          firstWrite.append(" ");
        }
        if (!view.isShowVerticalScroll()) {
          firstWrite.append("showVerticalScroll");
          firstWrite.append("=");
          firstWrite.append("\"");
          firstWrite.append("false");
          firstWrite.append("\"");
          firstWrite.append(" ");
        }
        if (view.getTabRatio() != 0) {
          firstWrite.append("tabRatio");
          firstWrite.append("=");
          firstWrite.append("\"");
          firstWrite.append(view.getTabRatio());
          firstWrite.append("\"");
          firstWrite.append(" ");
        }
        if (!"visible".equals(view.getVisibility())) {
          firstWrite.append("visibility");
          firstWrite.append("=");
          firstWrite.append("\"");
          firstWrite.append(view.getVisibility());
          firstWrite.append("\"");
          firstWrite.append(" ");
        }
        if (view.getWindowHeight() != 0) {
          firstWrite.append("windowHeight");
          firstWrite.append("=");
          firstWrite.append("\"");
          firstWrite.append(view.getWindowHeight());
          firstWrite.append("\"");
          firstWrite.append(" ");
        }
        if (view.getWindowWidth() != 0) {
          firstWrite.append("windowWidth");
          firstWrite.append("=");
          firstWrite.append("\"");
          firstWrite.append(view.getWindowWidth());
          firstWrite.append("\"");
          firstWrite.append(" ");
        }
        if (view.getXWindow() != 0) {
          firstWrite.append("xWindow");
          firstWrite.append("=");
          firstWrite.append("\"");
          firstWrite.append(view.getXWindow());
          firstWrite.append("\" ");
        }
        if (view.getYWindow() != 0) {
          firstWrite.append("yWindow");
          firstWrite.append("=");
          firstWrite.append("\"");
          firstWrite.append(view.getYWindow());
          firstWrite.append("\"");
          firstWrite.append(" ");
        }
        firstWrite.append("/>");
      }
    }else{
      firstWrite.append("<");
      firstWrite.append("workbookView");
      firstWrite.append(" ");
      firstWrite.append("activeTab");
      firstWrite.append("=\"");
      firstWrite.append(wbk.getActiveTab());
      firstWrite.append("\" />");
    }
    firstWrite.append("</");
    firstWrite.append("bookViews");
    firstWrite.append(">");
    firstWrite.append("<");
    firstWrite.append("sheets");
    firstWrite.append(">");
    out.write(firstWrite.toString().getBytes());
    firstWrite.setLength(0);
    // The markup of each entry goes out in the platform charset, while the escaped name is written
    // as UTF-8, so non-ASCII sheet names match the declared encoding.
    for (XPOISheetID shID : wbk.getSheetIds()) {
      firstWrite.append("<");
      firstWrite.append("sheet");
      firstWrite.append(" ");
      firstWrite.append("name");
      firstWrite.append("=");
      firstWrite.append("\"");
      out.write(firstWrite.toString().getBytes());
      String name = shID.getName();
      // & is replaced first so the entities added next are not escaped again. Example: A<B&C
      // becomes A&lt;B&amp;C.
      name = name.replaceAll("&", "&amp;");
      name = name.replaceAll("<", "&lt;");
      name = name.replaceAll(">", "&gt;");
      name = name.replaceAll("\"", "&quot;");
      out.write(name.getBytes("UTF-8"));
      // Clearing here drops the prefix already flushed. The rest of this entry stays buffered and
      // goes out with the next sheet's prefix, or after the loop for the last sheet.
      firstWrite.delete(0, firstWrite.length());
      firstWrite.append("\"");
      firstWrite.append(" ");
      firstWrite.append("sheetId");
      firstWrite.append("=");
      firstWrite.append("\"");
      firstWrite.append(shID.getSheetId());
      firstWrite.append("\"");
      firstWrite.append(" ");
      if (shID.getState() != null) {
        firstWrite.append(" ");
        firstWrite.append("state");
        firstWrite.append("=");
        firstWrite.append("\"");
        firstWrite.append(shID.getState());
        firstWrite.append("\"");
      }
      firstWrite.append(" ");
      firstWrite.append("r:");
      firstWrite.append("id");
      firstWrite.append("=");
      firstWrite.append("\"");
      firstWrite.append(shID.getRelId());
      firstWrite.append("\"");
      firstWrite.append("/>");
    }
    // Flushes the last sheet's tail; with no sheets the buffer is empty, since it was cleared
    // after the sheets start tag.
    out.write(firstWrite.toString().getBytes());
    secondWrite.append("</");
    secondWrite.append("sheets");
    secondWrite.append(">");

    ArrayList<String> externalRefs = wbk.getExternalReferences();
    // The block is left out when the list is null or empty; each entry becomes one
    // externalReference holding it as r:id.
    if (externalRefs != null && externalRefs.size() > 0) {
      secondWrite.append("<");
      secondWrite.append("externalReferences");
      secondWrite.append(">");
      for (String externalRef : externalRefs) {
        secondWrite.append("<");
        secondWrite.append("externalReference");
        secondWrite.append(" r:id = \"");
        secondWrite.append(externalRef);
        secondWrite.append("\"");
        secondWrite.append("/>");
      }
      secondWrite.append("</");
      secondWrite.append("externalReferences");
      secondWrite.append(">");
    }
    out.write(secondWrite.toString().getBytes());
    // Trailing parts follow in a fixed order: trailing part, wrapped trailer, paired start and
    // end, closing part, then root parts narrowed by the root stub. Each group appears only when
    // its style-book flag is set.
    if ((workBookObject instanceof WorkbookDocument) &&
        ((WorkbookDocument) workBookObject).getStyleBook().hasTrailingPart()) {
      writeRelatedParts(out, ChartNamespaces.trailingPartName);
    }
    if ((workBookObject instanceof WorkbookDocument) &&
        ((WorkbookDocument) workBookObject).getStyleBook().hasWrappedParts()) {
      writeRelatedParts(out, ChartNamespaces.wrappedTrailerName);
    }
    if ((workBookObject instanceof WorkbookDocument) &&
        ((WorkbookDocument) workBookObject).getStyleBook().hasPairedParts()) {
      writeRelatedParts(out, ChartNamespaces.pairedStartName);
      writeRelatedParts(out, ChartNamespaces.pairedEndName);
    }
    if ((workBookObject instanceof WorkbookDocument) &&
        ((WorkbookDocument) workBookObject).getStyleBook().hasClosingPart()) {
      writeRelatedParts(out, ChartNamespaces.closingPartName);
    }
    if ((workBookObject instanceof WorkbookDocument) &&
        ((WorkbookDocument) workBookObject).getStyleBook().hasRootParts()) {
      writeRelatedParts(out,
          ChartNamespaces.rootPartName,
          ((WorkbookDocument) workBookObject).getRootStub());
    }
    // Written last, so every roundtrip part above ends up inside the workbook element.
    out.write("</".getBytes());
    out.write("workbook".getBytes());
    out.write(">".getBytes());
  }
}
