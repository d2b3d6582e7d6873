/*
 * Adapts an HSLF record-based slideshow to the editor's SlideshowModel. loadFromStream reads the
 * whole input into a buffer, parses its records into a PptDocument, builds a PresentationModel
 * from it and takes that model's slide list. The editing methods change the slides list, renumber
 * the slides and set the model's modified flag. writeDocument, reached through loadFromPath, works
 * in this order: it recomputes persist offsets, copies each slide's properties, transition, shapes
 * and notes into slide record holders, rebuilds the image store, remaps image indices and then
 * writes the records out. The fields presentation, document2 and slides are shared by all methods,
 * and most methods dereference presentation, so a load has to come first.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.RectF;

import com.qo.android.quickpoint.QPUtils;
import com.qo.android.quickpoint.Quickpoint;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.apache.poi.ddf.EscherBSERecord;
import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherRecord;
import org.apache.poi.hslf.exceptions.HSLFException;
import org.apache.poi.hslf.record.RecordTypes;
import org.apache.poi.xslf.model.Line;
import org.apache.poi.xslf.model.NoFill;
import org.apache.poi.xslf.model.PresetDash;
import org.apache.poi.xslf.model.ShapeProperties;
import org.apache.poi.xslf.model.geom.PrstGeom;
import org.apache.poi.xslf.model.nonvisual.CNonVisualSpPicPr;
import org.apache.poi.xslf.model.nonvisual.NonVisualPropSpPic;
import org.apache.poi.xslf.model.nonvisual.NvPr;
import org.apache.poi.xslf.model.nonvisual.Ph;
import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.CharacterRun;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.apache.poi.xslf.usermodel.ShapeTree;
import org.apache.poi.xslf.usermodel.Slide;
import org.apache.poi.xslf.usermodel.SlideNotes;
import org.apache.poi.xslf.usermodel.TextBody;
import org.apache.poi.xslf.usermodel.paragraphproperties.ParagraphProperties;
import org.apache.poi.xslf.usermodel.transition.Blinds;
import org.apache.poi.xslf.usermodel.transition.Checker;
import org.apache.poi.xslf.usermodel.transition.Circle;
import org.apache.poi.xslf.usermodel.transition.Comb;
import org.apache.poi.xslf.usermodel.transition.Cover;
import org.apache.poi.xslf.usermodel.transition.Cut;
import org.apache.poi.xslf.usermodel.transition.Diamond;
import org.apache.poi.xslf.usermodel.transition.Dissolve;
import org.apache.poi.xslf.usermodel.transition.Fade;
import org.apache.poi.xslf.usermodel.transition.Newsflash;
import org.apache.poi.xslf.usermodel.transition.Plus;
import org.apache.poi.xslf.usermodel.transition.Pull;
import org.apache.poi.xslf.usermodel.transition.Push;
import org.apache.poi.xslf.usermodel.transition.Random;
import org.apache.poi.xslf.usermodel.transition.RandomBar;
import org.apache.poi.xslf.usermodel.transition.Split;
import org.apache.poi.xslf.usermodel.transition.Strips;
import org.apache.poi.xslf.usermodel.transition.Transition;
import org.apache.poi.xslf.usermodel.transition.TransitionEffect;
import org.apache.poi.xslf.usermodel.transition.TransitionWithDirection;
import org.apache.poi.xslf.usermodel.transition.Wedge;
import org.apache.poi.xslf.usermodel.transition.Wheel;
import org.apache.poi.xslf.usermodel.transition.Wipe;
import org.apache.poi.xslf.usermodel.transition.Zoom;

/**
 * Wraps the low-level record document and the slide model built from it, and serves them to the UI
 * through the SlideshowModel overrides.
 */
public final class PresentationDocument extends SlideshowModel {
    /**
     * Low-level record document; it stays null until loadFromStream creates it.
     */
    private PptDocument document2 = null;
    /**
     * Slide model built from document2 during loading; read by saving, layout lookup and the slide
     * edits.
     */
    private PresentationModel presentation = null;
    /**
     * Working slide order; loading replaces it with the model's own list, and insert, move and
     * delete edit it in place.
     */
    private List<AbstractSlide> slides = new ArrayList<>();
    /**
     * Built on the first call to getShapeGroups and reused afterwards.
     */
    private StyleGroup slideLayouts;
    /**
     * Set by load only for files of at least 1 MiB; loadFromStream hands it to the BufferStream it
     * builds.
     */
    private MappedFile mappedFile;

    /**
     * Each construction switches on the Times New Roman setting in QPUtils before anything is
     * loaded.
     */
    public PresentationDocument() {
        QPUtils.setUseTimesNewRoman(true);
    }

    /**
     * Rebuilds the record tree from the edited slide list and writes it to the stream; the steps
     * below run in a fixed order, because image indices are remapped only after every slide holder
     * exists and the document is written last.
     */
    private void writeDocument(OutputStream stream) throws IOException {
        PresentationModel model = presentation;
        List<AbstractSlide> slides = this.slides;

        // Holders are rebuilt from scratch; each slide adds its own through findOrCreateSlide
        // below.
        model.slideRecordHolders = new SlideRecordHolder[0];

        // The loop keeps the last PersistPtrIncrementalBlock it meets, so when there are several,
        // the one nearest the end is the one updated.
        PersistPointerRecord persistPointerRecord = null;
        for (DocumentRecord2 record : model.pptDocument.records) {
            persistPointerRecord = record.getRecordType() ==
                                   RecordTypes.PersistPtrIncrementalBlock.typeID
                    ? (PersistPointerRecord) record : persistPointerRecord;
        }

        if (persistPointerRecord != null) {
            Hashtable offsetTable = persistPointerRecord.getOffsetTable();

            // Running byte position of each record in the output: it is the sum of the serialized
            // sizes of all records before it. For example, with records of 100 and 40 bytes ahead
            // of the Document record, that record's new offset is 140.
            int offset = 0;
            for (DocumentRecord2 record : model.pptDocument.records) {
                // Each record is serialized into a scratch buffer only to learn its length; these
                // bytes are not kept.
                ByteArrayOutputStream tmp = new ByteArrayOutputStream();
                try {
                    record.writeTo(tmp);
                } catch (IOException e) {
                    throw new HSLFException(e);
                }

                // Only Document and MainMaster records are repositioned. The table maps the
                // record's old offset to its new one.
                if (record.getRecordType() == RecordTypes.Document.typeID) {
                    offsetTable.put(
                            ((RecordWithOffset) record).getOffset(), offset);
                    ((RecordWithOffset) record).setOffset(offset);
                }
                if (record.getRecordType() == RecordTypes.MainMaster.typeID) {
                    offsetTable.put(
                            ((RecordWithOffset) record).getOffset(), offset);
                    ((RecordWithOffset) record).setOffset(offset);
                }

                offset += tmp.size();
            }

            // Applies the old-to-new offset pairs collected above to the pointer record's own
            // entries.
            persistPointerRecord.updateOffsets();
        }

        for (AbstractSlide slideBase : slides) {
            // The per-slide binary properties; findOrCreateSlide below reads their anchor and id.
            ShapeData shapeData = slideBase.getSlideProperties2003();
            if (shapeData != null) {
                int slideFlags = shapeData.flags;
            }

            // Looks up or creates the record holder that this slide's data is written into.
            SlideRecordHolder holder =
                    model.findOrCreateSlide(shapeData.anchor, shapeData.id);

            if (shapeData != null) {
                // Eight scheme colours are copied by position, so a non-null offsets array must
                // hold at least eight entries.
                int[] offsets = shapeData.offsets;
                if (offsets != null) {
                    final ShapeRectangle rectangle =
                            holder.getShapeRectangle();
                    rectangle.setSchemeColor(0, offsets[0]);
                    rectangle.setSchemeColor(1, offsets[1]);
                    rectangle.setSchemeColor(2, offsets[2]);
                    rectangle.setSchemeColor(3, offsets[3]);
                    rectangle.setSchemeColor(4, offsets[4]);
                    rectangle.setSchemeColor(5, offsets[5]);
                    rectangle.setSchemeColor(6, offsets[6]);
                    rectangle.setSchemeColor(7, offsets[7]);
                }

                // The enabled, locked and show-master-shapes flags are copied onto the slide
                // record's attributes.
                boolean enabled = shapeData.enabled;
                final SlideRecord slideRecord = (SlideRecord) holder.record;
                slideRecord.getAttributes().setEnabled(enabled);

                boolean locked = shapeData.locked;
                slideRecord.getAttributes().setLocked(locked);

                boolean showMasterShapes = slideBase.isShowMasterSp();
                slideRecord.getAttributes()
                        .setShowMasterShapes(showMasterShapes);

                final SlideAttributes attributes =
                        slideRecord.getAttributes();
                attributes.setId(shapeData.id);

                // The reference written here is the count from the slide data; if the slide has
                // notes, it is overwritten with the notes container id further down.
                attributes.setReference(shapeData.count);

                attributes.getExtension().flags = shapeData.flags;

                if (shapeData.data != null) {
                    attributes.getExtension().data = shapeData.data;
                }

                // Background properties and fill are applied only when the holder has a drawing
                // group.
                final DrawingGroup group = holder.getDrawingGroup();
                if (group != null) {
                    group.applyProperties(shapeData.properties);
                    group.applyStyle(shapeData.properties);

                    IoUtils.applyFill(group, slideBase.getBackgroundFill(), false,
                            shapeData.properties);
                }
            }

            Slide slide = (Slide) slideBase;
            // Transition fields go to the slide's transition record; ensureSlideRecord runs before
            // each access so the record exists first.
            Transition transition = slide.getTransition();
            if (transition != null) {
                int intValue = transition.getAdvTm();
                holder.ensureSlideRecord();
                ((SlideRecord) holder.record).getTransitionRecord()
                        .setAdvanceTime(intValue);

                int soundRef = transition.getSoundRef();
                holder.ensureSlideRecord();
                ((SlideRecord) holder.record).getTransitionRecord()
                        .setSoundRef(soundRef);

                TransitionEffect effect = transition.getEffect();
                // Stays null for effects without a direction; only the direction-bearing branches
                // below unbox it.
                Integer directionCode = null;

                int effectCode = 0;
                int direction = 0;
                if (effect instanceof TransitionWithDirection) {
                    directionCode =
                            ((TransitionWithDirection) effect).getDirectionCode();
                }

                // Maps each effect class to an effect code and a direction byte. An effect matched
                // by no branch keeps code 0 and direction 0, the same value a Cut with thruBlk
                // false would give except that Cut then sets direction 2.
                if (effect instanceof Cut) {
                    effectCode = 0;
                    direction = ((Cut) effect).getThruBlk().booleanValue()
                            ? 1 : 2;
                } else if (effect instanceof Random) {
                    effectCode = 1;
                } else if (effect instanceof Blinds) {
                    effectCode = 2;
                    // For Blinds, direction code 10 gives 1 and any other code gives 0; Checker,
                    // RandomBar and Comb test 11 and Zoom tests 8 in the same way.
                    direction = 10 == directionCode.intValue() ? 1 : 0;
                } else if (effect instanceof Checker) {
                    effectCode = 3;
                    direction = 11 == directionCode.intValue() ? 1 : 0;
                } else if (effect instanceof Cover) {
                    effectCode = 4;
                    direction = IoUtils.toDirection(directionCode);
                } else if (effect instanceof Dissolve) {
                    effectCode = 5;
                } else if (effect instanceof Fade) {
                    // Fade writes no direction byte; instead thruBlk picks between two effect
                    // codes, 6 when true and 23 when false.
                    effectCode = ((Fade) effect).getThruBlk().booleanValue()
                            ? 6
                            : 23;
                } else if (effect instanceof Pull) {
                    effectCode = 7;
                    direction = IoUtils.toDirection(directionCode);
                } else if (effect instanceof RandomBar) {
                    effectCode = 8;
                    direction = 11 == directionCode.intValue() ? 1 : 0;
                } else if (effect instanceof Strips) {
                    effectCode = 9;
                    direction = IoUtils.toDirection(directionCode);
                } else if (effect instanceof Wipe) {
                    effectCode = 10;
                    direction = IoUtils.toDirection(directionCode);
                } else if (effect instanceof Zoom) {
                    effectCode = 11;
                    direction = 8 == directionCode.intValue() ? 1 : 0;
                } else if (effect instanceof Split) {
                    effectCode = 13;

                    // Split uses the direction code together with the orientation: code 8 gives 3
                    // for "vert" and 1 otherwise, code 9 gives 2 for "vert" and 0 otherwise, and
                    // any other code gives 0.
                    String dir = ((Split) effect).getOrientation();
                    switch (directionCode.intValue()) {
                        case 8:
                            direction = dir.equals("vert") ? 3 : 1;
                            break;
                        case 9:
                            direction = dir.equals("vert") ? 2 : 0;
                            break;
                        default:
                            direction = 0;
                            break;
                    }
                } else if (effect instanceof Diamond) {
                    effectCode = 17;
                } else if (effect instanceof Plus) {
                    effectCode = 18;
                } else if (effect instanceof Wedge) {
                    effectCode = 19;
                } else if (effect instanceof Push) {
                    effectCode = 20;
                    direction = IoUtils.toDirection(directionCode);
                } else if (effect instanceof Comb) {
                    effectCode = 21;
                    direction = 11 == directionCode.intValue() ? 1 : 0;
                } else if (effect instanceof Newsflash) {
                    effectCode = 22;
                } else if (effect instanceof Wheel) {
                    effectCode = 26;
                    // The spoke count itself is stored as the direction byte.
                    direction = ((Wheel) effect).getSpokes();
                } else if (effect instanceof Circle) {
                    effectCode = 27;
                }

                // Packs the effect into the high byte and the direction into the low byte; for
                // example, Wipe (10) with direction 2 gives 10 × 256 + 2 = 2562.
                effectCode = (effectCode << 8) + direction;
                holder.ensureSlideRecord();
                ((SlideRecord) holder.record).getTransitionRecord()
                        .setEffect(effectCode);

                int transitionsFlags = transition.getTransitionsFlags();
                holder.ensureSlideRecord();
                ((SlideRecord) holder.record).getTransitionRecord()
                        .setFlags(transitionsFlags);

                String speed = transition.getSpd();
                // "slow" maps to 0 and "med" to 1; "fast", null and any other string all map to 2.
                int speedCode = "slow".equals(speed) ? 0 :
                        "med".equals(speed) ? 1 : 2;
                holder.ensureSlideRecord();
                ((SlideRecord) holder.record).getTransitionRecord()
                        .setSpeed(speedCode);
            }

            // The hidden flag is written for every slide, whether or not it has a transition.
            boolean hidden = slide.isHidden();
            holder.ensureSlideRecord();
            ((SlideRecord) holder.record).getTransitionRecord().setHidden(hidden);

            holder.attach(model);
            // A slide written for the first time is found by its new slide identifier from now on.
            shapeData.id = ((SlideRecord) holder.record).getAttributes().getId();
            // The slide's current shape tree is stored on the holder and serialized into the slide
            // record using the holder's shape rectangle.
            holder.shapeTree = slideBase.getShapeTree();
            PptShapeWriter.writeShapes(holder.record, holder.shapeTree, holder.getShapeRectangle());

            // When the model returns no notes container for this holder, the slide's notes
            // reference is cleared to 0 and no notes shapes are written.
            SlideNotes notes = slideBase.getSlideNotes();
            if (notes != null) {
                final NotesContainer container =
                        model.getNotesContainer(holder);
                holder.notesContainer = container;

                SlideAttributes attributes =
                        ((SlideRecord) holder.record).getAttributes();
                if (container == null) {
                    attributes.setReference(0);
                } else {
                    attributes.setReference(container.id);

                    container.shapeTree = notes.getShapeTree();
                    PptShapeWriter.writeShapes(model.findNotesRecord(container.id), container.shapeTree,
                            holder.getShapeRectangle());
                }
            }
        }
        PresentationModel model2 = presentation;
        EscherContainerRecord dgRecord =
                model2.getDocumentRecord().getDrawingGroup().getDrawingContainer();
        // A new, empty container replaces any existing child with record id -4095, so every entry
        // of the image store is rebuilt from the images still in use.
        EscherContainerRecord fileIdCluster = new EscherContainerRecord();
        fileIdCluster.setRecordId((short) -4095);

        // The first matching child is replaced in place so it keeps its position; a new container
        // is appended only when no such child exists.
        List children = dgRecord.getChildRecords();

        boolean present = false;
        for (int i = 0; i < children.size(); i++) {
            EscherRecord child = (EscherRecord) children.get(i);
            if (child.getRecordId() == -4095) {
                children.set(i, fileIdCluster);
                present = true;

                break;
            }
        }

        if (!present) {
            children.add(fileIdCluster);
        }

        dgRecord.setChildRecords(children);

        ImageCache cache = model2.pptDocument.imageCache;

        // Images are moved before the used set is read, so the maps below come from the cache's
        // state after the move.
        cache.moveImages(null);

        Map<String, ImagePart> usedImages =
                cache.getUsedImages();

        // Maps each image's old 1-based position in the cache to its new 1-based position among
        // the used images. For example, with four images of which the second is unused, the result
        // is {1→1, 3→2, 4→3}; unused positions get no entry.
        Map<Integer, Integer> indexMapping = new LinkedHashMap<>();
        int index = 1;
        int currentIndex = 1;
        for (Map.Entry<String, ImagePart> entry : cache.images.entrySet()) {
            if (cache.isImageUsed(entry.getKey())) {
                indexMapping.put(currentIndex, index);
                ++index;
            }
            ++currentIndex;
        }

        // The image array is reset, then grown by one element per used image, each time copying
        // into a new array one slot longer.
        model2.pptDocument.imageData = new ImageData[0];
        for (Map.Entry<String, ImagePart> entry : usedImages.entrySet()) {
            ImageData imageData = (ImageData) entry.getValue();

            // Every used image gets a fresh id from the rebuilt container, and the same id is
            // stored on the image data and as the entry's tag.
            int allocatedId = model2.allocateId(fileIdCluster);
            imageData.setBlipId(allocatedId);

            PptDocument pptDocument = model2.pptDocument;

            int currentSize = pptDocument.imageData.length;
            ImageData[] newImageData =
                    currentSize == 0 ? new ImageData[1] :
                            new ImageData[currentSize + 1];

            System.arraycopy(pptDocument.imageData, 0,
                    newImageData, 0, pptDocument.imageData.length);
            newImageData[newImageData.length - 1] = imageData;

            pptDocument.imageData = newImageData;
            int type = imageData.type;

            // One -4089 child per used image; its options hold the image type in the upper bits
            // with 2 in the low bits, so type 5 gives 5 × 16 + 2 = 82.
            EscherBSERecord bseRecord = new EscherBSERecord();
            bseRecord.setRecordId((short) -4089);
            bseRecord.setOptions((short) ((type << 4) | 2));
            // The stored size is the image data size plus 8.
            bseRecord.setSize(imageData.size + 8);
            bseRecord.setUid(imageData.data);
            bseRecord.setBlipTypeMacOS((byte) type);
            bseRecord.setBlipTypeWin32((byte) type);

            // Both blip types start equal to the image type; for type 4 the Win32 type becomes 3,
            // and for types 3 and 2 the MacOS type becomes 4.
            switch (type) {
                case 4:
                    bseRecord.setBlipTypeWin32((byte) 3);
                    break;
                case 3:
                    bseRecord.setBlipTypeMacOS((byte) 4);
                    break;
                case 2:
                    bseRecord.setBlipTypeMacOS((byte) 4);
                    break;
            }

            String key = entry.getKey();
            // Each used key needs an entry in usageCounts, because the count is unboxed on the
            // next line.
            Integer usageCount = cache.usageCounts.get(key);

            bseRecord.setRef(usageCount.intValue());
            bseRecord.setTag((short) allocatedId);

            fileIdCluster.addChildRecord(bseRecord);
            fileIdCluster.getChildRecords().size();
        }

        // The container options carry the entry count shifted left by 4 with 0xF in the low bits;
        // three used images give 3 × 16 + 15 = 63.
        fileIdCluster.setOptions((short) ((usedImages.size() << 4) | 0xF));

        // Picture references in masters, layouts and the holders rebuilt above are renumbered with
        // the old-to-new positions collected earlier.
        model2.remapIndices(model2.masterSlides, indexMapping);
        model2.remapIndices(model2.layoutSlides, indexMapping);
        model2.remapIndices(model2.slideRecordHolders, indexMapping);

        // Unused images are dropped from the cache only after the mapping that skips them has been
        // applied.
        cache.removeUnusedImages();

        // The model takes the slide order and is flushed before the low-level document writes its
        // bytes.
        presentation.attachSlides(slides);
        presentation.flush();

        document2.write(stream);
    }

    /**
     * The count is the size of the working list, so inserts, moves and deletions are reflected at
     * once.
     */
    @Override
    public int getSlideCount() {
        return slides.size();
    }

    @Override
    public RectF getSlideRect() {
        // The rectangle is cached on the model. Without a document container, a 0 × 0 rectangle is cached
        // and returned from then on.
        final PresentationModel presentationModel = presentation;
        if (presentationModel.cachedSlideRect == null) {
            float width = 0.0f;
            float height = 0.0f;

            if (presentationModel.getDocumentRecord() != null) {
                PageSize pageSize = presentationModel.getDocumentRecord()
                        .getPageSize();

                // Page size is in master units of 576 per inch and is converted to 72 points per
                // inch; for example, a width of 5760 gives 5760 × 72 / 576 = 720.
                width = pageSize.getWidth() * 72L / 576f;
                height = pageSize.getHeight() * 72L / 576f;
            }

            presentationModel.cachedSlideRect =
                    new RectF(0, 0, width, height);
        }

        return presentationModel.cachedSlideRect;
    }

    /**
     * Returns a fresh list holding one group of slide layouts; the group itself is built once and
     * shared across calls.
     */
    @Override
    public Iterable<StyleGroup> getShapeGroups() {
        final LinkedList<StyleGroup> styleGroups = new LinkedList<>();

        if (slideLayouts == null) {
            final LinkedList<StyledPaintItem> tempSharedStyleGroups =
                    new LinkedList<>();

            // Placeholder bounds are fractions of the slide rectangle, so they follow the page
            // size known at the first call.
            RectF rect = getSlideRect();

            // Each bound pairs a placeholder type with left, top, right and bottom fractions; for
            // example, the title spans 5% to 95% of the width and 4.1% to 20.7% of the height.
            final PlaceholderBounds center =
                    new PlaceholderBounds(6,
                            rect, 0.075f, 0.309f, 0.925f, 0.526f);
            final PlaceholderBounds bottom =
                    new PlaceholderBounds(5,
                            rect, 0.150f, 0.567f, 0.850f, 0.822f);
            final PlaceholderBounds titleBounds =
                    new PlaceholderBounds(0, rect,
                            0.050f, 0.041f, 0.950f, 0.207f);
            final PlaceholderBounds body =
                    new PlaceholderBounds(1, rect,
                            0.050f, 0.233f, 0.950f, 0.894f);
            final PlaceholderBounds left =
                    new PlaceholderBounds(7, rect,
                            0.050f, 0.233f, 0.492f, 0.894f);
            final PlaceholderBounds right =
                    new PlaceholderBounds(7, rect,
                            0.508f, 0.233f, 0.950f, 0.894f);

            // The order of the items matters: insertImage picks an item by its style number, so
            // style 0 is the title slide, 1 title and text, 2 two-column text and 3 the blank
            // slide.
            tempSharedStyleGroups.add(new ShapeItem(this,
                    "title_slide", center, bottom));
            tempSharedStyleGroups.add(
                    new ShapeItem(this,
                            "title_and_text", titleBounds, body)
            );
            tempSharedStyleGroups.add(new ShapeItem(this,
                    "title_and_2_column_text", titleBounds, left, right));
            tempSharedStyleGroups.add(
                    new ShapeItem(this, "blank_slide"));

            // The group's label is read from the application's string resources.
            slideLayouts = new StyleGroup(
                    Quickpoint.getInstance().getResources().getString(
                            ResourceIds.getStringId("insert_slide_layouts")),
                    tempSharedStyleGroups);
        }

        styleGroups.add(slideLayouts);

        return styleGroups;
    }

    /**
     * Hands out the low-level record document, which is null before loading.
     */
    @Override
    public Object getSelection() {
        return document2;
    }

    /**
     * Collects the image names of all non-null pictures into a sorted set, so names come back
     * ordered and duplicates collapse to one.
     */
    @Override
    public AbstractCollection<String> getImageKeys() {
        final TreeSet<String> treeSet = new TreeSet<>();
        for (int i = 0; i < presentation.getPictures().length; ++i) {
            if (presentation.getPictures()[i] != null) {
                treeSet.add(presentation.getPictures()[i].getImageName());
            }
        }
        return treeSet;
    }

    @Override
    public List<AbstractSlide> getSlides() {
        return slides;
    }

    /**
     * Closes the mapped file of the record document, if any, and then this object's own mapped
     * file.
     */
    @Override
    public void refresh() {
        if (document2 != null) {
            final PptDocument ppt = document2;
            if (ppt.mappedFile != null) {
                ppt.mappedFile.close();
            }
        }

        if (mappedFile != null) {
            mappedFile.close();
        }
    }

    @Override
    public void setZoomScale(int scale) {
    }

    /**
     * Casts the slide at the index to Slide and passes it to updateSlide; the index must be within
     * the list.
     */
    @Override
    public void selectSlide(int index) {
        Slide slide = (Slide) slides.get(index);
        updateSlide(slide);
    }

    /**
     * Moves the slide at index to position target, where target counts positions after the
     * removal; for example, in five slides, moving 0 to 4 puts the first slide last.
     */
    @Override
    public void scrollTo(int index, int target) {
        AbstractSlide slide = slides.remove(index);
        slides.add(target, slide);

        renumberSlides();

        // The move is recorded only as a modified flag; slide records are rebuilt from the list
        // order when the document is next written.
        presentation.modified = true;
    }

    @Override
    public void load(File file, LoadCallback callback) throws IOException {
        // Files of 1 << 20 bytes (1 MiB) or more get a memory-mapped view; smaller files leave the
        // field as it was.
        if (file.length() >= 1 << 20) {
            mappedFile = new MappedFile(file);
        }

        super.load(file, callback);
    }

    @Override
    public void loadFromStream(InputStream stream, LoadCallback callback)
            throws IOException {
        // The whole stream is read into memory before parsing starts.
        ByteBuffer input = UriUtils.readFully(stream);

        loadStartTime = System.currentTimeMillis();

        document2 = new PptDocument(new BufferStream(input, mappedFile),
                callback);
        // The record document shares this model's image cache, so images found while parsing land
        // in the same cache that saving later reads.
        document2.imageCache = imageCache;
        document2.open();

        long start = System.currentTimeMillis();
        // When the current-user stream cannot be parsed, the error is logged and an empty default
        // atom is used, so loading goes on; the temporary stream is closed either way.
        if (document2.currentUserPath != null) {
            InputStream s = TempStorage.openFileStream(
                    document2.currentUserPath);

            try {
                document2.currentUser = new CurrentUserAtom(s);
            } catch (IOException e) {
                final String message = "Error finding Current User Atom:\n" +
                        e;
                AppLog.logErrorMessage(message);
                document2.currentUser = new CurrentUserAtom();
            } finally {
                s.close();
            }
        }

        // Each advance call marks one finished loading stage for the callback's progress: current
        // user, document file, records, and pending records.
        callback.advance();

        start = System.currentTimeMillis();
        // The record document gets a mapped view of the extracted document stream, which the
        // record read below uses.
        if (document2.documentPath != null) {
            document2.mappedFile =
                    new MappedFile(new File(document2.documentPath));
        }

        callback.advance();

        start = System.currentTimeMillis();
        if (document2.currentUser != null) {
            if (document2.currentUser != null) {
                // Records are read starting at the offset named by the current-user atom, and the
                // index is built from them.
                document2.records = PptDocument
                        .readRecordsAt(document2.mappedFile,
                                (int) document2.currentUser.getOffset());
            }

            document2.buildIndex();
        }

        callback.advance();

        start = System.currentTimeMillis();

        // Records held back during the first pass are read only after the index exists.
        if (document2.pendingRecords != null) {
            document2.readPendingRecords(document2.pendingRecords);
        }

        callback.advance();

        presentation = new PresentationModel(document2);

        // The working list becomes the model's own slide list before prepare runs.
        slides = presentation.getSlideList();
        presentation.prepare();

        // Each slide is linked back to this object before onSlideLoaded is called for it.
        for (AbstractSlide slide : slides) {
            Slide toSlide = (Slide) slide;
            toSlide.setDocumentAdapter(this);
        }

        int count = getSlideCount();

        for (int i = 0; i < count; ++i) {
            onSlideLoaded(slides.get(i), i);
        }

        // The loaded flag is set and listeners are refreshed only after every slide has been
        // reported.
        loaded = true;
        listener.onRefresh();
    }

    /**
     * Writes the whole document to the file at dst, logs how long the write took in milliseconds,
     * and then prepares the model again for further editing; the stream is closed quietly even
     * when writing fails.
     */
    @Override
    public void loadFromPath(String dst) throws IOException {
        FileOutputStream stream = null;
        try {
            final long startTime = System.currentTimeMillis();

            stream = new FileOutputStream(dst);

            writeDocument(stream);

            final long endTime = System.currentTimeMillis();
            final long timeLoad = endTime - startTime;
            AppLog.logVerbose("TESTPOINT: The document saving time (ms) is ["
                    + timeLoad + "]");

            presentation.prepare();
        } finally {
            IoUtils.closeQuietly(stream);
        }
    }

    /**
     * Builds a new slide from the layout chosen by style and inserts it at index; index must be at
     * least 1, because the slide before it decides which master is used.
     */
    @Override
    public void insertImage(String path, int index, int style) {
        // A style of -1 is treated as 0; styles 0, 1 and 2 give flags 0, 1 and 8, and any other
        // style gives 16.
        if (style == -1) {
            style = 0;
        }

        final ShapeData properties = new ShapeData();

        switch (style) {
            case 0:
                properties.flags = 0;
                break;
            case 1:
                properties.flags = 1;
                break;
            case 2:
                properties.flags = 8;
                break;
            default:
                properties.flags = 16;
        }

        properties.enabled = true;
        properties.locked = true;

        PresentationModel presentation = this.presentation;
        final boolean isTitle = style == 0;
        final AbstractSlide last = slides.get(index - 1);

        // The name of the previous slide's master drives the master lookup; if no name matches,
        // the first master in the model is used.
        String referenceFileName = last.getMasterSlide().getHumanReadableName();
        MasterSlide master = presentation.masterSlides[0];
        if (referenceFileName != null) {
            // For a non-title layout after a slide whose master name contains "title", the name is
            // rewritten to "master" plus the id of the layout's master. For example, "title5" with
            // layout 5 whose master is 2 becomes "master2".
            if (!isTitle && referenceFileName.contains("title")) {
                for (int i = 0;
                     i < presentation.layoutSlides.length; ++i) {
                    String id =
                            "" + presentation.layoutSlides[i].id;
                    if (referenceFileName.endsWith(id)) {
                        referenceFileName = "master" +
                                presentation.layoutSlides[i]
                                        .getMaster().id;
                        break;
                    }
                }
            }

            // Matching is by string suffix over the array in order, and the first master whose id
            // ends the name is chosen.
            for (int i = 0;
                 i < presentation.masterSlides.length; ++i) {
                String id = "" + presentation.masterSlides[i].id;
                if (referenceFileName.endsWith(id)) {
                    master = presentation.masterSlides[i];
                    break;
                }
            }
        }

        // For a title slide, a layout is chosen instead; its id, or its master's id when the name
        // contains "master", is matched against the name's suffix.
        if (isTitle &&
                presentation.layoutSlides.length > 0 &&
                referenceFileName != null) {
            for (int i = 0;
                 i < presentation.layoutSlides.length; ++i) {
                int id = referenceFileName.contains("master") ?
                        presentation.layoutSlides[i].getMaster().id :
                        presentation.layoutSlides[i].id;
                String matchId = "" + id;
                if (referenceFileName.endsWith(matchId)) {
                    master = presentation.layoutSlides[i];
                    break;
                }
            }
        }

        // The chosen master's id is searched among the slide references of list 1; when found,
        // persistId takes that same id.
        int layoutId = master.id;
        DocumentRecord2[] records =
                presentation.getDocumentRecord().getSlideListWithText(1).getRecords();

        // persistId stays -1 when no entry of the master list is the chosen master's.
        int length = records.length;
        int persistId = -1;
        for (int l = 0; l < length; ++l) {
            DocumentRecord2 record = records[l];

            if (record instanceof SlideRef) {
                SlideRef reference =
                        (SlideRef) record;

                int otherId = reference.getSlideId();

                if (otherId == layoutId) {
                    persistId =
                            reference.getSlideId();
                    break;
                }
            }
        }

        // Every master lookup below uses this id, so a result of -1 depends on how findMasterSlide
        // treats an id it does not find.
        properties.id = persistId;

        Slide slide = new Slide(SlideNames.SLIDE);
        slide.setDocumentAdapter(this);
        // The slide copies the master's scheme colours when the master has a colour scheme,
        // otherwise none, and it also copies the master's background properties.
        properties.offsets =
                presentation.findMasterSlide(properties.id).getColorScheme() != null
                        ? presentation.findMasterSlide(properties.id).getColorScheme().getColors() : null;

        properties.properties = presentation
                .findMasterSlide(properties.id).getBackgroundProperties();

        slide.markAsPPTSlide();
        slide.setShowMasterShapes(true);

        // The slide is registered with the model under the master's id before its shapes are
        // built.
        presentation.attachSlide(slide, properties.id);

        final ShapeTree shapeTree = new ShapeTree();
        shapeTree.setShapeProperties(new ShapeProperties(SlideNames.GRP_SP_PR));

        // The layout item is found by the style number's position in the layout group.
        StyleGroup styleGroup =
                getShapeGroups().iterator().next();
        LinkedList items = (LinkedList) styleGroup.items;
        ShapeItem shapeItem =
                (ShapeItem) items.get(style);
        int index1 = 0;

        final MasterSlide source =
                presentation.findMasterSlide(properties.id);
        // Starts at 2 and grows by one per shape, and is stored as each shape's spaceAfter; the
        // first shape gets 2 and the second gets 3.
        int id1 = 2;
        // Creates one placeholder text shape per bound in the layout item; the shapes are numbered
        // from 0 and named "TextBox 0", "TextBox 1" and so on.
        for (Object layoutShapeSpec :
                shapeItem.getValues()) {
            LayoutShapeSpec spec =
                    (LayoutShapeSpec) layoutShapeSpec;

            Rect rect = spec.bounds;
            int index2 = index1 + 1;
            int shapeType = spec.type;

            AbstractShape frame =
                    new AbstractShape(SlideNames.SHAPE);

            final NonVisualPropSpPic nvSpPr = new NonVisualPropSpPic(SlideNames.SHAPE_NV_PROPERTIES);
            nvSpPr.setId(index1);
            nvSpPr.setName("TextBox " + index1);
            nvSpPr.setCNvSpPicPr(new CNonVisualSpPicPr(SlideNames.SHAPE_C_NV_PROPERTIES));

            NvPr nvPr = new NvPr();

            nvSpPr.setNvPr(nvPr);

            final Ph ph = new Ph();

            nvPr.setPh(ph);

            // Placeholder type 0 becomes "title", 6 "ctrTitle", 5 "subTitle", 7 "masterHalfBody"
            // and 8 "masterQuarterBody"; any other type stays "body".
            String type = "body";
            switch (shapeType) {
                case 0:
                    type = "title";
                    break;
                case 7:
                    type = "masterHalfBody";
                    break;
                case 8:
                    type = "masterQuarterBody";
                    break;
                case 6:
                    type = "ctrTitle";
                    break;
                case 5:
                    type = "subTitle";
                    break;
                case 1:
                    type = "body";
                    break;
            }

            ph.setType(type);

            frame.setNvSpPr(nvSpPr);

            // A fresh properties object is used when the shape has none; it is set on the shape
            // only after the line below has been attached.
            ShapeProperties props = frame.getShapeProperties();
            if (props == null) {
                props = new ShapeProperties(SlideNames.SHAPE_PROPERTIES);
            }

            // Fixed transform bounds go into the properties here; the shape's real position is set
            // later through setBoundingBox.
            props.setTransformBounds(-889000, -889000, 889000, 889000);

            PrstGeom prstGeom = new PrstGeom();
            prstGeom.setPrst("rect");

            // The binary-side properties reuse the placeholder type as the alignment; spaceBefore
            // is 16 for subtitle, 13 for title, 15 for centered title and 14 otherwise.
            ShapeProperties2 otherProps = new ShapeProperties2();
            otherProps.indentLevel = 202;
            otherProps.tabStops = new int[0];

            otherProps.bold = true;
            otherProps.alignment = shapeType;

            switch (shapeType) {
                case 5:
                    otherProps.spaceBefore = 16;
                    break;
                case 0:
                    otherProps.spaceBefore = 13;
                    break;
                case 6:
                    otherProps.spaceBefore = 15;
                    break;
                default:
                    otherProps.spaceBefore = 14;
                    break;
            }

            otherProps.spaceAfter = id1;

            frame.setProperties2(otherProps);

            final Line line = new Line(ElementNames.LINE);
            final NoFill noFill = new NoFill();
            line.setFill(noFill);
            line.setWidth(0);

            final PresetDash dash = new PresetDash();
            dash.setVal("solid");

            line.setPrstDash(dash);

            frame.getShapeProperties().setLine(line);

            props.setPrstGeom(prstGeom);

            frame.setShapeProperties(props);

            TextBody body = IoUtils.createTextBody(true);
            body.setTextBoxType(shapeType);

            Paragraph paragraph =
                    new Paragraph(new ParagraphProperties());

            CharacterRun characterRun = new CharacterRun();
            characterRun.setText("");
            paragraph.addRun(characterRun);
            // The empty paragraph is inserted at the front only when the new body already has
            // paragraphs.
            if (body.getParagraphs().size() > 0) {
                body.insertParagraph(paragraph, 0);
            }

            frame.setTextBody(body);

            ++id1;

            frame.setBoundingBox(new RectF(rect));

            // Placeholder type to look up on the master for the new shape
            int matchingType;
            // Title (0) looks up 1, centered title (6) looks up 3 and subtitle (5) looks up 4; any
            // other placeholder looks up 2.
            switch (spec.type) {
                case 0:
                    matchingType = 1;
                    break;
                case 6:
                    matchingType = 3;
                    break;
                case 5:
                    matchingType = 4;
                    break;
                default:
                    matchingType = 2;
                    break;
            }

            // If the master has no shape of that type, a centered title falls back to 1 and every
            // other type falls back to 2. When a shape is found, its id links the new shape to the
            // master.
            AbstractShape shape = source.findShapeByType(matchingType);
            if (shape == null) {
                switch (matchingType) {
                    case 3:
                        matchingType = 1;
                        break;
                    default:
                        matchingType = 2;
                        break;
                }

                shape = source.findShapeByType(matchingType);
            }

            if (shape != null) {
                frame.getProperties2().masterId = shape.getShapeId();
            }

            shapeTree.addFrame((Frame) frame);

            index1 = index2;
        }

        // The new slide takes the built tree, the show flag and the properties that saving later
        // reads through getSlideProperties2003.
        slide.setShapeTree(shapeTree);
        slide.markAsPPTSlide();
        slide.setShow(true);
        slide.setSlideProperties2003(properties);

        // The background fill and the transition are copied from the master's record only when
        // that record is of the matching class.
        if (source.record instanceof BackgroundRecord) {
            slide.setBackgroundFill(
                    ((BackgroundRecord) source.record).getFill(source));
        }

        if (source.record instanceof SlideRecord) {
            slide.setTransition(IoUtils.convertTransition(
                    ((SlideRecord) source.record).getTransitionRecord().getInfo()));
        }

        // The slide is inserted at index; the existing slides from that position on shift down by
        // one before renumbering.
        slides.add(index, slide);

        renumberSlides();
        this.presentation.modified = true;
    }

    /**
     * Sets the model's modified flag to the given value; before loading there is no model and the
     * call does nothing.
     */
    @Override
    public void setInteractive(boolean interactive) {
        if (presentation != null) {
            presentation.modified = interactive;
        }
    }

    /**
     * Returns the hidden flag of the slide at the index.
     */
    @Override
    public boolean isSlideLoaded(int index) {
        return ((Slide) slides.get(index)).isHidden();
    }

    /**
     * Delegates to the model's current index.
     */
    @Override
    public int getCurrentSlide() {
        return presentation.getCurrentIndex();
    }

    /**
     * Removes the slide at the index after it releases the relations it uses, then renumbers and
     * sets the modified flag.
     */
    @Override
    public void gotoSlide(int index) {
        // The slide releases its images before it leaves the list. The remaining slides are then
        // renumbered and the document is marked modified.
        slides.get(index).collectUsedRelations();

        slides.remove(index);
        renumberSlides();

        setInteractive(true);
    }
}
