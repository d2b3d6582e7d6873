package unnamed;

public class FreezePaneListener {
}
