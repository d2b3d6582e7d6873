package com.qo.android.quicksheet.copypaste;

public class MergedCellException {
}
