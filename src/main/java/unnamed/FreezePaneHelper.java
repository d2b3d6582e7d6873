package unnamed;

public class FreezePaneHelper {
}
