// Stand-in for com.google.android.gms.internal.h, an obfuscated view of Google Play services
// (a plain stand-in: the code reads a flag, two child views and calls b()).
package com.google.android.gms.internal;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** A Play services view with a "shown once" flag and two header views. */
public class h extends FrameLayout {

    /** Set once the first toggle has been handled. */
    public boolean a_2;

    /** The two header views whose clicks are acted on. */
    public View a_8;
    public View a_10;

    public h(Context context) {
        super(context);
    }

    /** Called on the first toggle; the stand-in only redraws. */
    public void b() {
        invalidate();
    }
}
