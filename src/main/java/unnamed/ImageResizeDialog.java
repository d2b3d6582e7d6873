/*
 * Shows a dialog for resizing and rotating an image with a live preview. The constructor inflates
 * the layout and gives each control a listener object that receives this dialog. It wraps the
 * layout in an AlertDialog whose content is a FrameLayout, then seeds the controls from sizeState.
 * sizeState holds the width and height percentages and the rotation, shared through
 * package-visible fields with those listeners and with PreviewImageView. Later, a locale change
 * relabels the open dialog in place, while an orientation change inflates a new layout, pushes the
 * kept sizeState into it and shows the dialog again.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.qo.android.quickword.Quickword;
import com.qo.android.quickword.dialogs.PreviewImageView;

import java.util.Locale;

public final class ImageResizeDialog {
    private Drawable image;
    private String fileName;

    public Insertable previewState;

    /**
     * Kept so that an orientation rebuild can pass the same value to initViews again.
     */
    private float scale;
    /**
     * Orientation recorded by the last initViews; onConfigurationChanged rebuilds the views when
     * the current orientation differs from it.
     */
    private int orientation;

    private String title;

    /**
     * The one source for the seek bars, labels, preview and angle field; replaced in the
     * constructor and kept across orientation rebuilds.
     */
    ImageTransform sizeState;
    /**
     * Locale seen at the last configuration check; because it is overwritten at the end of each
     * check, the relabel branch runs once per change.
     */
    private Locale locale;
    boolean lockAspect;
    /**
     * Set by LockAspectListener when the lock is checked; unchecking leaves the old value in
     * place.
     */
    int lockedDifference;

    Dialog dialog;
    private View dialogView;
    private FrameLayout previewContainer;

    private TextView widthLabel;
    private TextView heightLabel;

    CheckBox lockCheckBox;

    SeekBar widthSeekBar;
    SeekBar heightSeekBar;

    Button rotateLeftButton;
    Button rotateRightButton;

    EditText angleEdit;

    PreviewImageView previewView;

    public ImageResizeDialog(Context context, Drawable image, String fileName, Dimensions loadedImage, float aConstant) {
        this.sizeState = new ImageTransform();
        this.lockedDifference = 0;
        this.title = "";
        // lockAspect must hold its value before initViews runs, because initViews sets the
        // checkbox from it.
        this.lockAspect = true;
        this.orientation = 0;

        this.image = image;
        this.locale = Quickword.getInstance().getResources().getConfiguration().locale;
        this.initViews(context, loadedImage, aConstant);

        // The title must be final before createDialog reads it. A null file name gives the
        // resize_image string; otherwise the title is the resize string, a space and the name.
        this.fileName = fileName;
        if (fileName == null)
            this.title = context.getString(ResourceIds.string("resize_image"));
        else
            this.title = context.getString(ResourceIds.string("resize")) + " " + fileName;
        this.createDialog(context);
        // attachPreview needs the container that createDialog has just made.
        this.attachPreview();
        ImageTransform loadedScaling = new ImageTransform();
        // A scale under 1 starts both sliders at the truncated percentage, at least 1: 0.456 gives
        // 45, and 0.004 gives 0, which is raised to 1. A scale of 1 or more keeps a fresh
        // ImageTransform's own values.
        if (aConstant < 1.0F) {
            int tempInt = (int) (100.0F * aConstant);
            if (tempInt <= 0)
                tempInt = 1;
            loadedScaling.heightPercent = tempInt;
            loadedScaling.widthPercent = tempInt;
        }
		
        this.sizeState = loadedScaling;
        // sizeState is pushed to the sliders, labels and preview only after it has been replaced,
        // so all of them show the starting size.
        this.widthSeekBar.setProgress(this.sizeState.widthPercent);
        this.heightSeekBar.setProgress(this.sizeState.heightPercent);
        this.updateLabels();
        this.previewView.setTransform(this.sizeState);
    }

    /**
     * Each call makes a new empty container and a new AlertDialog, so attachPreview must follow to
     * put the layout inside. OK and cancel go to listener objects that receive this dialog.
     */
    private void createDialog(Context context) {
        this.previewContainer = new FrameLayout(context);
        this.dialog = (new AlertDialog.Builder(context))
                .setTitle(this.title)
                .setView(this.previewContainer)
                .setPositiveButton(android.R.string.ok, new ResizeConfirmListener(this))
                .setNegativeButton(android.R.string.cancel, new ResizeCancelListener(this))
                .create();
    }

    /**
     * Inflates a fresh copy of the layout, stores the scale and the current orientation, and binds
     * each control to a new listener. It leaves sizeState and the dialog alone, so callers must
     * push sizeState into the new controls themselves.
     */
    private void initViews(Context context, Dimensions imageBounds, float aConstant) {
        this.scale = aConstant;
        this.dialogView = LayoutInflater.from(context).inflate(ResourceIds.layout("dlg_qw_resize_image"), null);
        this.orientation = Quickword.getInstance().getResources().getConfiguration().orientation;

        this.previewView = (PreviewImageView) this.dialogView.findViewById(ResourceIds.viewId("img_preview"));
        this.previewView.setPreview(this.image, this, imageBounds, aConstant);

        this.widthSeekBar = (SeekBar) this.dialogView.findViewById(ResourceIds.viewId("seekbar_width"));
        this.heightSeekBar = (SeekBar) this.dialogView.findViewById(ResourceIds.viewId("seekbar_height"));
        this.widthLabel = (TextView) this.dialogView.findViewById(ResourceIds.viewId("tv_width"));
        this.heightLabel = (TextView) this.dialogView.findViewById(ResourceIds.viewId("tv_height"));
        this.lockCheckBox = (CheckBox) this.dialogView.findViewById(ResourceIds.viewId("checkbox_lock"));
        this.lockCheckBox.setText(ResourceIds.string("lock"));
        this.lockCheckBox.setChecked(this.lockAspect);
        this.lockCheckBox.setOnCheckedChangeListener(new LockAspectListener(this));
        this.widthSeekBar.setOnSeekBarChangeListener(new WidthSeekBarListener(this));
        this.heightSeekBar.setOnSeekBarChangeListener(new HeightSeekBarListener(this));


        this.angleEdit = (EditText) this.dialogView.findViewById(ResourceIds.viewId("et_angle"));
        this.angleEdit.addTextChangedListener(new AngleTextWatcher(this));

        this.rotateLeftButton = (Button) this.dialogView.findViewById(ResourceIds.viewId("btn_rotate_left"));
        this.rotateRightButton = (Button) this.dialogView.findViewById(ResourceIds.viewId("btn_rotate_right"));
        this.rotateLeftButton.setOnClickListener(new RotateLeftClickListener(this));
        this.rotateLeftButton.setLongClickable(true);
        this.rotateLeftButton.setOnLongClickListener(new RotateLeftLongClickListener(this));
        this.rotateRightButton.setOnClickListener(new RotateRightClickListener(this));
        this.rotateRightButton.setLongClickable(true);
        this.rotateRightButton.setOnLongClickListener(new RotateRightLongClickListener(this));
    }

    static void syncSeekBars(ImageResizeDialog resizeDialog) {
        resizeDialog.widthSeekBar.setProgress(resizeDialog.sizeState.widthPercent);
        resizeDialog.heightSeekBar.setProgress(resizeDialog.sizeState.heightPercent);
    }

    // Steps the angle down by one degree, wrapping below 0 to 359.
    static void decrementAngle(ImageResizeDialog resizeDialog) {
        int angle = resizeDialog.sizeState.rotation - 1;
        int wrappedAngle = angle < 0 ? angle + 360 : angle;
        // sizeState.rotation is not changed here. Only the angle field's text is set, and that
        // field carries the AngleTextWatcher added in initViews.
        resizeDialog.angleEdit.setText(Integer.toString(wrappedAngle));
        resizeDialog.angleEdit.requestFocus();
    }

    // Steps the angle up by one degree, wrapping 360 back to 0.
    static void incrementAngle(ImageResizeDialog resizeDialog) {
        int angle = resizeDialog.sizeState.rotation + 1;
        int wrappedAngle = angle >= 360 ? angle - 360 : angle;
        // For example, rotation 359 gives 360, which is written as 0.
        resizeDialog.angleEdit.setText(Integer.toString(wrappedAngle));
        resizeDialog.angleEdit.requestFocus();
    }

    private void attachPreview() {
        // The container is emptied first, so after a rebuild it holds only the newest layout.
        this.previewContainer.removeAllViews();
        this.previewContainer.addView(this.dialogView);
    }

    /**
     * Each label reads its string through its own context and shows the word, a colon and the
     * percentage with a space before the sign, as in the width string followed by ": 75 %".
     */
    final void updateLabels() {
        this.widthLabel.setText(this.widthLabel.getContext().getString(ResourceIds.string("width")) + ": " + this.sizeState.widthPercent + " %");
        this.heightLabel.setText(this.heightLabel.getContext().getString(ResourceIds.string("height")) + ": " + this.sizeState.heightPercent + " %");
    }

    public final void show() {
        // The soft keyboard stays hidden when the dialog opens, even though the angle field can
        // take focus.
        this.dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        this.dialog.show();
    }

    public final void onConfigurationChanged() {
        // A locale change takes precedence: if the locale and the orientation change in the same
        // call, only the labels, the title and the cancel button are redone.
        if (!this.locale.equals(Quickword.getInstance().getResources().getConfiguration().locale)) {
            this.updateLabels();
            this.lockCheckBox.setText(ResourceIds.string("lock"));
            this.title = this.fileName == null ? this.dialog.getContext().getString(ResourceIds.string("resize_image")) : this.dialog.getContext().getString(ResourceIds.string("resize")) + " " + this.fileName;
            this.dialog.setTitle(this.title);
            ((AlertDialog) this.dialog).getButton(DialogInterface.BUTTON_NEGATIVE).setText(ResourceIds.string("format_cancel"));
        } 
		else {
            boolean orientationMismatch = this.orientation != Quickword.getInstance().getResources().getConfiguration().orientation;
            if (orientationMismatch) {
                Context context = this.dialog.getContext();
                // The angle text and the caret position are captured before initViews replaces the
                // angle field.
                String angleText = this.angleEdit.getText().toString();
                int cursorPosition = this.angleEdit.getSelectionStart();
                this.dialog.hide();
                // The new bounds come from the current cursor position; the stored scale is
                // reused.
                this.initViews(context, ImageInserter.computeBounds(Quickword.getInstance().getPageControl().getCursorController().getCursorPosition(), false), this.scale);
                // sizeState is untouched by the rebuild, so its values are pushed into the new
                // sliders, preview and angle field.
                this.widthSeekBar.setProgress(this.sizeState.widthPercent);
                this.heightSeekBar.setProgress(this.sizeState.heightPercent);
                this.previewView.setTransform(this.sizeState);
                this.angleEdit.setText(Integer.toString(this.sizeState.rotation));
                this.updateLabels();
                // When the activity is paused, the hidden dialog is dismissed and replaced by one
                // built with the Quickword activity as its context.
                if (Quickword.getInstance().isPaused()) {
                    this.dialog.dismiss();
                    this.createDialog(Quickword.getInstance());
                }
				
                this.attachPreview();
                this.show();
                // The caret is restored only if the rebuilt field shows the same text as before,
                // compared ignoring case. For example, old text "45" with the caret at 2 and
                // rotation 45 puts the caret back at 2.
                boolean sameRotation = angleText.equalsIgnoreCase(Integer.toString(this.sizeState.rotation));
                if (sameRotation)
                    this.angleEdit.setSelection(cursorPosition);
            }
        }

        this.locale = Quickword.getInstance().getResources().getConfiguration().locale;
    }
}
