/*
 * Adds a picture from a file to a slide as a new shape, sized to fit the slide, and removes that
 * shape again on undo. After the first insert the shape object is kept, so later redos re-add the
 * same object instead of reading the file. releaseResources drops the shape but keeps its id in
 * savedShapeId, and the next insert gives the new shape that id. When autosave is on, redo posts
 * an ImageInsertLoadTask to the UI thread, which reaches the private code through the static
 * helpers. Only slideIndex, shapeId and the file name are written to JSON.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.Toast;

import com.qo.android.quickpoint.PointImageUtil;
import com.qo.android.quickpoint.Quickpoint;

import java.io.File;
import java.io.IOException;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.Frame;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionFactory;
import unnamed.ImageFileInput;
import unnamed.ImageInsertApplyTask;
import unnamed.ImageInsertLoadTask;
import unnamed.SlideshowModel;
import unnamed.DeviceUtils;
import unnamed.ToastCompat;
import unnamed.AppLog;
import unnamed.ResourceIds;

public class ImageInsertAction extends AbstractImageAction {

    /**
     * Null until the first insert or until fromJson supplies it. On a first insert with no shape
     * it is set to -1.
     */
    private Integer shapeId;
    private String fileName;

    /**
     * The inserted shape. When it is non-null, redo re-adds this object directly.
     */
    private transient AbstractShape shape;

    /**
     * Id of a released shape, consumed and cleared by the next insertImage.
     */
    private transient Integer savedShapeId;

    public ImageInsertAction(ActionFactory host) {
        super(host);
    }

    public ImageInsertAction(ActionFactory host, int slideIndex, String fileName) {
        super(host, slideIndex);
        this.fileName = fileName;
    }

    public static String getFileName(ImageInsertAction action) {
        return action.fileName;
    }

    public static AbstractShape getShape(ImageInsertAction action) {
        return action.shape;
    }

    public static void refreshSlide(ImageInsertAction action) {
        action.refreshSlideOnUiThread();
    }

    public static void loadImage(ImageInsertAction action, File file) {
        action.insertImage(file);
    }

    /**
     * Inserts the image to the target slide.
     */
    private void insertImage(File file) {
        // Any IOException from reading the bitmap or inserting it is rethrown unchecked and
        // reaches the Throwable handler in redo.
        try {
            ImageFileInput source = new ImageFileInput(file);
            BitmapFactory.Options bmpFactoryOptions = PointImageUtil.getBitmapOptions(source);

            // The image's pixel size becomes the starting frame size in slide units.
            int width = bmpFactoryOptions.outWidth;
            int height = bmpFactoryOptions.outHeight;

            // Fit the frame into the current slide size.
            SlideshowModel slideshowModel = host.getQuickpoint().getSlideDocumentRef();
            RectF slideSize = slideshowModel.getSlideRect();
            int slideWidth = (int) slideSize.width();
            int slideHeight = (int) slideSize.height();

            // First check if we need to scale width
            if (width > slideWidth) {
                // Scale height to maintain aspect ratio
                height = (int) (height * ((float) slideWidth / width));
                width = slideWidth;
            }

            // Next check if we need to scale even with the new height
            if (height > slideHeight) {
                // Scale width to maintain aspect ratio
                width = (int) (width * ((float) slideHeight / height));
                height = slideHeight;
            }

            // The frame is centred symmetrically, and only its width and height are used below.
            // When the leftover space is odd, the frame is one unit larger than the scaled size: a
            // height of 479 on 540 gives top 30, bottom 510 and height 480.
            int top = ((slideHeight - height) / 2);
            int left = (slideWidth - width) / 2;
            int bottom = slideHeight - top;
            int right = slideWidth - left;
            Rect frame = new Rect(left, top, right, bottom);

            final AbstractSlide slide = slideshowModel.getSlide(slideIndex);

            // Fixed once. shape is null on a first insert, so -1 is stored and reused on later
            // inserts.
            if (shapeId == null) {
                shapeId = (shape == null) ? -1 : shape.getShapeId();
            }

            // When a saved id is pending, -1 is passed and the saved id is applied afterwards.
            shape = slide.insertImageFitted(file, bmpFactoryOptions, frame.width(), frame.height(),
                                            (savedShapeId == null) ? shapeId : -1);

            // Restore the saved shape id, if any.
            if (savedShapeId != null) {
                shape.setShapeId(savedShapeId);
                // Cleared so the saved id is applied only to this reinsert.
                savedShapeId = null;
            }
        }
        catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private void refreshSlideOnUiThread() {
        // Refreshing is done by ImageInsertApplyTask on the UI thread.
        host.getQuickpoint().runOnUiThread(new ImageInsertApplyTask(this));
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
    }

    @Override
    public final boolean redo() {
        if (shape == null) {
            if (host.isAutosaveEnabled()) {
                // Loading is handed to the task, so notifyFinished is not called here.
                host.getQuickpoint().runOnUiThread(new ImageInsertLoadTask(this));
            }
            else {
                File file = new File(fileName);

                try {
                    // A missing or empty file reports length 0, so nothing is inserted,
                    // notifyFinished is skipped, and redo returns true.
                    if (file.length() > 0) {
                        insertImage(file);
                        refreshSlideOnUiThread();
                        notifyFinished();
                    }
                }
                catch (Throwable e) {
                    // Read or insert failures are logged and shown as a toast, and redo still
                    // returns true.
                    AppLog.logException("Failed to get image", e);
                    ToastCompat.makeText(host.getQuickpoint(), ResourceIds.getStringId("insert_image_error"), Toast.LENGTH_LONG).show();
                }
            }
        }
        else {
            AbstractSlide slide = host.getQuickpoint().getSlideDocumentRef().getSlide(slideIndex);
            // Puts the same shape object back into the slide's shape tree and registers its images
            // with the slide.
            slide.getShapeTree().addFrame((Frame) shape);
            slide.addFrameWithImages(shape);

            refreshSlideOnUiThread();
            notifyFinished();
        }

        return true;
    }

    @Override
    public final void releaseResources() {
        if (shape != null) {
            savedShapeId = shape.getShapeId();
            shape = null;
        }
    }

    @Override
    public final boolean undo() {
        final Quickpoint quickpoint = host.getQuickpoint();
        final AbstractSlide slide = quickpoint.getSlideDocumentRef().getSlide(slideIndex);

        AbstractSlide.removeFromGroup(shape);

        host.getQuickpoint().onSaveFinished();
        slide.onStateChanged(false);
        host.getQuickpoint().initResources();
        // Text editing is also left, since the removed shape may have been in use.
        host.getQuickpoint().exitTextEditing();

        if (DeviceUtils.hasSlideList(host.getQuickpoint().getResources())) {
            host.getQuickpoint().getSlideListViewRef().refreshSlide(slideIndex);
        }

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

        ImageInsertAction that = (ImageInsertAction) o;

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
        result = 31 * result + (fileName != null ? fileName.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ImageInsertAction{" + "slideIndex=" + slideIndex + ", fileName=" + fileName + ", picture=" + shape + '}';
    }
}
