package unnamed;

public class TableBlock {
}
