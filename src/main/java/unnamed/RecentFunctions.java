package unnamed;

import android.content.Context;

/**
 * A help class to read the recently used functions
 * 
 */
public final class RecentFunctions {

    /** The owner. */
    private FunctionPicker owner;

    Context context;

    /**
     * Instantiates a new recent functions.
     *
     * @param owner
     *            the owner
     * @param context
     *            the context
     */
    public RecentFunctions(FunctionPicker owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    /**
     * Returns the recently used function names.
     * 
     * @return the function names
     */
    public final String[] getRecentFunctions() {
        // Names are kept in one pipe-separated preference, for example "SUM|MAX" gives ["SUM",
        // "MAX"]. The pipe is escaped because split takes a regex. A missing value gives a
        // one-element array holding "".
        String recentFunStr = PrefsHelper.getString(context, "Recent_functions", "");
        String[] functionsNames = recentFunStr.split("\\|");
        return functionsNames;

    }

}
