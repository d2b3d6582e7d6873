package unnamed;

/**
 * A spreadsheet function as the function picker shows it: its name, what it does and how it is
 * called.
 */
public final class FunctionInfo {
    public final String name;
    public final String syntax;
    public final String description;

    public FunctionInfo(String name, String syntax, String description) {
        this.name = name;
        this.syntax = syntax;
        this.description = description;
    }

    /** A category entry with the given title, such as the picker's "all" and "recent" entries. */
    public static FunctionCategory createCategory(String name) {
        return new FunctionCategory(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
