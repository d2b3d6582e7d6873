package unnamed;

public class AreaRefToken {
}
