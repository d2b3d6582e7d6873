package unnamed;

public class BorderApplyContext {
}
