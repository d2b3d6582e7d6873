/*
 * Chooses which of four interchangeable activity class names should host a document of a given
 * MIME type. The static initializer builds four fixed pools of four names each: spreadsheet, word
 * or text, presentation and PDF. resolveActivity first takes whatever name
 * MdvStateUtils.findUnusedActivityName returns from the matching pool. If that is null, it rotates
 * round-robin from the index last saved in preferences under a per-type token. For every supported
 * type the chosen index is written back, so the next fallback continues after it; unsupported
 * types are logged and yield null.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

public final class ActivityResolver {
    static {
        // Runs once when the class loads. The fields are declared further down, which Java allows
        // here because they are only assigned by simple name and are read through the
        // class-qualified name.
        quickSheetActivities = new ArrayList<String>();
        quickPointActivities = new ArrayList<String>();
        quickWordActivities = new ArrayList<String>();
        pdfActivities = new ArrayList<String>();
        // Each pool has four names ending 1 to 4, and their order matters because preferences
        // store positions in these lists, not the names themselves.
        String[] quickSheetActivityList = new String[] { "com.qo.android.quicksheet.mdv.Quicksheet1",
                "com.qo.android.quicksheet.mdv.Quicksheet2", "com.qo.android.quicksheet.mdv.Quicksheet3",
                "com.qo.android.quicksheet.mdv.Quicksheet4" };
        String[] quickPointActivityList = new String[] { "com.qo.android.quickpoint.mdv.Quickpoint1",
                "com.qo.android.quickpoint.mdv.Quickpoint2", "com.qo.android.quickpoint.mdv.Quickpoint3",
                "com.qo.android.quickpoint.mdv.Quickpoint4" };
        String[] quickWordActivityList = new String[] { "com.qo.android.quickword.mdv.Quickword1",
                "com.qo.android.quickword.mdv.Quickword2", "com.qo.android.quickword.mdv.Quickword3",
                "com.qo.android.quickword.mdv.Quickword4" };
        String[] pdfActivityList = new String[] { "com.qo.android.am.pdflib.app.RenderScreen1",
                "com.qo.android.am.pdflib.app.RenderScreen2", "com.qo.android.am.pdflib.app.RenderScreen3",
                "com.qo.android.am.pdflib.app.RenderScreen4" };
        ActivityResolver.quickSheetActivities.addAll(Arrays.asList(quickSheetActivityList));
        ActivityResolver.quickPointActivities.addAll(Arrays.asList(quickPointActivityList));
        ActivityResolver.quickWordActivities.addAll(Arrays.asList(quickWordActivityList));
        ActivityResolver.pdfActivities.addAll(Arrays.asList(pdfActivityList));
    }

    /**
     * Quick Sheet Activity list used to recycle the activities
     */
    private static ArrayList<String> quickSheetActivities;
    /**
     * Quick Point Activity list used to recycle the activities
     */
    private static ArrayList<String> quickPointActivities;
    /**
     * Quick Word Activity list used to recycle the activities
     */
    private static ArrayList<String> quickWordActivities;

    /**
     * Quick PDF Activity list used to recycle the activities
     */
    private static ArrayList<String> pdfActivities;

    /**
     * Returns an activity class name for the MIME type, or null when the type is not supported. As
     * a side effect it stores the chosen pool index in preferences.
     */
    public static String resolveActivity(Context context, String mimeType) {
        String activityName = null;
        ArrayList<String> applicationArray = null;
        String applicationToken = null;

        // The four branches are identical apart from the pool and the preference token, so a
        // change to one branch usually belongs in all four.
        if (FileTypes.isSpreadsheetType(mimeType)) {
            applicationArray = quickSheetActivities;
            applicationToken = "QUICKSHEET";

            // A name from the pool is preferred when one is returned; rotation is used only when
            // this gives null.
            activityName = MdvStateUtils.findUnusedActivityName(context, applicationArray);
            int lastInd = 0;
            if (activityName != null) {
                lastInd = applicationArray.indexOf(activityName);
            } else {
                // Worked example: with nothing stored, the default -1 gives (-1 + 1) % 4 = 0,
                // which is the first name. A stored 3 gives (3 + 1) % 4 = 0, so the rotation wraps
                // back to the start.
                lastInd = (PrefsHelper.getInt(context, applicationToken, -1)
                        + 1)
                        % applicationArray.size();
                activityName = applicationArray.get(lastInd);
            }
            // The index is stored on both paths, so the next fallback rotation starts after
            // whichever name was handed out last.
            PrefsHelper.putInt(context, applicationToken, lastInd);

        } else if (FileTypes.isWordType(mimeType) || FileTypes.isTextType(mimeType)) {
            applicationArray = quickWordActivities;
            applicationToken = "QUICKWORD";

            activityName = MdvStateUtils.findUnusedActivityName(context, applicationArray);
            int lastInd = 0;
            if (activityName != null) {
                lastInd = applicationArray.indexOf(activityName);
            } else {
                lastInd = (PrefsHelper.getInt(context, applicationToken, -1)
                        + 1)
                        % applicationArray.size();
                activityName = applicationArray.get(lastInd);
            }
            PrefsHelper.putInt(context, applicationToken, lastInd);

        } else if (FileTypes.isPresentationType(mimeType)) {
            applicationArray = quickPointActivities;
            applicationToken = "QUICKPOINT";

            activityName = MdvStateUtils.findUnusedActivityName(context, applicationArray);
            int lastInd = 0;
            if (activityName != null) {
                lastInd = applicationArray.indexOf(activityName);
            } else {
                lastInd = (PrefsHelper.getInt(context, applicationToken, -1)
                        + 1)
                        % applicationArray.size();
                activityName = applicationArray.get(lastInd);
            }
            PrefsHelper.putInt(context, applicationToken, lastInd);

        } else if (FileTypes.isPdfType(mimeType)) {
            applicationArray = pdfActivities;
            applicationToken = "QUICKPDF";

            activityName = MdvStateUtils.findUnusedActivityName(context, applicationArray);
            int lastInd = 0;
            if (activityName != null) {
                lastInd = applicationArray.indexOf(activityName);
            } else {
                lastInd = (PrefsHelper.getInt(context, applicationToken, -1)
                        + 1)
                        % applicationArray.size();
                activityName = applicationArray.get(lastInd);
            }
            PrefsHelper.putInt(context, applicationToken, lastInd);
        } else {
            // activityName is still null here, so callers receive null for types outside the four
            // families.
            AppLog.logErrorMessage("Unsupported mimetype for MDV :" + mimeType);
        }

        return activityName;
    }
}
