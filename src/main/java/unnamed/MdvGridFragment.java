package unnamed;

import android.support.v4.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * Class has the control flow on a single grid item as well with the help of GridItem Select
 * Listener.
 * 
 */
public class MdvGridFragment extends Fragment {

    private GridView gridView;

    private MdvGridAdapter adapter;
    private GridItemSelectListener itemListener;

    /**
     * Returns null when container is null. setAdapterAndListener must run before this method,
     * because the adapter and click listener are read only here.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = null;
        if (container != null) {
            gridView = (GridView) inflater.inflate(ResourceIds.getLayoutId("mdv_page_fragment_layout"), container, false);
            rootView = gridView;
            if (rootView != null) {
                gridView.setClickable(true);
                gridView.setOnItemClickListener(itemListener);
                gridView.setAdapter(adapter);
                gridView.setSelector(ResourceIds.getDrawableId("ged_multiview_document_frame"));
                gridView.requestFocus();
            }
        }
        return rootView;
    }

    /**
     * Register an callback to be invoked when an item in grid view has been clicked.
     */
    public final void setAdapterAndListener(MdvGridAdapter adapter, GridItemSelectListener gridItemSelectListener) {
        this.adapter = adapter;
        this.itemListener = gridItemSelectListener;
    }
}
