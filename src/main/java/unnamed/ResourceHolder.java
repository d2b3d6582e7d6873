package unnamed;

/**
 * Class for holding {@link PictureEncoder} and {@link FontLoader} objects
 *
 */
public final class ResourceHolder {

    /**
     * Both fields are public and mutable and stay null until assigned.
     */
    public PictureEncoder pictureEncoder;
    public FontLoader fontLoader;
}
