package unnamed;

public class Toast2 {
}
