package unnamed;

public class HeaderRenderer {
}
