package com.lormelio.mx;

import com.lormelio.mx.tablet.TableSortFilesActivity;

/**
 * The phone's sort dialog: the same single-choice list of the possible sort orders as the tablet
 * one (extras "possible_sort_orders" and "sort_order", result extra "sort_order").
 */
public class SortFilesActivity extends TableSortFilesActivity {

    /** Preference key of the sort order of ordinary folders. */
    public static final String sortKey = "SortFilesActivity.sortBy";
}
