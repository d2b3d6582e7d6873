/*
 * On each click, shows or hides the file list, relabels the toggle button to match, and then asks
 * the activity to lay out the list again.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.lormelio.mx.ShareFilesActivity;

public final class ToggleListClickListener implements View.OnClickListener {
    private ShareFilesActivity activity;
    private ListView listView;
    private Button toggleButton;
    private String labelKey;

    public ToggleListClickListener(ShareFilesActivity activity, ListView listView, Button toggleButton, String labelKey) {
        this.activity = activity;
        this.listView = listView;
        this.toggleButton = toggleButton;
        this.labelKey = labelKey;
    }

    @Override
    public final void onClick(View v) {
        boolean visible = listView.getVisibility() == View.VISIBLE;
        if ( visible ) {
            listView.setVisibility( View.GONE );
            // The hidden-state label is a format string found by labelKey and filled with the file
            // count; for example, 3 files put 3 into its placeholder.
            toggleButton.setText( activity.getString( ResourceIds.getStringId( labelKey ),
                            Integer.valueOf( ShareFilesActivity.getFiles( activity ).length ) ) );
            activity.updateListLayout( listView );
        } else {
            listView.setVisibility( View.VISIBLE );
            // More than one file picks the plural label "hide_files"; one file, or zero, uses
            // "hide_file".
            String labelName = ShareFilesActivity.getFiles( activity ).length>1 ?
                    "hide_files" : "hide_file";
            toggleButton.setText( activity.getString(
                ResourceIds.getStringId(labelName )) );
            activity.updateListLayout( listView );
        }
    }
}
