package com.qo.android.quickpoint.autosaverestore.actions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field of an undoable action that is part of the action's saved state, i.e. written to
 * and read from its JSON for auto save/restore.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface IActionSerialData {
}
