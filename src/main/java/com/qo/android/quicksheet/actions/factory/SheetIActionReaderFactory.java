/*
 * Creates undoable actions from a class name through reflection, with one shared instance reached
 * through getInstance.
 */
package com.qo.android.quicksheet.actions.factory;

import unnamed.AppLog;
import unnamed.RestoreActionLookup;
import unnamed.SheetReaderFactoryHolder;
import unnamed.UndoableAction;

public class SheetIActionReaderFactory implements RestoreActionLookup {

	private SheetIActionReaderFactory()
	{
		
	}

	// used by SheetReaderFactoryHolder to create the shared instance
	public SheetIActionReaderFactory(byte ignored) {
		this();
	}

	@Override
	public final UndoableAction findAction(String clazz) {
		UndoableAction result = null;

		try {
			// The class needs an accessible no-argument constructor; any failure, including a
			// class that is not an UndoableAction, is logged and yields null instead of an
			// exception.
			Class<?> cls = Class.forName(clazz);

			result = (UndoableAction) cls.newInstance();
		} catch (Throwable e) {
			AppLog.logException("Error creating action: " + clazz, e);
		}

		return result;
	}


	public static SheetIActionReaderFactory getInstance() {
		return SheetReaderFactoryHolder.sheetReaderFactory;
	}
}
