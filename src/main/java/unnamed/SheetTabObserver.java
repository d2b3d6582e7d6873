package unnamed;

public interface SheetTabObserver {
}
