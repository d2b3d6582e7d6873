package unnamed;

public class SheetTab {
}
