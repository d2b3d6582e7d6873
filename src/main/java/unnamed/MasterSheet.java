package unnamed;

/**
 * A master sheet of a .ppt document (a main master or a title master), whose shapes the slides
 * that follow it show.
 */
public class MasterSheet extends MasterSlide {

    public MasterSheet(DocumentRecord2 record, SlideRef slideRef, PresentationModel document) {
        super(record, slideRef, document, 1);
    }
}
