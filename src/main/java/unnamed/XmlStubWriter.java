/*
 * Base for writers that emit kept XML stubs and stored roundtrip parts. buildXmlString walks a
 * stub tree recursively, maps each node's namespace to a fixed prefix and adds namespace
 * declarations on certain elements, so the prefixes it writes are declared within the fragment.
 * writeRelatedParts fetches parts by name from the style book of the shared context. Subclasses
 * reach the WorkbookDocument passed at construction through the protected context field.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIExtRoundtripObject;
import org.apache.poi.commonxml.model.XPOIStubObject;

public abstract class XmlStubWriter<T> extends NodeWriter<T> {

  /**
   * Workbook whose style book supplies the roundtrip parts; set once by the constructor.
   */
  protected WorkbookDocument context;

  public XmlStubWriter(WorkbookDocument context) {
    this.context = context;
  }

  /**
   * Matched by exact qualified name in buildXmlString: AlternateContent gets mc and a14
   * declarations, and slicer gets its sle one.
   */
  private static final XPOIFullName alternateContentName =
      XPOIFullName.valueOf(
        "http://schemas.openxmlformats.org/markup-compatibility/2006",
        "AlternateContent");
  private static final XPOIFullName slicerName =
      XPOIFullName.valueOf("http://schemas.microsoft.com/office/drawing/2010/slicer",
                       "slicer");
  /**
   * Each of these four a14 elements receives its own a14 declaration.
   */
  private static final XPOIFullName hiddenEffectsName =
      XPOIFullName.valueOf(
        "http://schemas.microsoft.com/office/drawing/2010/main",
        "hiddenEffects");
  private static final XPOIFullName hiddenLineName =
      XPOIFullName.valueOf("http://schemas.microsoft.com/office/drawing/2010/main",
                       "hiddenLine");
  private static final XPOIFullName hiddenFillName =
      XPOIFullName.valueOf("http://schemas.microsoft.com/office/drawing/2010/main",
                       "hiddenFill");
  private static final XPOIFullName useLocalDpiName =
      XPOIFullName.valueOf("http://schemas.microsoft.com/office/drawing/2010/main",
                       "useLocalDpi");


  /**
   * Rebuilds a stub and its children as XML text. A null or removed stub, or one whose namespace
   * has no prefix in the table below, yields "", so that whole subtree is dropped. Children reuse
   * the same outerSpace.
   */
  protected final String buildXmlString(XPOIStubObject stub, String outerSpace) {
    String result = "";
    if (stub == null) {
      return "";
    } else if (stub instanceof Lifecycle && ((Lifecycle) stub).isRemoved()) {
      return "";
    }
    // The SpreadsheetML main namespace maps to "", so its elements are written without a prefix.
    String ns = null;
    String uri = stub.getFullName().getNamespace();
    if ("http://schemas.openxmlformats.org/drawingml/2006/chart".equals(uri)) {
      ns = "c";
    }
    else if ("http://schemas.openxmlformats.org/drawingml/2006/main".equals(uri)) {
      ns = "a";
    }
    else if ("http://schemas.openxmlformats.org/officeDocument/2006/relationships".equals(uri)) {
      ns = "r";
    }
    else if ("http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing".equals(uri)) {
      ns = "xdr";
    }
    else if ("http://schemas.openxmlformats.org/drawingml/2006/diagram".equals(uri)) {
      ns = "dgm";
    }
    else if ("http://schemas.openxmlformats.org/markup-compatibility/2006".equals(uri)) {
      ns = "mc";
    }
    else if ("http://schemas.microsoft.com/office/drawing/2010/main".equals(uri)) {
      ns = "a14";
    }
    else if ("http://schemas.microsoft.com/office/drawing/2010/slicer".equals(uri)) {
      ns = "sle";
    }
    else if ("http://schemas.openxmlformats.org/spreadsheetml/2006/main".equals(uri)) {
      ns = "";
    }
    if (ns == null) {
      return "";
    }
    if (stub == null) {
      return "";
    }
    // outerSpace goes before each start tag and before the closing tag of an element with
    // children. With "\n" every nested element starts a new line, with no indentation.
    result = outerSpace;
    if ("".equals(ns)) {
      result += "<" + stub.getLocalName();
    } else {
      result += "<" + ns + ":" + stub.getLocalName();
    }
    String text = null;
    if (stub.getAttributes() != null) {
      // attributes are prepended, so later ones end up in front
      String attributes = "";
      // A chart reference writes only id among its attributes. With id="rId2" the output is
      // r:id="rId2", then the r declaration, then the c declaration; without id only c is
      // declared.
      if (stub.getFullName().equals(ChartSpaceParser.chartName)) {
        attributes +=
            " xmlns:c=\"http://schemas.openxmlformats.org/drawingml/2006/chart\"";
        String id = stub.getAttribute("id");
        if (id != null) {
          attributes = " r:id=\"" + id + "\"" +
              " xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\"" +
              attributes;
        }
      }
      else if (stub.getFullName().equals(DrawingHandler.blip)) {
        // A blip writes only embed, and declares r only when embed is present.
        String id = stub.getAttribute("embed");
        if (id != null) {
          attributes += " r:embed=\"" + id + "\"";
          attributes +=
              " xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\"";
        }
      }
      else if (stub.getFullName().equals(DrawingHandler.relIds)) {
        // Every relIds attribute gets the r prefix and is prepended, so the attributes come out in
        // reverse iteration order, ahead of the r and dgm declarations.
        attributes +=
            " xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\"";
        attributes +=
            " xmlns:dgm=\"http://schemas.openxmlformats.org/drawingml/2006/diagram\"";
        for (String key : stub.getAttributes().keySet()) {
          attributes = " r:" + key + "=\"" + stub.getAttribute(key) + "\"" + attributes;
        }
      }
      else if (stub.getFullName().equals(slicerName)) {
        // A slicer writes its sle declaration and, if present, its escaped name; other attributes
        // are dropped.
        attributes +=
            " xmlns:sle=\"http://schemas.microsoft.com/office/drawing/2010/slicer\"";
        String name = stub.getAttribute("name");
        if (name != null) {
          attributes += " name=\"" + IoUtils.escapeXmlAttribute(name) + "\"";
        }
      }
      else {
        // Other elements write every attribute value escaped. A key named text becomes element
        // content instead, and Ignorable or legacySpreadsheetColorIndex gets its prefix plus a
        // declaration of it. Example: iterating x="1" then y="2" yields y="2" x="1".
        for (String key : stub.getAttributes().keySet()) {
          String value = IoUtils.escapeXmlAttribute(stub.getAttribute(key));
          if (key.equals("text")) {
            text = value;
          }
          else if (key.equals("Ignorable")) {
            attributes = " mc:" + key + "=\"" + value + "\"" +
                " xmlns:mc=\"http://schemas.openxmlformats.org/markup-compatibility/2006\"" +
                attributes;
          }
          else if (key.equals("legacySpreadsheetColorIndex")) {
            attributes = " a14:" + key + "=\"" + value + "\"" +
                " xmlns:a14=\"http://schemas.microsoft.com/office/drawing/2010/main\"" +
                attributes;
          }
          else {
            attributes = " " + key + "=\"" + value + "\"" + attributes;
          }
        }
      }
      result += attributes;
    }
    // AlternateContent declares mc and a14 after its attributes, so children using either prefix
    // resolve within the fragment.
    if (stub.getFullName().equals(alternateContentName)) {
      result += " xmlns:mc=\"http://schemas.openxmlformats.org/markup-compatibility/2006\"" +
          " xmlns:a14=\"http://schemas.microsoft.com/office/drawing/2010/main\"";
    }
    if (stub.getFullName().equals(hiddenEffectsName) ||
        stub.getFullName().equals(hiddenLineName) ||
        stub.getFullName().equals(hiddenFillName) ||
        stub.getFullName().equals(useLocalDpiName)) {
      result += " xmlns:a14=\"http://schemas.microsoft.com/office/drawing/2010/main\"";
    }
    // the default namespace has no prefix, so the closing tag has none either
    String closingPrefix = "".equals(ns) ? "" : ns + ":";
    // Children win over text: a stub with children never writes its text value. Example: a c:v
    // stub with text 5 and no children gives <c:v>5</c:v>; with neither it closes as an
    // empty-element tag.
    if (stub.getChildCount() > 0) {
      result += ">";
      for (Object child : stub.getChildren()) {
        // Each child is cast to XPOIStubObject, so getChildren must hold only stubs.
        result += buildXmlString((XPOIStubObject) child, outerSpace);
      }
      result += outerSpace + "</" + closingPrefix + stub.getLocalName() + ">";
    }
    else if (text == null) {
      result += "/>";
    }
    else {
      result += ">" + text + "</" + closingPrefix + stub.getLocalName() + ">";
    }
    return result;
  }

  protected final void writeRelatedParts(OutputStream out,
                                         XPOIFullName name) throws IOException {
    // Passes a null filter to the three-argument form.
    writeRelatedParts(out, name, null);
  }

  /**
   * Appends the XML of every roundtrip part stored under name, narrowed by filter when one is
   * given, encoded as UTF-8. A null list writes nothing. An IOException stops the remaining parts
   * and is passed to the caller.
   */
  protected final void writeRelatedParts(OutputStream out,
                                         XPOIFullName name,
                                         XPOIStubObject filter) throws IOException {
    List<XPOIExtRoundtripObject> p =
        context.getStyleBook().getRoundtripObjects(name, filter);
    if (p != null) {
      for (XPOIExtRoundtripObject part : p) {
        // Parts are written in list order, each encoded as UTF-8.
        out.write(part.toXmlString().getBytes("UTF-8"));
      }
    }
  }

}
