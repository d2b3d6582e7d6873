package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.autosaverestore.actions.AbstractAction;
import com.qo.android.quickpoint.dialogs.CustomScroller;
import com.qo.android.quickpoint.dialogs.InsertSlideToolbox;

import org.apache.poi.xslf.usermodel.Slide;

/**
 * A panel containing the available slide layouts inside the
 * insert slide menu
 */
public final class InsertSlidePanel implements DialogInterface.OnKeyListener, AbstractAction.OnActionFinishedListener {
    /**
     * The width (in pixels) of the slide thumbnails (NOTE: on tablets this is before being multiplied by displayDensity)
     */
    private static int maxThumbnailWidth = 128;
    /**
     * Whether an insert slide is in progress
     */
    static volatile boolean insertInProgress = false;
    /**
     * The actual dialog that will be shown
     */
    private Dialog dialog = null;
    /**
     * The anchor view (used in tablet mode)
     */
    private View anchorView;
    /**
     * The index of the slide that is currently selected
     */
    int selectedIndex;
    /**
     * The table layout in which the slide thumbs will be displayed
     */
    private TableLayout gridLayout;
    /**
     * The insert slide toolbox (used for tablet mode)
     */
    private InsertSlideToolbox toolbox = null;
    /**
     * The Quickpoint activity that the panel belongs to
     */
    private Quickpoint quickpoint;
    /**
     * The SlideshowModel whose slides and layouts are offered
     */
    private SlideshowModel slides;
    /**
     * The panel's content view
     */
    private View contentView;
    /**
     * The scroller that contains the panel's view
     */
    private ScrollView scroller;
    /**
     * The scale normally applied to the thumbnails
     */
    private float thumbScale;
    /**
     * The actual thumbnail height as laid out
     */
    private int thumbHeight;
    /**
     * The actual thumbnail width as laid out
     */
    private int thumbWidth;

    /**
     * Constructs a panel to display the Quickpoint insert slide dialog
     *
     * @param owner the Quickpoint activity that this will belong to
     * @param slides the slide model
     */
    public InsertSlidePanel(Quickpoint owner, SlideshowModel slides) {
        // Without the feature, every field stays null. show returns early on the same check, and
        // dismiss and isShowing test for null.
        if (!DeviceUtils.hasFeature()) {
            return;
        }
        this.quickpoint = owner;
        this.slides = slides;
        Display display = owner.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Tablets scale the base width by density. Phones use a quarter of the shorter screen
        // side; for example, 1080x1920 gives 270 px.
        if (DeviceUtils.isTablet(quickpoint.getResources())) {
            this.contentView = View.inflate(owner, ResourceIds.getLayoutId("quickpoint_insert"), null);
            this.scroller = (CustomScroller) this.contentView.findViewById(ResourceIds.getViewId("scroller"));
            maxThumbnailWidth = (int) (128 * metrics.density);
        } else {
            this.contentView = View.inflate(owner, ResourceIds.getLayoutId("quickpoint_insert_sm"), null);
            this.scroller = (ScrollView) this.contentView.findViewById(ResourceIds.getViewId("scroller"));
            maxThumbnailWidth = Math.min(metrics.widthPixels, metrics.heightPixels) / 4;
        }
        this.scroller.setBackgroundColor(Color.WHITE);
        RectF slideRect = slides.getSlideRect();
        // One scale for both axes keeps the slide's aspect ratio. For example, width 270 on a
        // 960x720 slide gives 0.28125 and a 270x202 thumbnail.
        this.thumbScale = (float) maxThumbnailWidth / slideRect.width();
        this.thumbHeight = (int) (slideRect.height() * this.thumbScale);
        this.thumbWidth = (int) (slideRect.width() * this.thumbScale);
        if (DeviceUtils.hasFeature()) {
            // On tablets the content becomes a toolbox tab and the constructor returns, so dialog
            // stays null. On phones toolbox stays null and a dialog is built. dismiss, show and
            // isShowing depend on this split.
            if (DeviceUtils.isTablet(this.quickpoint.getResources())) {
                this.toolbox = (InsertSlideToolbox) this.quickpoint.findViewById(ResourceIds.getViewId("tablet_insert_slide_toolbox"));
                this.toolbox.setMode(2, true);
                this.toolbox.reset();
                this.toolbox.addTab(this.quickpoint.getResources().getString(ResourceIds.getStringId("insert_slide")), this.contentView, true);
                return;
            }

            this.dialog = new Dialog(this.quickpoint);
            this.dialog.setTitle(ResourceIds.getStringId("insert_slide"));
            // The panel handles its own keys: back hides the keyboard and closes the dialog.
            this.dialog.setOnKeyListener(this);
        }
    }

    /**
     * Gets a View (that will be inserted into a grid) from a slide LayoutShapeSpecs
     *
     * @param quickpoint the Quickpoint activity that the panel will be shown by
     * @param slides the SlideshowModel containing the slides whose layouts will be displayed
     * @param layouts the LayoutShapeSpecs in the layout
     * @param drawBorder whether a border is to be drawn around the view
     * @return a thumbnail View showing the slide layout
     */
    private View createThumbnail(Quickpoint quickpoint, SlideshowModel slides, Object[] layouts, boolean drawBorder) {
        // The frame is sized to the whole thumbnail. Each layout shape is stacked on it as a
        // gradient bitmap at its scaled position.
        RelativeLayout container = new RelativeLayout(quickpoint);
        ImageView frameView = new ImageView(quickpoint);
        if (drawBorder) {
            frameView.setImageResource(ResourceIds.getDrawableId("qp_insert_slide_frame"));
        } else {
            frameView.setBackgroundColor(Color.TRANSPARENT);
        }
        RelativeLayout.LayoutParams frameLayoutParams = new RelativeLayout.LayoutParams(this.thumbWidth, this.thumbHeight);
        frameView.setScaleType(ImageView.ScaleType.FIT_XY);
        frameView.setClickable(false);
        frameView.setFocusable(false);
        container.addView(frameView, frameLayoutParams);
        int densityFactor = 1;
        // Bounds from a PresentationController are divided by 12700 before scaling; other models
        // use them as they are. The division is on ints, so 127000 and 127001 both become 10.
        if (slides instanceof PresentationController) {
            densityFactor = 12700;
        }
        if (layouts != null) {
            for (Object item : layouts) {
                Rect bounds = ((LayoutShapeSpec) item).bounds;
                // Each shape is inset by one pixel at left and top, but not at right and bottom.
                int itemLeft = (int) ((bounds.left / densityFactor) * this.thumbScale) + 1;
                int itemTop = (int) ((bounds.top / densityFactor) * this.thumbScale) + 1;
                int endX = (int) ((bounds.right / densityFactor) * this.thumbScale);
                int endY = (int) ((bounds.bottom / densityFactor) * this.thumbScale);
                // Sizes are at least one pixel because Bitmap.createBitmap rejects zero or
                // negative sizes. Tiny or inverted bounds still give a 1x1 view.
                int itemWidth = Math.max(endX - itemLeft, 1);
                int itemHeight = Math.max(endY - itemTop, 1);
                ImageView shapeView = new ImageView(quickpoint);
                // RGB_565 has no alpha channel, so each shape bitmap is opaque.
                Bitmap itemBitmap = Bitmap.createBitmap(itemWidth, itemHeight, Bitmap.Config.RGB_565);
                Canvas itemCanvas = new Canvas(itemBitmap);
                LinearGradient gradient = new LinearGradient(0, 0, 0, itemHeight, -6432017, -10244666, Shader.TileMode.CLAMP);
                Paint fillPaint = new Paint();
                fillPaint.setAntiAlias(true);
                fillPaint.setStyle(Paint.Style.FILL);
                fillPaint.setShader(gradient);
                itemCanvas.drawPaint(fillPaint);
                fillPaint.setShader(null);
                shapeView.setImageBitmap(itemBitmap);
                shapeView.setScaleType(ImageView.ScaleType.FIT_XY);
                RelativeLayout.LayoutParams itemLayoutParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
                itemLayoutParams.leftMargin = itemLeft;
                itemLayoutParams.topMargin = itemTop;
                shapeView.setFocusable(false);
                shapeView.setClickable(false);
                container.addView(shapeView, itemLayoutParams);
            }
        }
        // The child views are not clickable, so clicks land on the container, which carries the
        // click listener.
        container.setFocusable(true);
        container.setClickable(true);
        // Phones get a button background. Tablets rely on the frame drawn above.
        if (!DeviceUtils.isTablet(quickpoint.getResources())) {
            container.setBackgroundResource(ResourceIds.getDrawableId("qp_insert_slide_button"));
        }
        return container;
    }

    /**
     * Hides the insert slide dialog
     */
    public final void dismiss() {
        // Either field may be null, depending on the feature check and the device mode, so each is
        // tested separately.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        if (this.toolbox != null) {
            this.toolbox.hide();
        }
    }

    /**
     * Shows the insert slide dialog
     *
     * @param selectedSlide the index of the slide to "insert after"
     * @param anchor the view to anchor the panel on
     */
    public final void show(int selectedSlide, View anchor) {
        if (!DeviceUtils.hasFeature()) {
            return;
        }
        // Click listeners read selectedIndex later and may clamp it.
        this.selectedIndex = selectedSlide;
        this.anchorView = anchor;
        // A ScrollView holds only one child. Clearing it lets show be called again without adding
        // a second grid.
        this.scroller.removeAllViews();
        if (DeviceUtils.isTablet(this.quickpoint.getResources())) {
            this.gridLayout = new SlideGridLayout(this, this.quickpoint);
        } else {
            this.gridLayout = new TableLayout(this.quickpoint);
        }
        TableLayout.LayoutParams gridLayoutParams = new TableLayout.LayoutParams();
        gridLayoutParams.height = TableLayout.LayoutParams.WRAP_CONTENT;
        this.gridLayout.setBackgroundColor(DeviceUtils.isTablet(this.quickpoint.getResources()) ? Color.WHITE : Color.LTGRAY);
        int padding;
        if (DeviceUtils.isTablet(this.quickpoint.getResources())) {
            padding = 3;
        } else {
            padding = 1;
        }
        gridLayoutParams.width = TableLayout.LayoutParams.WRAP_CONTENT;
        this.gridLayout.setLayoutParams(gridLayoutParams);
        // Only editable documents get the duplicate row. Its click listener gets a null title,
        // which selects duplication.
        if (quickpoint.isEditableDocument()) {
            TextView header = (TextView) View.inflate(this.quickpoint, ResourceIds.getLayoutId("qp_insert_slide_theme_title"), null);
            header.setText(ResourceIds.getStringId("insert_slide_duplicate"));
            if (!DeviceUtils.isTablet(this.quickpoint.getResources())) {
                Resources resources = this.quickpoint.getResources();
                int drawableId = ResourceIds.getDrawableId("qp_insert_slide_theme_title_bkg");
                KeyListeners.setBackground(header, resources.getDrawable(drawableId));
            }
            this.gridLayout.addView(header);
            TableRow duplicateRow = new TableRow(this.quickpoint);
            // The duplicate button shows a rendering of the selected slide
            RelativeLayout thumbnail = new RelativeLayout(this.quickpoint);
            // The selected slide is rendered into an opaque bitmap that is cleared to white first.
            Bitmap slideBitmap = Bitmap.createBitmap(this.thumbWidth, this.thumbHeight, Bitmap.Config.RGB_565);
            Canvas slideCanvas = new Canvas(slideBitmap);
            slideCanvas.drawColor(Color.WHITE);
            Rect slideBounds = new Rect(0, 0, this.thumbWidth, this.thumbHeight);
            ((Slide) this.slides.getSlide(this.selectedIndex)).draw(slideCanvas, slideBounds, null, false, null, false);
            if (DeviceUtils.isTablet(this.quickpoint.getResources())) {
                Paint borderPaint = new Paint();
                borderPaint.setColor(Color.LTGRAY);
                borderPaint.setStyle(Paint.Style.STROKE);
                // The rectangle is shrunk by one pixel so the stroke stays inside the bitmap.
                slideBounds.set(0, 0, this.thumbWidth - 1, this.thumbHeight - 1);
                slideCanvas.drawRect(slideBounds, borderPaint);
            }
            ImageView slideView = new ImageView(this.quickpoint);
            slideView.setImageBitmap(slideBitmap);
            slideView.setScaleType(ImageView.ScaleType.FIT_XY);
            slideView.setFocusable(false);
            slideView.setClickable(false);
            RelativeLayout.LayoutParams slideLayoutParams = new RelativeLayout.LayoutParams(this.thumbWidth, this.thumbHeight);
            thumbnail.setLayoutParams(slideLayoutParams);
            thumbnail.addView(slideView, slideLayoutParams);
            thumbnail.setFocusable(true);
            thumbnail.setClickable(true);
            if (!DeviceUtils.isTablet(this.quickpoint.getResources())) {
                thumbnail.setBackgroundResource(ResourceIds.getDrawableId("qp_insert_slide_button"));
            }
            InsertSlideClickListener clickListener = new InsertSlideClickListener(this, this.quickpoint, this.slides, null, 0);
            thumbnail.setOnClickListener(clickListener);
            thumbnail.setTag("duplicate_slide_button");
            TableRow.LayoutParams thumbLayoutParams = new TableRow.LayoutParams();
            thumbLayoutParams.setMargins(padding, padding, padding, padding);
            duplicateRow.addView(thumbnail, thumbLayoutParams);
            duplicateRow.setTag("duplicate_row_0");
            duplicateRow.setLayoutParams(new TableRow.LayoutParams(3));
            this.gridLayout.addView(duplicateRow);
        }
        // Each group gets a header, followed by rows of up to three thumbnails.
        for (StyleGroup group : this.slides.getShapeGroups()) {
            TextView themeHeader = (TextView) View.inflate(this.quickpoint, ResourceIds.getLayoutId("qp_insert_slide_theme_title"), null);
            themeHeader.setText(group.name);
            if (!DeviceUtils.isTablet(this.quickpoint.getResources())) {
                Resources resources = this.quickpoint.getResources();
                int drawableId = ResourceIds.getDrawableId("qp_insert_slide_theme_title_bkg");
                KeyListeners.setBackground(themeHeader, resources.getDrawable(drawableId));
            }
            this.gridLayout.addView(themeHeader);
            int rowIndex = 0;
            TableRow currentRow = null;
            int columnIndex = 0;
            // A new row starts whenever columnIndex is 0, and columnIndex cycles through 0, 1, 2.
            // For example, seven items give rows of 3, 3 and 1.
            for (StyledPaintItem item : group.items) {
                if (columnIndex == 0) {
                    currentRow = new TableRow(this.quickpoint);
                    currentRow.setTag("");
                    this.gridLayout.addView(currentRow);
                }
                View thumbnail = createThumbnail(this.quickpoint, this.slides, item.getValues(), DeviceUtils.isTablet(this.quickpoint.getResources()));
                // rowIndex counts items across the whole group, not rows. It is the item position
                // passed to the insert action.
                thumbnail.setOnClickListener(new InsertSlideClickListener(this, this.quickpoint, this.slides, group.name, rowIndex));
                TableRow.LayoutParams thumbLayoutParams = new TableRow.LayoutParams();
                thumbLayoutParams.setMargins(padding, padding, padding, padding);
                thumbnail.setTag(item.getLabel() + "_insert_button");
                currentRow.addView(thumbnail, thumbLayoutParams);
                rowIndex++;
                if (columnIndex++ == 2) {
                    columnIndex = 0;
                }
            }
        }
        this.scroller.addView(this.gridLayout);
        // The constructor sets at most one of toolbox and dialog, so at most one branch runs.
        if (toolbox != null) {
            this.toolbox.show(this.anchorView);
        } else if (this.dialog != null) {
            this.dialog.setContentView(this.contentView);
            this.dialog.show();
        }
        // Logs two seconds after showing, whether or not the panel is still open then.
        quickpoint.getHandler().postDelayed(new InsertSlideShownLogger(this), 2000);
    }

    /**
     * Checks whether the panel is currently shown
     *
     * @return whether the panel is currently shown
     */
    public final boolean isShowing() {
        return this.dialog != null && this.dialog.isShowing() || this.toolbox != null && this.toolbox.isShown();
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        boolean handled = false;
        // Back hides the keyboard and closes the panel. Other keys keep the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                quickpoint.hideKeyboardIfShown();
                dismiss();
                handled = true;
                break;
            default:
                break;
        }
        return handled;
    }

    @Override
    public final void onActionFinished(UndoableAction action) {
        // The panel is the finished listener for every insert or duplicate action. Clearing the
        // flag here lets thumbnails accept clicks again; the panel closes once its insert is done.
        insertInProgress = false;
        dismiss();
    }
}
