package unnamed;

/**
 * Takes the size and rotation chosen in the picture resize dialog: the preview redraws the picture
 * with it, the insert command puts the picture into the document with it.
 */
public interface Insertable {

    void setTransform(ImageTransform transform);
}
