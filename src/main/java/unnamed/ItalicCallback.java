package unnamed;

public class ItalicCallback {
}
