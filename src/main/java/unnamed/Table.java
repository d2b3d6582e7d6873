package unnamed;

public class Table {
}
