package unnamed;

public class RichTextContent {
}
