/*
 * Builds the table style tab. It inflates the styles layout, resolves each style button named in a
 * static table to a view id, and records that id's style name. All found buttons share one
 * StyleClickListener, which looks the clicked id up in idToStyle to pick the style to apply.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
* table formatting style panel
*/
public class TableStylesPanel
{
	private static final AbstractLogger LOG = AbstractLogger.getInstanceForClass(TableStylesPanel.class);
	/**
	 * Maps view id to style name. It is filled only for buttons found in the inflated layout and
	 * is read by StyleClickListener.
	 */
	HashMap<Integer, String> idToStyle = new HashMap<Integer, String>();
	/**
	 * Maps button resource name to style name. The static block fills it once at class load,
	 * before any panel exists.
	 */
	private static HashMap<String, String> STYLE_NAMES = new HashMap<String, String>();
	Context context;
	private View stylesView;

	public TableStylesPanel(Context context)
	{
		this.context = context;
		initViews2();
	}
 
	private void initViews2()
	{

		stylesView = LayoutInflater.from(context).inflate(ResourceIds.getLayoutId("qw_table_styles_tab"), null);

		StyleClickListener tableClickListener = new StyleClickListener(this);

		// HashMap order is unspecified, so buttons are wired and warnings logged in no fixed
		// order.
		for(Map.Entry<String, String> i : STYLE_NAMES.entrySet())
		{
			int e = ResourceIds.getViewId(i.getKey());
			View view = stylesView.findViewById(e);

			// An id of -1, or a view missing from the layout, is logged and left without a
			// listener, so that button does nothing.
			if((e != -1) && (view != null))
			{
				idToStyle.put(e, i.getValue());
				view.setOnClickListener(tableClickListener);
			}
			else
			{
				LOG.warn("initViews() " + "id: " + e + ", btnName: " + i.getKey() + ", view: " + view);
			}
		}
	}

    public final View getStylesView()
    {
        return stylesView;
    }


static {
	
	// In btn_sm_style_R_C, row R picks the style family. Column 1 is the plain style, and columns
	// 2 to 4 are its Accent1 to Accent3 variants.
	STYLE_NAMES.put("btn_sm_style_1_1", "LightShading");
	STYLE_NAMES.put("btn_sm_style_1_2", "LightShading-Accent1");
	STYLE_NAMES.put("btn_sm_style_1_3", "LightShading-Accent2");
	STYLE_NAMES.put("btn_sm_style_1_4", "LightShading-Accent3");
	STYLE_NAMES.put("btn_sm_style_2_1", "LightList");
	STYLE_NAMES.put("btn_sm_style_2_2", "LightList-Accent1");
	STYLE_NAMES.put("btn_sm_style_2_3", "LightList-Accent2");
	STYLE_NAMES.put("btn_sm_style_2_4", "LightList-Accent3");
	STYLE_NAMES.put("btn_sm_style_3_1", "LightGrid");
	STYLE_NAMES.put("btn_sm_style_3_2", "LightGrid-Accent1");
	STYLE_NAMES.put("btn_sm_style_3_3", "LightGrid-Accent2");
	STYLE_NAMES.put("btn_sm_style_3_4", "LightGrid-Accent3");
	STYLE_NAMES.put("btn_sm_style_4_1", "MediumShading1");
	STYLE_NAMES.put("btn_sm_style_4_2", "MediumShading1-Accent1");
	STYLE_NAMES.put("btn_sm_style_4_3", "MediumShading1-Accent2");
	STYLE_NAMES.put("btn_sm_style_4_4", "MediumShading1-Accent3");
	STYLE_NAMES.put("btn_sm_style_5_1", "MediumShading2");
	STYLE_NAMES.put("btn_sm_style_5_2", "MediumShading2-Accent1");
	STYLE_NAMES.put("btn_sm_style_5_3", "MediumShading2-Accent2");
	STYLE_NAMES.put("btn_sm_style_5_4", "MediumShading2-Accent3");
	STYLE_NAMES.put("btn_sm_style_6_1", "MediumList1");
	STYLE_NAMES.put("btn_sm_style_6_2", "MediumList1-Accent1");
	STYLE_NAMES.put("btn_sm_style_6_3", "MediumList1-Accent2");
	STYLE_NAMES.put("btn_sm_style_6_4", "MediumList1-Accent3");
}
}
