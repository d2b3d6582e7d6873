package com.qo.android.quicksheet.listeners;

/** Listener told when the user picks a function from the function keypad. */
public interface FunctionPickerActionsListener {

    void onFunctionPicked(String functionName);
}
