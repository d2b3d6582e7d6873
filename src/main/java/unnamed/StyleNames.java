package unnamed;

/**
 * Maps the name of a built-in Word style, as the format toolbox shows it ("Heading 1") or as a
 * style id ("Heading1"), to the index of that style among the built-in styles.
 */
public final class StyleNames {

    private StyleNames() {
    }

    /**
     * The index of the built-in style with the given name or id.
     *
     * @throws IllegalArgumentException when no built-in style has that name
     */
    public static int formatToolbox(String name) {
        String id = StyleRegistry.NAME_TO_ID.containsKey(name) ? StyleRegistry.NAME_TO_ID.get(name) : name;
        Integer index = StyleRegistry.ID_TO_INDEX.get(id);
        if (index == null) {
            throw new IllegalArgumentException("Not a built-in style: " + name);
        }
        return index.intValue();
    }
}
