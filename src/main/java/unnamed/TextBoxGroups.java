/*
 * Collects text boxes into two separate lists, primary and secondary, which start empty. Each list
 * keeps its boxes in the order added, and both are public.
 */
package unnamed;

import java.util.ArrayList;

import org.apache.poi.xwpf.usermodel.XTextBox;

public final class TextBoxGroups {
    public ArrayList<XTextBox> primaryBoxes;
    public ArrayList<XTextBox> secondaryBoxes;

    public TextBoxGroups() {
        primaryBoxes = new ArrayList<XTextBox>();
        secondaryBoxes = new ArrayList<XTextBox>();
    }

    public final void addPrimary(XTextBox box) {
        primaryBoxes.add(box);
    }

    public final void addSecondary(XTextBox box) {
        secondaryBoxes.add(box);
    }
}
