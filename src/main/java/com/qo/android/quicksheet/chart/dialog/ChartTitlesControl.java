/*
 * Builds the list of chart categories and keeps the selected category in static state shared by
 * all instances. createWithListener stores the context and listener statically, inflates the
 * control and fills a single-choice list with one item per catalog category, in catalog order.
 * create does the same and then immediately tells the listener about the current static
 * selectedIndex. selectCategory maps a chart id range to a list position and selects that row;
 * LinearLayoutEx is the checkable row type that the list is expected to contain.
 */
package com.qo.android.quicksheet.chart.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.ListView;

import unnamed.ChartCategory;
import unnamed.ChartCatalog;
import unnamed.ChartGroupAdapter;
import unnamed.ChartGroupItem;
import unnamed.ChartSelectionListener;
import unnamed.ChartTitleItemClickListener;
import unnamed.ResourceIds;

public class ChartTitlesControl extends LinearLayout {
    private static Context context;
    private static ChartSelectionListener listener;
    private ListView categoryList;

    /**
     * Starts at -1; setSelectedIndex never writes -1, so only selectCategory(-1) can reset it.
     */
    static int selectedIndex = -1;

    public static ChartSelectionListener getListener() {
        return listener;
    }

    /**
     * The listener is told right away, with the kept static selectedIndex passed as the category index.
     * ChartSelectorDlgActivity then indexes its category array with it, so -1 fails there.
     */
    public static ChartTitlesControl create(Context context, int selectedIndex, int chartType, ChartSelectionListener listener) {
        // createWithListener must run first because the notification below goes through the static
        // listener it sets.
        ChartTitlesControl self = createWithListener(context, selectedIndex, listener);
        ChartTitlesControl.listener.onChartTypeChanged(ChartTitlesControl.selectedIndex, chartType);

        return self;
    }

    public static ChartTitlesControl createWithListener(Context context, int selectedIndex, ChartSelectionListener listener) {
        ChartTitlesControl.context = context;
        ChartTitlesControl.listener = listener;

        LayoutInflater inflater = LayoutInflater.from(ChartTitlesControl.context);
        ChartTitlesControl self = (ChartTitlesControl) inflater.inflate(ResourceIds.layout("chart_titles_control"), null);

        ListView categoryListView = (ListView) self.findViewById(ResourceIds.id("categories_list"));
        categoryListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        self.categoryList = categoryListView;

        ChartGroupAdapter adapter = new ChartGroupAdapter(ChartTitlesControl.context);
        for (ChartCategory category : ChartCatalog.getInstance(ChartTitlesControl.context).categories) {
            adapter.add(new ChartGroupItem(category));
        }

        // Passing -1 keeps the earlier static value, so a previous selection carries over into a
        // newly built control.
        setSelectedIndex(selectedIndex);
        categoryListView.setAdapter(adapter);
        categoryListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        categoryListView.setOnItemClickListener(new ChartTitleItemClickListener());

        self.requestFocus();

        return self;
    }

    /**
     * Ignores -1 so that a missing index does not wipe the last selection.
     */
    public static void setSelectedIndex(int idx) {
        if (idx != -1) {
            selectedIndex = idx;
        }
    }

    /**
     * For -1, the selection is cleared and every row currently laid out is unchecked; each child
     * is cast to LinearLayoutEx, so rows must be of that type. Other ids are mapped by range, for
     * example 40 falls in 36 to 42 and selects position 1. The values 0, 20, anything above 61 and
     * anything below -1 change nothing.
     */
    public final void selectCategory(int category) {
        if (categoryList != null) {
            if (category == -1) {
                selectedIndex = category;
                categoryList.setSelection(category);
                // getChildCount covers only the rows currently laid out, not every adapter item.
                for (int i = 0; i < categoryList.getChildCount(); i++) {
                    LinearLayoutEx item = (LinearLayoutEx) categoryList.getChildAt(i);
                    item.setChecked(false);
                }
            } else if (category > 0 && category <= 19) {
                setSelectedIndex(0);
                categoryList.setSelection(0);
            } else if (category >= 21 && category <= 35) {
                setSelectedIndex(3);
                categoryList.setSelection(3);
            } else if (category >= 36 && category <= 42) {
                setSelectedIndex(1);
                categoryList.setSelection(1);
            } else if (category >= 43 && category <= 48) {
                setSelectedIndex(2);
                categoryList.setSelection(2);
            } else if (category >= 49 && category <= 54) {
                setSelectedIndex(4);
                categoryList.setSelection(4);
            } else if (category >= 55 && category <= 59) {
                setSelectedIndex(5);
                categoryList.setSelection(5);
            } else if (category >= 60 && category <= 61) {
                setSelectedIndex(6);
                categoryList.setSelection(6);
            }
        }
    }

    public ChartTitlesControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        ChartTitlesControl.context = context;
    }

    /**
     * A row of the category list: remembers its position in the list and can be checked, which
     * shows through its drawable state (state_checked) in the row background.
     */
    public static class LinearLayoutEx extends LinearLayout implements Checkable {
        /**
         * Added to the drawable state when checked, so the row background can react to
         * state_checked.
         */
        private static final int[] CHECKED_STATE = {android.R.attr.state_checked};

        private int position;
        private boolean checked;

        public LinearLayoutEx(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public final void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void setChecked(boolean checked) {
            // The drawable state is refreshed only when the value actually changes.
            if (this.checked != checked) {
                this.checked = checked;
                refreshDrawableState();
            }
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void toggle() {
            setChecked(!checked);
        }

        @Override
        protected int[] onCreateDrawableState(int extraSpace) {
            // Asks for one extra slot so that merging CHECKED_STATE fits in the returned array.
            int[] state = super.onCreateDrawableState(extraSpace + 1);
            if (checked) {
                mergeDrawableStates(state, CHECKED_STATE);
            }
            return state;
        }
    }
}
