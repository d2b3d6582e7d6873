package unnamed;

public interface SheetChangeListener {
}
