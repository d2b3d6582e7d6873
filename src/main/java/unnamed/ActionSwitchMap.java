/*
 * Builds a lookup table that turns each Service.Action constant's ordinal into a fixed case number
 * from 1 to 14, so code can switch on a plain int instead of on the enum. The table is filled
 * once, in the static initializer, when the class loads. Any action that is not listed, or is
 * absent from the enum at run time, keeps the default 0.
 */
package unnamed;

import com.lormelio.mx.engine.Service;

public final class ActionSwitchMap {
    /**
     * Sized by the enum's constant count, so every ordinal is a valid index. Read a value with
     * action.ordinal(); 0 means no case. The numbers must match the int cases used by whatever
     * code reads this table.
     */
    public static final int[] $SwitchMap$com$lormelio$mx$engine$Service$Action = new int[Service.Action.values().length];

    static {
        // Each assignment has its own try, so a constant missing from the loaded enum throws
        // NoSuchFieldError for that entry only. Its slot stays 0 and the other entries still fill;
        // for example, explore_root's slot still gets 3.
        try {
            $SwitchMap$com$lormelio$mx$engine$Service$Action[Service.Action.explore_searchFilename.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$lormelio$mx$engine$Service$Action[Service.Action.explore_searchContent.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$lormelio$mx$engine$Service$Action[Service.Action.explore_root.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$lormelio$mx$engine$Service$Action[Service.Action.explore_preview.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$lormelio$mx$engine$Service$Action[Service.Action.explore_copy.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$lormelio$mx$engine$Service$Action[Service.Action.explore_read.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$lormelio$mx$engine$Service$Action[Service.Action.explore_move.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$lormelio$mx$engine$Service$Action[Service.Action.explore_write.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$lormelio$mx$engine$Service$Action[Service.Action.explore_write_locked.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$lormelio$mx$engine$Service$Action[Service.Action.explore_addFolder.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$lormelio$mx$engine$Service$Action[Service.Action.explore_delete.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$lormelio$mx$engine$Service$Action[Service.Action.explore_download.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$lormelio$mx$engine$Service$Action[Service.Action.explore_list.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$lormelio$mx$engine$Service$Action[Service.Action.explore_rename.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
    }
}
