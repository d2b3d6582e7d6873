package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

/** The vertical container an editor stacks its toolbars in. */
public class ToolbarContainer extends LinearLayout {

    public ToolbarContainer(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }
}
