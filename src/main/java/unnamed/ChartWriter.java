package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIChart;

/** Writes a chart part: the chart's chartSpace element (or the chart alone when it has none) as XML. */
public final class ChartWriter extends XmlStubWriter<XPOIChart> {

    private static final String CHART_NAMESPACE =
        " xmlns:c=\"http://schemas.openxmlformats.org/drawingml/2006/chart\"";
    private static final String DRAWING_NAMESPACE =
        " xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\"";
    private static final String RELATIONSHIP_NAMESPACE =
        " xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\"";

    public ChartWriter(WorkbookDocument document) {
        super(document);
    }

    @Override
    public final void write(XPOIChart chart, OutputStream out) throws IOException {
        XPOIStubObject root = chart.getParent() != null ? chart.getParent() : chart;
        String xml = buildXmlString(root, "");
        out.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>".getBytes("UTF-8"));
        // A chart element declares the chart and relationship namespaces itself; a chartSpace
        // root does not.
        String declarations = root == chart ? DRAWING_NAMESPACE
            : CHART_NAMESPACE + DRAWING_NAMESPACE + RELATIONSHIP_NAMESPACE;
        out.write(DrawingWriter.declareNamespaces(xml, declarations).getBytes("UTF-8"));
    }
}
