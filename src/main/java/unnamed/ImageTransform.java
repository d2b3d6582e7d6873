package unnamed;

/**
 * The size and rotation chosen for a picture: width and height in percent of its original size
 * (100 when unchanged) and the rotation in degrees.
 */
public final class ImageTransform {
    public int widthPercent = 100;
    public int heightPercent = 100;
    public int rotation;
}
