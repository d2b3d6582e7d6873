/*
 * Holds the paragraph tab of the format toolbox: the alignment grid, justify toggle, indent
 * buttons and bullet and numbering list buttons, all inflated into one container that the toolbox
 * controllers add as a tab. The small click listener classes read and write its package fields
 * (listType, lastListType, the buttons, listener, paragraphHost) and report changes outward
 * through ParagraphFormatListener. The document side pushes state in through setAlignmentByName,
 * setListType, setIndentEnabled and setControlsEnabled. buildPanel returns early when editing is
 * disabled, which leaves every view field null, and most other methods check the same flag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.qo.android.quickcommon.ui.CheckableImageButton;
import com.qo.android.quickcommon.ui.alignment.AlignmentView;

public final class ParagraphFormatPanel implements AlignmentChangeListener {

    /**
     * These are alignment codes passed to and received from the alignment control. Codes 1 to 9
     * are left, center and right, each with top, center and bottom. Codes 10, 12 and 13 are the
     * justified variants, and 11 is not used.
     */
    private static final int ALIGNMENT_LEFT_TOP = 1;
    private static final int ALIGNMENT_LEFT_CENTER = 2;
    private static final int ALIGNMENT_LEFT_BOTTOM = 3;
    private static final int ALIGNMENT_CENTER_TOP = 4;
    private static final int ALIGNMENT_CENTER_CENTER = 5;
    private static final int ALIGNMENT_CENTER_BOTTOM = 6;
    private static final int ALIGNMENT_RIGHT_TOP = 7;
    private static final int ALIGNMENT_RIGHT_CENTER = 8;
    private static final int ALIGNMENT_RIGHT_BOTTOM = 9;
    private static final int ALIGNMENT_JUSTIFY_TOP = 10;
    private static final int ALIGNMENT_JUSTIFY_BOTTOM = 12;
    private static final int ALIGNMENT_JUSTIFY_CENTER = 13;

    private Context context;
    /**
     * Indent availability as last given to setIndentEnabled. It is kept so that a rebuild can
     * reapply it to new buttons.
     */
    private boolean decreaseIndentEnabled;
    private boolean increaseIndentEnabled;
    private View panelView;
    /**
     * The outer view handed to the toolbox as tab content stays the same object. buildPanel swaps
     * the inflated panel inside it.
     */
    LinearLayout container;
    public ParagraphFormatListener listener;
    protected DragToolboxHost paragraphHost;
    /**
     * The current alignment code, which syncAlignment pushes back into the control after a rebuild
     * or setAlignmentByName.
     */
    private int alignment = ALIGNMENT_LEFT_TOP;
    protected CheckableImageButton bulletButton;
    private ImageButton bulletMoreButton;
    private ImageButton decreaseIndentButton;
    private ImageButton increaseIndentButton;
    CheckableImageButton justifyButton;
    AlignmentView alignmentControl;
    /**
     * The most recent nonzero list type, restored when the bullet or numbering button is checked
     * again. It starts at 1.
     */
    protected int lastListType = 1;
    protected CheckableImageButton numberingButton;
    private ImageButton numberingMoreButton;
    /**
     * The current list type. 0 is the value written when a list button is unchecked.
     */
    protected int listType = 0;
    /**
     * A single callback instance handed to the list picker by both "more" buttons.
     */
    final ListTypeCallback listPickerListener = new ListTypeChangeListener(this);

    public ParagraphFormatPanel(Context context, DragToolboxHost paragraphHost) {
        this.context = context;
        this.paragraphHost = paragraphHost;
        // The container is created before buildPanel, so it exists, empty, even when editing is
        // disabled.
        container = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(params);
        buildPanel();
    }

    /**
     * Pushes the stored code into the control, then reads justification back from the control, so
     * the justify button follows the control's state.
     */
    private void syncAlignment() {
        if (DeviceUtils.isEditingEnabled()) {
            alignmentControl.setAlignment(alignment);
            justifyButton.setChecked(alignmentControl.isJustified());
        }
    }

    /**
     * Derives both button states from listType alone, so calling this after any change to listType
     * keeps the two buttons consistent.
     */
    final void syncListButtons() {
        if (DeviceUtils.isEditingEnabled()) {
            numberingButton.setChecked(IoUtils.isNumberedListType(listType));
            bulletButton.setChecked(IoUtils.isBulletListType(listType));
        }
    }

    protected final void buildPanel() {
        if (!DeviceUtils.isEditingEnabled()) {
            return;
        }
        // isActive carries the enabled state of the previous views across a rebuild. On the first
        // build alignmentControl is null, so isActive stays false.
        boolean isActive = false;
        if (alignmentControl != null)
            isActive = justifyButton.isEnabled();
        int layoutId = DeviceUtils.isTablet(context.getResources()) ? ResourceIds.layout("tab_tablet_paragraph_format") : ResourceIds.layout("tab_sm_paragraph_format");
        // The panel is inflated without a parent, so layout params are set by hand before it is
        // added to the container.
        panelView = LayoutInflater.from(context).inflate(layoutId, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        panelView.setLayoutParams(params);

        alignmentControl = (AlignmentView) panelView.findViewById(ResourceIds.id("alignment_control"));
        alignmentControl.setAlignmentChangeListener(this);
        alignmentControl.setEnabled(isActive);
        justifyButton = (CheckableImageButton) panelView.findViewById(ResourceIds.id("button_align_justify"));
        justifyButton.setOnClickListener(new JustifyClickListener(this));
        decreaseIndentButton = (ImageButton) panelView.findViewById(ResourceIds.id("button_decrease_indent"));
        decreaseIndentButton.setOnClickListener(new DecreaseIndentClickListener(this));
        // The indent buttons take the stored flags rather than isActive. setControlsEnabled below
        // may still turn them off.
        decreaseIndentButton.setEnabled(decreaseIndentEnabled);
        increaseIndentButton = (ImageButton) panelView.findViewById(ResourceIds.id("button_increase_indent"));
        increaseIndentButton.setOnClickListener(new IncreaseIndentClickListener(this));
        increaseIndentButton.setEnabled(increaseIndentEnabled);
        bulletButton = (CheckableImageButton) panelView.findViewById(ResourceIds.id("button_bullet"));
        bulletMoreButton = (ImageButton) panelView.findViewById(ResourceIds.id("button_bullet_more"));
        bulletButton.setOnClickListener(new BulletClickListener(this));
        bulletMoreButton.setOnClickListener(new BulletMoreClickListener(this));
        numberingButton = (CheckableImageButton) panelView.findViewById(ResourceIds.id("button_numbering"));
        numberingMoreButton = (ImageButton) panelView.findViewById(ResourceIds.id("button_numbering_more"));
        numberingButton.setOnClickListener(new NumberingClickListener(this));
        numberingMoreButton.setOnClickListener(new NumberingMoreClickListener(this));
        // The syncs run only after every view is found, because they touch the alignment control,
        // the justify button and both list buttons.
        syncAlignment();
        syncListButtons();
        // This acts only if the new justify button's enabled state differs from isActive, because
        // setControlsEnabled compares against it.
        setControlsEnabled(isActive);
        // Removing the old panel first keeps exactly one panel in the container. The tab already
        // added to the toolbox then shows the rebuilt views.
        container.removeAllViews();
        container.addView(panelView);
    }

    /**
     * Called by the alignment control. It stores the code and sends it to the listener as
     * horizontal and vertical names from IoUtils, so listener must already be assigned. The switch
     * only builds log text.
     */
    @Override
    public final void onAlignmentChanged(int alignment) {
        this.alignment = alignment;
        String vertical = IoUtils.toVerticalAlign(alignment);
        String horizontal = IoUtils.getAlignmentName(alignment);
        listener.setAlignmentByName(horizontal, vertical);
        StringBuilder message = new StringBuilder("TESTPOINT: Paragraph alignment changed to: ");
        String alignmentName = null;
        switch (alignment) {
            case ALIGNMENT_LEFT_TOP:
                alignmentName = "left-top";
                break;
            case ALIGNMENT_LEFT_CENTER:
                alignmentName = "left-center";
                break;
            case ALIGNMENT_LEFT_BOTTOM:
                alignmentName = "left-bottom";
                break;
            case ALIGNMENT_CENTER_TOP:
                alignmentName = "center-top";
                break;
            case ALIGNMENT_CENTER_CENTER:
                alignmentName = "center";
                break;
            case ALIGNMENT_CENTER_BOTTOM:
                alignmentName = "center-bottom";
                break;
            case ALIGNMENT_RIGHT_TOP:
                alignmentName = "right-top";
                break;
            case ALIGNMENT_RIGHT_CENTER:
                alignmentName = "right-center";
                break;
            case ALIGNMENT_RIGHT_BOTTOM:
                alignmentName = "right-bottom";
                break;
            case ALIGNMENT_JUSTIFY_TOP:
                alignmentName = "justify-top";
                break;
            case ALIGNMENT_JUSTIFY_BOTTOM:
                alignmentName = "justify-bottom";
                break;
            case ALIGNMENT_JUSTIFY_CENTER:
                alignmentName = "justify-center";
                break;
            default:
                alignmentName = "not defined";
                break;
        }
        message.append(alignmentName);
        AppLog.logVerbose(message.toString());
    }

    /**
     * Maps the document's horizontal and vertical names to an alignment code, enables the controls
     * first, then syncs. Unmatched pairs keep ALIGNMENT_LEFT_BOTTOM; for example, ("ctr", "x")
     * gives 3.
     */
    public final void setAlignmentByName(String horizontal, String vertical) {
        setControlsEnabled(true);
        alignment = ALIGNMENT_LEFT_BOTTOM;
        // Null parts default to "t" and "r". For example, (null, null) becomes ("r", "t") and
        // gives ALIGNMENT_RIGHT_TOP, 7.
        if (vertical == null)
            vertical = "t";
        if (horizontal == null)
            horizontal = "r";
        if ("l".equals(horizontal) && "t".equals(vertical)) {
            alignment = ALIGNMENT_LEFT_TOP;
        } else if ("l".equals(horizontal) && "ctr".equals(vertical)) {
            alignment = ALIGNMENT_LEFT_CENTER;
        } else if ("l".equals(horizontal) && "b".equals(vertical)) {
            alignment = ALIGNMENT_LEFT_BOTTOM;
        } else if ("ctr".equals(horizontal) && "t".equals(vertical)) {
            alignment = ALIGNMENT_CENTER_TOP;
        } else if ("ctr".equals(horizontal) && "ctr".equals(vertical)) {
            alignment = ALIGNMENT_CENTER_CENTER;
        } else if ("ctr".equals(horizontal) && "b".equals(vertical)) {
            alignment = ALIGNMENT_CENTER_BOTTOM;
        } else if ("r".equals(horizontal) && "t".equals(vertical)) {
            alignment = ALIGNMENT_RIGHT_TOP;
        } else if ("r".equals(horizontal) && "ctr".equals(vertical)) {
            alignment = ALIGNMENT_RIGHT_CENTER;
        } else if ("r".equals(horizontal) && "b".equals(vertical)) {
            alignment = ALIGNMENT_RIGHT_BOTTOM;
        } else if ("just".equals(horizontal) && "b".equals(vertical)) {
            alignment = ALIGNMENT_JUSTIFY_BOTTOM;
        } else if ("just".equals(horizontal) && "t".equals(vertical)) {
            alignment = ALIGNMENT_JUSTIFY_TOP;
        } else if ("just".equals(horizontal) && "ctr".equals(vertical)) {
            alignment = ALIGNMENT_JUSTIFY_CENTER;
        }
        syncAlignment();
        AppLog.logVerbose("TESTPOINT: Paragraph alignment set to: " + alignment);
    }

    /**
     * Changes only on a real transition, judged by the justify button's current enabled state.
     * Disabling first closes an open list picker and clears the alignment, the checks and both
     * indent flags. After re-enabling, the indent buttons stay off until setIndentEnabled is
     * called again.
     */
    public final void setControlsEnabled(boolean enabled) {
        if (DeviceUtils.isEditingEnabled()) {
            if (justifyButton.isEnabled() != enabled) {
                if (!enabled) {
                    if (paragraphHost.isListPickerShown()) {
                        paragraphHost.hideListPicker();
                    }
                    if (DeviceUtils.isEditingEnabled()) {
                        alignment = ALIGNMENT_LEFT_TOP;
                        alignmentControl.setAlignment(0);
                        justifyButton.setChecked(false);
                        bulletButton.setChecked(false);
                        numberingButton.setChecked(false);
                        increaseIndentEnabled = decreaseIndentEnabled = false;
                    }
                }
                alignmentControl.setEnabled(enabled);
                justifyButton.setEnabled(enabled);

                bulletButton.setEnabled(enabled);
                bulletMoreButton.setEnabled(enabled);

                numberingButton.setEnabled(enabled);
                numberingMoreButton.setEnabled(enabled);

                // Each indent button needs both its own flag and the overall state. For example,
                // increase true, decrease false and enabled true enables only the increase button.
                increaseIndentButton.setEnabled(increaseIndentEnabled & enabled);

                decreaseIndentButton.setEnabled(decreaseIndentEnabled & enabled);
            }
        }
    }

    /**
     * Stores the flags even before any buttons exist, so the next buildPanel applies them. The
     * buttons are set straight from the flags, not combined with the state setControlsEnabled
     * uses.
     */
    public final void setIndentEnabled(boolean increaseIndentEnabled, boolean decreaseIndentEnabled) {
        this.decreaseIndentEnabled = decreaseIndentEnabled;
        this.increaseIndentEnabled = increaseIndentEnabled;
        if (decreaseIndentButton != null) {
            decreaseIndentButton.setEnabled(decreaseIndentEnabled);
        }
        if (increaseIndentButton != null) {
            increaseIndentButton.setEnabled(increaseIndentEnabled);
        }
    }

    /**
     * Takes the current type from the document. lastListType is left alone for type 0 and
     * otherwise updated. An open list picker's selection is moved to match.
     */
    public final void setListType(int type) {
        if (DeviceUtils.isEditingEnabled()) {
            listType = type;
            // For example, type 0 keeps the previous lastListType, and type 101 makes it 101.
            lastListType = type == 0 ? lastListType : type;
            if (paragraphHost.isListPickerShown()) {
                paragraphHost.setSelectedListType(type);
            }
            syncListButtons();
        }
    }
}
