/*
 * Builds the edit-mode font formatting panel from a tablet or smartphone layout and keeps its
 * controls in step with a bound FontFormatSettings. Each button gets its own listener class, which
 * reads the button state through this panel's package-level fields, writes the change into
 * fontStyle and sends a settings object with just that field set through fontStyleListener; colour
 * picks arrive through onColorSelected. The panel starts disabled and needs bind before any
 * control is used, and setEnabled(false) drops the bound style again. Bits of fontFlags hide
 * individual controls.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.qo.android.quickcommon.ui.CheckableImageButton;
import com.qo.android.quickcommon.ui.FontColorButton;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Font format panel for edit mode.
 * 
 */
public final class FontFormatPanel implements SwatchColorListener {
	/**
	 * Fields without private are read and written directly by the click listener classes.
	 */
	Context context;

	// Root panel and container
	LinearLayout rootLayout;
	private View panelView;

	// Buttons
	Button fontNameButton;
	Button fontSizeButton;
	CheckableImageButton boldButton;
	CheckableImageButton italicButton;
	CheckableImageButton underlineButton;
	CheckableImageButton strikethroughButton;
	FontColorButton colorButton;

	// State
	private int fontFlags;
	private int currentColor;
	String[] fontSizes;
	/**
	 * Drops a trailing .0 and keeps one decimal: 12.0 becomes "12" and 10.5 stays "10.5".
	 */
	DecimalFormat sizeFormat = new DecimalFormat("###.#");
	/**
	 * Style currently shown; null until bind and again after setEnabled(false). The listeners
	 * update it in place as the user toggles controls.
	 */
	FontFormatSettings fontStyle;
	ActionDispatcher fontStyleListener;
	 Settings colorPanel;
	 /**
	  * Names offered by the font name dialog; replaced on every bind, so the dialog needs a bind
	  * with a non-null set first.
	  */
	 Set<String> fontNames;

	/**
	 * Constructs font format panel instance with given root context, color
	 * panel and styling flags.
	 */
	public FontFormatPanel(final Context context, final Settings colorPanel, final int fontFlags) {
		this.context = context;
		this.colorPanel = colorPanel;
		this.fontFlags = fontFlags;

		rootLayout = new LinearLayout(context);
		rootLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

		// fontStyle is still null here, so buildLayout ends by disabling the controls.
		buildLayout();

		// Loaded after the layout; insertCurrentFontSize may later replace the array with a longer
		// one.
		fontSizes = context.getResources().getStringArray(ResourceLookup.getArrayId("font_sizes"));
	}

	/**
	 * Returns the position of the value in the array, or 0 when it is absent.
	 */
	static int findIndex(final String[] values, final String value) {
		// Returns the first equal entry; 0 means either the first entry or no match, e.g.
		// {"8","10"} gives 1 for "10" and 0 for "11".
		for (int i = 0; i < values.length; i++) {
			if (values[i].equals(value)) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Null means "not changed"; each listener sets only the field it edits before dispatching.
	 */
	static FontFormatSettings newFontStyle() {

		final FontFormatSettings s = new FontFormatSettings();

		s.bold = null;
		s.italic = null;
		s.underline = null;
		s.strikethrough = null;
		s.fontFace = null;
		s.fontSize = null;
		s.fontColor = null;

		return s;
	}

	/**
	 * A nonzero masked bit hides the view with GONE and zero makes it VISIBLE, so a call can also
	 * re-show a view. Ids absent from the inflated layout give null and are skipped.
	 */
	private static void setVisibilityFlag(final View v, final int flag) {
		if (v != null)
			v.setVisibility((flag != 0) ? View.GONE : View.VISIBLE);
	}

	/**
	 * Adds the size shown on the size button to the list of font sizes, keeping it sorted.
	 */
	static void insertCurrentFontSize(final FontFormatPanel panel) {
		// Parses every entry and the size button text as Double, sorts ascending and rewrites each
		// with sizeFormat. Example: {"10","12"} with "11" on the button gives {"10","11","12"}; a
		// size already present is added a second time. The button text has to parse as a number.
		final ArrayList<Double> sizes = new ArrayList<Double>();
		for (final String size : panel.fontSizes) {
			sizes.add(new Double(size));
		}
		sizes.add(new Double(panel.fontSizeButton.getText().toString()));
		Collections.sort(sizes);
		panel.fontSizes = new String[sizes.size()];
		for (int i = 0; i < sizes.size(); i++) {
			final Double size = sizes.get(i);
			panel.fontSizes[i] = panel.sizeFormat.format(size);
		}
	}

	protected final void buildLayout() {
		// The buttons fetched below are used without null checks, so whichever layout is chosen
		// has to contain them.
		final int viewId = DeviceUtils.isTablet(context.getResources()) ? ResourceLookup.getLayoutId("tab_ged_font_format") : ResourceLookup.getLayoutId("tab_sm_font_format");

		panelView = LayoutInflater.from(context).inflate(viewId, null);
		panelView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

		boldButton = (CheckableImageButton) panelView.findViewById(ResourceLookup.getViewId("button_font_bold"));
		italicButton = (CheckableImageButton) panelView.findViewById(ResourceLookup.getViewId("button_font_italic"));
		underlineButton = (CheckableImageButton) panelView.findViewById(ResourceLookup.getViewId("button_font_underline"));
		strikethroughButton = (CheckableImageButton) panelView.findViewById(ResourceLookup.getViewId("button_font_striketrough"));
		// The flag pass below sets this button's visibility again from bit 0x20, so it stays
		// hidden only when that bit is set.
		strikethroughButton.setVisibility(View.GONE);

		boldButton.setOnClickListener(new BoldClickListener(FontFormatPanel.this));
        italicButton.setOnClickListener(new ItalicClickListener(FontFormatPanel.this));
        underlineButton.setOnClickListener(new UnderlineClickListener(FontFormatPanel.this));
		strikethroughButton.setOnClickListener(new StrikethroughClickListener(this));

		fontNameButton = (Button) panelView.findViewById(ResourceLookup.getViewId("button_font_name"));
		fontNameButton.setOnClickListener(new FontNameClickListener(this));

		fontSizeButton = (Button) panelView.findViewById(ResourceLookup.getViewId("button_font_size"));
		fontSizeButton.setOnClickListener(new FontSizeButtonListener(this));

		colorButton = (FontColorButton) panelView.findViewById(ResourceLookup.getViewId("button_font_color"));
		colorButton.setOnClickListener(new FontColorClickListener(this));

		// Each set bit in the flags hides the matching control
		setVisibilityFlag(fontNameButton, fontFlags & 0x1);
		setVisibilityFlag(fontSizeButton, fontFlags & 0x2);
		setVisibilityFlag(boldButton, fontFlags & 0x4);
		setVisibilityFlag(italicButton, fontFlags & 0x8);
		setVisibilityFlag(underlineButton, fontFlags & 0x10);
		setVisibilityFlag(strikethroughButton, fontFlags & 0x20);
		setVisibilityFlag(colorButton, fontFlags & 0x40);
		setVisibilityFlag(panelView.findViewById(ResourceLookup.getViewId("button_font_superscript")), fontFlags & 0x80);
		setVisibilityFlag(panelView.findViewById(ResourceLookup.getViewId("button_font_subscript")), fontFlags & 0x100);
		// Example: fontFlags 0x44 hides bold (0x4) and colour (0x40); bit 0x200 hides the
		// highlight button, its label and its separator together.
		setVisibilityFlag(panelView.findViewById(ResourceLookup.getViewId("button_font_highlight")), fontFlags & 0x200);
		setVisibilityFlag(panelView.findViewById(ResourceLookup.getViewId("label_font_highlight")), fontFlags & 0x200);
		setVisibilityFlag(panelView.findViewById(ResourceLookup.getViewId("separator_font_highlight")), fontFlags & 0x200);
		setVisibilityFlag(panelView.findViewById(ResourceLookup.getViewId("button_font_no_fill")), fontFlags & 0x400);

		// On a rebuild the bound style and names are applied to the new views; the names go into a
		// new HashSet because bind keeps the set it is given.
		if (fontStyle != null) {
			if (fontNames != null) {
				bind(fontStyle, fontStyleListener, new HashSet<String>(fontNames));
			} else {
				bind(fontStyle, fontStyleListener, null);
			}
		} else {
			setEnabled(false);
		}

		// Clearing first keeps exactly one panel view in rootLayout when buildLayout runs again.
		rootLayout.removeAllViews();
		rootLayout.addView(panelView);
	}

	@Override
	public final void onColorSelected(final int r, final int g, final int b) {
		// Color.rgb sets full alpha, e.g. (255, 0, 0) becomes 0xFFFF0000.
		final int color = Color.rgb(r, g, b);

		currentColor = color;

		// Needs a bound style; the dispatched object carries only the colour.
		final FontFormatSettings props = newFontStyle();
		props.fontColor = color;

		fontStyle.fontColor = color;

		fontStyleListener.dispatchAction(props);

		colorButton.setColor(color);
	}

	/**
	 * Binds settings to the format panel, adjusting the panel to show current
	 * state/options/values.
	 */
	public final void bind(final FontFormatSettings settings, final ActionDispatcher listener, final Set<String> fontNames) {
		setEnabled(true);

		this.fontStyle = settings;
		this.fontStyleListener = listener;

		// A null flag is shown as unchecked.
		boldButton.setChecked(settings.bold != null ? settings.bold.booleanValue() : false);
		italicButton.setChecked(settings.italic != null ? settings.italic.booleanValue() : false);
		underlineButton.setChecked(settings.underline != null ? settings.underline.booleanValue() : false);
		strikethroughButton.setChecked(settings.strikethrough != null ? settings.strikethrough.booleanValue() : false);

		fontNameButton.setText(settings.fontFace != null ? settings.fontFace : "");
		// A null size shows "0"; 12.0 shows "12".
		fontSizeButton.setText(settings.fontSize != null ? sizeFormat.format(settings.fontSize) : "0");

		// A null colour falls back to opaque black; the colour panel is only updated while it is
		// visible.
		currentColor = settings.fontColor != null ? settings.fontColor.intValue() : Color.BLACK;
		colorButton.setColor(currentColor);

		if (colorPanel.isVisible()) {
			colorPanel.setColor(currentColor);
		}

		this.fontNames = fontNames;
	}

	/**
	 * Enables/disables the font format panel.
	 */
	public final void setEnabled(final boolean enabled) {
		// The bold button's enabled state stands for the whole panel, so a call matching it does
		// nothing, the clearing below included.
		if (boldButton.isEnabled() != enabled) {
			if (!enabled) {
				if (colorPanel.isVisible())
					colorPanel.hide();

				// Disabling hides an open colour panel, forgets the bound style and blanks every
				// control until the next bind.
				fontStyle = null;
				fontNameButton.setText("");
				fontSizeButton.setText("");
				boldButton.setChecked(false);
				italicButton.setChecked(false);
				underlineButton.setChecked(false);
				strikethroughButton.setChecked(false);
				colorButton.setColor(Color.GRAY);
			}

			fontNameButton.setEnabled(enabled);
			fontSizeButton.setEnabled(enabled);
			boldButton.setEnabled(enabled);
			italicButton.setEnabled(enabled);
			underlineButton.setEnabled(enabled);
			strikethroughButton.setEnabled(enabled);
			colorButton.setEnabled(enabled);
		}
	}
}
