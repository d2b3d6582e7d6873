package unnamed;

/**
 * One style of the style sheet of a binary Word document: its name, kind (1 paragraph,
 * 2 character, 3 table, 4 numbering), the indexes of its base and next style (4095 for none) and
 * its flags (1 set, 0 clear).
 */
public final class FontInfo {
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
}
