package unnamed;

public interface DragListener {
}
