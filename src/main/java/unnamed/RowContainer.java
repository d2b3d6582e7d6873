package unnamed;

public class RowContainer {
}
