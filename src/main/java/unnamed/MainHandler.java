package unnamed;

public class MainHandler {
}
