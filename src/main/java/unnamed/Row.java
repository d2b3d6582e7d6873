package unnamed;

public class Row {
}
