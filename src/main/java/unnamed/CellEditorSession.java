package unnamed;

public class CellEditorSession {
}
