package unnamed;

import android.graphics.RectF;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherDgRecord;
import org.apache.poi.ddf.EscherDggRecord;
import org.apache.poi.ddf.EscherOptRecord;
import org.apache.poi.ddf.EscherRecord;
import org.apache.poi.ddf.EscherSpRecord;
import org.apache.poi.ddf.EscherSpgrRecord;

import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.Slide;
import org.apache.poi.xslf.usermodel.SlideLayout;
import org.apache.poi.xslf.usermodel.SlideMaster;
import org.apache.poi.xslf.usermodel.SlideNotes;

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

    /** The slides to be written, in the order of the slide list, gathered by a save. */
    public SlideRecordHolder[] slideRecordHolders = new SlideRecordHolder[0];

    /** Picture properties of a shape: the picture (pib) and the fill picture. */
    private static final int[] PICTURE_PROPERTIES = {0x104, 0x186};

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
            slide.setSlideIndex(slides.size());
            slide.setShapeTree(sheet.getSlideData());
            ShapeData properties = new ShapeData();
            properties.id = ref.getSlideId();
            properties.enabled = true;
            properties.properties = sheet.getBackgroundProperties();
            // The slide atom holds the notes reference (offset 16) and the slide flags (offset 20).
            DocumentRecord2 atom = record.findChild(SLIDE_ATOM);
            if (atom != null && atom.getData().length >= 22) {
                properties.count = DocumentRecord2.readInt(atom.getData(), 16);
                properties.flags = DocumentRecord2.readUShort(atom.getData(), 20);
            }
            slide.setSlideProperties2003(properties);
            // The notes the slide atom refers to, read like the slide's own shapes.
            SlideRef notesRef = findNotesRef(properties.count);
            DocumentRecord2 notesRecord = notesRef != null ? pptDocument.getPersistRecord(notesRef.getPersistId()) : null;
            if (notesRecord != null) {
                SlideNotes notes = new SlideNotes();
                notes.markAsPPTSlide();
                notes.setShapeTree(new MasterSlide(notesRecord, notesRef, this, 2).getSlideData());
                slide.setSlideNotes(notes);
            }
            SlideLayout layout = getLayout(sheet.getMaster());
            if (layout != null) {
                slide.setSlideLayout(layout);
            }
            slides.add(slide);
        }
        return slides;
    }

    /** The layout standing for the master, made once per master; null without a master. */
    public SlideLayout getLayout(MasterSlide master) {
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

    /**
     * The slide with the slide identifier to be written: the slide read from the file with that
     * identifier in the slide list, or a new slide record (with an empty slide atom following
     * the first master) for a slide not in the file.
     */
    public final SlideRecordHolder findOrCreateSlide(ShapeAnchor anchor, int id) {
        SlideListWithText list = documentRecord != null ? documentRecord.getSlideListWithText(0) : null;
        if (list != null) {
            for (SlideRef ref : list.getSlideRefs()) {
                DocumentRecord2 record = pptDocument.getPersistRecord(ref.getPersistId());
                if (ref.getSlideId() == id && record != null) {
                    return new SlideRecordHolder(record, ref, pptDocument);
                }
            }
        }
        // A slide atom (24 bytes), a colour scheme atom (8 colours, instance 1) and a drawing
        // record holding an empty shape group. An identifier naming a master (as an inserted
        // slide's does) picks that master, otherwise the first master.
        byte[] drawing = createEmptyDrawing();
        byte[] container = new byte[8 + 24 + 8 + 32 + 8 + drawing.length];
        container[0] = 0x02;
        container[2] = (byte) (SlideAttributes.SLIDE_ATOM & 0xFF);
        container[3] = (byte) (SlideAttributes.SLIDE_ATOM >> 8);
        container[4] = 24;
        int masterId = findMasterSlide(id) != null ? id : masterSlides.length > 0 ? masterSlides[0].id : 0;
        container[8 + 12] = (byte) masterId;
        container[8 + 13] = (byte) (masterId >> 8);
        container[8 + 14] = (byte) (masterId >> 16);
        container[8 + 15] = (byte) (masterId >> 24);
        container[8 + 20] = 0x07;
        container[32] = 0x10;
        container[34] = (byte) (ShapeRectangle.TYPE & 0xFF);
        container[35] = (byte) (ShapeRectangle.TYPE >> 8);
        container[36] = 32;
        int pos = 8 + 24 + 8 + 32;
        container[pos] = 0x0F;
        container[pos + 2] = (byte) (SlideDrawing.TYPE & 0xFF);
        container[pos + 3] = (byte) (SlideDrawing.TYPE >> 8);
        for (int i = 0; i < 4; i++) {
            container[pos + 4 + i] = (byte) (drawing.length >> (8 * i));
        }
        System.arraycopy(drawing, 0, container, pos + 8, drawing.length);
        return new SlideRecordHolder(new SlideRecord(0x0F, SlideRecord.TYPE, container, 0, container.length), null, pptDocument);
    }

    /**
     * The Escher drawing of a new slide: a drawing (its identifier one above the highest of the
     * document's drawings) whose shape group holds only the group's own shape.
     */
    private byte[] createEmptyDrawing() {
        int drawingId = 0;
        for (DocumentRecord2 record : pptDocument.records) {
            DocumentRecord2 drawing = record.findChild(SlideDrawing.TYPE);
            EscherContainerRecord container = drawing instanceof SlideDrawing ? ((SlideDrawing) drawing).getDrawingContainer() : null;
            EscherRecord dg = container != null ? container.getChildById(EscherDgRecord.RECORD_ID) : null;
            if (dg instanceof EscherDgRecord) {
                drawingId = Math.max(drawingId, ((EscherDgRecord) dg).getDrawingGroupId());
            }
        }
        // The drawing group of the document counts the new drawing and its group shape.
        PptDrawingGroup drawingGroupRecord = documentRecord != null ? documentRecord.getDrawingGroup() : null;
        EscherContainerRecord dggContainer = drawingGroupRecord != null ? drawingGroupRecord.getDrawingContainer() : null;
        EscherRecord dgg = dggContainer != null ? dggContainer.getChildById(EscherDggRecord.RECORD_ID) : null;
        if (dgg instanceof EscherDggRecord) {
            drawingId = Math.max(drawingId, ((EscherDggRecord) dgg).getMaxDrawingGroupId());
        }
        drawingId++;
        if (dgg instanceof EscherDggRecord) {
            EscherDggRecord drawingGroup = (EscherDggRecord) dgg;
            drawingGroup.addCluster(drawingId, 1, true);
            drawingGroup.setDrawingsSaved(drawingGroup.getDrawingsSaved() + 1);
            drawingGroup.setNumShapesSaved(drawingGroup.getNumShapesSaved() + 1);
            drawingGroup.setShapeIdMax(Math.max(drawingGroup.getShapeIdMax(), drawingId * 1024 + 1));
        }
        EscherContainerRecord dgContainer = new EscherContainerRecord();
        dgContainer.setRecordId((short) 0xF002);
        dgContainer.setOptions((short) 0x0F);
        EscherDgRecord dg = new EscherDgRecord();
        dg.setOptions((short) (drawingId << 4));
        dg.setNumShapes(1);
        dg.setLastMSOSPID(drawingId * 1024);
        dgContainer.addChildRecord(dg);
        EscherContainerRecord group = new EscherContainerRecord();
        group.setRecordId((short) 0xF003);
        group.setOptions((short) 0x0F);
        EscherContainerRecord groupShape = new EscherContainerRecord();
        groupShape.setRecordId((short) 0xF004);
        groupShape.setOptions((short) 0x0F);
        EscherSpgrRecord spgr = new EscherSpgrRecord();
        spgr.setOptions((short) 0x01);
        groupShape.addChildRecord(spgr);
        EscherSpRecord sp = new EscherSpRecord();
        sp.setOptions((short) 0x02);
        sp.setShapeId(drawingId * 1024);
        // group | patriarch
        sp.setFlags(0x05);
        groupShape.addChildRecord(sp);
        group.addChildRecord(groupShape);
        dgContainer.addChildRecord(group);
        return dgContainer.serialize();
    }

    /** A new picture identifier in the blip store: one more than the pictures it holds. */
    public final int allocateId(EscherContainerRecord blipStore) {
        int count = 0;
        for (EscherRecord child : blipStore.getChildRecords()) {
            if (child.getRecordId() == (short) 0xF007) {
                count++;
            }
        }
        return count + 1;
    }

    /** Renumbers the picture references of the masters' shapes from old to new picture numbers. */
    public final void remapIndices(MasterSlide[] masters, Map<Integer, Integer> indexMapping) {
        for (MasterSlide master : masters) {
            remapDrawing(master.record, indexMapping);
        }
    }

    /** Renumbers the picture references of the slides' shapes from old to new picture numbers. */
    public final void remapIndices(SlideRecordHolder[] holders, Map<Integer, Integer> indexMapping) {
        for (SlideRecordHolder holder : holders) {
            remapDrawing(holder.record, indexMapping);
        }
    }

    private static void remapDrawing(DocumentRecord2 sheet, Map<Integer, Integer> indexMapping) {
        DocumentRecord2 drawing = sheet.findChild(SlideDrawing.TYPE);
        if (!(drawing instanceof SlideDrawing) || ((SlideDrawing) drawing).getDrawingContainer() == null) {
            return;
        }
        if (remapContainer(((SlideDrawing) drawing).getDrawingContainer(), indexMapping)) {
            ((SlideDrawing) drawing).markChanged();
        }
    }

    private static boolean remapContainer(EscherContainerRecord container, Map<Integer, Integer> indexMapping) {
        boolean changed = false;
        for (EscherRecord child : container.getChildRecords()) {
            if (child instanceof EscherContainerRecord) {
                changed |= remapContainer((EscherContainerRecord) child, indexMapping);
            } else if (child instanceof EscherOptRecord) {
                for (int propertyId : PICTURE_PROPERTIES) {
                    CharProperty property = PptShape.findOptProperty((EscherOptRecord) child, propertyId);
                    if (property instanceof SimpleProperty) {
                        Integer mapped = indexMapping.get(((SimpleProperty) property).getValue());
                        if (mapped != null && mapped.intValue() != ((SimpleProperty) property).getValue()) {
                            List<CharProperty> properties = ((EscherOptRecord) child).getEscherProperties();
                            properties.set(properties.indexOf(property), new SimpleProperty(property.getId(), mapped.intValue()));
                            changed = true;
                        }
                    }
                }
            }
        }
        return changed;
    }

    /**
     * Makes the slide list hold the slides to be written in their order: the entry of each slide
     * (its slide atom reference and its texts) with the slide identifier it was given; slides no
     * longer in the presentation leave the list.
     */
    public final void attachSlides(List<AbstractSlide> slides) {
        SlideListWithText list = documentRecord != null ? documentRecord.getSlideListWithText(0) : null;
        if (list == null) {
            return;
        }
        DocumentRecord2[] entries = list.getRecords();
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        try {
            for (SlideRecordHolder holder : slideRecordHolders) {
                if (holder.slideRef == null) {
                    continue;
                }
                if (holder.record instanceof SlideRecord) {
                    int id = ((SlideRecord) holder.record).getAttributes().getId();
                    byte[] ref = holder.slideRef.getData();
                    if (id != 0 && ref.length >= 16) {
                        ref[12] = (byte) id;
                        ref[13] = (byte) (id >> 8);
                        ref[14] = (byte) (id >> 16);
                        ref[15] = (byte) (id >> 24);
                    }
                }
                boolean inEntry = false;
                boolean listed = false;
                for (DocumentRecord2 entry : entries) {
                    if (entry instanceof SlideRef) {
                        inEntry = entry == holder.slideRef;
                        listed |= inEntry;
                    }
                    if (inEntry) {
                        entry.writeTo(payload);
                    }
                }
                // A slide inserted since reading has only its new slide atom reference.
                if (!listed) {
                    holder.slideRef.writeTo(payload);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write the slide list", e);
        }
        byte[] bytes = payload.toByteArray();
        SlideListWithText written = new SlideListWithText(list.getOptions(), SlideListWithText.TYPE, bytes, 0, bytes.length);
        DocumentRecord2[] children = documentRecord.getRecords();
        for (int i = 0; i < children.length; i++) {
            if (children[i] == list) {
                children[i] = written;
            }
        }
    }

    /**
     * Points the persist directories at the offsets the records will have when written in their
     * order, now that the save changed their sizes, and marks the model saved.
     */
    public final void flush() {
        Map<DocumentRecord2, Integer> written = new java.util.IdentityHashMap<DocumentRecord2, Integer>();
        int offset = 0;
        try {
            for (DocumentRecord2 record : pptDocument.records) {
                written.put(record, offset);
                record.setOffset(offset);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                record.writeTo(bytes);
                offset += bytes.size();
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot measure the records", e);
        }
        for (DocumentRecord2 record : pptDocument.records) {
            if (record instanceof PersistPointerRecord) {
                PersistPointerRecord directory = (PersistPointerRecord) record;
                for (int persistId : directory.getSlideIds()) {
                    Integer position = written.get(pptDocument.getPersistRecord(persistId));
                    if (position != null) {
                        directory.setPersistOffset(persistId, position.intValue());
                    }
                }
            }
        }
        modified = false;
    }

    /**
     * The notes of the slide to be written: the notes its slide atom refers to, or none (0).
     */
    public final NotesContainer getNotesContainer(SlideRecordHolder holder) {
        return new NotesContainer(holder.getNotesId());
    }

    /**
     * Gives a slide not in the file a persist id among the document's records and an entry for
     * the slide list: a slide atom reference with that persist id and a slide identifier one
     * above the highest one in use.
     */
    public final void persistNewSlide(SlideRecordHolder holder) {
        int persistId = pptDocument.addPersistRecord(holder.record);
        int slideId = 255;
        SlideListWithText list = documentRecord != null ? documentRecord.getSlideListWithText(0) : null;
        if (list != null) {
            for (SlideRef ref : list.getSlideRefs()) {
                slideId = Math.max(slideId, ref.getSlideId());
            }
        }
        for (SlideRecordHolder other : slideRecordHolders) {
            if (other.slideRef != null) {
                slideId = Math.max(slideId, other.slideRef.getSlideId());
            }
        }
        slideId++;
        holder.ensureSlideRecord();
        ((SlideRecord) holder.record).getAttributes().setId(slideId);
        byte[] atom = new byte[20];
        for (int i = 0; i < 4; i++) {
            atom[i] = (byte) (persistId >> (8 * i));
            atom[12 + i] = (byte) (slideId >> (8 * i));
        }
        holder.slideRef = new SlideRef(0, SlideRef.TYPE, atom, 0, atom.length);
    }

    /**
     * The notes container with the notes identifier (as a slide atom refers to it) through the
     * notes list, or null when the document has no such notes.
     */
    public final DocumentRecord2 findNotesRecord(int notesId) {
        SlideRef ref = findNotesRef(notesId);
        return ref != null ? pptDocument.getPersistRecord(ref.getPersistId()) : null;
    }

    /** The entry of the notes list with the notes identifier, or null (also for identifier 0). */
    private SlideRef findNotesRef(int notesId) {
        SlideListWithText list = documentRecord != null && notesId != 0 ? documentRecord.getSlideListWithText(2) : null;
        if (list != null) {
            for (SlideRef ref : list.getSlideRefs()) {
                if (ref.getSlideId() == notesId) {
                    return ref;
                }
            }
        }
        return null;
    }

    /** Gives an inserted slide the layout of the master with the identifier. */
    public final void attachSlide(Slide slide, int masterId) {
        SlideLayout layout = getLayout(findMasterSlide(masterId));
        if (layout != null) {
            slide.setSlideLayout(layout);
        }
        modified = true;
    }
}
