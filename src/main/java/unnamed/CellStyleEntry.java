package unnamed;

/**
 * One named cell style of an xlsx style sheet ("cellStyle"): its name, the cell format it uses,
 * and the optional built-in id, custom-built-in flag, hidden flag and outline level. A field left
 * null was not given and is not written back.
 */
public final class CellStyleEntry {
    public String name;
    public Integer xfId;
    public Integer builtinId;
    public Boolean customBuiltin;
    public Boolean hidden;
    public Integer iLevel;
}
