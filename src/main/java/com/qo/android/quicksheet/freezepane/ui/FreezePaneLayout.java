package com.qo.android.quicksheet.freezepane.ui;

public class FreezePaneLayout {
}
