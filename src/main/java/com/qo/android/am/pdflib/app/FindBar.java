/*
 * Find bar that inflates its own input field with previous, next and close buttons, and stays
 * hidden until setBarVisible(true). Up to 20 recent search strings are kept, most recent first.
 * They are stored in shared preferences as encoded entries joined by "|", and they feed the
 * input's autocomplete dropdown. attachTo must run before showing or closing the bar, since it
 * stores the render view those methods use and wires the listener classes. The static getters give
 * those listeners access to private widgets.
 */
package com.qo.android.am.pdflib.app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

import unnamed.FindBackwardListener;
import unnamed.FindDismissListener;
import unnamed.FindForwardListener;
import unnamed.FindKeyListener;
import unnamed.FindLongClickListener;
import unnamed.FindTextWatcher;
import unnamed.FindToggleListener;
import unnamed.IoUtils;
import unnamed.KeyboardToggler;
import unnamed.ResourceIds;
import unnamed.StringCodec;

public class FindBar extends LinearLayout
{
    private Context context;

    private AutoCompleteTextView findInput;

    private Button prevButton;

    private Button nextButton;

    private Button closeButton;

    private ArrayList<String> recentFinds;

    /**
     * Changed only through setActive and read through isFindActive.
     */
    private boolean active;

    private boolean dirty;

    /**
     * One-shot callback that closeFind runs once and then clears.
     */
    private Runnable pendingAction;

    private RenderView renderView;

    public FindBar(final Context context, final AttributeSet attr)
    {
        super(context, attr);

        this.context = context;

        final int findBarId = ResourceIds.getLayoutId("cer_findbar");
        final LayoutInflater inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inf.inflate(findBarId, this, true);

        this.prevButton = (Button) findViewById(ResourceIds.getViewId("cer_prev_control"));
        this.nextButton = (Button) findViewById(ResourceIds.getViewId("cer_next_control"));
        this.findInput = (AutoCompleteTextView) findViewById(ResourceIds.getViewId("cer_find_control"));
        this.closeButton = (Button) findViewById(ResourceIds.getViewId("cer_close_control"));

        setVisibility(View.GONE);

        // The list must be loaded before refreshFindAdapter, which wraps it.
        recentFinds = loadRecentFinds();
        refreshFindAdapter();
    }

    /**
     * Returns whether the find is active.
     */
    public final boolean isFindActive()
    {
        return active;
    }

    protected final void onLocaleChanged()
    {
        Log.i("PdfEngine", "locale changed, resetting search bar hint");

        final int findHint = ResourceIds.getStringId("cer_find_hint");
        findInput.setHint(findHint);
    }

    public final void postShowBar(final boolean focus)
    {
        // The keyboard toggle is posted 100 ms later on the input view rather than run at once;
        // the focus flag is passed through to it.
        final KeyboardToggler toggler = new KeyboardToggler(this, focus);
        final long delayMillis = 100;
        findInput.postDelayed(toggler, delayMillis);
    }

    /**
     * Reads past finds stored as "|"-separated encoded entries and skips empty pieces. Each entry
     * is appended, so the list keeps the stored order: "A|B|C"
     * loads as A, B, C.
     */
    private ArrayList<String> loadRecentFinds()
    {
        final ArrayList<String> recentFinds = new ArrayList<String>(5);

        final SharedPreferences prefs = IoUtils.getAppPreferences(getContext());
        final String findInfo = prefs.getString("cer_recent_find_info", null);
        if (findInfo != null)
        {
            // The pipe is inside a character class because a bare "|" in a regex means
            // alternation.
            final String[] finds = Pattern.compile("[|]").split(findInfo);
            // If decoding fails, literal keeps its previous value and that value is still added:
            // the whole stored string for the first entry, or otherwise the last decoded entry.
            String literal = findInfo;
            for (int i = 0; i < finds.length; i++)
            {
                if (finds[i].length() > 0)
                {
                    try
                    {
                        literal = new String(StringCodec.decode(finds[i]));
                    } catch (final IOException e)
                    {
                        // The previous value is kept.
                    }

                    recentFinds.add(literal);
                }
            }
        }
        return recentFinds;
    }

    private void refreshFindAdapter()
    {
        // A fresh adapter over the live list is set each time the list changes.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_dropdown_item_1line, recentFinds);
        findInput.setAdapter(adapter);
    }

    public final void saveRecentFind(final String find)
    {
        final int recentFindCount = recentFinds.size();
        boolean duplicate = false;
        // Comparison ignores case. A match already at index 0 means nothing is saved, while a
        // match further down is removed so it can move to the front.
        for (int i = 0; i < recentFindCount; i++)
        {
            // Check if the find is already stored.
            if (recentFinds.get(i).equalsIgnoreCase(find))
            {
                // If the find is not most recent, remove it.
                if (i != 0)
                {
                    recentFinds.remove(i);
                    break;
                } else
                {
                    duplicate = true;
                    break;
                }
            }
        }
        if (!duplicate)
        {
            // Ensure 20 entries max.
            while (recentFinds.size() > 19)
            {
                // Trims to 19 entries before the insert, so the list never exceeds 20; with 20
                // stored, index 19 is dropped, then the new find makes 20 again.
                recentFinds.remove(19);
            }
            // For example, with [b, a, c] stored, saving "A" removes "a" and yields [A, b, c].
            recentFinds.add(0, find);
            refreshFindAdapter();
        } else
        {
            return;
        }

        // Encode and save in prefs.
        String recentFindInfo = "";
        final int recentCount = recentFinds.size();
        for (int i = 0; i < recentCount; i++)
        {
            final String encodedFind = StringCodec.encode(recentFinds.get(i).getBytes());
            if (recentFindInfo.length() > 0)
            {
                recentFindInfo += "|";
            }
            recentFindInfo += encodedFind;
        }

        final SharedPreferences prefs = IoUtils.getAppPreferences(getContext());
        prefs.edit().putString("cer_recent_find_info", recentFindInfo).commit();
    }

    public final void setBarVisible(final boolean visible)
    {
        if (visible)
        {
            // Layout changes happen only on the hidden-to-visible transition, but the keyboard
            // toggle below is posted on every call.
            if (getVisibility() != View.VISIBLE)
            {
                renderView.getDocumentState();

                final View staticActionBar = ((Activity) context).findViewById(ResourceIds.getViewId("static_action_bar"));
                final View containerView = ((Activity) context).findViewById(ResourceIds.getViewId("toolbar_container"));
                // While the static action bar is shown, the bar takes the container's height and
                // lies below the action bar, with no top margin.
                if ((staticActionBar != null) && (containerView != null) && (staticActionBar.getVisibility() != View.GONE))
                {
                    setMinimumHeight(containerView.getHeight());
                    final MarginLayoutParams marginParams = (MarginLayoutParams) getLayoutParams();
                    marginParams.setMargins(marginParams.leftMargin, 0, marginParams.rightMargin, marginParams.bottomMargin);

                    // Drop the vertical paddings to fit the action bar.
                    findInput.setPadding(findInput.getPaddingLeft(), 0, findInput.getPaddingRight(), 0);
                    prevButton.setPadding(prevButton.getPaddingLeft(), 0, prevButton.getPaddingRight(), 0);
                    nextButton.setPadding(nextButton.getPaddingLeft(), 0, nextButton.getPaddingRight(), 0);
                }
                setVisibility(View.VISIBLE);
            }
            postShowBar(true);
        } else
        {
            if (getVisibility() == View.VISIBLE)
            {
                setVisibility(View.GONE);
            }
            postShowBar(false);
        }
    }

    public final void closeFind()
    {
        setBarVisible(false);
        // Resets the render view's note editor and asks for a redraw after the bar is hidden.
        renderView.getNoteEditor().reset();
        renderView.postInvalidate();

        if (pendingAction != null)
        {
            pendingAction.run();
            pendingAction = null;
        }
    }

    public final void attachTo(final RenderView renderView)
    {
        this.renderView = renderView;
        // Both navigation buttons start disabled when the bar is attached.
        prevButton.setEnabled(false);
        nextButton.setEnabled(false);
        findInput.addTextChangedListener(new FindTextWatcher(this));
        findInput.setOnClickListener(new FindDismissListener(this));
        findInput.setOnLongClickListener(new FindLongClickListener(this));
        findInput.setOnKeyListener(new FindKeyListener(this));

        prevButton.setOnClickListener(new FindBackwardListener(this));
        nextButton.setOnClickListener(new FindForwardListener(this));
        // The layout may lack a close button, so its listener is attached only when the view
        // exists.
        if (closeButton != null)
        {
            closeButton.setOnClickListener(new FindToggleListener(this));
        }
    }

    public final Button getCloseButton()
    {
        return closeButton;
    }

    public final Button getPrevButton()
    {
        return prevButton;
    }

    public final Button getNextButton()
    {
        return nextButton;
    }

    public final void setDirty(final boolean dirty)
    {
        this.dirty = dirty;
    }

    public final void setPendingAction(final Runnable action)
    {
        pendingAction = action;
    }

    public final void setActive(final boolean active)
    {
        this.active = active;
    }

    protected void dispatchDraw(final Canvas canvas)
    {
        super.dispatchDraw(canvas);
    }

    public static AutoCompleteTextView getFindInput(final FindBar findBar)
    {
        return findBar.findInput;
    }

    public static Button getPrevButtonOf(final FindBar findBar)
    {
        return findBar.prevButton;
    }

    public static Button getNextButtonOf(final FindBar findBar)
    {
        return findBar.nextButton;
    }

    public static RenderView getRenderViewOf(final FindBar findBar)
    {
        return findBar.renderView;
    }
}
