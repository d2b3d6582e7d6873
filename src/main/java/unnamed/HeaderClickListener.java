/*
 * Compares the clicked view with the two views a_10 and a_8 held by the stored h object, and calls
 * getContext on that object when either one matches.
 */
package unnamed;

import android.view.View;

public final class HeaderClickListener implements View.OnClickListener, SelectionListener5 {
    private com.google.android.gms.internal.h header;
    private final SelectionListener5 listener;

    public HeaderClickListener(com.google.android.gms.internal.h header) {
        this.header = header;
        this.listener = null;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (view == this.header.a_10 || view == this.header.a_8) {
            this.header.getContext();
        }
    }
}
