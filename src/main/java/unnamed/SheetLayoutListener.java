package unnamed;

public interface SheetLayoutListener {
}
