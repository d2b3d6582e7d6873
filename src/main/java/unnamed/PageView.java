package unnamed;

public class PageView {
}
