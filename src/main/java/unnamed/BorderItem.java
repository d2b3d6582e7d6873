package unnamed;

public class BorderItem {
}
