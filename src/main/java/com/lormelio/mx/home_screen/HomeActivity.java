/*
 * Drives the home screen: it inflates a grid of four document-type entries, a two-column
 * browse/search grid and an optional marketing grid, and rebuilds them all on create, resume,
 * configuration change and search. startAppList, reachable through launchAppList, writes the
 * chosen index and a full-screen flag onto this activity's own intent and opens the file manager
 * with that index's extension list. onActivityResult handles request codes 1 (service list), 2
 * (tablet search) and 3. openServiceList and onSearchRequested start their activities with codes 1
 * and 2, so the codes on both sides must match. On tablets a path.ser file in internal storage is
 * removed when the activity is destroyed.
 */
package com.lormelio.mx.home_screen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;

import com.lormelio.mx.MxApplication;
import com.lormelio.mx.register.RegisterActivity;
import com.lormelio.mx.remote.RepositoryServiceListActivity;
import com.lormelio.mx.tablet.TabletRepositoryServiceListActivity;
import com.lormelio.mx.tablet.TabletSearchHomeActivity;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;

import unnamed.AccountChangeListener;
import unnamed.AndroidVersion;
import unnamed.AppLog;
import unnamed.CommonUtils;
import unnamed.ConfigProperties;
import unnamed.DeviceUtils;
import unnamed.DialogBuilder;
import unnamed.FileTypes;
import unnamed.HomeDismissListener;
import unnamed.HomeItemClickListener;
import unnamed.HomeMenuClickListener;
import unnamed.IoUtils;
import unnamed.MenuAdapter;
import unnamed.HomeMenuItem;
import unnamed.PrefsHelper;
import unnamed.ResourceIds;
import unnamed.UriUtils;
import unnamed.HomeVisibleViewsLogger;

public class HomeActivity extends Activity implements AccountChangeListener {

    /**
     * Extension list last handed to the file manager. It is kept between calls, so an index with
     * no case reuses the previous list, which is null before the first match.
     */
    private ArrayList<String> appList;

    /**
     * Maps an index to an extension list: 0 word/text, 1 presentation, 2 spreadsheet, 3 PDF, and 5
     * wildcard, which the tablet search result uses. Index 4 or any other value falls through
     * without changing appList.
     */
    private void startAppList(final int appIndex) {
        // These extras go onto this activity's own intent. Later code that copies getIntent()
        // extras, the register and tablet search launches, therefore forwards them too.
        getIntent().putExtra("app_name_index", appIndex);
        getIntent().putExtra("full_screen", true);
        switch (appIndex) {
            case 0:
                appList = FileTypes.wordAndTextExtensions();
                break;
            case 1:
                appList = FileTypes.presentationExtensions();
                break;
            case 2:
                appList = FileTypes.spreadsheetExtensions();
                break;
            case 3:
                appList = FileTypes.pdfExtensions();
                break;
            case 5:
                appList = FileTypes.wildcardList();
                break;
        }
        IoUtils.openFileManager(this, false, appList);
    }

    /**
     * Static bridge to the private startAppList for code that holds a HomeActivity reference.
     */
    public static void launchAppList(final HomeActivity activity, final int appIndex) {
        activity.startAppList(appIndex);
    }

    /**
     * Called from onCreate, onResume, onConfigurationChanged and onSearchRequested. setContentView
     * replaces the whole hierarchy each time, so every grid, adapter and listener is created anew
     * rather than updated.
     */
    private void buildViews() {
        setContentView(ResourceIds.layout("home_screen_activity"));
        final GridView gridView = (GridView) findViewById(ResourceIds.viewId("appGrid"));

        final ArrayList<HomeMenuItem> menuItems = new ArrayList<HomeMenuItem>();
        // Four app entries, each a label and an icon resource looked up by name.
        // HomeItemClickListener receives their clicks.
        menuItems.add(new HomeMenuItem(ResourceIds.string("app_name3"),
                ResourceIds.drawable("icon_quickword")));
        menuItems.add(new HomeMenuItem(ResourceIds.string("app_name2"),
                ResourceIds.drawable("icon_quicksheet")));
        menuItems.add(new HomeMenuItem(ResourceIds.string("app_name4"),
                ResourceIds.drawable("icon_quickpoint")));
        menuItems
                .add(new HomeMenuItem(ResourceIds.string("cer_app_name"), ResourceIds.drawable("icon_quickpdf")));
        final int layoutId = ResourceIds.layout("app_item_view");
        final MenuAdapter menuAdapter = new MenuAdapter(this, menuItems, layoutId);
        gridView.setAdapter(menuAdapter);
        gridView.setOnItemClickListener(new HomeItemClickListener(this));

        final GridView gridView2 = (GridView) findViewById(ResourceIds.viewId("secondGrid"));

        final ArrayList<HomeMenuItem> menuItems2 = new ArrayList<HomeMenuItem>();
        menuItems2.add(new HomeMenuItem(ResourceIds.string("home_screen_browse"),
                ResourceIds.drawable("icon_browse")));
        menuItems2.add(new HomeMenuItem(ResourceIds.string("home_screen_search"),
                ResourceIds.drawable("icon_search")));
        // Browse and search sit side by side in two columns. Their clicks go to
        // HomeMenuClickListener, not to the app-grid listener.
        gridView2.setNumColumns(2);
        final int layoutId2 = ResourceIds.layout("item_view");
        final MenuAdapter menuAdapter2 = new MenuAdapter(this, menuItems2, layoutId2);
        gridView2.setAdapter(menuAdapter2);
        gridView2.setOnItemClickListener(new HomeMenuClickListener(this));

        // The bottom grid exists only in some layouts, so a null lookup simply skips the marketing
        // entries.
        final MarketingView marketingView = (MarketingView) findViewById(ResourceIds.viewId("bottom_grid"));
        if (marketingView != null) {
            marketingView.populate(this);
            marketingView.setVisibility(View.VISIBLE);
        }
    }

    @SuppressWarnings({
            "unchecked", "rawtypes"
    })
    @Override
    public final void openServiceList() {
        // Tablets get the tablet list activity with full_screen set to false, and phones get the
        // plain one with no extra. Request code 1 ties the result to the reload branch of
        // onActivityResult.
        boolean tablet = DeviceUtils.isTablet(getResources());
        Intent intent = new Intent(getBaseContext(), (tablet? TabletRepositoryServiceListActivity.class : RepositoryServiceListActivity.class));
        if(tablet){
            intent.putExtra("full_screen", false);
        }
        startActivityForResult(intent, 1);
    }

    /**
     * The URL is extended with AndroidVersion's version parameter before parsing. Intent.getIntent
     * turns the string into an intent, and a malformed result is only logged, so nothing is
     * launched.
     */
    public final void openBrowser(final String url) {
        String versionParam = AndroidVersion.getVersionParam();
        String urlWithVersion = url + versionParam;
        try {
            Intent intent = Intent.getIntent(urlWithVersion);
            CommonUtils.startActivitySafely(this, intent);
        } catch (URISyntaxException e) {
            AppLog.logException("failed to open browser: ", e);
        }
    }

    /**
     * Returns true when memory is sufficient. On low memory it shows an OK dialog, whose dismissal
     * HomeDismissListener handles, and returns false, so callers should stop their action on
     * false.
     */
    public final boolean checkMemory() {
        if (UriUtils.isLowMemory()) {
            final String message = getString(ResourceIds.string("error_no_memory"));
            final DialogBuilder dialogBuilder = new DialogBuilder(this);
            dialogBuilder.setPositiveButton(android.R.string.ok, null);
            dialogBuilder.setMessage(message);
            final Dialog dialog = dialogBuilder.create();
            dialog.setOnDismissListener(new HomeDismissListener(this));
            dialog.show();
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Request codes match openServiceList (1) and onSearchRequested (2). Codes with no case
        // only reach super.
        switch (requestCode) {
            case 1:
                // A service list that finishes with RESULT_OK makes the application reload its app
                // store.
                if (resultCode == Activity.RESULT_OK) {
                    final MxApplication app = (MxApplication) getApplication();
                    app.getAppStore().reload();
                }
                break;
            case 2:
                // Tablet search reports success with result code 1. Missing data leaves the text
                // empty, and empty text does nothing. Otherwise the text is stored on this intent
                // and the wildcard list, index 5, is opened.
                if (resultCode == 1) {
                    String searchText = "";
                    if (data != null)
                        searchText = data.getStringExtra("tablet_search_text");
                    if (searchText.length() > 0) {
                        int appIndex = 5; //special case for the wild card search
                        getIntent().putExtra("tablet_search_text", searchText);
                        startAppList(appIndex);
                    }
                }
                break;
            case 3:
                // Result 205 starts the dispatcher activity, named by a class string within this
                // package, and finishes the home screen, so it leaves the back stack.
                if (resultCode == 205) {
                    Intent intent = new Intent();
                    intent.setClassName(this.getPackageName(), "com.qo.android.lormelio.LormelioDispatcher");
                    startActivity(intent);
                    finish();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Layout resources may differ per configuration, so the views are rebuilt after the change
        // is applied.
        buildViews();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialization runs before buildViews and before any later DeviceUtils.isTablet call in
        // this activity.
        DeviceUtils.initialize(this);
        buildViews();
        final String shouldLogVerbose = ConfigProperties.get("shouldLogVerbose");

        // Only the exact string true enables verbose logging, and the constant-first equals treats
        // a missing (null) property as false. The logger then runs once, 1500 ms after creation,
        // on the thread that created the activity.
        if ("true".equals(shouldLogVerbose)) {
            final Handler handler = new Handler();
            final Runnable runnable = new HomeVisibleViewsLogger(this);
            handler.postDelayed(runnable, 1500);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(ResourceIds.menu("home_screen_menu"), menu);
        // Returning true lets the menu be shown, though onPrepareOptionsMenu removes its items
        // again.
        return true;
    }

    @Override
    protected void onDestroy() {
        // Only tablets delete path.ser from the app's internal files directory; phones leave any
        // such file in place.
        boolean tablet = DeviceUtils.isTablet(getBaseContext().getResources());
        if(tablet){
            File file = new File(getFilesDir(), "path.ser");
            if(file.exists()){
                file.delete();
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Both checks run for every selection, and the method returns true even for items it does
        // not handle, so no selection reaches the default handling.
        if (ResourceIds.menuItemId("menu_item_about") == item.getItemId()) {
            getIntent();
            Dialog dialog = IoUtils.createAboutDialog(this);
            dialog.show();
        }

        if (ResourceIds.menuItemId("menu_item_register") == item.getItemId()) {
            // Extras from this activity's intent, including any that startAppList set, are
            // forwarded. register_auto_start is then forced to false.
            Intent intent = new Intent(HomeActivity.this, RegisterActivity.class);
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                intent.putExtras(extras);
            }
            intent.putExtra("register_auto_start", false);
            startActivity(intent);
        }
        return true;
    }

    @Override
    protected void onPause() {
        isFinishing();
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        PrefsHelper.getBooleanOrDefault(this,
                "com.lormelio.preferences.key.PREFERENCES_IS_REGISTERED", false);
        // Both the register and about items are removed every time the menu is prepared, so
        // neither can be chosen from the options menu.
        menu.removeItem(ResourceIds.menuItemId("menu_item_register"));
        menu.removeItem(ResourceIds.menuItemId("menu_item_about"));
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Views are rebuilt on each resume as well as in onCreate, so a first launch builds them
        // twice.
        buildViews();
    }

    @Override
    public boolean onSearchRequested() {
        buildViews();
        boolean tablet = DeviceUtils.isTablet(getResources());
        // Tablets open their own search activity with request code 2, forwarding this intent's
        // extras, and onActivityResult reads the result. Phones use the default search and toggle
        // the soft keyboard.
        if (tablet) {
            Intent intent = new Intent(this, TabletSearchHomeActivity.class);
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                intent.putExtras(extras);
            }
            startActivityForResult(intent, 2);
        } else {
            super.onSearchRequested();
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(0, 0);
            inputMethodManager.showSoftInput(null, 0);
        }
        // The search request is always reported as handled.
        return true;
    }

}
