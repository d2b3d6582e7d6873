/*
 * Shows the target view while the compound button is checked and sets it to GONE while unchecked;
 * a null target is ignored.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import com.lormelio.mx.ShareFilesActivity;

public final class VisibilityToggleListener implements CompoundButton.OnCheckedChangeListener {
    
    private ShareFilesActivity activity;
    private View target;

    public VisibilityToggleListener(ShareFilesActivity activity, View target) {
        this.activity = activity;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if ( target != null ) {
            // GONE, unlike INVISIBLE, also frees the space the view took in the layout.
            target.setVisibility( isChecked ? View.VISIBLE : View.GONE );
        }
        
    }
}
