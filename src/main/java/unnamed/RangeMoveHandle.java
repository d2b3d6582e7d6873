package unnamed;

public class RangeMoveHandle {
}
