package unnamed;

public class CompositeFreezePane {
}
