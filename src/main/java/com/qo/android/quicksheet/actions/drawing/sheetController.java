package com.qo.android.quicksheet.actions.drawing;

public class sheetController {
}
