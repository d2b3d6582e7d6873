package unnamed;

public class ConvertedParagraph {
}
