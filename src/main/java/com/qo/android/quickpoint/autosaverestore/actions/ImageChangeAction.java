/*
 * Replaces the picture of an existing shape and can put the old one back, and serializes itself to
 * and from JSON so it can be replayed. redo first captures the shape's current transform, fill and
 * crop rectangle, then applies the new picture. undo restores those captured values. The picture
 * comes from one of three routes: a direct read of fileName, an ImageChangeLoadTask posted to the
 * UI thread when autosave is on, or the already loaded imageData. The static helpers let those
 * tasks reach the private loading and refresh methods. Only the slide index, shape id, file name,
 * crop offsets and transform fields go into JSON.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import android.widget.Toast;

import com.qo.android.quickpoint.PointImageUtil;
import com.qo.android.quickpoint.painter.XBlipFill;

import java.io.File;
import java.io.IOException;

import org.apache.poi.xslf.model.xfrm.Transform;
import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.SourceRectangle;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionFactory;
import unnamed.ImageCache;
import unnamed.ImageChangeApplyTask;
import unnamed.ImageChangeLoadTask;
import unnamed.ShapePicture;
import unnamed.ImageFileInput;
import unnamed.SlideshowModel;
import unnamed.DeviceUtils;
import unnamed.ToastCompat;
import unnamed.AppLog;
import unnamed.ResourceIds;

public class ImageChangeAction extends AbstractImageAction {

    /**
     * Identifies the frame on slide slideIndex. It is used both when reading the image and when
     * applying it.
     */
    private int shapeId;
    private String fileName;
    /**
     * Crop rectangle and transform. The constructor creates empty ones, fromJson fills them
     * through the lazy getters, and redo overwrites both with the shape's current values.
     */
    private SourceRectangle sourceRectangle;
    private Transform transform;
    /**
     * The shape's fill before the change, captured by redo and reapplied by undo. It is not
     * written to JSON, so after fromJson it stays null until redo runs.
     */
    private transient XBlipFill blipFill;

    /**
     * The decoded picture, null until readImage runs. Once it is set, redo reapplies it without
     * touching the file, and releaseResources clears it so the next redo reads the file again.
     */
    private transient ShapePicture imageData;

    public ImageChangeAction(ActionFactory host) {
        super(host);
    }

    public ImageChangeAction(ActionFactory host, int slideIndex, int shapeId, String fileName) {
        super(host, slideIndex);

        this.shapeId = shapeId;
        this.fileName = fileName;

        transform = new Transform();
        sourceRectangle = new SourceRectangle();
    }

    /**
     * Static accessors let the load and apply tasks read private state from outside this class.
     */
    public static int getShapeId(ImageChangeAction action) {
        return action.shapeId;
    }

    public static String getFileName(ImageChangeAction action) {
        return action.fileName;
    }

    /**
     * Created on demand because the one-argument constructor leaves transform null, and fromJson
     * must still be able to set single values on it.
     */
    private Transform getTransform() {
        if (transform == null) {
            transform = new Transform();
        }
        return transform;
    }

    /**
     * Looks the frame up again on every call instead of caching it. A frame that is not an
     * AbstractShape fails at the cast.
     */
    private AbstractShape getShape() {
        return (AbstractShape) host.getQuickpoint().getSlideDocumentRef().getSlide(slideIndex).getFrame(shapeId);
    }

    private SourceRectangle getSourceRectangle() {
        if (sourceRectangle == null) {
            sourceRectangle = new SourceRectangle();
        }
        return sourceRectangle;
    }

    public static void refreshSlide(ImageChangeAction action) {
        action.refreshSlideOnUiThread();
    }

    public static void loadImage(ImageChangeAction action, File file) {
        action.readImage(file);
    }

    private void readImage(File file) {
        // Builds the picture with slide.insertImage, using bitmap options read from the file. An
        // IOException is rethrown unchecked; on the direct-read path of redo it lands in the
        // Throwable handler and is shown as an error toast.
        final AbstractSlide slide = host.getQuickpoint().getSlideDocumentRef().getSlide(slideIndex);
        final ShapePicture copiedImageData;

        ImageFileInput source = new ImageFileInput(file);
        try {
            copiedImageData = slide.insertImage(file, PointImageUtil.getBitmapOptions(source), shapeId);
        }
        catch (IOException e) {
            throw new RuntimeException(e);
        }

        // Only the field is set here; the picture reaches the shape later, through the apply task
        // or applyImage.
        imageData = copiedImageData;
    }

    private void applyImage(AbstractSlide slide, ImageCache imageCache) {
        // Apply image data.
        AbstractShape shape = (AbstractShape) slide.getFrame(shapeId);
        // Uses the document's image cache so the shape shares it with the rest of the slideshow.
        shape.setImageData(imageData, imageCache);
    }

    private void refreshSlideOnUiThread() {
        final AbstractSlide slide;

        // The slide is resolved on the calling thread and handed to ImageChangeApplyTask, which
        // then runs on the UI thread.
        slide = host.getQuickpoint().getSlideDocumentRef().getSlide(slideIndex);
        host.getQuickpoint().runOnUiThread(new ImageChangeApplyTask(this, slide));
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("actionId", this.getClass().getCanonicalName());
        jsonObject.put("slideIndex", slideIndex);
        jsonObject.put("shapeId", shapeId);

        if (fileName != null) {
            jsonObject.put("uri", fileName.toString());
        }

        if (sourceRectangle != null) {
            jsonObject.put("right", sourceRectangle.getRightOffset());
            jsonObject.put("left", sourceRectangle.getLeftOffset());
            jsonObject.put("top", sourceRectangle.getTopOffset());
            jsonObject.put("bottom", sourceRectangle.getBottomOffset());
        }

        if (transform != null) {
            jsonObject.put("xfrmX", transform.getOffsetX());
            jsonObject.put("xfrmY", transform.getOffsetY());
            jsonObject.put("xfrmHeight", transform.getExtentY());
            jsonObject.put("xfrmWidth", transform.getExtentX());
            jsonObject.put("xfrmRotation", transform.getRotation());
            jsonObject.put("xfrmChildX", transform.getChildOffsetX());
            jsonObject.put("xfrmChildY", transform.getChildOffsetY());
            jsonObject.put("xfrmChildHeight", transform.getChildExtentY());
            jsonObject.put("xfrmChildWidth", transform.getChildExtentX());
            jsonObject.put("xfrmVerticalFlip", transform.isFlipV());
            jsonObject.put("xfrmHorizontalFlip", transform.isFlipH());
        }

        return jsonObject;
    }

    @Override
    public final void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }

        if (jsonObject.has("slideIndex")) {
            slideIndex = jsonObject.getInt("slideIndex");
        }

        if (jsonObject.has("shapeId")) {
            shapeId = jsonObject.getInt("shapeId");
        }

        if (jsonObject.has("uri")) {
            fileName = jsonObject.getString("uri");
        }

        if (jsonObject.has("right")) {
            getSourceRectangle().setRightOffset(Integer.valueOf(jsonObject.getInt("right")));
        }
        if (jsonObject.has("left")) {
            getSourceRectangle().setLeftOffset(Integer.valueOf(jsonObject.getInt("left")));
        }
        if (jsonObject.has("top")) {
            getSourceRectangle().setTopOffset(Integer.valueOf(jsonObject.getInt("top")));
        }
        if (jsonObject.has("bottom")) {
            getSourceRectangle().setBottomOffset(Integer.valueOf(jsonObject.getInt("bottom")));
        }

        if (jsonObject.has("xfrmX")) {
            getTransform().setOffsetX(jsonObject.getInt("xfrmX"));
        }
        if (jsonObject.has("xfrmY")) {
            getTransform().setOffsetY(jsonObject.getInt("xfrmY"));
        }
        if (jsonObject.has("xfrmHeight")) {
            getTransform().setExtentY(jsonObject.getInt("xfrmHeight"));
        }
        if (jsonObject.has("xfrmWidth")) {
            getTransform().setExtentX(jsonObject.getInt("xfrmWidth"));
        }
        if (jsonObject.has("xfrmRotation")) {
            getTransform().setRotation(jsonObject.getInt("xfrmRotation"));
        }
        if (jsonObject.has("xfrmChildX")) {
            getTransform().setChildOffsetX(jsonObject.getInt("xfrmChildX"));
        }
        if (jsonObject.has("xfrmChildY")) {
            getTransform().setChildOffsetY(jsonObject.getInt("xfrmChildY"));
        }
        if (jsonObject.has("xfrmChildHeight")) {
            getTransform().setChildExtentY(jsonObject.getInt("xfrmChildHeight"));
        }
        if (jsonObject.has("xfrmChildWidth")) {
            getTransform().setChildExtentX(jsonObject.getInt("xfrmChildWidth"));
        }
        if (jsonObject.has("xfrmVerticalFlip")) {
            getTransform().setFlipV(jsonObject.getBoolean("xfrmVerticalFlip"));
        }
        if (jsonObject.has("xfrmHorizontalFlip")) {
            getTransform().setFlipH(jsonObject.getBoolean("xfrmHorizontalFlip"));
        }
    }

    @Override
    public final boolean redo() {
        // Retrieve and store transform and source rectangle for the image.
        AbstractShape shape = getShape();
        // Taken before the new image is applied, so undo has the picture and values the shape had
        // at this point.
        transform = shape.getTransform();
        blipFill = shape.getBlipFill();
        sourceRectangle = shape.getBlipFill().getSourceRect();

        // imageData is null on the first run and after releaseResources.
        if (imageData == null) {
            if (host.isAutosaveEnabled()) {
                // The load is deferred to the task, so notifyFinished is not called on this path.
                host.getQuickpoint().runOnUiThread(new ImageChangeLoadTask(this));
            }
            else {
                try {
                    File file = new File(fileName);

                    // File.length() returns 0 for a missing or empty file. In that case nothing is
                    // applied, notifyFinished is skipped, and redo still returns true.
                    if (file.length() > 0) {
                        readImage(file);
                        refreshSlideOnUiThread();
                        notifyFinished();
                    }
                }
                catch (Throwable e) {
                    // Any failure while reading or applying is logged and reported as a toast.
                    // redo still returns true.
                    AppLog.logException("Failed to get image", e);
                    ToastCompat.makeText(host.getQuickpoint(), ResourceIds.getStringId("insert_image_error"), Toast.LENGTH_LONG).show();
                }
            }
        }
        else {
            // The picture is already in memory, so it is applied directly from imageData and the
            // file is not read.
            SlideshowModel slideshowModel = host.getQuickpoint().getSlideDocumentRef();
            applyImage(slideshowModel.getSlide(slideIndex), slideshowModel.getImageCache());

            refreshSlideOnUiThread();
            notifyFinished();
        }

        return true;
    }

    @Override
    public final void releaseResources() {
        if (imageData != null) {
            imageData = null;
        }
    }

    /**
     * Restores the picture, transform and crop captured in redo.
     */
    @Override
    public final boolean undo() {
        final SlideshowModel document = host.getQuickpoint().getSlideDocumentRef();
        final AbstractSlide slide = document.getSlide(slideIndex);

        // Apply the picture the shape had.
        getShape().setFill(blipFill);

        // Apply transform and source rectangle for the image.
        AbstractShape shape = getShape();
        shape.setTransform(transform);
        shape.getBlipFill().setSourceRect(sourceRectangle);

        // After the values are restored, the host is notified, the slide state is updated and
        // resources are reinitialized. The slide-list thumbnail is refreshed only on layouts that
        // have a slide list, and listeners get the re-fetched frame.
        host.getQuickpoint().onSaveFinished();
        slide.onStateChanged(false);
        host.getQuickpoint().initResources();

        if (DeviceUtils.hasSlideList(host.getQuickpoint().getResources())) {
            host.getQuickpoint().getSlideListViewRef().refreshSlide(slideIndex);
        }

        notifyShapeChanged(slide.getFrame(shapeId));
        return true;
    }

    @Override
    public final boolean isReversible() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ImageChangeAction that = (ImageChangeAction) o;

        if (shapeId != that.shapeId) {
            return false;
        }
        if (slideIndex != that.slideIndex) {
            return false;
        }
        if (fileName != null ? !fileName.equals(that.fileName) : that.fileName != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = slideIndex;
        result = 31 * result + shapeId;
        result = 31 * result + (fileName != null ? fileName.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Includes imageData, so the output shows whether the picture is currently loaded.
        return "ImageChangeAction{" + "slideIndex=" + slideIndex + ", " + "shapeId=" + shapeId + ", " + "fileName=" + fileName
                + ", imageData=" + imageData + '}';
    }
}
