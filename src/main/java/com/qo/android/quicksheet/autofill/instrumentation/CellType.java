package com.qo.android.quicksheet.autofill.instrumentation;

public enum CellType {
    DATE, DAY_NAME, EMPTY, FORMULA, MONTH_NAME, NULL, NUMERIC, PROCESS_AS_CONST, SHORT_DAY_NAME, SHORT_MONTH_NAME, TIME
}
