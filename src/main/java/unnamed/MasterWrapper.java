package unnamed;

/**
 * A title master of a .ppt document: a master sheet of its own shapes that takes its text styles
 * from the main master it follows.
 */
public class MasterWrapper extends MasterSheet {

    public MasterWrapper(DocumentRecord2 record, SlideRef slideRef, PresentationModel document) {
        super(record, slideRef, document);
    }

}
