package com.qo.android.quickcommon.toolbox;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.TextView;

import unnamed.RefreshListener;

/**
 * A field that shows the selected choice of a list (such as a number or date format); 
 * {@link #showChoices()} lets the user pick another one from a dialog, after which the refresh
 * listener is told.
 */
public class QOSelectorView extends TextView {

    private ListAdapter adapter;
    private int selectedIndex = -1;
    private int titleId;
    private RefreshListener refreshListener;

    public QOSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The title of the choice dialog (a string resource). */
    public void setTitle(int titleId) {
        this.titleId = titleId;
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        if (selectedIndex >= 0) {
            showSelection();
        }
    }

    public Object getItem(int index) {
        return adapter != null && index >= 0 && index < adapter.getCount() ? adapter.getItem(index) : null;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** Selects the choice at the index and shows it; no listener is told. */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        showSelection();
    }

    public void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    private void showSelection() {
        Object item = getItem(selectedIndex);
        setText(item != null ? item.toString() : "");
    }

    /** Opens the list of choices; picking one selects it and tells the refresh listener. */
    public void showChoices() {
        if (adapter == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        if (titleId != 0) {
            builder.setTitle(titleId);
        }
        builder.setSingleChoiceItems(adapter, selectedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                setSelectedIndex(which);
                if (refreshListener != null) {
                    refreshListener.onRefreshStart();
                    refreshListener.onRefreshEnd();
                }
            }
        });
        builder.show();
    }
}
