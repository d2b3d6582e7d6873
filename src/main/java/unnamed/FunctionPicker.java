/*
 * Builds and drives the function-picker panel of the formula editor. The constructor inflates a
 * tablet or phone layout, picks a WindowPopup or DialogPopup to host it, and wires the list,
 * search field and buttons to small listener objects that call back into these methods. The mode
 * field is their shared state: 0 while categories are listed, 1 while functions are listed (one
 * category, all functions or the recent ones). Inserting a function records it in the
 * recent-functions preference, hands it to each insert listener and, by default, hides the popup,
 * which then notifies the visibility listeners.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qo.android.quicksheet.Quicksheet;

import java.util.ArrayList;
import java.util.LinkedList;

public final class FunctionPicker
implements TextWatcher,
Releasable,
SelectionListener5
{

    /**
     * Host of root: a WindowPopup on tablets and a DialogPopup otherwise, set once in the
     * constructor.
     */
    PopupBase popup;
    Quicksheet quicksheet;
	/**
	 * 0 while categories are listed and 1 while functions are listed; selectItem, goBack,
	 * onTextChanged, insertSelectedFunction and the list key listener all branch on it.
	 */
	int mode;
    EditText searchEdit;
    Button okButton;
    Button clearButton;
    /**
     * Replaced each time the list changes; positions passed to getItem refer to whichever adapter
     * is current.
     */
    SelectableListAdapter<Object> adapter;
    ListView listView;
    RecentFunctions recentFunctions;
    /**
     * Receive the chosen FunctionInfo from insertSelectedFunction.
     */
    LinkedList<ResultCallback> insertListeners = new LinkedList<ResultCallback>();
    private LinkedList<FunctionPanelListener> visibilityListeners = new LinkedList<FunctionPanelListener>();
    private LinearLayout root;
    private TextView titleView;
    private EditText descriptionView;
    private Button backButton;
    LinkedList<TouchInsideListener> selectionListeners = new LinkedList<TouchInsideListener>();
    // do or don't close the panel after the user selects a function; default is true.
    boolean closeAfterInsert = true;
    private ImageButton clearSearchButton;
    private FunctionRegistry functionRegistry;


    public FunctionPicker( Quicksheet activity, View attachView )
    {

        // On an unsupported device nothing is built, and the popup, views and registry stay null.
        if ( DeviceUtils.isSupported() )
        {
            quicksheet = activity;

                final LayoutInflater layoutInflater = (LayoutInflater)activity.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
                // Tablets get a floating panel window anchored to attachView; other devices get
                // the phone layout inside a dialog whose key listener closes the picker.
                if ( DeviceUtils.isTablet( activity.getResources() ) )
                {
                    root = (LinearLayout)layoutInflater.inflate( ResourceIds.getLayoutId( "qs_fx_builder_tab" ),
                            null );
                    popup = new WindowPopup( activity, attachView );
                }
                else
                {
                    root = (LinearLayout)layoutInflater.inflate( ResourceIds.getLayoutId( "qs_fx_builder_sm" ),
                            null );
                    popup = new DialogPopup( activity, root, new PickerDialogKeyListener( this ) );
                }

                functionRegistry = FunctionRegistry.getInstance( activity );
                // A lookup result of -1 means the string resource is missing, and the registry's
                // all-category name is then left unchanged.
                if ( ResourceIds.getStringId( "fx_bld_all" ) != -1 )
                {
                    this.functionRegistry.allCategoryName = activity.getString( ResourceIds.getStringId( "fx_bld_all" ) );
                }
                recentFunctions = new RecentFunctions( this, activity );

                // For the dialog popup, root is already attached by its constructor; for the
                // window popup, this is where the view to show is set.
                popup.attach( root );

                root.setOnTouchListener( new FunctionPickerOutsideTouchListener( this ));

                listView = (ListView)root.findViewById( ResourceIds.getViewId("listViewSelected") );
                listView.setTextFilterEnabled( false );
                listView.setFocusable( true );
                listView.setFocusableInTouchMode( true );
                listView.setOnItemSelectedListener( new ItemSelectedListener( this ) );
                listView.setOnItemClickListener( new FunctionPickerItemClickListener( this ) );
                listView.setOnKeyListener( new PickerKeyListener(this) );

                titleView = (TextView)root.findViewById( ResourceIds.getViewId("titleText") );
                descriptionView = (EditText)root.findViewById( ResourceIds.getViewId("editTextDiscription") );

                // This runs only after descriptionView is looked up, because it may change that
                // view's visibility.
                onOrientationChanged(quicksheet.getResources().getConfiguration().orientation);

                searchEdit = (EditText)root.findViewById( ResourceIds.getViewId ("editTextSearch") );
                // The picker is itself the search field's TextWatcher, so typing reaches
                // onTextChanged.
                searchEdit.addTextChangedListener( this );
                searchEdit.setOnKeyListener( new FunctionPickerBackKeyListener( this ) );

                backButton = (Button)root.findViewById( ResourceIds.getViewId("button_back") );
                backButton.setOnClickListener( new ActionClickListener( this ) );

                clearButton = (Button)root.findViewById( ResourceIds.getViewId("button_clear") );
                // The clear button starts hidden; showRecentFunctions shows it when the recent
                // list has entries.
                clearButton.setVisibility( View.GONE );

                clearButton.setOnClickListener( new OptionClickListener( this ) );

                okButton = (Button)root.findViewById( ResourceIds.getViewId("button_ok") );
                okButton.setOnClickListener( new SearchClickListener( this ) );

                // Clear search button
                clearSearchButton = (ImageButton)root.findViewById( ResourceIds.getViewId ("buttonClearSerach") );
                clearSearchButton.setOnClickListener( new ClearTextClickListener( this ) );
        }
    }

    // From a function list go back to the categories; from the categories close the picker.
    final void goBack()
    {

        if ( mode == 0 )
        {
            hide();
            quicksheet.finishFormulaEditing();
        }
        else
        {
            // The search text is cleared before showCategories sets mode 0, so the text-change
            // callback from clearing filters the old function list instead of switching to all
            // functions.
            searchEdit.requestFocusFromTouch();
            searchEdit.setText( "" );
            showCategories();
        }
        // Hidden in both branches; showRecentFunctions makes it visible again.
        clearButton.setVisibility( View.GONE );
    }

    /**
     * Lists the functions of one category, or every function when the category name matches the
     * registry's all-category name ignoring case; a category with no entry in the map gets an
     * empty list.
     */
    private void showCategory( FunctionCategory category )
    {

    	// mode is set first, so selectItem(0) below takes the function branch and shows the first
    	// function's description instead of opening another category.
    	mode = 1;
        adapter = null;

        FunctionRegistry registry = this.functionRegistry;
        FunctionInfo[] functions;
        if ( category.name.equalsIgnoreCase( registry.allCategoryName ) )
        {
            functions = registry.allFunctions;
        }
        else
        {
            functions = registry.functionsByCategory.get( category.name );
        }

        if ( functions != null )
        {
	        adapter = new SelectableListAdapter<Object>( popup.context,
	                ResourceIds.getLayoutId("fx_picker_item"),
	                functions,"fx_listview_item"
	        );
	        adapter.setSelectionListener( this );
            // With at least one function, the first row is highlighted and its description shown.
            if ( adapter.getCount() > 0 )
            {
                adapter.setSelectedPosition( 0 );
                this.selectItem( 0 );
            }
        }
        else 
        {
        	adapter = new SelectableListAdapter<Object>( popup.context,
                    ResourceIds.getLayoutId("fx_picker_item"),
                    new FunctionInfo[0], "fx_listview_item" );
		}

        listView.setAdapter( adapter );
        listView.setSelected( true );

        backButton.setText( quicksheet.getString( ResourceIds.getStringId( "fx_bld_back" ) ) );
        // Enabled only for a non-empty list; this method never disables it.
        if ( adapter.getCount() > 0 )
            backButton.setEnabled( true );
        okButton.setEnabled( true );

        // The title joins the search label and the category name, so a category named Math gives
        // "<search label> (Math)".
        this.setTitle( quicksheet.getString( ResourceIds.getCommonStringId("search_go") ) + " (" + category.name + ")" );
    }

    /**
     * Leaves the old title when either the text or the title view is null.
     */
    private void setTitle( CharSequence text )
    {

        if ( titleView != null )
        {
            if ( text != null )
            {
                titleView.setText( text );
            }
        }
    }

    // Asks whether the list of recent functions should be cleared.
    final void confirmClearRecent()
    {

        // Yes clears the stored list through ClearRecentClickListener; no only dismisses the
        // dialog.
        IoUtils.createDialogBuilder( quicksheet )
                .setMessage( quicksheet.getResources().getString( ResourceIds.getStringId( "clear_recent_list_request" ) ) )
                .setPositiveButton( android.R.string.yes, new ClearRecentClickListener( this ) )
                .setNegativeButton( android.R.string.no, new FunctionPickerDismissClickListener( this ) )
                .create().show();
    }

    // Moves the chosen function to the head of the recent list, notifies the insert listeners and closes the picker if wanted.
    final void insertSelectedFunction()
    {

        // In category mode nothing is inserted and the picker only hides.
        if ( mode == 1 )
        {
            RecentFunctions rf = recentFunctions;
            // The selected position is the adapter's highlighted row; it is read again below to
            // pass the same item to the listeners.
            String fxName = ((FunctionInfo)adapter.getItem( adapter.getSelectedPosition() )).name;

            String[] names = rf.getRecentFunctions();

            StringBuffer nb = new StringBuffer();
            // At most nine older names are scanned, so the stored list holds at most ten; for
            // example an old list SUM, AVG with AVG chosen gives len 3, the loop visits SUM and
            // AVG, skips AVG as a duplicate and stores AVG|SUM.
            int len = ((names.length+1) < 10) ? ( names.length+1 ) : 10;

            nb.append( fxName );
            for ( int i = 0; i < len-1; i++ )
            {
                String name = names[i];
                if ( !name.equals( fxName ) )
                {
                    nb.append( "|" );
                    nb.append( name );
                }
            }

            // Stored as one string with names joined by '|', newest first.
            PrefsHelper.putString( rf.context, "Recent_functions", nb.toString() );

            for ( ResultCallback pal : insertListeners )
            {
                pal.onResult( (FunctionInfo)adapter.getItem( adapter.getSelectedPosition() ) );
            }

            // With closeAfterInsert false the picker stays open for another choice.
            if ( !closeAfterInsert )
            {
                return;
            }
        }
        hide();
    }

    /**
     * Lists the stored recent names that the registry still resolves to functions, in stored
     * order, and drops names it cannot find.
     */
    final void showRecentFunctions()
    {

    	// mode is set before selectItem(0), so the first recent function is described rather than
    	// treated as a category.
    	mode = 1;
    	String[] names = this.recentFunctions.getRecentFunctions();

    	ArrayList<FunctionInfo> reqList = new ArrayList<FunctionInfo>();

        for ( String name : names )
        {
			FunctionInfo fi = functionRegistry.findFunction( name );
			if ( fi != null )
			{
				reqList.add( fi );
			}
		}

		adapter = new SelectableListAdapter<Object>( popup.context,
				ResourceIds.getLayoutId("fx_picker_item"),
				reqList.toArray(),"fx_listview_item" );
		adapter.setSelectionListener( this );

		if ( adapter.getCount() > 0 )
		{
			adapter.setSelectedPosition( 0 );
			this.selectItem( 0 );
		}

		listView.setAdapter( adapter );
		listView.setSelected( true );

		backButton.setEnabled( true );

		// OK can insert only when something is listed.
		if ( adapter.getCount() > 0 )
		    okButton.setEnabled( true );
        else 
            okButton.setEnabled( false );

        backButton.setText( quicksheet.getString( ResourceIds.getStringId("fx_bld_back" ) ) );
        clearButton.setVisibility( View.VISIBLE );
        
		// The clear button shown just above is hidden again, and the description reset, when no
		// recent function was found.
		if ( reqList.size() == 0 )
		{
            resetDescription();
            clearButton.setVisibility( View.GONE );
		}
		this.setTitle( quicksheet.getString( ResourceIds.getStringId( "fx_bld_recent" ) ) );
    }

    /**
     * Lists the categories with two synthetic rows in front: All at index 0 and Recent at index 1,
     * then the registry's categories shifted by two; for example three registry categories give
     * five rows, with the third category at index 4.
     */
    final void showCategories()
    {

    	mode = 0;
        FunctionCategory[] dbgRegList = this.functionRegistry.categories;
        FunctionCategory[] dbgRegList2 = new FunctionCategory[dbgRegList.length + 2];

        dbgRegList2[0] = FunctionInfo.createCategory( this.quicksheet.getString( ResourceIds.getStringId("fx_bld_all") ) );
        dbgRegList2[1] = FunctionInfo.createCategory(this.quicksheet.getString( ResourceIds.getStringId("fx_bld_recent") ) );

        for ( int i = 0; i < dbgRegList.length; i++ )
        {
            dbgRegList2[i+2] = dbgRegList[i];
        }

		adapter = new SelectableListAdapter<Object>( popup.context,
				ResourceIds.getLayoutId("fx_picker_item"),
                dbgRegList2,"fx_listview_item" );
		adapter.setSelectionListener( this );
		listView.setAdapter( adapter );

		// Here the back button reads cancel, because goBack from the categories closes the picker.
		backButton.setText( ResourceIds.getCommonStringId("cancel" ) );
		// OK stays disabled while categories are listed; showCategory and showRecentFunctions
		// enable it.
		okButton.setEnabled( false );

        setTitle( quicksheet.getString( ResourceIds.getCommonStringId("search_go" ) ) + " (" + quicksheet.getString( ResourceIds.getStringId( "fx_bld_all") ) + ")" );
        resetDescription();
    }

    /**
     * Shows the categories help string, given by resource id, in the description field.
     */
    final void resetDescription()
    {

        descriptionView.setText( ResourceIds.getStringId("discription_categories") );
    }

    /**
     * Opens the popup on the category list with an empty search field, then tells the visibility
     * listeners.
     */
    public final void show5()
    {

        popup.show();
        clearButton.setVisibility( View.GONE );
        // clear the search edit field
        searchEdit.setText( "" );
        // showCategories runs after the search is cleared, so it sets the list even if the
        // callback from clearing the text had switched to all functions.
        showCategories();

        if ( insertListeners != null )
        {
            for ( FunctionPanelListener listener : visibilityListeners )
            {
                listener.onPanelShown();
            }
        }
    }

    /**
     * Releasing the picker only hides it.
     */
    @Override
    public final void release()
    {

        hide();
    }

    /**
     * On phones the description field is hidden in landscape (2 is
     * Configuration.ORIENTATION_LANDSCAPE) and shown otherwise; on tablets its visibility is left
     * unchanged.
     */
    public final void onOrientationChanged(int orientation )
    {

        if ( !DeviceUtils.isTablet(quicksheet.getResources() ) )
        {
            if ( orientation == 2 )
            {
                descriptionView.setVisibility( View.GONE );
            }
            else
            {
                descriptionView.setVisibility( View.VISIBLE );
            }
        }
    }

    public final void addVisibilityListener(FunctionPanelListener listener )
    {

        this.visibilityListeners.add(listener);
    }

    public final void addSelectionListener( TouchInsideListener tl )
    {
        this.selectionListeners.add( tl );
    }

    public final void addInsertListener( ResultCallback inst )
    {
        this.insertListeners.add( inst );
    }

    /**
     * @return whether the picker is currently shown
     */
    public final boolean isShowing()
    {

        return popup.isShowing();
    }

    @Override
    public final void afterTextChanged( Editable s )
    {

    }

    /**
     * Hides the popup and then tells each visibility listener, even when the popup was already
     * hidden.
     */
    public final void hide()
    {

        popup.hide();
        for ( FunctionPanelListener listener : visibilityListeners )
        {
            listener.onPanelHidden();
        }
    }

    /**
     * In category mode a row opens its list: index 1 is the recent list and any other index is a
     * category, with index 0 the all-functions category. In function mode the row's description
     * and syntax go to the description field.
     */
    public final void selectItem( int position )
    {

    	if ( mode == 0 )
    	{
    	    if ( position == 1 )
    	    {
    	        this.showRecentFunctions();
    	    }
    	    else
    	    {
                this.showCategory( (FunctionCategory)this.adapter.getItem( position ) );
    	    }
    	}
    	else
    	{
	        FunctionInfo info = (FunctionInfo)this.adapter.getItem( position );
	        // For example, description "Adds numbers" and syntax "SUM(a,b)" show as "Adds
	        // numbers", a new line, then "<syntax label>: SUM(a,b)".
	        descriptionView.setText( info.description + "\n" + quicksheet.getString( ResourceIds.getStringId("fx_bld_syntax" ) ) + ": " + info.syntax );
    	}
    }

    @Override
    public final void beforeTextChanged( CharSequence s, int start, int count, int after )
    {

    }

    public final void clearInsertListeners()
    {

        this.insertListeners.clear();
    }

    /**
     * Typing while categories are listed first switches to all functions, so the search covers
     * every function; the filter then narrows the current adapter and reports to
     * FilterCompleteListener when it finishes.
     */
    @Override
    public final void onTextChanged( CharSequence s, int start, int before, int count )
    {

    	if ( mode == 0 )
    	{
            this.showCategory( FunctionInfo.createCategory( this.quicksheet.getString( ResourceIds.getStringId( "fx_bld_all" ) ) ) );
    	}
        this.adapter.getFilter().filter( s, new FilterCompleteListener( this ) );
    }
}
