/*
 * Builds a bottom popup toolbar from ToolboxItem entries, filled from an Android Menu by
 * addMenuItems or from a menu XML resource by inflateMenu. Top-level entries go through
 * onItemsLoaded into items, and sub-entries go into subMenus keyed by their parent's id. showMenu
 * or showToolbar calls populateItems to turn items into views in tracks, with optional dividers,
 * and wires each view either to report its id to the OnToolboxItemClickListener or to open a
 * ToolboxPopup sub-toolbar. The showing flag is set on show and cleared by the dismiss listener,
 * and onKey and dismiss close an open sub-toolbar before the main popup.
 */
package unnamed;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qo.android.quickcommon.actionbar.QOToolboxRootView;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemToolbar extends PopupController implements DocumentListener, Refreshable
{
	/**
	 * Horizontal scroller around tracks; its touch listener closes an open sub-toolbar on drag,
	 * and show() re-centres it.
	 */
	public HorizontalScrollView		scroller;
	/**
	 * True from showMenu or showToolbar until the popup's dismiss listener clears it; onKey and
	 * refresh act only while it is set.
	 */
	public boolean							showing;
	/**
	 * Top-level items in display order; sub-menu entries are not kept here but in subMenus.
	 */
	protected ArrayList<ToolboxItem>	items;
	/**
	 * Container of the item views; with showDividers on, a divider sits between each pair of
	 * neighbours, which getItemView relies on to map an item index to a child index.
	 */
	protected ViewGroup					tracks;
	/**
	 * Most recently opened sub-toolbar; each call to showSubToolbar replaces it.
	 */
	protected ToolboxPopup			subToolbar;
	protected OnToolboxItemClickListener	listener;
	protected boolean						showDividers;
	//popUp animation
	private int								popAnimation;
	/**
	 * Sub-menu entries keyed by the id of the top-level item that opens them; a key present here
	 * makes that item open a sub-toolbar instead of reporting a click.
	 */
	protected Map<Integer, List<ToolboxItem>>	subMenus = new HashMap<Integer, List<ToolboxItem>>();
	protected final QOToolboxRootView		rootView;
	/**
	 * One toast reused by showItemTooltip, so repeated long presses replace its text instead of
	 * creating new toasts.
	 */
	private Toast							toast = null;

	/**
	 * Uses anchor and popup right after super(view), so both must be set up by then. Inflates the
	 * root view, routes back keys to this toolbar and installs the dismiss and scroller touch
	 * listeners.
	 */
	public ItemToolbar(View view, OnToolboxItemClickListener listener)
	{
		super(view);
		this.listener = listener;
		showing = false;
		showDividers = true;
		items = new ArrayList<ToolboxItem>();

		LayoutInflater inflater = (LayoutInflater) anchor.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated without a parent, so the explicit layout params below give it its wrap-content
		// size.
		rootView = (QOToolboxRootView) inflater.inflate(ResourceIds.getLayout("sm_toolbar"), null);
		rootView.setFocusableInTouchMode(true);
		rootView.setBackKeyListener(this);
		rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		rootView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		setContentView(rootView);

		tracks = (ViewGroup) rootView.findViewById(ResourceIds.getId("tracks"));

		popAnimation = 3;
		popup.setOnDismissListener(new MenuDismissListener(this));

		scroller = (HorizontalScrollView) rootView.findViewById(ResourceIds.getId("scroller"));
		scroller.setScrollbarFadingEnabled(false);
		scroller.setOnTouchListener(new SubToolbarTouchListener(this));
	}

	private View createCustomView(Drawable icon)
	{
		LayoutInflater inflater = (LayoutInflater) anchor.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View customView = inflater.inflate(ResourceIds.getLayout("sm_toolbar_custom_view"), null);
		KeyListeners.setDrawable(customView, icon);
		return customView;
	}

	/**
	 * Maps an item id to its view by counting the children before it: one per earlier item, plus
	 * one divider each when showDividers is on. For the third item with dividers, two items and
	 * two dividers come first, so child 4 is returned. This assumes tracks was filled in items
	 * order; it returns null when no item has the id.
	 */
	public final View getItemView(int destId)
	{
		int childOffset = 0;
		for (int i = 0; i < items.size(); i++)
		{
			if (items.get(i).id == destId)
			{
				return tracks.getChildAt(childOffset);
			}
			else
			{
				childOffset++;
				if (showDividers)
				{
					childOffset++;
				}
				continue;
			}
		}
		return null;
	}

	/**
	 * Fallback view for items without a prebuilt anchorView. A null or empty label hides the text
	 * so only the icon shows, and orientation is the item's group value passed on by
	 * populateItems.
	 */
	protected final View createItemView(String label, Drawable icon, int orientation)
	{
		
		LayoutInflater inflater = (LayoutInflater) anchor.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout responsibleView = (LinearLayout) inflater.inflate(ResourceIds.getLayout("sm_toolbar_item"), null);
		ImageView imageView = (ImageView) responsibleView.findViewById(ResourceIds.getId("icon"));
		TextView textView = (TextView) responsibleView.findViewById(ResourceIds.getId("text"));

		if (icon != null)
		{
			imageView.setImageDrawable(icon);
		}

		if (label != null && label.length() > 0)
		{
			textView.setText(label);
		}
		else
		{
			textView.setVisibility(View.GONE);
		}

		responsibleView.setOrientation(orientation);
		return responsibleView;
	}

	/**
	 * Copies a MenuItem's state into a ToolboxItem with a prebuilt icon view, so populateItems
	 * never builds one for it. Checkable is stored as pending, and a hidden item maps to GONE so
	 * it takes no space; the view's enabled and visible state are set at once to match.
	 */
	protected ToolboxItem createItem(MenuItem item)
	{
		final ToolboxItem newItem = new ToolboxItem();
		final View view = createCustomView(item.getIcon());

		newItem.anchorView = view;
		newItem.icon = item.getIcon();
		newItem.id = item.getItemId();
		newItem.label = item.getTitle().toString();
		newItem.group = 1;
		newItem.enabled = item.isEnabled();
		newItem.pending = item.isCheckable();
		newItem.visibility = item.isVisible() ? View.VISIBLE : View.GONE;

		view.setEnabled(newItem.enabled);
		view.setVisibility(newItem.visibility);

		return newItem;
	}

	/**
	 * Returns the live list, not a copy, so changes made by the caller alter what populateItems
	 * shows.
	 */
	public final List<ToolboxItem> getItems()
	{
		return items;
	}

	/**
	 * Adds the outside-touch interceptor after the base set-up of popup.
	 */
	@Override
	protected final void init()
	{
		super.init();
		popup.setTouchInterceptor(new MenuTouchInterceptor(this));
	}

	/**
	 * The size value is stored as the item's visibility and applied to its view. Top-level items
	 * are searched first, then every sub-menu list, and only the first item with the id changes.
	 */
	@Override
	public final void onSizeChanged(int id, int size)
	{
		for (ToolboxItem item : items)
		{
			if (item.id == id)
			{
				item.visibility = size;
				if (item.anchorView != null)
				{
					item.anchorView.setVisibility(size);
				}
				return;
			}
		}

		for (List<ToolboxItem> list : subMenus.values())
		{
			for (ToolboxItem in : list)
			{
				if (in.id == id)
				{
					in.visibility = size;
					if (in.anchorView != null)
					{
						in.anchorView.setVisibility(size);
					}
					return;
				}
			}
		}
	}

	/**
	 * Opens a sub-toolbar at the item view for viewId, holding only that item's VISIBLE
	 * sub-entries. subMenus must hold a list for viewId, which populateItems ensures by wiring
	 * this path only when hasSubMenu is true. The logged list also includes hidden entries.
	 */
	protected void showSubToolbar(int viewId, View anchor)
	{
		subToolbar = new ToolboxPopup(getItemView(viewId), listener, anchor);
		subToolbar.setAnchorView(this.anchor);
		subToolbar.setParentPopup(this);
		// Hook for subclasses, run before the sub-toolbar is filled.
		onPreShow();
		List<ToolboxItem> stringList = subMenus.get(viewId);
		for (ToolboxItem item : stringList)
		{
			if(item.visibility == View.VISIBLE)
			subToolbar.addItem(item);
		}

		subToolbar.show4();
		StringBuilder builder = new StringBuilder("[");
		for (int i = 0; i < stringList.size(); i++)
		{
			builder.append(stringList.get(i).label + ";");
		}
		builder.append("]");
		AppLog.logVerbose("TESTPOINT: SUB_TOOLBAR_IS_SHOWN "+ builder.toString());
	
	}

	/**
	 * Appends item to the sub-menu list for group and creates the list on first use; duplicates
	 * are not checked, so an entry added twice shows twice.
	 */
	@Override
	public final void onItemChanged(int group, ToolboxItem item)
	{
		if (subMenus.containsKey(group))
		{
			subMenus.get(group).add(item);
		}
		else
		{
			List<ToolboxItem> newList = new ArrayList<ToolboxItem>();
			newList.add(item);
			subMenus.put(group, newList);
		}
	}

	@Override
	public final void onFlagChanged(int id, boolean isEnabled)
	{
		for (ToolboxItem item : items)
		{
			if (item.id == id)
			{
				item.enabled = isEnabled;
				if (item.anchorView != null)
				{
					item.anchorView.setEnabled(isEnabled);
				}
				return;
			}
		}

		for (List<ToolboxItem> list : subMenus.values())
		{
			for (ToolboxItem in : list)
			{
				if (in.id == id)
				{
					in.enabled = isEnabled;
					if (in.anchorView != null)
					{
						in.anchorView.setEnabled(isEnabled);
					}
					return;
				}
			}
		}
	}

	/**
	 * Each top-level MenuItem is converted and appended through onItemsLoaded. The children of its
	 * SubMenu go to subMenus under the parent's id, one level deep only.
	 */
	public final void addMenuItems(Menu menu)
	{
		for (int j = 0; j < menu.size(); j++)
		{
			MenuItem item = menu.getItem(j);
			ToolboxItem newItem = createItem(item);
			onItemsLoaded(newItem);

			if (item.getSubMenu() != null)
			{
				SubMenu menuItem = item.getSubMenu();
				for (int i = 0; i < menuItem.size(); i++)
				{
					ToolboxItem subItem = createItem(menuItem.getItem(i));
					onItemChanged(newItem.id, subItem);
				}
			}
		}
	}

	/**
	 * Appends the item; an item without a view is added and its view is left for populateItems to
	 * build. For example, the fifth item gets background level 5 % 4 = 1, the same level as the
	 * first.
	 */
	@Override
	public final void onItemsLoaded(ToolboxItem item)
	{
		items.add(item);
		if (item.anchorView == null)
		{
			return;
		}
		// A placeholder image takes the colour of its place (menu_item_icon's levels), so
		// neighbours differ.
		item.anchorView.getBackground().setLevel(items.size() % 4);
		showWord(item);
	}

	/**
	 * Identity tag that lets showWord find the label view it added earlier instead of adding
	 * another.
	 */
	private static final Object WORD_TAG = new Object();

	/** An item built from its image alone shows its word on that view. */
	private void showWord(ToolboxItem item)
	{
		// When a label view must be added, anchorView has to be a ViewGroup.
		TextView word = (TextView) item.anchorView.findViewWithTag(WORD_TAG);
		if (word == null)
		{
			// Added only once per view; later calls just update the text.
			word = new TextView(anchor.getContext());
			word.setTag(WORD_TAG);
			((ViewGroup) item.anchorView).addView(word);
		}
		word.setText(item.label);
	}

	/**
	 * A null or empty title is ignored. Every item with id 15 is relabelled, and a view already
	 * built shows the new label in place of the old one.
	 */
	public final void setItemTitle(String title)
	{
		if (title != null && title.length() > 0)
		{
			for (int i = 0; i < items.size(); i++)
			{
				// id 15 marks the title item
				if (items.get(i).id == 15)
				{ 
					items.get(i).label = title;
					showWord(items.get(i));
				}
			}
		}
	}

	/**
	 * Changes only the views and leaves each item's enabled field as it is, so populateItems
	 * restores the stored state on the next show.
	 */
	public final void setAllEnabled(boolean isEnabled)
	{
		for (int i = 0; i < items.size(); i++)
		{
			if (items.get(i).anchorView != null)
			{
				items.get(i).anchorView.setEnabled(isEnabled);
			}
		}
	}

	@Override
	public final boolean isVisible()
	{
		return showing;
	}

	/**
	 * True when at least one sub-entry was registered under key.
	 */
	public final boolean hasSubMenu(int key)
	{
		return subMenus != null && subMenus.containsKey(key);
	}

	/**
	 * Does nothing and returns null when there are no items; otherwise builds the views, shows the
	 * popup and returns the root view.
	 */
	public final View showToolbar()
	{
		if (items.size() <= 0)
		{
			return null;
		}

		showing = true;
		populateItems();

		show();

		return rootView;
	}

	protected final View createDrawableView(int resId)
	{
		Drawable drawable = anchor.getContext().getResources().getDrawable(resId);
		return createCustomView(drawable);
	}

	/**
	 * Drops only the first item with the id from items. Views already in tracks and sub-menu
	 * entries stay until the next clear or rebuild.
	 */
	public final void removeItem(int id)
	{
		int index = -1;
		for (int i = 0; i < items.size(); i++)
		{
			if (items.get(i).id == id)
			{
				index = i;
				break;
			}
		}
		if (index != -1)
		{
			items.remove(index);
		}
	}

	public final boolean isSubToolbarShowing()
	{
		return subToolbar != null && subToolbar.isVisible();
	}

	/**
	 * Back and Menu both close the innermost open layer, an open sub-toolbar or else the toolbar
	 * itself, and report the key as consumed. Any key while hidden, and every other key, returns
	 * false.
	 */
	public final boolean onKey(int event)
	{
		if (!showing)
		{
		    return false;
		}

		switch (event)
		{
			case KeyEvent.KEYCODE_BACK:
			case KeyEvent.KEYCODE_MENU:
				if (isSubToolbarShowing())
				{
					subToolbar.dismiss();
				}
				else
				{
					dismiss();
				}
				return true;
		}
		return false;
	}

	/**
	 * Closes the sub-toolbar before the main popup; the popup's dismiss listener then clears
	 * showing.
	 */
	@Override
	public final void dismiss()
	{
		if (isSubToolbarShowing())
		{
			subToolbar.dismiss();
		}

		popup.dismiss();
		AppLog.logVerbose("TESTPOINT: Menu toolbar is hidden");
	}

	/**
	 * Puts an item with id 15 at the front, the id setItemTitle looks for, so a later setItemTitle
	 * labels it. It gets no label, icon or sub-menu here.
	 */
	public final void addBackItem(int layoutResId)
	{
		ToolboxItem backItem = new ToolboxItem();
		final View view = IoUtils.createToolbarCustomView(anchor.getContext(), layoutResId);
		backItem.anchorView = view;
		backItem.id = 15;
		items.add(0, backItem);
	}

	/**
	 * Re-centres the scroller horizontally in its frame after the base show.
	 */
	@Override
	protected final void show()
	{
		super.show();
		final FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
		scroller.setLayoutParams(param);
	}

	/**
	 * Pins the popup to the bottom edge at full screen width. On a screen 1920 pixels high with a
	 * 120-pixel root view, it is placed at y = 1800 with height 120.
	 */
	@Override
	public final void onReset()
	{

		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		popup.update(0, screenHeight - rootView.getHeight(), screenWidth, rootView.getHeight(), true);
	}

	/**
	 * Reads a menu XML resource with a pull parser, and each start tag that carries attributes
	 * becomes one item. Attribute values are read by stripping '@' and parsing the rest as an
	 * integer resource id. Parsing stops at the closing menu tag or at the end of the document,
	 * and the parser is closed in every case.
	 */
	public final void inflateMenu(int menuResId)
	{
		XmlResourceParser parser = null;
		try
		{
			parser = anchor.getContext().getResources().getLayout(menuResId);
			int eventType = parser.getEventType();
			boolean isExit = false;

			while (!isExit)
			{
				String tag = parser.getName();

				if (eventType == XmlPullParser.START_TAG)
				{
					ToolboxItem item = new ToolboxItem();

					int count = parser.getAttributeCount();
					for (int i = 0; i < count; i++)
					{
						String name = parser.getAttributeName(i);

						if (name.equals("icon"))
						{
							try
							{
								String iconName = parser.getAttributeValue(i);
								if (iconName != null)
								{
									iconName = iconName.replaceAll("@", "");
								}
								// A non-numeric icon value throws here and leaves the item without
								// a view, so populateItems builds one later.
								item.anchorView = createDrawableView(Integer.parseInt(iconName));

							}
							catch (Exception e)
							{
								AppLog.logErrorMessage("Exception while extracting menu item icon resource id:" + e);
							}
						}

						if (name.equals("title"))
						{
							try
							{
								String title = parser.getAttributeValue(i);
								if (title != null)
								{
									title = title.replaceAll("@", "");
								}
								try
								{
									// If the value is not a string resource id, the stripped raw
									// text is kept as the label.
									title = anchor.getContext().getResources().getString(new Integer(title).intValue());
								}
								catch (Exception e)
								{
									
								}
								item.label = title;
							}
							catch (Exception e)
							{
								AppLog.logErrorMessage("Exception while extracting menu item title resource id:" + e);
							}
						}

						if (name.equals("id"))
						{
							try
							{
								String idName = parser.getAttributeValue(i);
								if (idName != null)
								{
									idName = idName.replaceAll("@", "");
								}
								// A bad id leaves the item's default id, and the item is still
								// added.
								item.id = Integer.parseInt(idName);
							}
							catch (Exception e)
							{
								AppLog.logErrorMessage("Exception while extracting menu item id:" + e);
							}
						}
					}

					// Tags without attributes, such as a bare menu tag, add no item.
					if (count > 0)
					{
						onItemsLoaded(item);
					}
				}

				// END_DOCUMENT is tested first because getName gives null there, so tag.equals
				// runs only for an end tag.
				if (eventType == XmlPullParser.END_DOCUMENT || (eventType == XmlPullParser.END_TAG && tag.equals("menu")))
				{
					isExit = true;
				}

				eventType = parser.next();
			}

		}
		catch (Exception e)
		{
			AppLog.logErrorMessage("Exception while parsing xml menu:" + e);
		}
		finally
		{
			if (parser != null)
			{
				parser.close();
			}
		}
	}

	/**
	 * Empties items, their views and all sub-menu entries, ready for a fresh fill.
	 */
	public final void clear()
	{
		items.clear();
		tracks.removeAllViews();
		subMenus.clear();
	}

	public final void setBackgroundColor(int color)
	{
		if (rootView != null)
		{
			rootView.setBackgroundColor(color);
		}
	}

	/**
	 * Removes the views only; items stay, so a later populateItems rebuilds them.
	 */
	public final void removeAllViews()
	{
		tracks.removeAllViews();
	}

	public final void setBackgroundResource(int resId)
	{
		if (rootView != null)
		{
			rootView.setBackgroundResource(resId);
		}
	}

	/**
	 * Works like showToolbar but also picks the animation style and places the popup across the
	 * bottom of the screen. popup.update runs only once the root view has a measured height; it
	 * then sets y to screenHeight minus that height, at full width.
	 */
	public final void showMenu()
	{
		if (items.size() <= 0)
		{
	    	return;
		}

		showing = true;
		populateItems();
		show();
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		// Values other than 1 to 5 keep the popup's current style.
		switch (popAnimation)
		{
			case 1:
				popup.setAnimationStyle(ResourceIds.getAnimationStyle("Animations_PopDownMenu_Left"));
				break;
			case 2:
				popup.setAnimationStyle(ResourceIds.getAnimationStyle("Animations_PopDownMenu_Right"));
				break;
			case 3:
				popup.setAnimationStyle(ResourceIds.getAnimationStyle("Animations_PopDownMenu_Center"));
				break;
			case 4:
				popup.setAnimationStyle(ResourceIds.getAnimationStyle("Animations_PopDownMenu_Reflect"));
				break;
			case 5:
				popup.setAnimationStyle(ResourceIds.getAnimationStyle("Animations_PopDownMenu_CenterEnter"));
				break;
		}
		popup.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, screenHeight - popup.getHeight());
		if (rootView.getMeasuredHeight() > 0)
		{
			popup.update(0, screenHeight - rootView.getMeasuredHeight(), screenWidth, rootView.getMeasuredHeight(), true);
		}
		StringBuilder string = new StringBuilder("[");
		for (int i = 0; i < items.size(); i++)
		{
			string.append(items.get(i).label + ";");
		}
		string.append("]");
		AppLog.logVerbose("TESTPOINT: MENU_TOOLBAR_IS_SHOWN "+ string.toString() + " height:" + rootView.getMeasuredHeight() + "/h");
	}

	/**
	 * Reached from ItemClickListener for items without a sub-menu; with no listener the click is
	 * ignored.
	 */
	protected void onItemClicked(int position)
	{
		if (listener != null)
		{
			listener.onItemClick(position);
		}
	}

	/**
	 * Appends one view per item to tracks in list order, building it from label, icon and group
	 * when the item has none. Each view takes the item's id, so getItemView and
	 * SubItemClickListener can match it. A long press shows a tooltip, and a click either reports
	 * the id or toggles the sub-toolbar.
	 */
	protected void populateItems()
	{
		for (int i = 0; i < items.size(); i++)
		{
			ToolboxItem item = items.get(i);
			int id = item.id;
			String title = item.label;
			Drawable icon = item.icon;
			int group = item.group;
			int idAnchor = item.id;
			View responsibleView = item.anchorView;

			if (responsibleView == null)
			{
				responsibleView = createItemView(title, icon, group);
			}

			if (responsibleView != null)
			{
				responsibleView.setFocusable(true);
				responsibleView.setClickable(true);
				responsibleView.setEnabled(item.enabled);
				responsibleView.setVisibility(item.visibility);
				responsibleView.setId(idAnchor);
				tracks.addView(responsibleView);

				responsibleView.setOnLongClickListener(new ItemLongClickListener(this, idAnchor));

				if (!hasSubMenu(id))
				{
					responsibleView.setOnClickListener(new ItemClickListener(this, id));
				}
				else
				{
					responsibleView.setOnClickListener(new SubItemClickListener(this, idAnchor));
				}

				// No divider follows the last item, so n items give 2n - 1 children; 3 items give
				// 5. Each divider gets id -1 and copies its item's visibility, so a hidden item
				// leaves no stray divider.
				if (showDividers && i < items.size() - 1)
				{
					View divider = IoUtils.createToolbarCustomView(anchor.getContext(), ResourceIds.getDrawableId("sm_toolbar_delimeter"));
					if (divider != null)
					{
						divider.setId(-1);
						divider.setVisibility(responsibleView.getVisibility());
						tracks.addView(divider);
					}
				}
			}
		}
	}

	/**
	 * Takes the label of the first top-level item with itemId; sub-menu entries are not searched,
	 * and a missing or empty label shows nothing.
	 */
	protected final void showItemTooltip(int itemId)
	{
		String title = null;
		for (int i = 0; i < items.size(); i++)
		{
			if (items.get(i).id == itemId)
			{
				title = items.get(i).label;
				break;
			}
		}
		if (title != null && title.length() > 0)
		{
			if (toast == null)
			{
				toast = ToastCompat.makeTextToast(anchor.getContext(), title, Toast.LENGTH_SHORT);
			}
			else
			{
				((TextView) toast.getView()).setText(title);
				toast.setDuration(Toast.LENGTH_SHORT);
			}

			View v = toast.getView();
			if (v instanceof LinearLayout)
			{
				((LinearLayout) v).setGravity(Gravity.CENTER);
			}
			toast.show();
		}
	}

	/**
	 * Empty hook for subclasses; showSubToolbar calls it before filling the sub-toolbar.
	 */
	protected void onPreShow()
	{
	}

	/**
	 * Closes the toolbar together with any open sub-toolbar.
	 */
	@Override
	public final void onRefresh()
	{
		dismiss();
	}

	/**
	 * Locks any sub-toolbar. Only while showing, it then closes the toolbar, empties tracks and
	 * shows the menu again, so populateItems rebuilds the views from items.
	 */
	public void refresh()
	{
		if (subToolbar != null)
			subToolbar.lock();
		if (showing)
		{
			dismiss();
			tracks.removeAllViews();
			showMenu();
			
		}
	}

	/**
	 * Closes only the sub-toolbar; the main toolbar stays open.
	 */
	public final void hideSubToolbar()
	{
		if (subToolbar != null)
		{
			subToolbar.dismiss();
		}
	}
}
