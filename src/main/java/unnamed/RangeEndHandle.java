package unnamed;

public class RangeEndHandle {
}
