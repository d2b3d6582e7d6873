package unnamed;

public class Mediator {
}
