/*
 * Shows the open documents as a paged grid, six slots per page, inside a ViewPager, with one
 * clickable indicator image per page. rebuildPages reads the document list from MdvStateUtils,
 * removes any earlier page fragments, builds one MdvGridFragment per page, and moves to the page
 * holding the highlighted document. The current page index and the highlighted document URI are
 * static, so they carry over between rebuilds and between instances of the activity. onCreate,
 * onNewIntent and onConfigurationChanged all end in rebuildPages, while back, dismissSwitcher and
 * onResult go through closeSwitcher, which resets OpenDocuments and opens the file manager.
 */
package com.qo.android.quickcommon.mdv.ui;

import android.content.IntentFilter;
import android.support.v4.app.FragmentActivity;

import com.qo.android.quickcommon.QABroadcastReceiver;

import unnamed.MdvGridFragment;
import unnamed.ThumbnailHelper;

public class MultiDocumentViewActivity extends FragmentActivity implements unnamed.StringCallback, unnamed.DocumentSwitcherListener {
    /**
     * Page shown after a rebuild. rebuildPages sets it back to 0 when it is past the last page,
     * and sets it to the page that holds selectedDataString.
     */
    private static int currentPageIndex = 0;
    /**
     * URI of the document to highlight. It is assigned only from an intent data string that is not
     * the thumbnail URI, and nothing here sets it back to null, so it stays in place for later
     * intents that carry no data.
     */
    private static String selectedDataString = null;
    private unnamed.MdvPagerAdapter pagerAdapter;
    private QABroadcastReceiver mediaReceiver;
    private android.widget.Button fileManagerButton;

    private android.support.v4.view.ViewPager viewPager;
    private android.widget.LinearLayout indicatorLayout = null;
    private android.view.LayoutInflater layoutInflater = null;
    private unnamed.GridItemSelectListener switcherListener = new unnamed.GridItemSelectListener(this);
    /**
     * Stays -1 until setSelectedItemIndex is called; openInLormelio sends it as the
     * "selectedMDVItemIndex" extra.
     */
    private int selectedItemIndex = -1;

	/**
	 * Assigns the field and returns the new value, so the call can be used inside an expression.
	 */
	public static int setSelectedItemIndex(MultiDocumentViewActivity activity, int index) {
		return activity.selectedItemIndex = index;
	}
	public static android.support.v4.view.ViewPager getViewPager(MultiDocumentViewActivity activity) {
        return activity.viewPager;
	}
	public static android.widget.LinearLayout getIndicatorLayout(MultiDocumentViewActivity activity) {
        return activity.indicatorLayout;
	}
	// Returns at most six documents, starting at the given index.
	private static java.util.List<unnamed.DocumentRecord> getPageItems(java.util.List<unnamed.DocumentRecord> documents, int startIndex) {

        java.util.List<unnamed.DocumentRecord> pageItems = new java.util.ArrayList<unnamed.DocumentRecord>();
        // Example: with 14 documents and startIndex 12, lim = min(2, 6) = 2, giving items 12 and
        // 13. With 6 documents the second page starts at 6, lim is 0 and the list is empty, so
        // that page holds only the extra slot.
        int lim = Math.min(documents.size() - startIndex, 6);
        for (int i=startIndex; i<startIndex+lim; i++) {
            pageItems.add(documents.get(i));
        }

        return pageItems;
	}
	public static void dismissSwitcher(MultiDocumentViewActivity activity) { activity.closeSwitcher();
	}
	/**
	 * Makes the view appear to grow from where it sits on screen until it fills the display,
	 * fading to half opacity over 200 ms.
	 */
	public static void animateToFullScreen(MultiDocumentViewActivity activity, android.view.View view, android.view.animation.Animation.AnimationListener listener) {
        android.view.Display display = ((android.view.WindowManager) activity.getSystemService(activity.WINDOW_SERVICE)).getDefaultDisplay();

        int[] locations = new int[2];
        view.getLocationOnScreen(locations);
        // Scale factors that stretch the view to the display size. Example: a 320-pixel-wide view
        // on a 1280-pixel display gives widthRatio 4.
        float widthRatio = display.getWidth() / (float) view.getWidth();

        float heightRatio = display.getHeight() / (float) view.getHeight();
        // Centre of the view in screen coordinates. The half width is an integer division, so an
        // odd width drops half a pixel.
        float sourceCenterX = locations[0] + view.getWidth() / 2;
        float sourceCenterY = locations[1] + view.getHeight() / 2;

        // The scale pivots on the view's own centre, so the centre stays still during scaling and
        // only the translation below moves it.
        android.view.animation.ScaleAnimation animation1 = new android.view.animation.ScaleAnimation(1.0f, widthRatio, 1.0f, heightRatio,
                android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f, android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f);
        animation1.setDuration(200);

        // Offset from the view's centre to the display centre. Example: a 1280-wide display with
        // the view centred at x = 200 gives deltaX = 440.
        float deltaX = display.getWidth() / 2.0f - sourceCenterX;
        float deltaY = display.getHeight() / 2.0f - sourceCenterY;
        android.view.animation.TranslateAnimation animation2 = new android.view.animation.TranslateAnimation(0.0f, deltaX, 0.0f, deltaY);
        animation2.setDuration(200);

        android.view.animation.AlphaAnimation animation3 = new android.view.animation.AlphaAnimation(1.0f, 0.5f);
        animation3.setInterpolator(new android.view.animation.DecelerateInterpolator(1.0f));
        animation3.setDuration(200);

        // The three parts run together. fillAfter keeps the enlarged, faded end state, and the
        // listener is told when the whole set ends.
        android.view.animation.AnimationSet animation = new android.view.animation.AnimationSet(true);
        animation.addAnimation(animation1);
        animation.addAnimation(animation2);
        animation.addAnimation(animation3);
        animation.setAnimationListener(listener);
        animation.setFillAfter(true);

        // Raises the view above its siblings so the growing view is drawn over them.
        view.bringToFront();
        view.startAnimation(animation);
	}
	/**
	 * Opens the URI with ACTION_VIEW and the MIME type derived from it, addressed to the
	 * dispatcher class in this app's own package. REORDER_TO_FRONT brings an existing instance of
	 * that activity forward instead of stacking a new one.
	 */
	public static void openInLormelio(MultiDocumentViewActivity activity, String uri) {
        android.content.Intent docIntent = new android.content.Intent();
        docIntent.setAction(android.content.Intent.ACTION_VIEW);
        String mimeType = unnamed.FileTypes.mimeTypeOfUri(uri, activity);
        docIntent.setDataAndType(android.net.Uri.parse(uri), mimeType);
        docIntent.addFlags(android.content.Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Mark that we're opening this file via Switcher
        docIntent.putExtra("com.lormelio.android.openedFromQO", true);
        docIntent.putExtra("register_do_not_show", true);
        docIntent.putExtra("selectedMDVItemIndex", activity.selectedItemIndex);
        String lormelioPackageName = activity.getPackageName();
        docIntent.setClassName(lormelioPackageName, "com.qo.android.lormelio.LormelioDispatcher");
        activity.startActivity(docIntent);
	}
	/**
	 * True only for the thumbnail placeholder URI. The same comparison keeps that URI out of
	 * selectedDataString in onCreate, onNewIntent and onConfigurationChanged.
	 */
	public static boolean isDefaultDataString(String dataString) {
        return ThumbnailHelper.thumbnailUri.toString().equals(dataString);
	}

	private void updateBackground() {
        android.widget.RelativeLayout layout = (android.widget.RelativeLayout) this.findViewById(unnamed.ResourceIds.getId("mdv_switcher_view"));
        // The portrait and landscape backgrounds are separate drawables, so this runs on creation
        // and again on every configuration change.
        boolean isPortrait = this.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT ? true : false;

        if (isPortrait) {
            layout.setBackgroundResource(unnamed.ResourceIds.getDrawable("mdv_bg_vertical"));
        } else {
            layout.setBackgroundResource(unnamed.ResourceIds.getDrawable("mdv_bg_horizontal"));
        }
    }
    /**
     * Replaces every page and indicator from the current document list. It must run after
     * viewPager, indicatorLayout and layoutInflater are set in onCreate.
     */
    private void rebuildPages() {
        this.indicatorLayout.removeAllViews();
        if (this.pagerAdapter != null) {
            unnamed.MdvPagerAdapter oldAdapter = this.pagerAdapter;
            // Drop the fragments of the previous pages
            if (oldAdapter.fragments != null && oldAdapter.fragments.size() > 0) {
                android.support.v4.app.FragmentTransaction transaction = oldAdapter.fragmentManager.beginTransaction();
                for (android.support.v4.app.Fragment page : oldAdapter.fragments) {
                    transaction.remove(page);
                }
                transaction.commit();
                // The removal must be done before the new adapter looks its pages up by tag, or it
                // finds and reattaches these old pages.
                oldAdapter.fragmentManager.executePendingTransactions();
            }
            // Clearing the old list and notifying lets the ViewPager drop the old pages before the
            // new adapter takes its place.
            oldAdapter.fragments = null;
            oldAdapter.notifyDataSetChanged();
        }
        java.util.List<unnamed.DocumentRecord> openDocuments = unnamed.MdvStateUtils.getDocuments(this);
        // One slot more than the number of documents. Example: 0 documents give 1 slot, 5 give 6
        // and 6 give 7.
        int itemCount = openDocuments.size() > 0 ? (openDocuments.size() + 1) : 1;

        android.widget.Button clearButton = (android.widget.Button) super.findViewById(unnamed.ResourceIds.getId("close_all_button"));
        if (clearButton != null) {
            // With no documents open, Close All is disabled.
            clearButton.setEnabled(openDocuments.size() > 0);
        }

        // Ceiling division by six. Example: 6 slots give 1 page, 7 give 2 and 13 give 3.
        int pageCount = itemCount % 6 == 0 ? itemCount / 6 : itemCount / 6 + 1;
        // Example: closing documents shrinks the grid from 3 pages to 2 while the index is 2, so
        // the view returns to page 0.
        if (MultiDocumentViewActivity.currentPageIndex >= pageCount) {
            MultiDocumentViewActivity.currentPageIndex = 0;
        }
        java.util.List<android.support.v4.app.Fragment> pages = new java.util.Vector<android.support.v4.app.Fragment>();
        for (int i = 0; i < pageCount; i++) {
            final android.widget.ImageView indicatorImage = (android.widget.ImageView) this.layoutInflater.inflate(unnamed.ResourceIds.getLayout("mdv_indicator_image_view"),
                    null);
            indicatorImage.setClickable(true);
            // Each indicator's listener is given its page index, so a tap can select that page.
            indicatorImage.setOnClickListener(new unnamed.PageTabClickListener(this, i));

            this.indicatorLayout.addView(indicatorImage);
            MdvGridFragment fragment = (MdvGridFragment) android.support.v4.app.Fragment.instantiate(this,
                    MdvGridFragment.class.getName());
            java.util.List<unnamed.DocumentRecord> pageItems = getPageItems(openDocuments, 6 * i);
            unnamed.MdvGridAdapter gridAdapter = new unnamed.MdvGridAdapter(this, pageItems);
            if (MultiDocumentViewActivity.selectedDataString != null) {
                gridAdapter.setSelectedUri(MultiDocumentViewActivity.selectedDataString);
            }
            fragment.setAdapterAndListener(gridAdapter, this.switcherListener);
            pages.add(fragment);

            // If the highlighted document is on this page, this page becomes the current one. When
            // several pages match, the last match wins, because break only leaves the inner loop.
            if (MultiDocumentViewActivity.selectedDataString != null) {
                for (unnamed.DocumentRecord currentRecord : pageItems) {
                    if (currentRecord.documentUri.equals(MultiDocumentViewActivity.selectedDataString)) {
                        MultiDocumentViewActivity.currentPageIndex = i;
                        break;
                    }
                }
            }
        }

        this.pagerAdapter = new unnamed.MdvPagerAdapter(getSupportFragmentManager(), pages);
        // This is a new adapter over the activity's fragment manager. The old fragments were
        // already removed above, so its pages start fresh.
        this.viewPager.setAdapter(this.pagerAdapter);
        this.pagerAdapter.notifyDataSetChanged();

        android.widget.RelativeLayout gridFragment = (android.widget.RelativeLayout) this.findViewById(unnamed.ResourceIds.getId("mdv_switcher_view"));
        gridFragment.invalidate();

        // Highlight the indicator of the current page
        android.view.ViewGroup indicators = this.indicatorLayout;
        int selectedIndex = MultiDocumentViewActivity.currentPageIndex;
        int childCount = indicators.getChildCount();
        // Marks only an indicator that exists.
        if (selectedIndex >= 0 && childCount >= 0 && selectedIndex < childCount) {
            indicators.getChildAt(selectedIndex).setSelected(true);
        }

        // false jumps straight to the page with no smooth scroll.
        this.viewPager.setCurrentItem(MultiDocumentViewActivity.currentPageIndex, false);
    }
    /**
     * Clears the OpenDocuments state and opens the file manager with the wildcard type list.
     * Callers that need the activity gone call finish themselves.
     */
    private void closeSwitcher() {
        unnamed.OpenDocuments.reset();
        unnamed.IoUtils.openFileManager(this, false, unnamed.FileTypes.wildcardList());
    }

    /**
     * Saves nothing, so the page and the highlight carry over only through the static fields.
     */
    @Override
    protected void onSaveInstanceState(final android.os.Bundle outState) {
    }

    @Override
    public void onBackPressed() {
        closeSwitcher();

        finish();
    }

    @Override
    public void onConfigurationChanged(final android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Reads the intent that onNewIntent last set, so a rotation keeps the most recently
        // requested highlight.
        String dataString = this.getIntent().getDataString();
        if ((dataString != null) && !dataString.equals(ThumbnailHelper.thumbnailUri.toString())) {
            MultiDocumentViewActivity.selectedDataString = dataString;
        }

        updateBackground();
        rebuildPages();
    }

    @Override
    protected void onCreate(final android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(unnamed.ResourceIds.getLayout("mdv_switcher"));

        this.indicatorLayout = (android.widget.LinearLayout) findViewById(unnamed.ResourceIds.getId("indicator_layout"));

        // Set up the Close All button
        android.widget.Button clearButton = (android.widget.Button) super.findViewById(unnamed.ResourceIds.getId("close_all_button"));
        // The Close All button is required here, though rebuildPages null-checks it.
        clearButton.setOnClickListener(new unnamed.ToolbarCloseListener(this, this));

        // Set up the File Manager button
        this.fileManagerButton = (android.widget.Button) super.findViewById(unnamed.ResourceIds.getId("fm_button"));
        this.fileManagerButton.setOnClickListener(new unnamed.NewDocumentClickListener(this));

        // Set up the ViewPager
        this.viewPager = (android.support.v4.view.ViewPager) super.findViewById(unnamed.ResourceIds.getId("viewpager"));
        this.viewPager.setOnPageChangeListener(new unnamed.PageSelectionListener(this));
        this.layoutInflater = android.view.LayoutInflater.from(this.getApplicationContext());

        // Update the look depending on orientation
        updateBackground();

        String dataString = this.getIntent().getDataString();
        if ((dataString != null) && !dataString.equals(ThumbnailHelper.thumbnailUri.toString())) {
            MultiDocumentViewActivity.selectedDataString = dataString;
        }

        rebuildPages();

        // Registers this activity with OpenDocuments, whose state closeSwitcher later resets.
        unnamed.OpenDocuments.register(this);

        // Listen for the storage being unmounted or ejected.
        this.mediaReceiver = new QABroadcastReceiver(this);
        IntentFilter mediaFilter = new IntentFilter();
        mediaFilter.addAction("android.intent.action.MEDIA_UNMOUNTED");
        mediaFilter.addAction("android.intent.action.MEDIA_EJECT");
        // Unmount and eject broadcasts carry a file: URI for the mount point, so the filter has to
        // accept that scheme or it matches neither action.
        mediaFilter.addDataScheme("file");
        this.registerReceiver(this.mediaReceiver, mediaFilter);
    }

    @Override
    protected void onDestroy() {
        // Unregisters only a receiver that onCreate created and registered.
        if (this.mediaReceiver != null) {
            this.unregisterReceiver(this.mediaReceiver);
        }

        super.onDestroy();
    }

    @Override
    protected void onNewIntent(final android.content.Intent intent) {
        // The new intent names the document to highlight; getIntent() below and in
        // onConfigurationChanged must read it.
        setIntent(intent);
        // When no documents remain, the switcher closes and leaves instead of showing an empty
        // grid.
        if (unnamed.MdvStateUtils.getDocuments(this).size() <= 0) {
            closeSwitcher();
            finish();
        } else {
            String dataString = this.getIntent().getDataString();
            if ((dataString != null) && !dataString.equals(ThumbnailHelper.thumbnailUri.toString())) {
                MultiDocumentViewActivity.selectedDataString = dataString;
            }

            rebuildPages();
            unnamed.OpenDocuments.register(this);
        }
    }

    @Override
    public final void onReset() {
        // Enables the file manager button again when OpenDocuments reports a reset.
        this.setFileManagerEnabled(true);
    }

    public final void setFileManagerEnabled(final boolean setEnabled) {
        if (this.fileManagerButton != null) {
            this.fileManagerButton.setEnabled(setEnabled);
        }
    }

    @Override
    public final void onResult(final String closingPrefix) {
        // Drops every document whose path starts with the prefix, then leaves through
        // onBackPressed, which resets, opens the file manager and finishes.
        unnamed.MdvStateUtils.removeDocumentsByPathPrefix(this, closingPrefix);
        this.onBackPressed();
    }
}
