package unnamed;

/**
 * Reads the text direction of a text body from its vert attribute: 0 for horizontal text, 1 for
 * text turned a quarter clockwise ("vert", "eaVert", "mongolianVert", "wordArtVert",
 * "wordArtVertRtl") and 2 for text turned a quarter counter-clockwise ("vert270").
 */
public final class TextDirectionParser {

    private TextDirectionParser() {
    }

    public static int parse(String vert) {
        if (vert == null || "horz".equals(vert)) {
            return 0;
        }
        if ("vert270".equals(vert)) {
            return 2;
        }
        if ("vert".equals(vert) || "eaVert".equals(vert) || "mongolianVert".equals(vert) || vert.startsWith("wordArtVert")) {
            return 1;
        }
        return 0;
    }
}
