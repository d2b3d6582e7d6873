package unnamed;

public class SheetParser {
}
