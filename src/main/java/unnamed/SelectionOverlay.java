package unnamed;

public class SelectionOverlay {
}
