package unnamed;

public class ParagraphWriterState {
}
