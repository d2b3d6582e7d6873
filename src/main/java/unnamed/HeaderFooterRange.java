package unnamed;

public class HeaderFooterRange {
}
