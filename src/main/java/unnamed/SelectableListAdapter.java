/*
 * List adapter for the picker rows that tracks one highlighted position. getView inflates the
 * named row layout, shows the item's toString text, and gives the selected row the selector
 * background and every other row a transparent one. Filtering comes from ArrayAdapter over the
 * given objects.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public final class SelectableListAdapter<T>
extends ArrayAdapter<T>
{

    private ArrayList<T> items;
    private String layoutResName;
    /**
     * -1 means no row is highlighted.
     */
    private int selectedPosition = -1;
    private SelectionListener5 l;
    private int pos;


    public SelectableListAdapter( Context context, int textViewResourceId, T[] objects, String ln )
    {
        // ArrayAdapter gets the same objects, so its getItem, getCount and filter decide which
        // rows are shown.
        super( context, textViewResourceId, objects );

        this.items = new ArrayList<T>();
        for ( T o : objects )
            this.items.add( o );

        layoutResName = ln;
    }

    public final int getSelectedPosition()
    {

        return this.selectedPosition;
    }

    public final void setSelectedPosition( int position )
    {

        this.selectedPosition = position;

        // notifyDataSetChanged makes the list redraw, so the highlight moves at once.
        notifyDataSetChanged();
    }

    public final void setSelectionListener( SelectionListener5 sl )
    {

        this.l = sl;
    }

    @Override
    public final View getView( int position, View convertView, ViewGroup parent )
    {

        LinearLayout v = (LinearLayout)LayoutInflater.from(getContext()).inflate(ResourceIds.getLayoutId(layoutResName), null);

        TextView tt = (TextView)v.findViewById(ResourceIds.getViewId("textItem"));

        tt.setText( this.getItem(position).toString() );

        this.pos = position;
        if ( this.selectedPosition == this.pos )
        {
            v.setBackgroundResource(ResourceIds.getDrawableId("list_selector"));
        }
        else
        {
            v.setBackgroundColor(Color.TRANSPARENT);
        }

        return v;
    }

}
