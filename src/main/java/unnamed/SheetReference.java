/*
 * Declares a reference's sheet name, sheet index and format id.
 */
package unnamed;

public abstract interface SheetReference
{
    public abstract String getSheetName();

    public abstract int getSheetIndex();

    public abstract short getFormatId();
}
