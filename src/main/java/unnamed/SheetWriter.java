package unnamed;

public class SheetWriter {
}
