package com.qo.android.quicksheet.dialogs.fxbuilder;

public class FxBuilderEditText {
}
