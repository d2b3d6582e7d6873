/*
 * Builds and places a floating spelling popup for one misspelled word. showSuggestions fills a
 * single vertical container with one row per suggestion, or a no-suggestions row, or a spinner
 * while downloading, each row followed by a divider, and ends with an Add and Ignore row. The
 * static applySuggestion and dismiss entry points edit through the shared SpellChecker, move the
 * cursor and close the popup while refreshing menu items. onFinishInflate creates the container
 * once, and setQuickword must run before any show because sizing and styling read quickword's
 * resources. positionBelowAnchor then lays the content out under or above the word.
 */
package com.qo.android.quickword.spellcheck;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qo.android.quickcommon.ui.FloatingToolbar;
import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;

import org.apache.poi.xwpf.usermodel.TextPosition;

import unnamed.AddWordClickListener;
import unnamed.CompatibilityUtils;
import unnamed.DeviceUtils;
import unnamed.IgnoreWordClickListener;
import unnamed.ReplaceWordClickListener;
import unnamed.ResourceIds;
import unnamed.SpellChecker;
import unnamed.SuggestionRectProvider;

/**
 * Interactive toolbar that shows spelling suggestions for a misspelled word.
 * This class extends a Quickcommon FloatingToolbar.
 */
public class SuggestionToolbar extends FloatingToolbar {

  /**
   * Popup sizes in pixels, converted once at class load from system resources; each max height is
   * the container's base height, and each item height adds one step per extra suggestion.
   */
  private static final int maxWidthTablet = (int) CompatibilityUtils.dpToPx(385, Resources.getSystem());
  private static final int maxHeightTablet = (int) CompatibilityUtils.dpToPx(165, Resources.getSystem());
  public static final int itemHeightTablet = (int) CompatibilityUtils.dpToPx(55, Resources.getSystem());
  private static final int dividerMargin = (int) CompatibilityUtils.dpToPx(8, Resources.getSystem());

  private static final int maxWidthPhone = (int) CompatibilityUtils.dpToPx(255, Resources.getSystem());
  private static final int maxHeightPhone = (int) CompatibilityUtils.dpToPx(123, Resources.getSystem());
  private static final int itemHeightPhone = (int) CompatibilityUtils.dpToPx(33, Resources.getSystem());

  /**
   * Null until setQuickword runs; every sizing, divider and item method reads its resources.
   */
  private Quickword quickword;
  /**
   * Created only in onFinishInflate when spell checking is supported; it holds every row and is
   * the only child of contentView.
   */
  private LinearLayout suggestionContainer;
  /**
   * Top padding in raw pixels for the Add and Ignore row: 5 on phones, 2 on tablets, and not
   * applied on low-density screens.
   */
  private int topPadding;

  /**
   * Keeps a second onFinishInflate call from rebuilding the container.
   */
  private boolean initialized = false;

  /**
   * Taken from the Quickword singleton at construction, not from the instance later passed to
   * setQuickword.
   */
  public final SpellChecker spellChecker;

  public SuggestionToolbar(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    spellChecker = Quickword.getInstance().getSpellChecker();
  }

  /**
   * Horizontal separator placed under each row: on tablets a 1px coloured line inset by
   * dividerMargin on both sides, on phones a full-width delimiter drawable at its own height.
   */
  private ImageView createDivider() {
    final ImageView im = new ImageView(getContext());
    if (DeviceUtils.isTablet(quickword.getResources())) {
      im.setBackgroundColor(ResourceIds.getColor("QW_spellchecker_suggestions_divider"));
      final LinearLayout.LayoutParams params =
          new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
      params.setMargins(dividerMargin, 0, dividerMargin, 0);
      im.setLayoutParams(params);
    } else {
      im.setBackgroundResource(ResourceIds.getDrawableId("sm_toolbar_horz_delimeter"));
      im.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT));
    }
    return im;
  }

  /**
   * Inflates the tablet or phone item layout into a fresh LinearLayout and styles its text child.
   * A disabled item gets the disabled colour and is not made focusable or clickable, so it only
   * displays text, as the no-suggestions row does.
   */
  private LinearLayout createSuggestionItem(final Context context,
      final String caption, final boolean isDisabled, final int textStyle, final boolean isCentered) {
    final LinearLayout suggestion = new LinearLayout(context);
    final LayoutInflater inflater =
        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    if (DeviceUtils.isTablet(quickword.getResources())) {
      inflater.inflate(ResourceIds.getLayoutId("spelling_checking_suggestions_tab_item"), suggestion, true);
    } else {
      inflater.inflate(ResourceIds.getLayoutId("spelling_checking_suggestions_item"), suggestion, true);
    }
    final TextView textView = (TextView) suggestion.findViewById(ResourceIds.getViewId("text"));
    textView.setText(caption);
    textView.setTypeface(Typeface.DEFAULT, textStyle);
    if (isCentered) {
      textView.setGravity(Gravity.CENTER);
    }
    if (!isDisabled) {
      textView.setFocusable(true);
      textView.setClickable(true);
    } else {
      textView.setTextColor(ResourceIds.getColor("QO_vtoolbox_text_disabled"));
    }

    return suggestion;
  }

  /** {@inheritDoc} */
  @Override
  protected void onDraw(final Canvas canvas) {
    super.onDraw(canvas);
  }

  /** Removes the shown suggestions and hides the toolbar. */
  public final void clearSuggestions() {
    // An edit on another thread (replace all) clears them too: the views change on the UI thread.
    if (Looper.myLooper() != Looper.getMainLooper()) {
      post(this::clearSuggestions);
      return;
    }
    // The container exists only where spell checking is supported.
    if (suggestionContainer != null) {
      suggestionContainer.removeAllViews();
    }
    hide();
  }

  /**
   * Static entry point that closes the popup and refreshes menu items without changing the
   * document.
   */
  public static void dismiss(final SuggestionToolbar obj) {
    obj.closeAndRefresh();
  }


  /**
   * Replaces as many characters as suggestion has, starting at position, with suggestion_text. The
   * cursor then goes just after the new text, e.g. position.getCursorPos() of 10 and "the" give 13. Recheck
   * runs after the cursor move, and the toolbar closes last.
   */
  public static void applySuggestion(final SuggestionToolbar obj, final TextPosition position,
      final String suggestion, final String suggestion_text) {
    //apply suggestion
    obj.spellChecker.replaceWord(position, suggestion.length(), suggestion_text);
    //move to the end of the inserted suggestion
    final TextPosition end = new TextPosition(position, position.getCursorPos() + suggestion_text.length());
    obj.quickword.getPageControl().getCursorController().setCursorPosition(end);
    obj.spellChecker.refresh();

    obj.closeAndRefresh();
  }

  /*
   * Hides the toolbar and refreshes the menu items.
   */
  private void closeAndRefresh() {
    hide();
    quickword.refreshMenuItems();
  }

  /**
   * Reads the content view's last laid-out bottom, so it is 0 before the first layout.
   */
  public final int getContentBottom() {
    return contentView.getBottom();
  }

  /**
   * Centers the content under the anchor and clamps it to the screen. For a width of 200 on a
   * 480px screen, anchor 440..480 centers at 460, giving 360..560, which is shifted to 280..480.
   * Anchor 40..60 gives -50..150, which is shifted to 0..200. The content goes below the anchor;
   * where it would pass this view's bottom it goes above the anchor, or, with no room there either,
   * it is kept inside this view.
   */
  @Override
  protected final void positionBelowAnchor(final Rect anchorRect) {
    final int height = contentView.getMeasuredHeight();

    int adjustRight;
    int adjustLeft;
    int adjustedHeightWidth;
    int adjustedCenterWidth;

    final int width = contentView.getMeasuredWidth();
    adjustedCenterWidth = (anchorRect.left + anchorRect.right) / 2;
    adjustedHeightWidth = adjustedCenterWidth - width / 2;
    adjustRight = adjustedHeightWidth + width;
    // Only one side is clamped, and the left check comes first: content wider than the screen
    // whose centred left is negative starts at 0 and keeps its full width.
    if (adjustedHeightWidth < 0) {
      adjustedHeightWidth = 0;
      adjustRight = width;
    } else if (adjustRight > quickword.getScreenWidth()) {
      adjustedHeightWidth = quickword.getScreenWidth() - width;
      adjustRight = quickword.getScreenWidth();
    }
    adjustLeft = adjustedHeightWidth;

    final Rect bounds = new Rect(adjustLeft, anchorRect.bottom, adjustRight, anchorRect.bottom
        + height);
    // Example with height 100 in a 400-high view: anchor 300..320 would end at 420, so the content
    // moves above to 200..300; anchor 50..70 has no room above, so the content is placed at
    // 300..400.
    if (bounds.bottom > getHeight()) {
      bounds.offsetTo(adjustLeft, anchorRect.top >= height ? anchorRect.top - height
          : Math.max(0, getHeight() - height));
    }

    contentView.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
  }


  /**
   * Must run before showSuggestions or any item or divider creation. It also assigns a new
   * SuggestionRectProvider built from this toolbar and the page control.
   */
  final public void setQuickword(Quickword quickword) {
    this.quickword = quickword;
    final PageControl controller = quickword.getPageControl();
    rectProvider = new SuggestionRectProvider(this, controller);
  }

  /**
   * Rebuilds the container from scratch on each call. Height is the base max height plus one item
   * height per suggestion beyond the first; for example, three phone suggestions give 123 + 2 × 33
   * dp in pixels. The same height is used while downloading, when a spinner row stands in for the
   * suggestions. Requires the container from onFinishInflate.
   */
  public final void showSuggestions(final TextPosition position, final String mispelledWord,
      final String[] suggestions, final boolean isDownloading) {
    suggestionContainer.removeAllViews();
    int totalHeight = 0;
    if (DeviceUtils.isTablet(quickword.getResources())) {
      totalHeight += maxHeightTablet;
    } else {
      totalHeight += maxHeightPhone;
    }

    if (suggestions != null && suggestions.length > 0) {
      if (DeviceUtils.isTablet(quickword.getResources())) {
        totalHeight += (suggestions.length - 1) * itemHeightTablet;
      } else {
        totalHeight += (suggestions.length - 1) * itemHeightPhone;
      }
    }

    suggestionContainer.setLayoutParams(new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, totalHeight));

    if (!isDownloading) {
      if (suggestions != null && suggestions.length != 0) {
        // Each row's text gets a click listener carrying the position, the misspelled word and
        // that replacement.
        for (final String suggestion_text : suggestions) {
          final LinearLayout suggestion = createSuggestionItem(getContext(), suggestion_text, false, Typeface.NORMAL, false);
          final TextView textView = (TextView) suggestion.findViewById(ResourceIds.getViewId("text"));
          textView.setOnClickListener(new ReplaceWordClickListener(this, position, mispelledWord, suggestion_text));
          suggestionContainer.addView(suggestion);
          suggestionContainer.addView(createDivider());
        }
      } else {
        final LinearLayout suggestion = createSuggestionItem(getContext(), getContext().getResources().getString(ResourceIds.getStringId("spell_check_no_suggestions")), true, Typeface.NORMAL, true);
        suggestionContainer.addView(suggestion);
        suggestionContainer.addView(createDivider());
      }
    } else {
      // Square indeterminate spinner one item height wide, centred in a full-width row with
      // dividerMargin below it.
      final ProgressBar bar = new ProgressBar(getContext());
      bar.setIndeterminate(true);
      int qsize = 0;
      if (DeviceUtils.isTablet(quickword.getResources())) {
        qsize = itemHeightTablet;
      } else {
        qsize = itemHeightPhone;
      }
      bar.setLayoutParams(new ViewGroup.LayoutParams(qsize, qsize));
      final LinearLayout suggestion = new LinearLayout(getContext());
      suggestion.setHorizontalGravity(Gravity.CENTER);
      final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, qsize);
      params.setMargins(0, 0, 0, dividerMargin);
      suggestion.setLayoutParams(params);
      suggestion.addView(bar);
      suggestionContainer.addView(suggestion);
      suggestionContainer.addView(createDivider());
    }

    final LinearLayout bottom_ll = new LinearLayout(getContext());
    bottom_ll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));

    // Low-density screens get no top padding on the bottom row.
    if (!(getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_LOW)) {
      bottom_ll.setPadding(0, topPadding, 0, 0);
    }

    // Add and Ignore share the bottom row, each its label and half the rest, split by a divider.
    LinearLayout suggestion = createSuggestionItem(getContext(), getContext().getResources().getString(ResourceIds.getStringId("spell_check_add")), false, Typeface.BOLD, true);
    suggestion.setLayoutParams(new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f));
    TextView textView = ((TextView) suggestion.findViewById(ResourceIds.getViewId("text")));
    textView.setOnClickListener(new AddWordClickListener(this, mispelledWord));

    bottom_ll.addView(suggestion);

    // Vertical separator between Add and Ignore: on tablets a 1px coloured line with dividerMargin
    // above it, on phones a delimiter drawable.
    final ImageView im = new ImageView(getContext());
    if (DeviceUtils.isTablet(quickword.getResources())) {
      im.setBackgroundColor(ResourceIds.getColor("QW_spellchecker_suggestions_divider"));
      final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
      params.setMargins(0, dividerMargin, 0, 0);
      im.setLayoutParams(params);
    } else {
      im.setBackgroundResource(ResourceIds.getDrawableId("sm_toolbar_delimeter"));
      im.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.MATCH_PARENT));
    }

    bottom_ll.addView(im);

    suggestion = createSuggestionItem(getContext(), getContext().getResources().getString(ResourceIds.getStringId("spell_check_ignore")), false, Typeface.BOLD, true);
    suggestion.setLayoutParams(new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f));
    textView = ((TextView) suggestion.findViewById(ResourceIds.getViewId("text")));
    textView.setOnClickListener(new IgnoreWordClickListener(this, mispelledWord));

    bottom_ll.addView(suggestion);
    suggestionContainer.addView(bottom_ll);
    // Visibility is set last, once all rows are in place.
    if (getVisibility() != View.VISIBLE) {
      setVisibility(View.VISIBLE);
    }
  }

  public final int getContentHeight() {
    return contentView.getHeight();
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    // Without spell-check support the toolbar is removed from layout, and no container or padding
    // is set up.
    if (!DeviceUtils.isSpellCheckSupported())
      setVisibility(View.GONE);
    else {
      if (!initialized) {
        suggestionContainer = new LinearLayout(getContext());

        // Tablets keep the default background name; phones switch to the toast frame and the
        // smaller base height.
        String idname = "ged_spellchecker_background";
        if (!DeviceUtils.isTablet(getContext().getResources())) {
          idname = "spellcheck_toast_frame";
          topPadding = 5;
          final LinearLayout.LayoutParams miniParams =
              new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, maxHeightPhone);
          suggestionContainer.setLayoutParams(miniParams);
        } else {
          topPadding = 2;
          final LinearLayout.LayoutParams miniParams =
              new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, maxHeightTablet);
          suggestionContainer.setLayoutParams(miniParams);
        }

        suggestionContainer.setOrientation(LinearLayout.VERTICAL);
        suggestionContainer.setGravity(Gravity.CENTER);
        suggestionContainer.setBackgroundResource(ResourceIds.getDrawableId(idname));

        // The container replaces whatever contentView held and stays invisible until
        // showSuggestions runs.
        contentView.removeAllViews();
        contentView.addView(suggestionContainer);
        setVisibility(View.INVISIBLE);
        initialized = true;
      }

      // Runs on every inflate, even when the container already exists.
      refresh();
    }
  }
}
