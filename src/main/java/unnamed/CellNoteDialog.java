package unnamed;

public class CellNoteDialog {
}
