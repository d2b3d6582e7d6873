package com.qo.android.quickword.mdv;

import com.qo.android.quickword.Quickword;

/**
 * Word editor in multi-document-view slot 4: the same editor under its own activity name, so
 * that up to four documents can be open side by side, each in its own task.
 */
public class Quickword4 extends Quickword {
}
