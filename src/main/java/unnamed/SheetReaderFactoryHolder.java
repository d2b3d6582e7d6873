/*
 * Holds one shared SheetIActionReaderFactory, created once when the class is initialized.
 */
package unnamed;

import com.qo.android.quicksheet.actions.factory.SheetIActionReaderFactory;

public final class SheetReaderFactoryHolder {
    public static final SheetIActionReaderFactory sheetReaderFactory = new SheetIActionReaderFactory((byte) 0);
}
