package unnamed;

/**
 * Base of the small value holders that carry only a (default) name.
 */
public abstract class NamedBase {

    private final String name;

    protected NamedBase(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }
}
