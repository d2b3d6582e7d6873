/*
 * Exposes one slide layout as a paint item whose label is the layout's name and whose values are
 * its shape descriptions. PresentationController creates these for each master and later casts
 * them back to read the layout when it inserts a slide.
 */
package unnamed;

import org.apache.poi.xslf.usermodel.SlideLayout;

// Wraps a slide layout as an item of a layout group
public final class LayoutNode extends StyledPaintItem {

    private final SlideLayout layout;
    private final PresentationController controller;

    public LayoutNode(PresentationController controller, SlideLayout layout) {

        super(controller);
        this.controller = controller;
        this.layout = layout;
    }


    @Override
    public final String getLabel() {

        return layout.getName();
    }


    public final SlideLayout getLayout() {

        return layout;
    }


    @Override
    public final Object[] getValues() {

        return layout.getShapeDescriptions().toArray();
    }
}
