package unnamed;

public class RangeStartHandle {
}
