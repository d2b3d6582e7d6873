/*
 * Builds lower-case full and short month and weekday names for the default locale from
 * DateFormatSymbols. Each kind is kept as an array for index lookup and as a TreeSet for
 * membership tests. Empty entries are dropped first, so the trailing empty month and the empty
 * weekday slot 0 disappear: "sunday" gets index 0, not Calendar.SUNDAY (1).
 */
package unnamed;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.TreeSet;

public final class LocaleDateNames {
    public String[] monthNames;
    public String[] shortMonthNames;
    public String[] dayNames;
    public String[] shortDayNames;
    public TreeSet<String> monthSet = new TreeSet();
    public TreeSet<String> shortMonthSet = new TreeSet();
    public TreeSet<String> daySet = new TreeSet();
    public TreeSet<String> shortDaySet = new TreeSet();

    public LocaleDateNames() {
        DateFormatSymbols dateFormatSymbols = new DateFormatSymbols();
        this.monthNames = toLowerCaseNonEmpty(dateFormatSymbols.getMonths());
        this.shortMonthNames = toLowerCaseNonEmpty(dateFormatSymbols.getShortMonths());
        this.dayNames = toLowerCaseNonEmpty(dateFormatSymbols.getWeekdays());
        this.shortDayNames = toLowerCaseNonEmpty(dateFormatSymbols.getShortWeekdays());
        addNonEmpty(this.monthNames, this.monthSet);
        addNonEmpty(this.shortMonthNames, this.shortMonthSet);
        addNonEmpty(this.dayNames, this.daySet);
        addNonEmpty(this.shortDayNames, this.shortDaySet);
    }

    /**
     * Throws when the string is absent, so callers test the matching set first, as
     * AutofillCellInfo does.
     */
    static int indexOf(String[] strArr, String str) {
        for (int i = 0; i < strArr.length; i++) {
            if (strArr[i].equals(str)) {
                return i;
            }
        }
        throw new RuntimeException("Sorry, string " + str + " is not applicable for a given array");
    }

    /**
     * Throws on an empty string, but the arrays passed in have already been through
     * toLowerCaseNonEmpty, so none remain.
     */
    private static void addNonEmpty(String[] strArr, TreeSet<String> treeSet) {
        for (String str : strArr) {
            if (str.length() == 0) {
                throw new RuntimeException("Empty strings are not allowed. Review all of your arrays before any use, please.");
            }
            treeSet.add(str);
        }
    }

    /**
     * toLowerCase here uses the default locale, the same conversion AutofillCellInfo applies to
     * cell text.
     */
    private static String[] toLowerCaseNonEmpty(String[] strArr) {
        ArrayList arrayList = new ArrayList(strArr.length);
        for (String str : strArr) {
            if (str.length() != 0) {
                arrayList.add(str.toLowerCase());
            }
        }
        return (String[]) arrayList.toArray(new String[0]);
    }
}
