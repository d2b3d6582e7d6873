package unnamed;

/**
 * The shared media support of the presentation editor, created on first use (adding an image to
 * a presentation makes sure it exists).
 */
public final class MediaSupport {

    private static MediaSupport instance;

    private MediaSupport() {
    }

    public static synchronized MediaSupport getInstance() {
        if (instance == null) {
            instance = new MediaSupport();
        }
        return instance;
    }
}
