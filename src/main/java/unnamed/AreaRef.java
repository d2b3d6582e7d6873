package unnamed;

public class AreaRef {
}
