package unnamed;

/** A macro a form field runs, by name. */
public final class FieldMacro {
    private final String name;

    public FieldMacro(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
