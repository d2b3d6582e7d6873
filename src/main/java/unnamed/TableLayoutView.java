package unnamed;

import android.content.Context;
import android.view.LayoutInflater;

/**
* view for table layout tab option
*/
public final class TableLayoutView extends TableButton
{
 
    /** Create a new view with the specified application context. */
    public TableLayoutView(Context context)
    {
        super(context);
        this.context = context;
        inflateLayout();
    }

    /** (Re)creates the view by inflating its layout and initializing it. */
    public final void inflateLayout()
    {
        // Clearing the children first makes a repeated call replace the inflated layout instead of
        // adding a second copy inside this view.
        removeAllViewsInLayout();
        LayoutInflater.from(context).inflate(ResourceIds.getLayoutId("qw_table_layout_tab"), this);
        setupViews();
    }

}
