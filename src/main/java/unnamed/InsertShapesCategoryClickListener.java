/*
 * Opens a tab of shapes for a tapped category. The category view's tag is its index into the
 * category titles array, and that title names both the shapes view and the new toolbox tab. Each
 * shape in the view is wired to a ShapeClickListener for the same panel.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

final class InsertShapesCategoryClickListener implements CategoryClickBase {

    private InsertShapesPanel panel;

    InsertShapesCategoryClickListener(InsertShapesPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void onClick(View category) {
        // The tag must be an Integer or the cast throws. It is then used as an array index into
        // the titles.
        int categoryId = (Integer) category.getTag();
        View shapesListView;
        LayoutInflater.from(panel.host);
        ScrollView scrollContainer = new ScrollView(panel.host);
        String[] categoryTitles = panel.host.getResources().getStringArray(ResourceIds.array("insert_shape_categories_titles"));
        shapesListView = IoUtils.createInsertShapesView(panel.host, categoryTitles[categoryId], panel.compact, -1, new ShapeClickListener(panel));
        scrollContainer.addView(shapesListView);
        panel.shapesToolbox.addTab(categoryTitles[categoryId], scrollContainer, true);
        AppLog.logVerbose("TESTPOINT: List of visible views: " + WindowViewFinder.describeVisibleViews());
        AppLog.logVerbose("TESTPOINT: Show Insert Shapes Tab:" + categoryTitles[categoryId]);
    }
}
