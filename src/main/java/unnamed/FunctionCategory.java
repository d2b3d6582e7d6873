package unnamed;

/**
 * A category of spreadsheet functions as the function picker lists it.
 */
public final class FunctionCategory {
    public final String name;

    public FunctionCategory(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
