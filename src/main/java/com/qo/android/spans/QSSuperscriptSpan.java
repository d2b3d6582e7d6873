package com.qo.android.spans;

public class QSSuperscriptSpan {
}
