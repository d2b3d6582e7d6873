/*
 * Adapts a PptxDocument to the slideshow model. load and loadFromStream build the document with a
 * Config for the session directory, drop the cached layout groups and run initialize. initialize
 * sets up the image package, derives the page size in points, loads the content and signals a
 * refresh. Slide edits (moving in scrollTo, inserting from a layout in insertImage, removing in
 * gotoSlide, duplicating in setZoomScale) change the presentation, call renumberSlides, and then
 * refresh slide-number fields from the lowest affected index to the end.
 */
package unnamed;

import android.graphics.RectF;

import com.qo.android.quickpoint.QPUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;

import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.Slide;
import org.apache.poi.xslf.usermodel.SlideLayout;
import org.apache.poi.xslf.usermodel.SlideMaster;

/**
 * Slideshow model backed by a PptxDocument; it also receives slide callbacks as a
 * SlideInsertListener.
 */
public final class PresentationController extends SlideshowModel implements SlideInsertListener {

    /**
     * This is null until load or loadFromStream runs. getSlideCount, refresh and setInteractive
     * check for null, while most other methods use it directly.
     */
    private PptxDocument document3;
    private RectF pageBounds;
    /**
     * Groups of layout items keyed by master theme name. getShapeGroups builds them lazily, and
     * each load resets them to null.
     */
    private HashMap<String, StyleGroup> layoutGroups;

    public PresentationController() {
        super();
        // Static setup done in the constructor, before any document is loaded.
        ObjectHandleTableHolder.setObjectHandleTable(new DefaultObjectHandleTable());
        QPUtils.setUseTimesNewRoman(false);

    }


    private void initialize(final LoadCallback callback) throws FileNotFoundException {

        if (document3 != null) {

            document3.setPackage(imageCache);
            // The start time is recorded before loadContent, so the timing includes content
            // loading.
            loadStartTime = System.currentTimeMillis();
            // 12700 EMUs per point
            int width = document3.getPresentation().getSlideWidth() / 12700;
            int height = document3.getPresentation().getSlideHeight() / 12700;
            pageBounds = new RectF(0, 0, width, height);
            document3.loadContent(callback);
        }
        // This runs even when no document was created, so the listener is still refreshed.
        loaded = true;
        listener.onRefresh();
    }

    private AbstractSlide getSlide2(int index) {
        return document3.getSlide(index);
    }

    // Updates every slide from the given index to the end.
    private void updateSlidesFrom(int index) {
        List<AbstractSlide> slides = document3.getSlides();
        for (int i = index; i < slides.size(); i++) {
            AbstractSlide slide = slides.get(i);
            // Only Slide instances have their number fields refreshed; other slide kinds in the
            // list are skipped.
            if (slide instanceof Slide) {
                ((Slide) slide).updateSlideNumberFields();
            }
        }
    }

    /**
     * Returns the number of slides in the presentation.
     */
    @Override
    public final int getSlideCount() {
        // Returns zero before any document is loaded.
        return document3 == null ? 0 : document3.getSlideCount();
    }


    /**
     * @return The slide bounds in points.
     */
    @Override
    public final RectF getSlideRect() {

        // Null until initialize has run with a document.
        return pageBounds;
    }


    /**
     * @return The slide layouts, grouped by their master.
     */

    @Override
    public final Iterable<StyleGroup> getShapeGroups() {

        if (layoutGroups == null) {

            layoutGroups = new HashMap<String, StyleGroup>();
            // A master whose layout names are null, or none of whose layouts resolve, adds no
            // group.
            for (SlideMaster master : document3.getSlideMasters()) {

                Collection<String> layoutNames = master.getLayoutNames();
                if (layoutNames == null) {

                    AppLog.logErrorMessage("Cannot get layouts for master: " + master.getTheme().getName());
                    continue;
                }

                LinkedList<StyledPaintItem> layouts = new LinkedList<StyledPaintItem>();
                for (String name : layoutNames) {

                    SlideLayout layout = master.getLayoutByName(name);
                    if (layout != null) {

                        layouts.add(new LayoutNode(this, layout));
                    } else {

                        AppLog.logErrorMessage("Cannot get layout: " + name);
                    }
                }

                if (layouts.size() > 0) {

                    StyleGroup group = new StyleGroup(master.getTheme().getName(), layouts);
                    // Groups are keyed by theme name, so a later master with the same theme name
                    // replaces the earlier group.
                    layoutGroups.put(master.getTheme().getName(), group);
                }
            }
        }

        // This is a HashMap values view, so its iteration order is not defined and the groups are
        // not copied.
        return layoutGroups.values();
    }


    /**
     * @return The loaded document.
     */

    @Override
    public final Object getSelection() {
        return document3;
    }


    /**
     * @return The sorted image keys of the presentation.
     */
    @Override
    public final AbstractCollection<String> getImageKeys() {

        // The keys are copied into a TreeSet, so each call returns a fresh set in natural string
        // order.
        String[] imageKeys = document3.getPackage().images.keySet().toArray(new String[0]);
        TreeSet<String> keys = new TreeSet<String>(Arrays.asList(imageKeys));
        return keys;
    }

    @Override
    public final List<AbstractSlide> getSlides() {
        return document3.getSlides();
    }


    @Override
    public final void refresh() {

        if (document3 != null) {

            document3.refreshSlides();
        }
    }

    @Override
    public final void selectSlide(int index) {

        // Throws ClassCastException if the slide at index is not a Slide.
        updateSlide((Slide) document3.getSlide(index));
    }

    @Override
    public final void scrollTo(int from, int to) {

        document3.getPresentation().moveSlide(from, to);
        renumberSlides();
        // Every slide between the two positions shifts, so updating starts at the smaller index;
        // for example, moving from 5 to 2 updates from 2.
        updateSlidesFrom(from < to ? from : to);
    }

    @Override
    public final void load(File file, LoadCallback callback) throws IOException {

        Config config = new Config(TempStorage.getSessionDirectory());
        document3 = new PptxDocument(file, config, this);
        // The cached groups belong to the previous document, so they are dropped here and rebuilt
        // on next use.
        layoutGroups = null;
        initialize(callback);
    }


    @Override
    public final void loadFromStream(InputStream is, LoadCallback callback) throws FileNotFoundException {

        Config config = new Config(TempStorage.getSessionDirectory());
        document3 = new PptxDocument(is, config, this);
        layoutGroups = null;
        initialize(callback);
    }

    @Override
    public final void loadFromPath(final String path) {
        long start = System.currentTimeMillis();
        // Writes the document to path and logs how long saving took in milliseconds.
        document3.save(path);
        AppLog.logVerbose("TESTPOINT: The document saving time (ms) is [" + (System.currentTimeMillis() - start) + "]");
    }

    @Override
    public final void insertImage(String layoutName, int index, int pos) {

        // -1 selects the first layout in the group.
        if (pos == -1) {
            pos = 0;
        }
        PptxDocument doc = document3;
        // The groups are built if they are missing, because the lookup below reads the map
        // directly.
        if (layoutGroups == null) {
            getShapeGroups();
        }
        // layoutName must be a theme name that the groups were built under.
        StyleGroup group = layoutGroups.get(layoutName);
        // This cast holds because getShapeGroups stores each group's items as a LinkedList.
        LinkedList<StyledPaintItem> layouts = (LinkedList<StyledPaintItem>) group.items;
        LayoutNode layout = (LayoutNode) layouts.get(pos);
        // After the slide is inserted at index, it gets this controller as its document adapter,
        // and numbering is then refreshed from index onward.
        doc.getPresentation().insertSlide(index, layout.getLayout());
        ((Slide) getSlide2(index)).setDocumentAdapter(this);
        renumberSlides();
        updateSlidesFrom(index);
    }

    @Override
    public final void onSlideInserted(Slide slide, int index) {
        // Slides that the document reports get the same adapter and renumbering as slides inserted
        // here, and are then passed on as loaded.
        slide.setDocumentAdapter(this);
        renumberSlides();
        onSlideLoaded(slide, index);
    }

    @Override
    public final void setInteractive(boolean interactive) {
        if (document3 != null) {
            // Sets the document's modified flag to the given value.
            document3.setModified(interactive);
        }
    }

    @Override
    public final boolean isSlideLoaded(int index) {
        // Returns the slide's hidden flag.
        return ((Slide) document3.getSlide(index)).isHidden();
    }

    @Override
    public final int getCurrentSlide() {
        // Returns the presentation's first slide number.
        return document3.getPresentation().getFirstSlideNum();
    }

    @Override
    public final void gotoSlide(int slide) {
        // Removes the slide at the index; later slides shift down, so updating starts at that
        // index.
        document3.getPresentation().removeSlide(slide);
        renumberSlides();
        updateSlidesFrom(slide);
    }


    @Override
    public final void setZoomScale(int index) {
        PptxDocument doc = document3;
        // Duplicates the slide at index, then sets this controller as the adapter of whichever
        // slide is now at index.
        doc.getPresentation().duplicateSlide(index);
        ((Slide) getSlide2(index)).setDocumentAdapter(this);
        renumberSlides();
        updateSlidesFrom(index);
    }

}
