package unnamed;

public class FreezeBounds {
}
