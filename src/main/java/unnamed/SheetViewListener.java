package unnamed;

public class SheetViewListener {
}
