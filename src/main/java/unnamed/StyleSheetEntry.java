package unnamed;

/**
 * One style of the style sheet of a binary Word document: its name, kind (1 paragraph,
 * 2 character, 3 table, 4 numbering), the indexes of its base and next style (4095 for none) and
 * its flags (1 set, 0 clear).
 */
public final class StyleSheetEntry {
    private String name;
    private int type;
    private int baseStyle = 4095;
    private int nextStyle = 4095;
    private int autoRedefine;
    private int hidden;
    private int semiHidden;
    private int locked;
    private int personal;
    private int quickFormat;
    private int index;
    private org.apache.poi.hwpf.usermodel.TableProperties tableProperties;
    private CharacterPropertiesData propertiesData;
    private org.apache.poi.hwpf.usermodel.CharacterProperties characterProperties;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setBaseStyle(int baseStyle) {
        this.baseStyle = baseStyle;
    }

    public void setNextStyle(int nextStyle) {
        this.nextStyle = nextStyle;
    }

    public void setAutoRedefine(int autoRedefine) {
        this.autoRedefine = autoRedefine;
    }

    public void setHidden(int hidden) {
        this.hidden = hidden;
    }

    public void setSemiHidden(int semiHidden) {
        this.semiHidden = semiHidden;
    }

    public void setLocked(int locked) {
        this.locked = locked;
    }

    public void setPersonal(int personal) {
        this.personal = personal;
    }

    public void setQuickFormat(int quickFormat) {
        this.quickFormat = quickFormat;
    }

    public int getType() {
        return type;
    }

    public int getBaseStyle() {
        return baseStyle;
    }

    public int getNextStyle() {
        return nextStyle;
    }

    public int getAutoRedefine() {
        return autoRedefine;
    }

    public int getHidden() {
        return hidden;
    }

    public int getSemiHidden() {
        return semiHidden;
    }

    public int getLocked() {
        return locked;
    }

    public int getPersonal() {
        return personal;
    }

    public int getQuickFormat() {
        return quickFormat;
    }

    /** The position of the style in the style sheet (its istd). */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /** The style's table properties, or null when it has none. */
    public org.apache.poi.hwpf.usermodel.TableProperties getTableProperties() {
        return tableProperties;
    }

    public void setTableProperties(org.apache.poi.hwpf.usermodel.TableProperties tableProperties) {
        this.tableProperties = tableProperties;
    }

    /** The style's paragraph properties, or null when it has none. */
    public CharacterPropertiesData getPropertiesData() {
        return propertiesData;
    }

    public void setPropertiesData(CharacterPropertiesData propertiesData) {
        this.propertiesData = propertiesData;
    }

    /** The style's character properties, or null when it has none. */
    public org.apache.poi.hwpf.usermodel.CharacterProperties getCharacterProperties() {
        return characterProperties;
    }

    public void setCharacterProperties(org.apache.poi.hwpf.usermodel.CharacterProperties characterProperties) {
        this.characterProperties = characterProperties;
    }
}
