package unnamed;

public class StyleSheetWriter {
}
