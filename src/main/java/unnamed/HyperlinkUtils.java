package unnamed;

public class HyperlinkUtils {
}
