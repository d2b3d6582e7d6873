package unnamed;

public class ParagraphLayoutConstants {
}
