package unnamed;

public class SheetAreaRefToken {
}
