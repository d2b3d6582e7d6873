package unnamed;

import com.qo.android.quickpoint.PointImageUtil;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A Map of the images currently being used in this document. It also keeps a
 * reference count (usage) of each image, tracking whether the given image Key's
 * image is being used by anything or not.
 * 
 */

public final class ImageCache {

    /**
     * Maps image names to how many times they are used in the document.
     */
    public Map<String, Integer> usageCounts = new HashMap<String, Integer>();

    /**
     * One more than the current count, e.g. 3 images give 4.
     */
    public final int getNextId() {
        return images.size() + 1;
    }

    /**
     * Insertion order matters here. putImage returns 1-based positions, and putting an existing
     * key again keeps its old position.
     */
    public final Map<String, ImagePart> images = new LinkedHashMap<String, ImagePart>();

    /**
     * Every call counts as one more use, even when it replaces an image under an existing name.
     */
    public final int putImage(String name, ImagePart image) {
        ImagePart prevImage = images.put(name, image);

        // increment the used count of the image
        Integer useCount = this.usageCounts.get(name);
        if (useCount == null) {
            useCount = Integer.valueOf(0);
        }
        this.usageCounts.put(name, useCount + 1);

        // An existing name is found by scanning, e.g. with names a, b and c, putting b again
        // returns 2.
        if (prevImage != null) {
            int position = 1;
            for (Map.Entry<String, ImagePart> entry : images.entrySet()) {
                if (name.equals(entry.getKey())) {
                    return position;
                }
                ++position;
            }
            return -1;
        }
        // A new name was appended last, so its position equals the size.
        return images.size();
    }

    public final ImagePart getImage(String key) {
        return images.get(key);
    }

    /**
     * Gets the images in the cache which are not used by anything.
     */
    public final Map<String, ImagePart> getUnusedImages() {
        Map<String, ImagePart> result = new LinkedHashMap<String, ImagePart>();

        for (Map.Entry<String, ImagePart> entry : images.entrySet()) {
            String imgName = entry.getKey();

            if (!this.isImageUsed(imgName)) {
                result.put(imgName, entry.getValue());
            }
        }

        return result;
    }

    /**
     * Moves the unused images, except those whose key contains "_x", into the
     * given directory if it is not null.
     * 
     * @param fullPathToPptx the target directory path
     * @returns Set containing the absolute paths of the handled images
     */
    public final Set<String> moveImages(String fullPathToPptx) {
        Set<String> moved = new HashSet<String>();

        for (Map.Entry<String, ImagePart> entry : getUnusedImages().entrySet()) {
            String imageId = entry.getKey();
            
            // Keys containing "_x" are skipped here and in removeUnusedImages.
            if (imageId.contains("_x")) {
                continue;
            }
            
            // remove from global cache
            PointImageUtil.removeFromCache( entry.getValue().getCacheKey());
            
            File movedImage = entry.getValue().getFile();

            if (fullPathToPptx != null) {
                new File(fullPathToPptx).mkdirs();
                // The file name is appended with no separator, so the path must end in one. A
                // failed rename deletes the file instead.
                if (!movedImage.renameTo(new File(fullPathToPptx + movedImage.getName()))) {
                    movedImage.delete();
                }
            }

            // The original path is recorded even when nothing was moved because fullPathToPptx is
            // null.
            moved.add(movedImage.getAbsolutePath());
        }

        return moved;
    }

    /**
     * Removes all unused images, except those whose key contains "_x",
     * from the image cache.
     */
    public final void removeUnusedImages() {
        // The loop iterates a separate map from getUnusedImages, so removing from images inside it
        // is allowed.
        for (Map.Entry<String, ImagePart> entry : getUnusedImages().entrySet()) {
            String imgName = entry.getKey();

            if (imgName.contains("_x")) {
                continue;
            }

            if (!this.isImageUsed(imgName)) {
                images.remove(imgName);
                this.usageCounts.remove(imgName);
            }
        }
    }

    /**
     * Decrements the usage count for the image represented by
     * <code>key</code>.
     * 
     * @param key
     *            The image name whose usage count is to be decremented
     * @throws IllegalStateException
     *             if the image has no usage count or its usage count is zero
     */
    public final void releaseImage(String key) {
        Integer imageCount = this.usageCounts.get(key);

        // Releases beyond the number of puts throw, so counts never drop below zero.
        if (imageCount == null || imageCount == 0) {
            throw new IllegalStateException("Trying to remove image usage that does not exist.");
        }

        this.usageCounts.put(key, imageCount - 1);
    }

    /**
     * Moves all images from <code>unusedPath</code> back to their original files.
     * 
     * @param imageIds
     *            A Set containing the names of the images to restore
     * @param unusedPath
     *            The path of the unused directory
     */
    public final void restoreImages(Set<String> imageIds, String unusedPath) {
        if (unusedPath == null) {
            return;
        }

        for (String imgId : imageIds) {
            // Each id must be a key of images; otherwise get returns null and getFile throws
            // NullPointerException.
            File restoredImage = images.get(imgId).getFile();
            File imageBackup = new File(unusedPath + imgId.substring(imgId.lastIndexOf(File.separator) + 1));

            if (!imageBackup.renameTo(restoredImage)) {
                imageBackup.delete();
            }
        }
    }

    /**
     * An image is "used" if its usage count is greater than zero.
     * 
     * @param key
     * @return <code>true</code> if the image specified by <code>key</code>
     *         is used, <code>false</code> if
     *         use count is zero or the image key is not present
     */
    public final boolean isImageUsed(String key) {
        // A missing key counts as unused.
        Integer idd = this.usageCounts.get(key);

        return idd != null && idd.intValue() > 0;
    }

    public final Map<String, ImagePart> getUsedImages() {
        Map<String, ImagePart> result = new LinkedHashMap<String, ImagePart>();

        for (Map.Entry<String, ImagePart> entry : images.entrySet()) {
            String imgName = entry.getKey();

            if (this.isImageUsed(imgName)) {
                result.put(imgName, entry.getValue());
            }
        }

        return result;
    }
}
