package unnamed;

/**
 * Marker of the chart kinds a sheet can draw (line, area, scatter, bubble, pie ...): code that picks
 * a chart for a cell or a drawing keeps only objects of this type. It declares no members.
 */
public interface SheetElement {
}
