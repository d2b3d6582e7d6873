package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lormelio.mx.engine.MxFile;

import java.util.List;

/**
 * The rows of the tablet's folder picker: the folders of the folder on screen, each shown with
 * its type icon and name; a null entry is the row that goes back to the parent ("..").
 */
public final class FolderPickerAdapter extends BaseAdapter {
    private final Context context;
    private final List<MxFile> folders;

    public FolderPickerAdapter(Context context, List<MxFile> folders) {
        this.context = context;
        this.folders = folders;
    }

    @Override
    public int getCount() {
        return this.folders.size();
    }

    @Override
    public Object getItem(int position) {
        return this.folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(this.context).inflate(android.R.layout.simple_list_item_1, parent, false));
        MxFile folder = this.folders.get(position);
        if (folder == null) {
            row.setText("..");
            row.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            row.setText(folder.getName());
            row.setCompoundDrawablesWithIntrinsicBounds(FileTypes.iconFor(folder.getMimeType(), this.context),
                    null, null, null);
        }
        return row;
    }
}
