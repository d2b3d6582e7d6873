package unnamed;

public class SheetTouchRegistry {
}
