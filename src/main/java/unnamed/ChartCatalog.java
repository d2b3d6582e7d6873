/*
 * Loads the chart-type catalog once from a raw XML resource with a pull parser and keeps it as a
 * shared instance. The XML nests chart elements inside subcategory elements inside category
 * elements. Start tags create the current objects, and end tags file them into flat arrays and
 * lookup maps. Each chart is also stamped with the index of its category and of its subcategory.
 * After parsing, chart ids 62 to 74 are marked disabled.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.poi.util.exceptions.StorageException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class ChartCatalog
{
    /**
     * Built by the first getInstance call, using that call's Context. Later calls return the same
     * object.
     */
    private static ChartCatalog instance;

    /**
     * Indexed by each ChartOption's category field.
     */
    public ChartCategory[] categories;

    /**
     * All charts in document order. It stays null if parsing fails.
     */
    private ChartOption[] charts;

    /**
     * Indexed by each ChartOption's position field, across all categories.
     */
    private ChartCategoryLabel[] subcategories;

    // by category
    public HashMap<ChartCategory, ChartOption[]> categoryCharts;

    // by subcategory
    public HashMap<ChartCategoryLabel, ChartOption[]> subcategoryCharts;

    // for every category list possible subcategories
    public HashMap<ChartCategory, ChartCategoryLabel[]> categorySubcategories;

    /**
     * When two charts share an id, the later one wins.
     */
    private HashMap<Integer, ChartOption> chartsById;

    private ChartCatalog(Context context)
    {
        loadCharts(context);
    }

    public static ChartCatalog getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new ChartCatalog(context);
        }
        return instance;
    }

    /**
     * Marks unsupported types using ChartOption.enabled property
     */
    private void markUnsupportedCharts()
    {
        // There are no charts when parsing failed or the resource listed none.
        if (charts == null || charts.length <= 0)
        {
            return;
        }

        for (ChartOption chart : charts)
        {
            switch (chart.chartId)
            {
                case 62:
                case 63:
                case 64:
                case 65:
                case 66:
                case 67:
                case 68:
                case 69:
                case 70:
                case 71:
                case 72:
                case 73:
                case 74:
                    // These are the same ids ChartFactoryProxy reports as unsupported.
                    chart.enabled = false;
                    break;

                default:
                    break;
            }
        }
    }

    private void loadCharts(Context context)
    {
        ArrayList<ChartOption> chartList = new ArrayList<ChartOption>();
        ArrayList<ChartCategoryLabel> subcategoryList = new ArrayList<ChartCategoryLabel>();
        ArrayList<ChartCategory> categoryList = new ArrayList<ChartCategory>();

        // The maps are created before parsing, so they exist but may be partly filled when parsing
        // stops early.
        chartsById = new HashMap<Integer, ChartOption>();
        categoryCharts = new HashMap<ChartCategory, ChartOption[]>();
        subcategoryCharts = new HashMap<ChartCategoryLabel, ChartOption[]>();
        categorySubcategories = new HashMap<ChartCategory, ChartCategoryLabel[]>();

        XmlPullParserFactory factory;
        XmlPullParser parser;

        InputStream is = null;
        try
        {
            // The raw resource id is looked up by the name "excel_charts".
            final int chartResourceId = ResourceIds.getResourceId("excel_charts");
            is = context.getResources().openRawResource(chartResourceId);

            factory = XmlPullParserFactory.newInstance();
            parser = factory.newPullParser();

            int event;
            String tagName;

            parser.setInput(is, "UTF-8");
            event = parser.getEventType();

            ArrayList<ChartOption> currentCharts = new ArrayList<ChartOption>();
            ArrayList<ChartOption> currentSubcategoryCharts = new ArrayList<ChartOption>();
            ArrayList<ChartCategoryLabel> categorySubcategoryList = new ArrayList<ChartCategoryLabel>();

            ChartCategory currentCategory = null;
            ChartCategoryLabel currentSubcategory = null;
            ChartOption currentChart = null;

            while (event != XmlPullParser.END_DOCUMENT)
            {
                switch (event)
                {
                    case XmlPullParser.START_TAG:
                        tagName = parser.getName();
                        if ("category".equals(tagName))
                        {
                            // Opening a category resets the per-category chart and subcategory
                            // lists and clears the current chart and subcategory.
                            currentCategory = new ChartCategory(parser.getAttributeValue(null, "name"),
                                    parser.getAttributeValue(null, "res_string"),
                                    parser.getAttributeValue(null, "res_image"));

                            currentCharts.clear();
                            categorySubcategoryList.clear();
                            currentChart = null;
                            currentSubcategory = null;
                        }
                        else if ("subcategory".equals(tagName))
                        {
                            currentSubcategory = new ChartCategoryLabel(parser.getAttributeValue(null, "name"),
                                    parser.getAttributeValue(null, "res_string"));

                            currentSubcategoryCharts.clear();
                        }
                        else if ("chart".equals(tagName))
                        {
                            // A missing or non-numeric id attribute makes parseInt throw. The
                            // generic catch logs it, and the flat arrays are then never assigned.
                            currentChart = new ChartOption(parser.getAttributeValue(null, "name"),
                                    Integer.parseInt(parser.getAttributeValue(null, "id")),
                                    parser.getAttributeValue(null, "res_string"),
                                    parser.getAttributeValue(null, "res_image"));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        tagName = parser.getName();
                        if ("chart".equals(tagName))
                        {
                            if (currentChart != null)
                            {
                                // A finished chart goes into the flat list, the current category's
                                // list, the current subcategory's list and the id map.
                                chartList.add(currentChart);
                                currentCharts.add(currentChart);
                                currentSubcategoryCharts.add(currentChart);

                                chartsById.put(currentChart.chartId, currentChart);
                            }
                        }
                        else if ("subcategory".equals(tagName))
                        {
                            if (currentSubcategory != null)
                            {
                                subcategoryList.add(currentSubcategory);

                                categorySubcategoryList.add(currentSubcategory);

                                ChartOption[] subcategoryChartList = new ChartOption[currentSubcategoryCharts
                                        .size()];
                                currentSubcategoryCharts.toArray(subcategoryChartList);

                                subcategoryCharts.put(currentSubcategory, subcategoryChartList);

                                final int count = subcategoryChartList.length;
                                for (int i = 0; i < count; i++)
                                {
                                    // The position is the subcategory's index among all
                                    // subcategories so far. For example, the third subcategory in
                                    // the file gives 2, whichever category it belongs to.
                                    subcategoryChartList[i].position = subcategoryList.size() - 1;
                                }

                                currentSubcategoryCharts.clear();
                            }
                        }
                        else if ("category".equals(tagName))
                        {
                            if (currentCategory != null)
                            {
                                categoryList.add(currentCategory);

                                ChartOption[] categoryChartList = new ChartOption[currentCharts.size()];
                                currentCharts.toArray(categoryChartList);

                                categoryCharts.put(currentCategory, categoryChartList);

                                final int count = categoryChartList.length;
                                for (int i = 0; i < count; i++)
                                {
                                    // The category field is the category's index in the categories
                                    // array.
                                    categoryChartList[i].category = categoryList.size() - 1;
                                }

                                currentCharts.clear();

                                ChartCategoryLabel[] catSubcategories = new ChartCategoryLabel[categorySubcategoryList
                                        .size()];
                                categorySubcategoryList.toArray(catSubcategories);
                                // Records which subcategories, in order, the closing category
                                // contained.
                                categorySubcategories.put(currentCategory, catSubcategories);

                                categorySubcategoryList.clear();
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Advances to the next event; the loop ends at END_DOCUMENT.
                event = parser.next();
            }

            // The arrays are filled only after the whole document has parsed.
            charts = new ChartOption[chartList.size()];
            chartList.toArray(charts);
            subcategories = new ChartCategoryLabel[subcategoryList.size()];
            subcategoryList.toArray(subcategories);
            categories = new ChartCategory[categoryList.size()];
            categoryList.toArray(categories);
        }
        catch (XmlPullParserException e)
        {
            AppLog.logThrowable(e);
        }
        catch (IOException e)
        {
            // An IOException leaves the constructor as a StorageException after the stream is
            // closed, so markUnsupportedCharts is not reached.
            throw new StorageException("Can't save stream, sdcard might be full", e);
        }
        catch (Exception e)
        {
            AppLog.logThrowable(e);
        }
        finally
        {
            // Runs on every path, so the resource stream is always closed.
            IoUtils.closeQuietly(is);
        }

        markUnsupportedCharts();
    }

    public final ChartOption getChart(int chartId)
    {
        // Returns null for an id not in the catalog.
        return chartsById.get(chartId);
    }

    public final ChartCategory getCategory(int categoryId)
    {
        // Returns null for a negative or too-large index.
        return categoryId >= 0 && categoryId < categories.length ? categories[categoryId] : null;
    }

}
