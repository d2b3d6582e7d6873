package com.qo.android.quicksheet.actions;

public class ReplaceAllAction$Callback {
}
