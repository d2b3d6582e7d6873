/*
 * Reads a presentation package held by the OoxmlDocument base, keeps it in memory and writes it
 * back. Construction parses only the root presentation, table-style and view-property parts.
 * loadContent then reads the masters with their themes and layouts before the slides, whose
 * layouts are looked up in those masters. readPart parses each part and, for slide-like parts,
 * records images, OLE objects, charts and the VML drawing into the slide, the charts map and
 * vmlDrawings. Slide list edits set modified; save prunes relationships against the image cache
 * given by setPackage, then writes the drawings, the changed parts and the archive.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import lombok.SneakyThrows;

import org.apache.poi.commonxml.container.XPOIRelationship;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.util.exceptions.InvalidFormatException;
import org.apache.poi.util.exceptions.StorageException;
import org.apache.poi.xslf.model.TableStyleList;
import org.apache.poi.xslf.model.XSLFRootObject;
import org.apache.poi.xslf.model.nonvisual.Ph;
import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.Presentation;
import org.apache.poi.xslf.usermodel.Slide;
import org.apache.poi.xslf.usermodel.SlideLayout;
import org.apache.poi.xslf.usermodel.SlideMaster;
import org.apache.poi.xslf.usermodel.SlideNotes;
import org.apache.poi.xslf.usermodel.Theme;
import org.apache.poi.xslf.usermodel.ViewProps;
import org.apache.poi.xslf.usermodel.transition.Transition;
import org.apache.poi.xslf.usermodel.vml.VmlDrawing;
import org.apache.poi.xssf.usermodel.XPOIChart;

/**
 * Represents a pptx document. Includes slides, formatting, and themes.
 */
public final class PptxDocument extends OoxmlDocument<Slide> {
    /**
     * Image cache supplied through setPackage; no constructor sets it, yet save moves, queries and
     * restores its images.
     */
    private ImageCache archive;
    private Presentation presentation;
    /**
     * Slides in presentation order, filled by loadContent and changed by the insert, move and
     * remove methods; getSlide indexes it from 0.
     */
    private List<AbstractSlide> slides = new ArrayList<>();
    /**
     * Filled by loadContent in the presentation's master order; loadSlide uses the first master
     * that has a layout with the slide's layout name.
     */
    private LinkedList<SlideMaster> slideMasters = new LinkedList<>();
    private ViewProps viewProps;
    /**
     * Built charts keyed by chart part path, filled as readPart meets chart relationships and read
     * by getChart.
     */
    private final HashMap<String, Worksheet> charts = new HashMap<>();
    /**
     * Holds every VML drawing readPart has parsed, in read order; the find methods and save
     * iterate it in that order.
     */
    private ArrayList<VmlDrawing> vmlDrawings = new ArrayList<>();
    private TableStyleList tableStyles;
    /**
     * Set by slide list edits; save rewrites the presentation part and its relationships only when
     * it is true.
     */
    private boolean modified;
    /**
     * Told of each slide as loadContent appends it; it may be null.
     */
    private SlideInsertListener listener;

    /**
     * The base class opens the package; initialize then reads only the root-level parts, and
     * slides wait for loadContent.
     */
    public PptxDocument(File file, Config cfg, SlideInsertListener listener) throws IOException {
        super(file, cfg);
        initialize(listener);
    }

    public PptxDocument(InputStream stream, Config cfg, SlideInsertListener listener)
            throws FileNotFoundException {
        super(stream, cfg);
        initialize(listener);
    }

    /**
     * Returns null when rels has no vmlDrawing part or reading the related part fails; a failure
     * is printed, not thrown. The rId is resolved against the vmlDrawing part, not against rels
     * itself.
     */
    public static PackageFile loadVmlDrawing(RelationshipManager rels, String rId) {
        PackageFile drawing = null;
        DocumentPart vmlPart = rels.getPartByType(
                "http://schemas.openxmlformats.org/officeDocument/2006/relationships/vmlDrawing");
        if (vmlPart != null) {
            try {
                drawing = new PackageFile(vmlPart.getRelatedPart(rId));
            } catch (StorageException e) {
                e.printStackTrace();
                drawing = null;
            } catch (InvalidFormatException e) {
                e.printStackTrace();
                drawing = null;
            }
        }
        return drawing;
    }

    /**
     * Given the relationship ID of the slide, parse the slidePart into a Slide object
     *
     * @param rId -- relationship Id
     * @return slide
     */
    private Slide loadSlide(String rId) throws FileNotFoundException {
        // rId is relative to the package root, as are the ids from presentation.getSlideIds().
        DocumentPart packagePart = getPackageRoot();
        DocumentPart slidePart = packagePart.getRelatedPart(rId);

        final String SLIDE_LAYOUT_RELATIONSHIP = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideLayout";
        Slide slide = (Slide) readPart(slidePart, null);
        slide.setHumanReadableName(slidePart.getName());
        // The slide part must have a slideLayout relationship, because its part name is the key
        // used by the masters' layout maps.
        String layoutName = slidePart.getPartByRelationshipType(SLIDE_LAYOUT_RELATIONSHIP).getName();

        // The first master holding a layout of that name wins; if no master does, no layout is
        // set.
        for (SlideMaster master : slideMasters) {
            SlideLayout matchingLayout = master.getLayoutByName(layoutName);
            if (matchingLayout != null) {
                slide.setSlideLayout(matchingLayout);
                break;
            }
        }

        // If there is no transition explicitly defined on the slide,
        // look up to see if there's a transition set by layout or if
        // not find transition set by slide master.
        if (slide.getTransition() == null) {
            // The inherited transition is looked up one level up the getMasterSlide chain, then
            // two levels up; a transition set on the slide itself is kept.
            Transition transition = slide.getMasterSlide().getTransition();
            if (transition != null) {
                slide.setTransition(transition);
            } else {
                transition = slide.getMasterSlide().getMasterSlide().getTransition();
                if (transition != null) {
                    slide.setTransition(transition);
                }
            }
        }

        return slide;
    }

    @SneakyThrows
    private void initialize(SlideInsertListener listener) throws FileNotFoundException {
        this.listener = listener;

        DocumentPart packagePart = getPackageRoot();
        // The root part is read with the default registry; it is not a slide, so readPart only
        // parses it.
        presentation = (Presentation) readPart(packagePart, null);
        presentation.setXslfDocument(this);

        final String TABLE_STYLES_RELATIONSHIP = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/tableStyles";
        DocumentPart tableStylesPart = packagePart.getPartByRelationshipType(TABLE_STYLES_RELATIONSHIP);
        if (tableStylesPart != null) {
            // Table styles are parsed with the extended registry rather than the default one.
            tableStyles = (TableStyleList) readPart(tableStylesPart, ExtendedElementRegistry.getInstance());
        }

        final String VIEWPORT_RELATIONSHIP = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/viewProps";
        DocumentPart viewPropsPart = packagePart.getPartByRelationshipType(VIEWPORT_RELATIONSHIP);
        if (viewPropsPart != null) {
            InputStream viewPropsIn = null;
            try {
                viewPropsIn = viewPropsPart.getInputStream();
                // Only the first parsed root object is kept, and the stream is closed quietly even
                // when parsing fails.
                viewProps = (ViewProps) new FixedHandlerSource().parse(viewPropsIn).get(0);
            } finally {
                IoUtils.closeQuietly(viewPropsIn);
            }
        }
    }

    /**
     * For each drawing, each key in the set removes at most one relationship: the first whose
     * target ends with that key, after which the inner loop stops.
     */
    private void pruneRelationships(Set<String> keep) throws IOException {
        for (VmlDrawing vml : vmlDrawings) {
            RelationshipManager rm = vml.getRelationshipManager();
            boolean removedSome = false;
            for (String fileKey : keep) {
                for (XPOIStubObject child : rm.getRelationships()) {
                    if (!(child instanceof XPOIRelationship)) {
                        continue;
                    }
                    XPOIRelationship rel = (XPOIRelationship) child;
                    if (rel.getTarget().endsWith(fileKey)) {
                        rm.removeRelationship(rel.getId());
                        removedSome = true;
                        break;
                    }
                }
            }
            // The relationship manager is written back only when a relationship was removed from
            // it.
            if (removedSome) {
                PackageSaver.getInstance();
                PackageSaver.write(rm);
            }
            // The relationship file is deleted whenever every shape of the drawing is hidden, whether or not anything was
            // removed.
            if (vml.isAllHidden()) {
                File f = rm.getFile();
                f.delete();
            }
        }
    }

    /**
     * A drawing may be referenced from several slides; applyBounds then runs once per matching
     * slide in slide order, so the last match is applied last.
     */
    private void bindDrawingToSlides(VmlDrawing vml) {
        String vmlFileName = vml.getFile().getName();
        for (int i = 0; i < slides.size(); i++) {
            AbstractSlide s = slides.get(i);
            if (!s.hasRelationshipEndingWith(vmlFileName)) {
                continue;
            }
            vml.applyBounds(s.getGraphicFrameBounds());
        }
    }

    /**
     * Each slide drops relationships using the same key set that pruneRelationships receives.
     */
    private void cleanSlides(Set<String> keep) throws IOException {
        for (AbstractSlide s : slides) {
            s.removeRelationships(keep);
        }
    }

    /**
     * For each unused image key that contains '_x', hides the shape with that key in every VML
     * drawing; other unused images are left alone.
     */
    private void renameXKeys() {
        for (Map.Entry<String, ImagePart> entry : archive.getUnusedImages().entrySet()) {
            String key = entry.getKey();
            if (!key.contains("_x")) {
                continue;
            }
            for (VmlDrawing vml : vmlDrawings) {
                vml.hideShape(key);
            }
        }
    }

    public final int getSlideCount() {
        return slides.size();
    }

    public final ImageCache getPackage() {
        return archive;
    }

    /**
     * Releases what the slides no longer hold: the images of the image cache that no slide uses
     * any more are dropped.
     */
    public final void refreshSlides() {
        if (archive != null) {
            archive.removeUnusedImages();
        }
    }

    /**
     * The key is the chart part path stored by readPart; a path that was never stored gives null.
     */
    public final Worksheet getChart(String path) {
        return charts.get(path);
    }

    /**
     * Searches the drawings in read order and returns the first non-null weight, or null when no
     * drawing knows the shape.
     */
    public final Float findStrokeWeight(String shapeId) {
        for (VmlDrawing v : vmlDrawings) {
            Float val = v.getShapeStrokeWeight(shapeId);
            if (val != null) {
                return val;
            }
        }
        return null;
    }

    /**
     * Same search order as findStrokeWeight.
     */
    public final Integer findFillColor(String shapeId) {
        for (VmlDrawing v : vmlDrawings) {
            Integer val = v.getShapeFillColor(shapeId);
            if (val != null) {
                return val;
            }
        }
        return null;
    }

    public final Iterable<SlideMaster> getSlideMasters() {
        return slideMasters;
    }

    public final List<AbstractSlide> getSlides() {
        return slides;
    }

    public final TableStyleList getTableStyles() {
        return tableStyles;
    }

    /**
     * A null registry means the default ElementRegistry. Only the first root object from the
     * stream is used, and it takes the part's path. For slide-like parts the part's relationships
     * are then recorded into the slide.
     */
    @SneakyThrows
    public final XSLFRootObject readPart(DocumentPart documentPart, HandlerRegistry registry) throws FileNotFoundException {
        XSLFRootObject part = null;
        if (registry == null) {
            registry = ElementRegistry.getInstance();
        }

        InputStream in = null;
        try {
            in = documentPart.getInputStream();
            part = (XSLFRootObject) registry.parse(in).get(0);
            part.setPath(documentPart.getPath());
        } finally {
            IoUtils.closeQuietly(in);
        }

        if (part != null) {
            if (part instanceof AbstractSlide) {
                AbstractSlide slide = (AbstractSlide) part;
                slide.setDocument(this);
                slide.setRelationshipManager(documentPart.getRelationshipManager());
                // Each image relationship maps its rId to the image part path.
                List<String> images = documentPart.getRelationshipIds("http://schemas.openxmlformats.org/officeDocument/2006/relationships/image");
                for (String rId : images) {
                    PackageFile imgPart = new PackageFile(documentPart.getRelatedPart(rId));
                    slide.putImageRelation(rId, imgPart.part.getPath());
                }

                List<String> objects = documentPart.getRelationshipIds("http://schemas.openxmlformats.org/officeDocument/2006/relationships/oleObject");
                for (String rId : objects) {
                    PackageFile oleObject = new PackageFile(documentPart.getRelatedPart(rId));
                    // OLE objects are stored under their rId with the relationship target rather
                    // than a part path.
                    slide.putImageRelation(rId, oleObject.getTarget());
                }

                List<String> chartRels = documentPart.getRelationshipIds("http://schemas.openxmlformats.org/officeDocument/2006/relationships/chart");
                // A single context serves every chart of this part and always reports memory as
                // not low.
                ChartReadContext context = new ChartReadContext(this);
                for (String rId : chartRels) {
                    DocumentPart chartPart = documentPart.getRelatedPart(rId);
                    ChartSpaceParser pm = new ChartSpaceParser(rId);
                    InputStream chartIn = null;
                    MemoryGuardedParser.setMemoryChecker(context);
                    try {
                        chartIn = chartPart.getInputStream();
                        List<XPOIStubObject> parsed = pm.parse(chartIn);
                        // An empty parse skips the chart, and the finally block still closes its
                        // stream.
                        if (parsed == null || parsed.size() == 0)
                            continue;
                        // The chart element is the 'chart' child of the first root object; the
                        // built Worksheet is stored by part path, and the slide maps the rId to
                        // that path.
                        XPOIChart chart = (XPOIChart) parsed.get(0).getChildByName("chart");
                        XPOIChartFactory.getInstance();
                        Worksheet element = XPOIChartFactory.createChart(chart, null);
                        charts.put(chartPart.getPath(), element);
                        slide.putChartRelation(rId, chartPart.getPath());
                    } finally {
                        IoUtils.closeQuietly(chartIn);
                    }
                }

                final String VML_RELATIONSHIP = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/vmlDrawing";
                // At most one VML drawing is read per slide-like part.
                DocumentPart vmlPart = documentPart.getPartByRelationshipType(VML_RELATIONSHIP);
                if (vmlPart != null) {
                    // The in variable is reused; its earlier stream was already closed by the
                    // first finally block.
                    try {
                        in = vmlPart.getInputStream();
                        HandlerRegistry reg = DefaultHandlerRegistry.getInstance();
                        VmlDrawing vml = (VmlDrawing) reg.parse(in).get(0);
                        vml.setPath(vmlPart.getPath());
                        List<String> imageRIds = vmlPart.getRelationshipIds("http://schemas.openxmlformats.org/officeDocument/2006/relationships/image");
                        RelationshipManager rm = vmlPart.getRelationshipManager();
                        if (imageRIds != null) {
                            for (String relId : imageRIds) {
                                // Image relationships that no shape in the drawing references are
                                // skipped.
                                String shapeId = vml.findShapeIdByRel(relId);
                                if (shapeId != null) {
                                    DocumentPart imagePart = vmlPart.getRelatedPart(relId);
                                    PackageFile file = new PackageFile(imagePart);
                                    String fileId = file.part.getPath();
                                    // Here the mapping runs the other way from the slide's own
                                    // images: both the shape id and the image path map to the VML
                                    // relationship id.
                                    slide.putImageRelation(shapeId, relId);
                                    slide.putImageRelation(fileId, relId);
                                }
                            }
                        }
                        vml.setRelationshipManager(rm);
                        vmlDrawings.add(vml);
                    } finally {
                        IoUtils.closeQuietly(in);
                    }
                }
                // Runs only after every relation above has been recorded.
                slide.registerAllImages();
            }
        }
        return part;
    }

    /**
     * Takes a 0-based index; a number out of range throws IndexOutOfBoundsException from the list.
     */
    public final AbstractSlide getSlide(int slideNumber) {
        return slides.get(slideNumber);
    }

    public final Presentation getPresentation() {
        return presentation;
    }

    public final ViewProps getViewProps() {
        return viewProps;
    }

    /**
     * Only the in-memory list changes; setting modified makes save rewrite the presentation part.
     */
    public final void removeSlide(int slideNumber) {
        slides.remove(slideNumber);
        setModified(true);
    }

    /**
     * moveToIdx indexes the list after the removal: for A B C D, moveSlide(0, 2) gives B C A D.
     */
    public final void moveSlide(int idx, int moveToIdx) {
        AbstractSlide slide = slides.remove(idx);
        slides.add(moveToIdx, slide);
        setModified(true);
    }

    /**
     * position may range from 0 to the current slide count, and rId is resolved against the
     * package root.
     */
    public final void insertSlide(int position, String rId) throws FileNotFoundException {
        Slide slide = loadSlide(rId);
        slides.add(position, slide);
        setModified(true);
    }

    public final void setPackage(ImageCache packole) {
        archive = packole;
    }

    /**
     * Masters and layouts are read before any slide, because loadSlide resolves layouts through
     * slideMasters. When there is no slide master nothing is loaded, but the task queue is still shut down.
     */
    public final void loadContent(ProgressListener listener) throws FileNotFoundException {
        // Only the slide list is cleared here.
        slides.clear();
        if (presentation.getSlideMasterCount() != 0) {
            if (listener != null) {
                // One step now, then one per master id and one per slide id below; for 1 master
                // and 10 slides the total is 12.
                listener.setTotalSteps(1 + presentation.getSlideMasterCount() + presentation.getSlideCount());
                listener.advance();
            }

            // Each master id is resolved against the package root, and its theme, when present, is
            // read with the base registry.
            for (String slideMasterId : presentation.getSlideMasterIds()) {
                DocumentPart master = getPackageRoot().getRelatedPart(slideMasterId);
                SlideMaster slideMaster = (SlideMaster) readPart(master, null);
                slideMaster.setHumanReadableName(master.getName());
                final String THEME_RELATIONSHIP = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme";
                DocumentPart themePart = master.getPartByRelationshipType(THEME_RELATIONSHIP);
                if (themePart != null) {
                    Theme theme = (Theme) readPart(themePart, BaseElementRegistry.getInstance());
                    slideMaster.setTheme(theme);
                }
                List<String> slideLayoutIds = slideMaster.getLayoutIds();
                // Keeps document order.
                Map<String, SlideLayout> layouts = new LinkedHashMap<>();

                for (String layoutId : slideLayoutIds) {
                    DocumentPart layoutPart = master.getRelatedPart(layoutId);
                    SlideLayout layout = (SlideLayout) readPart(layoutPart, null);
                    layout.setSlideMaster(slideMaster);
                    layout.setHumanReadableName(layoutPart.getName());
                    // Collects the layout's placeholder shapes that have a non-empty type,
                    // together with their index and box.
                    List<LayoutShapeSpec> layoutShapes = new LinkedList<>();
                    for (Frame frame : layout.getShapeTree().iterateFrames()) {
                        if (!(frame instanceof AbstractShape)) {
                            continue;
                        }
                        AbstractShape s = (AbstractShape) frame;
                        Ph ph = s.getNvSpPr().getNvPr().getPh();
                        if (ph == null) {
                            continue;
                        }

                        String phId = ph.getType();
                        if (IoUtils.isEmpty(phId))
                            continue;

                        Integer idx = ph.getIdx();
                        LayoutShapeSpec layoutShapeSpec = new LayoutShapeSpec();
                        // A missing index means 0.
                        layoutShapeSpec.index = idx != null ? idx.intValue() : 0;
                        layoutShapeSpec.placeholderId = phId;

                        XShapeDrawItem xShapeDrawItem = s.getDrawItem();
                        // Bounds are stored as left, top, right and bottom: an offset of (100,
                        // 200) with a size of 300 by 50 gives (100, 200, 400, 250).
                        layoutShapeSpec.bounds.set(xShapeDrawItem.offsetX, xShapeDrawItem.offsetY,
                                xShapeDrawItem.offsetX + xShapeDrawItem.width, xShapeDrawItem.offsetY + xShapeDrawItem.height);

                        layoutShapes.add(layoutShapeSpec);
                    }
                    layout.registerFillImages(layoutShapes);
                    // keyed by part name, the name a slide's layout relationship gives
                    layouts.put(layout.getHumanReadableName(), layout);
                }
                slideMaster.setSlideLayouts(layouts);
                slideMasters.add(slideMaster);
                if (listener != null) {
                    listener.advance();
                }
            }

            for (String slideId : presentation.getSlideIds()) {
                Slide slide = loadSlide(slideId);
                slides.add(slide);
                // count is 1-based, so the first slide is reported as 1.
                int count = slides.size();

                // this.listener is the SlideInsertListener field, while the parameter of the same
                // name is the progress listener.
                if (this.listener != null) {
                    this.listener.onSlideInserted(slide, count);
                }

                if (listener != null) {
                    listener.advance();
                }
            }
        }

        // save later waits, without a time limit, for this queue's executor to terminate.
        if (backgroundTasks instanceof TaskQueue) {
            backgroundTasks.shutdown();
        }

        // Inherited flag marking that loading has finished.
        contentLoaded = true;
    }

    /**
     * Order matters: images are moved aside before relationships are pruned, every part is written
     * before the archive is built, and images come back only after that.
     */
    public final void save(String targetPath) {
        System.currentTimeMillis();

        if (backgroundTasks instanceof TaskQueue) {
            TaskQueue executor = backgroundTasks;
            try {
                // Waits for background tasks; an interrupt is logged and saving carries on.
                executor.executor.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
            } catch (InterruptedException e) {
                AppLog.logErrorMessage("awaitTermination interrupted");
            }
        }

        // For example, the session directory followed by /recycle/ on a system whose separator is
        // '/'.
        String tempPath = TempStorage.getSessionDirectory() + RECYCLE_DIR_SUFFIX;
        try {
            // moveImages returns the key set that the slides and VML drawings are then cleaned
            // against and that restoreImages puts back.
            Set<String> toKeep = archive.moveImages(tempPath);
            renameXKeys();
            cleanSlides(toKeep);
            pruneRelationships(toKeep);
            for (VmlDrawing vml : vmlDrawings) {
                bindDrawingToSlides(vml);
                vml.save();
            }

            // The presentation part and the root relationships are written only after a slide list
            // edit.
            if (modified) {
                PresentationWriter.getInstance().write(presentation, getPackageRoot());
                getPackageRoot().getRelationshipManager().save();
            }

            for (int i = 0; i < getSlideCount(); i++) {
                AbstractSlide slide = getSlide(i);
                boolean isSavingOptimizationOff = "true".equals(
                        ConfigProperties.get("isSavingOptimizationOff")
                );
                // Only changed slides are rewritten, unless isSavingOptimizationOff is
                // exactly "true".
                if (slide.isDirty() || isSavingOptimizationOff) {
                    slide.save();
                }

                // Notes are written whenever they are dirty, whatever the saving optimization
                // switch says.
                SlideNotes notes = slide.getSlideNotes();
                if (notes != null && notes.isDirty()) {
                    notes.save();
                }
            }

            // The archive is built from config.packageRoot into targetPath, after every part above
            // has been written.
            ArchiveWriter archiveWriter = new ArchiveWriter(config.packageRoot);
            archiveWriter.createFile(targetPath);
            archive.restoreImages(toKeep, tempPath);

            File recycleDirectory = new File(tempPath);
            if (recycleDirectory.exists()) {
                // File.delete removes a directory only when it is empty, and its result is not
                // checked.
                recycleDirectory.delete();
            }

        } catch (IOException e) {
            // Any IOException is logged and rethrown as the unchecked StorageException.
            AppLog.logErrorMessage("Cannot not save file: " + targetPath + ", error: " + e);
            throw new StorageException("Can't save stream, sdcard might be corrupted");
        }
    }

    /**
     * Clearing the flag also clears every slide's dirty flag; setting it leaves the slide flags as
     * they are.
     */
    public final void setModified(boolean modified) {
        this.modified = modified;
        if (!modified) {
            for (int i = 0; i < this.getSlideCount(); i++) {
                this.getSlide(i).setDirty(modified);
            }
        }
    }

    /**
     * Uses the same search as findStrokeWeight, returning a stroke color instead.
     */
    public final Integer findStrokeColor(String shapeId) {
        for (VmlDrawing v : vmlDrawings) {
            Integer val = v.getShapeStrokeColor(shapeId);
            if (val != null) {
                return val;
            }
        }
        return null;
    }

    /**
     * Path fragment appended to the session directory, with a separator on each side.
     */
    private static final String RECYCLE_DIR_SUFFIX = File.separator + "recycle" + File.separator;
}
