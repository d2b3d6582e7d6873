package unnamed;

public interface SheetEventListener {
}
