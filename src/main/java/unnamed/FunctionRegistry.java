/*
 * Loads a spreadsheet function catalogue from an XML resource once per process and indexes it
 * three ways: category titles in document order, a function array per category title, and a name
 * lookup that ignores case. The constructor does all the work, and getInstance creates it lazily
 * on the first call. findFunction and allFunctions both come from the name index, so a name
 * repeated across categories appears only once there.
 */
package unnamed;

import android.content.Context;
import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The spreadsheet functions the function picker offers, by category. The catalogue is read once
 * from the XML resource "fx_functions": &lt;category name="..."&gt; elements holding
 * &lt;function name="..." syntax="..." description="..."/&gt; elements.
 */
public final class FunctionRegistry {
    /**
     * Shared by every caller; created under the class lock in getInstance and not replaced
     * afterwards.
     */
    private static FunctionRegistry instance;

    /** The title of the category that lists every function. */
    public String allCategoryName = "All";
    public FunctionCategory[] categories;
    /** Every function, sorted by name. */
    public FunctionInfo[] allFunctions;
    public final Map<String, FunctionInfo[]> functionsByCategory = new HashMap<String, FunctionInfo[]>();
    private final Map<String, FunctionInfo> functionsByName = new HashMap<String, FunctionInfo>();

    private FunctionRegistry(Context context) {
        // Linked so categories keep the order they appear in the XML; a category name seen twice
        // keeps its first position, but the later list replaces the earlier one.
        Map<String, List<FunctionInfo>> byCategory = new LinkedHashMap<String, List<FunctionInfo>>();
        int id = context.getResources().getIdentifier("fx_functions", "xml", context.getPackageName());
        // getIdentifier returns 0 when no such resource exists, and the registry is then built
        // with no categories and no functions.
        if (id != 0) {
            XmlResourceParser parser = context.getResources().getXml(id);
            try {
                List<FunctionInfo> current = null;
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event != XmlPullParser.START_TAG) {
                        continue;
                    }
                    if ("category".equals(parser.getName())) {
                        current = new ArrayList<FunctionInfo>();
                        byCategory.put(parser.getAttributeValue(null, "name"), current);
                    } else if ("function".equals(parser.getName()) && current != null) {
                        current.add(new FunctionInfo(parser.getAttributeValue(null, "name"),
                                parser.getAttributeValue(null, "syntax"),
                                parser.getAttributeValue(null, "description")));
                    }
                }
            } catch (XmlPullParserException e) {
                // A parse or read error ends the loop, and the categories read up to that point
                // are still indexed below.
                AppLog.logException("Function catalogue cannot be read", e);
            } catch (IOException e) {
                AppLog.logException("Function catalogue cannot be read", e);
            } finally {
                parser.close();
            }
        }
        categories = new FunctionCategory[byCategory.size()];
        int i = 0;
        for (Map.Entry<String, List<FunctionInfo>> entry : byCategory.entrySet()) {
            categories[i++] = new FunctionCategory(entry.getKey());
            functionsByCategory.put(entry.getKey(), entry.getValue().toArray(new FunctionInfo[0]));
            for (FunctionInfo function : entry.getValue()) {
                // Keys are upper-cased so lookups ignore case. For example, Sum in one category
                // and SUM in a later one share the key SUM, and the later function overwrites the
                // earlier one here.
                functionsByName.put(function.name.toUpperCase(), function);
            }
        }
        allFunctions = functionsByName.values().toArray(new FunctionInfo[0]);
        Arrays.sort(allFunctions, (a, b) -> a.name.compareToIgnoreCase(b.name));
    }

    public static synchronized FunctionRegistry getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the cached instance does not hold on to the
            // activity passed in.
            instance = new FunctionRegistry(context.getApplicationContext());
        }
        return instance;
    }

    /** The function of that name, ignoring case, or null. */
    public FunctionInfo findFunction(String name) {
        return functionsByName.get(name.toUpperCase());
    }
}
