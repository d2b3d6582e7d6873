/*
 * Background task that parses the chart data file of a chart object with the given parser and
 * returns the resulting object list, or null when the file cannot be opened.
 */
package unnamed;

import com.qo.android.AsyncTask;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.usermodel.XPicture$ChartObject;

final class ChartDataLoadTask extends AsyncTask {

    private ChartSpaceParser parser;

    private XPicture$ChartObject chartObject;

    ChartDataLoadTask(ChartSpaceParser parser, XPicture$ChartObject chartObject) {
        this.parser = parser;
        this.chartObject = chartObject;
    }

    private List<XPOIStubObject> loadChartData() {
        List<XPOIStubObject> c;

        try {
            c = parser.readCharts(new FileInputStream(chartObject.getChartDataPath()));
        }
        catch (FileNotFoundException fnfe$0) {
            // A missing file is logged and turned into a null result rather than an exception, so
            // callers must handle null.
            AppLog.logException("can\'t find chart data", fnfe$0);
            c = null;
        }

        return c;
    }

    @Override
    protected final Object doInBackground() {
        return loadChartData();
    }
}
