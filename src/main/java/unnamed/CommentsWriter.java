package unnamed;

public class CommentsWriter {
}
