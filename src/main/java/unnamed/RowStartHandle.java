package unnamed;

public class RowStartHandle {
}
