/*
 * Holds the Quickword instance and the document listener, plus a DelayedQuickwordCall built from
 * this holder as the refresh task; that call is made last, after both other fields are set.
 */
package unnamed;

import com.qo.android.quickword.Quickword;

public final class QuickwordContext {

    public final Quickword quickword;
    public final Runnable refreshTask;
    public final DocumentListener callback;

    public QuickwordContext(Quickword quickword, DocumentListener documentListener) {
        this.quickword = quickword;
        this.callback = documentListener;
        refreshTask = new DelayedQuickwordCall(this);
    }
}
