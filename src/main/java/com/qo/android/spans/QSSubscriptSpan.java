package com.qo.android.spans;

public class QSSubscriptSpan {
}
