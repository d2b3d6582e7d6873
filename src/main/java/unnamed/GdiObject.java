package unnamed;

/**
 * A graphics object (pen, brush, font, palette, region ...) created by a {@link DrawTarget} while a
 * metafile is played back; the metafile refers to it by its index in the object table.
 */
public interface GdiObject {
}
