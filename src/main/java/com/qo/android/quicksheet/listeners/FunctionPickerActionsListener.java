package com.qo.android.quicksheet.listeners;

public class FunctionPickerActionsListener {
}
