package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The model of a .ppt document that the conversion reads: the document container, the masters
 * (main masters and title masters) matched to their entries in the master slide list, the
 * pictures and the image cache of the document.
 */
public class PresentationModel {

    /** Record type of a master container (main master or title master). */
    private static final int MAIN_MASTER = 1016;

    /** The document the model is read from. */
    public final PptDocument pptDocument;

    /** The main masters, in the order of the master slide list. */
    public MasterSlide[] masterSlides = new MasterSlide[0];

    /** The title masters, in the order of the master slide list. */
    public MasterSlide[] layoutSlides = new MasterSlide[0];

    private PptDocumentContainer documentRecord;

    public PresentationModel(PptDocument pptDocument) {
        this.pptDocument = pptDocument;
        readMasters(pptDocument.records);
    }

    /**
     * Finds the document container and makes a master of each master container, taking the
     * master slide list's entries in order: a master with text styles is a main master, one
     * without is a title master.
     */
    private void readMasters(DocumentRecord2[] records) {
        List<DocumentRecord2> masterRecords = new ArrayList<DocumentRecord2>();
        for (DocumentRecord2 record : records) {
            if (record instanceof PptDocumentContainer) {
                documentRecord = (PptDocumentContainer) record;
            } else if (record.getRecordType() == MAIN_MASTER) {
                masterRecords.add(record);
            }
        }
        if (documentRecord == null) {
            return;
        }
        SlideListWithText list = documentRecord.getSlideListWithText(1);
        SlideRef[] refs = list != null ? list.getSlideRefs() : new SlideRef[0];
        List<MasterSlide> mains = new ArrayList<MasterSlide>();
        List<MasterSlide> titles = new ArrayList<MasterSlide>();
        for (int i = 0; i < refs.length && i < masterRecords.size(); i++) {
            DocumentRecord2 record = masterRecords.get(i);
            if (record.findChild(TextStyleRecord.TYPE) != null) {
                mains.add(new MasterSlideSource(record, refs[i], this));
            } else {
                titles.add(new MasterWrapper(record, refs[i], this));
            }
        }
        masterSlides = mains.toArray(new MasterSlide[mains.size()]);
        layoutSlides = titles.toArray(new MasterSlide[titles.size()]);
    }

    /** The document container of the document. */
    public final PptDocumentContainer getDocumentRecord() {
        return documentRecord;
    }

    /** The pictures of the document's picture stream. */
    public final ImageData[] getPictures() {
        return pptDocument.imageData;
    }

    /** The image cache the document's pictures are shared through. */
    public final ImageCache getImageCache() {
        return pptDocument.imageCache;
    }

    /** The font with the index in the document's font collection, or null. */
    public final FontEntity getFont(int index) {
        EnvironmentRecord environment = documentRecord != null ? documentRecord.getEnvironment() : null;
        return environment != null ? environment.getFont(index) : null;
    }

    /** The main or title master with the slide identifier, or null. */
    public final MasterSlide findMasterSlide(int id) {
        for (MasterSlide master : masterSlides) {
            if (master.id == id) {
                return master;
            }
        }
        for (MasterSlide master : layoutSlides) {
            if (master.id == id) {
                return master;
            }
        }
        return null;
    }
}
