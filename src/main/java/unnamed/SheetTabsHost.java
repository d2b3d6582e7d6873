package unnamed;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * The bar of sheet tabs under the grid: it shows the sheet names with the active one marked,
 * reports tab clicks and removal requests, and can be hidden.
 */
public interface SheetTabsHost {

    void setSheets(List<String> sheets, int activeIndex);

    void setTabBarVisibility(int visibility);

    void addTabListener(SheetTabListener listener);

    ArrayList<SheetTabListener> getTabListeners();

    void addSheetObserver(SheetTabObserver sheetObserver);

    Rect getFirstTabBounds();

    void hideInsertMarker();
}
