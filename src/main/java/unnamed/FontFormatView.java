package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qo.android.quickcommon.ui.CheckableImageButton;
import com.qo.android.quickcommon.ui.ColorButton;
import com.qo.android.quickcommon.ui.FontColorButton;

import java.util.LinkedList;
import java.util.List;

import org.apache.poi.ssf.IFont;

/**
 * Font formatting panel inflated from a named layout. Most view updates are posted to this view's
 * queue, so they run later on the UI thread in the order they were posted.
 */
public final class FontFormatView extends FrameLayout implements ColorModeListener {
    Button fontSizeButton;
    Button fontNameButton;
    private Button noFillButton;
    CheckableImageButton boldButton;
    CheckableImageButton italicButton;
    CheckableImageButton superscriptButton;
    CheckableImageButton subscriptButton;
    CheckableImageButton underlineButton;
    CheckableImageButton strikethroughButton;

    FontColorButton fontColorButton;
    ColorButton highlightButton;
    /**
     * Holds fontColorButton, highlightButton or null. Identity comparisons against it decide which
     * color mode and which listener call apply.
     */
    ColorButton activeColorButton;
    /**
     * Kept per button, so switching between font color and highlight restores the mode last set
     * for that button.
     */
    ColorMode fontColorMode = ColorMode.SWATCHES;
    ColorMode highlightColorMode = ColorMode.SWATCHES;

    /** listener notified of font property changes */
    FontFormatController propertyListener;
    DragToolboxController panelListener;
    Context context;
    /**
     * Created by addObserver on first use and null until then, so every reader must check for
     * null.
     */
    LinkedList<DataChangedListener> observers;
    private CancelListener2 callback;
    private String layoutName;

    /**
     * resourceName must name a layout that ResourceIds can resolve, because the view tree is built
     * in the constructor.
     */
    public FontFormatView(final Context context, String resourceName) {
        super(context);

        this.context = context;
        layoutName = resourceName;
        initViews();
    }

    /**
     * Posted so the panel listener is updated after pending UI work. Nothing happens unless
     * activate is true and a panel listener is set by then.
     */
    private void notifyPanelActive(boolean activate) {
        post(new FontStateRunnable(this, activate));
    }

    /**
     * Inflates into this view. rebuild calls it again, so fields may already hold buttons from the
     * previous tree. Buttons that get a listener here must exist in the layout, since they are not
     * null-checked.
     */
    private void initViews() {
        LayoutInflater li = LayoutInflater.from(context);
        li.inflate(ResourceIds.getLayoutId(layoutName), this);

        fontNameButton = (Button) findViewById(ResourceIds.getId("button_font_name"));
        fontSizeButton = (Button) findViewById(ResourceIds.getId("button_font_size"));

        boldButton = (CheckableImageButton) findViewById(ResourceIds.getId("button_font_bold"));
        boldButton.setOnClickListener(new FontViewBoldClickListener(this));
        italicButton = (CheckableImageButton) findViewById(ResourceIds.getId("button_font_italic"));
        italicButton.setOnClickListener(new FontViewItalicClickListener(this));
        underlineButton =
                (CheckableImageButton)
                        findViewById(ResourceIds.getId("button_font_underline"));
        underlineButton.setOnClickListener(new FontViewUnderlineClickListener(this));
        strikethroughButton =
                (CheckableImageButton)
                        findViewById(ResourceIds.getId("button_font_striketrough"));
        strikethroughButton.setOnClickListener(new StrikeClickListener(this));
        subscriptButton =
                (CheckableImageButton)
                        findViewById(ResourceIds.getId("button_font_subscript"));
        subscriptButton.setOnClickListener(new SubscriptClickListener(this));
        superscriptButton =
                (CheckableImageButton)
                        findViewById(ResourceIds.getId("button_font_superscript"));
        superscriptButton.setOnClickListener(new CheckBoxClickListener(this));

        // keep the font color button active across a rebuild
        boolean wasFont = activeColorButton == fontColorButton;
        fontColorButton = (FontColorButton) findViewById(ResourceIds.getId("button_font_color"));
        // On the first call activeColorButton and fontColorButton are both null, so this branch
        // runs and the font color button starts out active.
        if (wasFont) {
            activeColorButton = fontColorButton;
        }
        fontColorButton.setOnClickListener(new FontViewColorClickListener(this));

        // The comparison must happen before the lookup replaces the field. Otherwise the active
        // selection would still point at the detached button after a rebuild.
        boolean wasHighlight = activeColorButton == highlightButton;
        highlightButton = (ColorButton) findViewById(ResourceIds.getId("button_font_highlight"));
        if (wasHighlight) {
            activeColorButton = highlightButton;
        }
        highlightButton.setOnClickListener(new HighlightClickListener(this));

        noFillButton = (Button) findViewById(ResourceIds.getId("button_font_no_fill"));
        noFillButton.setOnClickListener(new NoFillClickListener(this));

        // The labels, separators and no-fill layout are optional in the layout, so each is
        // null-checked before its update is posted.
        TextView textView = (TextView) findViewById(ResourceIds.getId("text_font_color"));
        if (textView != null) {
            post(new FontColorLabelRunnable(this, textView));
        }
        textView = (TextView) findViewById(ResourceIds.getId("label_font_highlight"));
        if (textView != null) {
            post(new HighlightLabelRunnable(this, textView));
        }
        View view = findViewById(ResourceIds.getId("font_no_fill_top_separator_view"));
        if (view != null) {
            post(new ShowSeparatorRunnable(this, view));
        }
        view = findViewById(ResourceIds.getId("font_no_fill_layout"));
        if (view != null) {
            post(new ShowNoFillLayoutRunnable(this, view));
        }
        view = findViewById(ResourceIds.getId("font_settings_right_separator_view"));
        if (view != null) {
            post(new HideSeparatorRunnable(this, view));
        }
        // Superscript and subscript are hidden after every inflate, even though click listeners
        // were attached above.
        post(new HideScriptButtonsRunnable(this));
    }

    /** Asks the panel listener, if any, to refresh its state. */
    private void notifyPanelChanged() {
        post(new PushActiveColorRunnable(this));
    }

    /**
     * @return color in which this font has been formatted
     */
    @Deprecated
    public int getFontColor() {
        return fontColorButton.getColor();
    }

    /** Delete layout components and reinitialize. */
    public void rebuild() {
        // Views are removed before re-inflating so the FrameLayout does not end up holding two
        // copies of the panel.
        this.removeAllViews();
        initViews();
        // The callback runs only after the new view tree exists.
        if (callback != null) {
            callback.onCancel();
        }
    }

    /**
     * sets the color of the font color button
     *
     * @param red
     * @param green
     * @param blue
     */
    public void setFontColor(int red, int green, int blue) {
        // Color.rgb sets alpha to 255 and each component should be 0 to 255. For example, (255, 0,
        // 0) becomes 0xFFFF0000.
        fontColorButton.setColor(Color.rgb(red, green, blue));
        notifyPanelChanged();
    }

    /**
     * panelListener must not be null, because setColorModeListener is called on it directly.
     */
    public void setPanelListener(DragToolboxController panelListener) {
        this.panelListener = panelListener;
        panelListener.setColorModeListener(this);
    }

    @Override
    public void setColorMode(ColorMode mode) {
        // Ignored while the panel is hidden or no color button is active. Otherwise panelListener
        // must be set, since it is used without a check.
        if (getVisibility() == android.view.View.VISIBLE && activeColorButton != null) {
            if (activeColorButton == fontColorButton) {
                fontColorMode = mode;
            } else if (activeColorButton == highlightButton) {
                highlightColorMode = mode;
            }
            panelListener.setColor(activeColorButton.getColor());
        }
    }

    public void addObserver(DataChangedListener o) {
        // Null observers are ignored, and contains (equals) keeps the same observer from being
        // added twice.
        if (o != null) {
            if (observers == null) {
                observers = new LinkedList<DataChangedListener>();
            }
            if (!observers.contains(o)) {
                observers.add(o);
            }
        }
    }

    public void setCallback(CancelListener2 callback) {
        this.callback = callback;
    }

    public void setPropertyListener(FontFormatController listener) {
        this.propertyListener = listener;
    }

    /**
     * fills the list of font names and initialize the button that allows the user to change the
     * font name
     *
     * @param fontNameList list of font names to be used in font name dialog box
     * @param currentFontName string containing the name of the currently selected font
     */
    public void setFontNameChoices(List<String> fontNameList, String currentFontName) {
        // A null name leaves the button text as it is, but the list of choices is still installed.
        if (currentFontName != null) {
            post(new FontNameSetter(this, currentFontName));
        }
        fontNameButton.setOnClickListener(new FontNameClickListener2(this, fontNameList));
    }

    /**
     * changes whether bold is checked
     *
     * @param isBold set to true to check
     */
    public void setBold(boolean isBold) {
        post(new BoldChecker(this, isBold));
    }

    /**
     * returns the name of the selected font
     *
     * @return a string containing the name of the selected font name
     */
    @Deprecated
    public String getFontName() {
        return fontNameButton.getText().toString();
    }

    /**
     * returns whether bold is checked
     *
     * @return true if the bold box is checked
     */
    @Deprecated
    public boolean isBold() {
        return boldButton.isChecked();
    }

    /**
     * gets the value of the font size
     *
     * @return text of the font size button
     */
    @Deprecated
    public String getFontSize() {
        return fontSizeButton.getText().toString();
    }

    public void clearFontColor() {
        fontColorButton.setColor(Color.BLACK);
        // The color selection is finished only if the font color button was the active one.
        boolean wasFont =
                activeColorButton != null && activeColorButton == fontColorButton;
        notifyPanelActive(wasFont);
    }

    /**
     * sets cell fill color and color button background as well as the passed in colors
     *
     * @param red
     * @param green
     * @param blue
     */
    public void setHighlightColor(int red, int green, int blue) {
        this.highlightButton.setColor(Color.rgb(red, green, blue));
        notifyPanelChanged();

        // Posted after notifyPanelChanged, so the panel refresh runs first.
        post(new HighlightRefreshRunnable(this));
    }

    /**
     * Set appropriate listeners and value for the font size drop down menu
     *
     * @param fontSizeList list of choices
     * @param currentSize current existing size
     */
    public void setFontSizeChoices(List<String> fontSizeList, String currentSize) {
        // Unlike setFontNameChoices, a null currentSize is posted and set as is.
        post(new FontSizeTextRunnable(this, currentSize));

        fontSizeButton.setOnClickListener(new FontSizeClickListener(this, fontSizeList));
    }

    /**
     * changes whether italic is checked
     *
     * @param isItalic set to true to check
     */
    public void setItalic(boolean isItalic) {
        post(new ItalicChecker(this, isItalic));
    }

    /**
     * returns whether italic is checked
     *
     * @return true if the italic box is checked
     */
    @Deprecated
    public boolean isItalic() {
        return italicButton.isChecked();
    }

    public void clearHighlight() {
        highlightButton.setColor(Color.TRANSPARENT);
        boolean wasHighlight =
                activeColorButton != null && activeColorButton == highlightButton;
        notifyPanelActive(wasHighlight);
        post(new HighlightResetRunnable(this));
    }

    /**
     * changes whether underline is checked
     *
     * @param isUnderline set to true to check
     */
    public void setUnderline(boolean isUnderline) {
        post(new UnderlineChecker(this, isUnderline));
    }

    /**
     * sets the active color button's background color and the respective color member variable
     *
     * @param red integer color value from 0 to 255
     * @param green
     * @param blue
     */
    public void setActiveColor(int red, int green, int blue) {
        // Does nothing if no color button is active. Font color is applied at once, while
        // highlight is posted. Either way propertyListener, if set, is told right away.
        if (activeColorButton != null) {
            if (activeColorButton == fontColorButton) {
                this.fontColorButton.setColor(Color.rgb(red, green, blue));

                if (propertyListener != null) {
                    propertyListener.applyFontProperty(IFont.AFFECTED_PROPS.FONTCOLOR);
                }
            } else if (activeColorButton == highlightButton) {
                // Because this is posted, applyAction below runs before the button shows the new
                // color.
                post(new HighlightColorRunnable(this, red, green, blue));

                if (propertyListener != null) {
                    propertyListener.applyAction(Color.rgb(red, green, blue));
                }
            }
        }
    }

    /**
     * returns whether underline is checked
     *
     * @return true if the underline box is checked
     */
    @Deprecated
    public boolean isUnderline() {
        return underlineButton.isChecked();
    }

    public void pushActiveColor() {
        // Acts only when font color or highlight is active, and panelListener must be set.
        // ALTERNATE mode also opens the color picker.
        if (activeColorButton != null
                && (activeColorButton == fontColorButton
                        || activeColorButton == highlightButton)) {
            int color = activeColorButton == fontColorButton
                    ? fontColorButton.getColor()
                    : highlightButton.getColor();
            panelListener.setColor(color);
            if (panelListener.getColorMode() == ColorMode.ALTERNATE) {
                panelListener.showColorPicker();
            }
        }
    }

    /**
     * changes whether strikethrough is checked
     *
     * @param isStrike set to true to check
     */
    public void setStrikethrough(boolean isStrike) {
        post(new StrikethroughChecker(this, isStrike));
    }

    /**
     * returns whether strikethrough is checked
     *
     * @return true if the strikethrough box is checked
     */
    @Deprecated
    public boolean isStrikethrough() {
        return strikethroughButton.isChecked();
    }

    /**
     * Posts a simulated tap, which runs the attached click listener just as a user tap would.
     */
    public void clickBold() {
        post(new BoldClickRunnable(this));
    }

    public void clickItalic() {
        post(new ItalicClickRunnable(this));
    }

    public void clickUnderline() {
        post(new UnderlineClickRunnable(this));
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The whole panel is rebuilt. The new font name and size buttons get click listeners only
        // from setFontNameChoices and setFontSizeChoices.
        rebuild();
    }
}
