/*
 * Holds a fill color and a private default color, both set to opaque black in ARGB form.
 */
package unnamed;

public final class ShapeColors {
    public Integer fillColor = Integer.valueOf(0xff000000);
    private Integer defaultColor;

    {
        defaultColor = Integer.valueOf(0xff000000);
    }
}
