/*
 * Copies the tapped entry of a choice dialog into the activity's name field and then closes the
 * dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.ShareFilesActivity;

public final class ChoiceClickListener implements DialogInterface.OnClickListener {
    
    private ShareFilesActivity activity;
    private String[] choices;

    public ChoiceClickListener(ShareFilesActivity activity, String[] choices) {
        this.activity = activity;
        this.choices = choices;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Indexes outside the array, such as the negative codes of dialog buttons, are ignored and
        // the dialog stays open.
        if ( which >= 0 && which < choices.length ) {
            ShareFilesActivity.getNameField( activity ).setText( choices[which] );
            dialog.dismiss();
        }
    }
}
