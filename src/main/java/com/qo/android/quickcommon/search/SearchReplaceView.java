/*
 * Inflates the replace row of the search UI into this LinearLayout. Once XML inflation finishes,
 * it looks up the replace text field and its three image buttons by resource name.
 */
package com.qo.android.quickcommon.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import unnamed.ResourceIds;

public class SearchReplaceView extends LinearLayout {
    // Replace text fields.
    private EditText replaceWithField;

    // Replace Buttons
    private ImageButton replaceAllButton;
    private ImageButton replaceButton;
    private ImageButton hideReplaceButton;

    public SearchReplaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // attachToRoot true makes the inflated views children of this layout, so the findViewById
        // calls in onFinishInflate can find them.
        inflater.inflate(ResourceIds.getLayout("search_replace"), this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Runs only when this view is itself inflated from XML, after the constructor has added
        // the row.
        replaceWithField = (EditText) findViewById(ResourceIds.getId("dlg_replace_with_field"));

        replaceAllButton = (ImageButton) findViewById(ResourceIds.getId("dlg_replace_all_button"));
        replaceButton = (ImageButton) findViewById(ResourceIds.getId("dlg_replace_button"));
        hideReplaceButton = (ImageButton) findViewById(ResourceIds.getId("dlg_hide_replace_button"));
    }
}
