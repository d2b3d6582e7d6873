/*
 * Checked exception for failures while restoring an action; the two-argument form keeps the
 * failing action's id, and toString shows only that id, leaving out the message.
 */
package com.qo.android.quickcommon.autosaverestore.impl;

/**
 * Signals a problem that occurs during action restoration.
 */
public class ActionRestoreException extends Exception
{
    private String actionId = "-1";

    public ActionRestoreException(String message)
    {
        super(message);
    }

    public ActionRestoreException(String actionId, String message)
    {
        super(message);
        this.actionId = actionId;
    }
    
    @Override
    public String toString()
    {
        return "ActionRestoreException [actionId=" + actionId + "]";
    }
}
