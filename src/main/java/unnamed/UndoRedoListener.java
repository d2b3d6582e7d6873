package unnamed;

public interface UndoRedoListener {
}
