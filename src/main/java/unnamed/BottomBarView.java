package unnamed;

import android.content.Context;

/**
 * The phone drag toolbox's bottom bar: a {@link ListTypePicker} shown in place of the tabs.
 */
public class BottomBarView extends ListTypePicker {

    public BottomBarView(final Context context) {
        super(context, null);
    }

    /** The kind of list: 0 bullets, otherwise numbering. */
    public final void setPanelType(final int panelType) {
        setKind(panelType);
    }

    /** The current list type. */
    public final void setTitle(final int listType) {
        showListType(listType);
    }

    /** Selects a list type chosen elsewhere. */
    public final void setListTitle(final int listType) {
        showListType(listType);
    }

    /** Runs when the bar is done. */
    public final void setShowListener(final HideCallback listener) {
        setHideCallback(listener);
    }
}
