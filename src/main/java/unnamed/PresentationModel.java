package unnamed;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.Slide;
import org.apache.poi.xslf.usermodel.SlideLayout;
import org.apache.poi.xslf.usermodel.SlideMaster;

/**
 * The model of a .ppt document that the conversion reads: the document container, the masters
 * (main masters and title masters) matched to their entries in the master slide list, the
 * pictures and the image cache of the document.
 */
public class PresentationModel {

    /** Record type of a master container (main master or title master). */
    private static final int MAIN_MASTER = 1016;

    /** Record type of the slide atom of a slide container. */
    private static final int SLIDE_ATOM = 1007;

    /** The document the model is read from. */
    public final PptDocument pptDocument;

    /** The main masters, in the order of the master slide list. */
    public MasterSlide[] masterSlides = new MasterSlide[0];

    /** The title masters, in the order of the master slide list. */
    public MasterSlide[] layoutSlides = new MasterSlide[0];

    private PptDocumentContainer documentRecord;

    /** Whether the slides were changed since the document was read or last saved. */
    public boolean modified;

    /** The slide rectangle in points, once computed from the document's page size. */
    public RectF cachedSlideRect;

    /** The converted layouts of the masters, by master identifier. */
    private final Map<Integer, SlideLayout> layouts = new HashMap<Integer, SlideLayout>();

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

    /**
     * The slides of the slide list converted to slides of the XML model, in the list's order:
     * each with its shapes and the layout of the master it follows. A master's layout is named
     * "master" plus the master's identifier, a title master's "title" plus its identifier.
     */
    public final List<AbstractSlide> getSlideList() {
        List<AbstractSlide> slides = new ArrayList<AbstractSlide>();
        SlideListWithText list = documentRecord != null ? documentRecord.getSlideListWithText(0) : null;
        if (list == null) {
            return slides;
        }
        for (SlideRef ref : list.getSlideRefs()) {
            DocumentRecord2 record = pptDocument.getPersistRecord(ref.getPersistId());
            if (record == null) {
                continue;
            }
            MasterSlide sheet = new MasterSlide(record, ref, this, 0);
            Slide slide = new Slide(SlideNames.SLIDE);
            slide.markAsPPTSlide();
            slide.setShapeTree(sheet.getSlideData());
            ShapeData properties = new ShapeData();
            properties.id = ref.getSlideId();
            properties.enabled = true;
            // The slide atom holds the notes reference (offset 16) and the slide flags (offset 20).
            DocumentRecord2 atom = record.findChild(SLIDE_ATOM);
            if (atom != null && atom.getData().length >= 22) {
                properties.count = DocumentRecord2.readInt(atom.getData(), 16);
                properties.flags = DocumentRecord2.readUShort(atom.getData(), 20);
            }
            slide.setSlideProperties2003(properties);
            SlideLayout layout = getLayout(sheet.getMaster());
            if (layout != null) {
                slide.setSlideLayout(layout);
            }
            slides.add(slide);
        }
        return slides;
    }

    /** The layout standing for the master, made once per master; null without a master. */
    private SlideLayout getLayout(MasterSlide master) {
        if (master == null) {
            return null;
        }
        SlideLayout layout = layouts.get(master.id);
        if (layout == null) {
            boolean title = false;
            for (MasterSlide candidate : layoutSlides) {
                title |= candidate == master;
            }
            SlideMaster slideMaster = PptConversionUtils.createSlideMaster(master);
            MasterSlide main = title ? master.getMaster() : master;
            slideMaster.setHumanReadableName("master" + (main != null ? main.id : master.id));
            layout = PptConversionUtils.createSlideLayout();
            layout.setHumanReadableName((title ? "title" : "master") + master.id);
            layout.setSlideMaster(slideMaster);
            layouts.put(master.id, layout);
        }
        return layout;
    }

    /** Makes the model ready for use after reading or saving: nothing is changed yet. */
    public final void prepare() {
        modified = false;
    }

    /** The number of the first slide; a slide's number is its index plus this. */
    public final int getCurrentIndex() {
        return documentRecord != null ? documentRecord.getFirstSlideNumber() : 1;
    }
}
