package unnamed;

public class DrawingEditorView {
}
