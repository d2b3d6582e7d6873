package unnamed;

public interface SheetStateListener {
}
