/*
 * Binds list rows from maps of values, repeating SimpleAdapter's own binding. Each row reuses or
 * inflates the given layout, then writes the map value for each key into the child with the paired
 * view id. A binder set through setViewBinder gets the first chance at each child. Otherwise
 * checkables take booleans, text views take strings, and image views take resource ids or strings.
 * The constructor arguments are kept here because the binding runs in this class.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

public final class RevisionListAdapter extends SimpleAdapter
{

    /**
     * Copy of the binder passed to setViewBinder, read by getView; it stays null until one is set.
     */
    private android.widget.SimpleAdapter.ViewBinder viewBinder;
    private int resource;
    private LayoutInflater inflater;
    private int to[];
    private String from[];
    private List<? extends Map<String, ?>> data;

    public RevisionListAdapter(Context context, List<? extends Map<String, ?>> list, int resource, String from[], int to[])
    {
        super(context, list, resource, from, to);
        this.resource = resource;
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        inflater = (LayoutInflater)context.getSystemService("layout_inflater");
        this.to = to;
        this.from = from;
        data = list;
    }

    public final View getView(int position, View view, ViewGroup parent)
    {
        int layout = resource;
        // A recycled view is reused as is, so every bound child is rewritten below. A row whose
        // map is null is returned with whatever the recycled view last showed.
        if(view == null)
            view = inflater.inflate(layout, parent, false);
        Map<String, ?> map = data.get(position);
        if(map != null)
        {
            android.widget.SimpleAdapter.ViewBinder binder = viewBinder;
            String keys[] = from;
            int ids[] = to;
            // The two arrays are walked by index up to the length of to, so from must hold at
            // least as many keys as to holds ids.
            int count = ids.length;
            for(int j = 0; j < count; j++)
            {
                View child = view.findViewById(ids[j]);
                // Ids that are not found in this row are skipped without error.
                if(child != null)
                {
                    Object value = map.get(keys[j]);
                    String text;
                    // A missing value becomes the empty string, and so does a toString that
                    // returns null.
                    if(value == null)
                        text = "";
                    else
                        text = value.toString();
                    if(text == null)
                        text = "";
                    // A binder that returns true has handled the child completely, so default
                    // binding is skipped for it.
                    if(binder != null && binder.setViewValue(child, value, text))
                        continue;
                    if(child instanceof Checkable)
                    {
                        if(value instanceof Boolean)
                        {
                            ((Checkable)child).setChecked(((Boolean)value).booleanValue());
                            continue;
                        }
                        // A checkable that is also a TextView falls back to text for non-boolean
                        // values; any other checkable throws.
                        if(!(child instanceof TextView))
                            throw new IllegalStateException((new StringBuilder()).append(child.getClass().getName()).append(" should be bound to a Boolean, not a ").append(value != null ? (Object)value.getClass() : "<unknown type>").toString());
                        setViewText((TextView)child, text);
                        continue;
                    }
                    if(child instanceof TextView)
                    {
                        setViewText((TextView)child, text);
                        continue;
                    }
                    if(child instanceof ImageView)
                    {
                        // Integer values are treated as image resource ids; anything else goes
                        // through the string form, which is "" for null.
                        if(value instanceof Integer)
                        {
                            setViewImage((ImageView)child, ((Integer)value).intValue());
                            continue;
                        } else
                        {
                            setViewImage((ImageView)child, text);
                            continue;
                        }
                    }
                    // Reached only by views that are neither checkable, text nor image views.
                    throw new IllegalStateException(child.getClass().getName() + " is not a " + " view that can be bounds by this SimpleAdapter");
                }
            }

        }
        return view;
    }

    public final void setViewBinder(android.widget.SimpleAdapter.ViewBinder viewbinder)
    {
        // The binder is stored in both places: the superclass keeps its own copy, and the field is
        // the one getView reads.
        super.setViewBinder(viewbinder);
        viewBinder = viewbinder;
    }

}
