package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class FunctionPickerItemClickListener implements AdapterView.OnItemClickListener {

    /** The owner. */
    private FunctionPicker owner;


    /**
     * Instantiates a new item click listener.
     *
     * @param owner
     *            the owner
     */
    FunctionPickerItemClickListener(FunctionPicker owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Unlike selection, a click calls selectItem in every mode and needs the adapter set.
        owner.adapter.setSelectedPosition(pos);
        owner.selectItem(pos);
    }

}
