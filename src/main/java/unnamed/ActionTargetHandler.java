package unnamed;

public class ActionTargetHandler {
}
