package com.qo.android.quicksheet.actions;

public interface HasActionCallback {
}
