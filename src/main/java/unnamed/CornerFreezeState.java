package unnamed;

public class CornerFreezeState {
}
