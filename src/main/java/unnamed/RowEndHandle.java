package unnamed;

public class RowEndHandle {
}
