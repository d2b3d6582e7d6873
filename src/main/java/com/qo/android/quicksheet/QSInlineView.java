package com.qo.android.quicksheet;

public class QSInlineView {
}
