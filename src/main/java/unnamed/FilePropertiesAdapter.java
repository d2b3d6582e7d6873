/*
 * List adapter for a file's property rows. The constructor reads the file once and fills two
 * parallel lists, labels and values, adding a last-modified row and a size row only when the file
 * has that data. getView binds row i's label and value into a recycled or newly inflated row view.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.qo.android.R;
import com.lormelio.mx.FilePropertiesActivity;
import com.lormelio.mx.engine.MxFile;

import java.util.ArrayList;
import java.util.Date;

public final class FilePropertiesAdapter
extends BaseAdapter
implements ListAdapter {
	/**
	 * values.get(i) belongs to labels.get(i), so the two lists must always grow together.
	 */
	private ArrayList<String> values;
	private ArrayList<String> labels;
	private FilePropertiesActivity activity;

	public FilePropertiesAdapter(FilePropertiesActivity activity, Context context, MxFile file) {
		values = new ArrayList<String>();
		labels = new ArrayList<String>();
		this.activity = activity;
		Resources res = context.getResources();

		Date lastModified = file.getModified();
		if (lastModified != null) {
			this.labels.add(res.getString(R.string.label_property_dialog_last_modified));
			// Joins the locale's medium date format and time format with a single space.
			this.values.add(DateFormat.getMediumDateFormat(context).format(lastModified) + " " + DateFormat.getTimeFormat(context).format(lastModified));
		}

		// The presence check uses getSize, but the displayed text comes from getSizeText with the
		// activity's resources.
		if (file.getSize() != null) {
			this.labels.add(res.getString(R.string.label_property_dialog_size));
			this.values.add(file.getSizeText(activity.getBaseContext().getResources()));
		}
	}

	public final int getCount() {
		// Zero when the file has neither a date nor a size, which gives an empty list.
		return this.labels.size();
	}

	public final Object getItem(int row) {
		// Returns only the label, not the value.
		return this.labels.get(row);
	}

	public final long getItemId(int id) {
		return id;
	}

	public final View getView(int id, View v, ViewGroup group) {
		View view;
		if (v == null) {
			// Inflated without a parent; a passed-in view is reused as it is.
			view = LayoutInflater.from(activity.getBaseContext()).inflate(R.layout.single_file_property, null);
		} else {
			view = v;
		}
		TextView name = (TextView)view.findViewById(R.id.dlg_properties_field_name);
		name.setText(this.labels.get(id));
		name.setFocusable(false);
		((TextView)view.findViewById(R.id.dlg_properties_field_value)).setText(this.values.get(id));
		return view;
	}
}
