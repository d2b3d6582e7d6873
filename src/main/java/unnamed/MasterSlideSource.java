package unnamed;

import java.util.ArrayList;

/**
 * The main master of a .ppt document: besides its shapes and colour scheme it holds the master
 * text styles of each text type and the bullet numbering schemes of the 2000 format.
 */
public class MasterSlideSource extends MasterSheet {

    public MasterSlideSource(DocumentRecord2 record, SlideRef slideRef, PresentationModel document) {
        super(record, slideRef, document);
    }

    /** The master text styles indexed by text type (0 title ... 8 quarter body); null where absent. */
    public final TextStyleRecord[] getTextStyles() {
        TextStyleRecord[] styles = new TextStyleRecord[9];
        for (DocumentRecord2 child : record.getRecords()) {
            if (child instanceof TextStyleRecord) {
                int type = ((TextStyleRecord) child).getTextType();
                if (type >= 0 && type < styles.length) {
                    styles[type] = (TextStyleRecord) child;
                }
            }
        }
        return styles;
    }

    /** The 2000-format text master styles of the master (in its programmable tags), in order. */
    public final ArrayList<BulletScheme> getBulletSchemes() {
        ArrayList<BulletScheme> schemes = new ArrayList<BulletScheme>();
        collectSchemes(record, schemes);
        return schemes;
    }

    private static void collectSchemes(DocumentRecord2 parent, ArrayList<BulletScheme> schemes) {
        for (DocumentRecord2 child : parent.getRecords()) {
            if (child instanceof BulletScheme) {
                schemes.add((BulletScheme) child);
            } else if (child.isContainer()) {
                collectSchemes(child, schemes);
            }
        }
    }

    /** A main master follows no other master. */
    @Override
    public MasterSlide getMaster() {
        return null;
    }
}
