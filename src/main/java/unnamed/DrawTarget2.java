package unnamed;

public class DrawTarget2 {
}
