package unnamed;

public class FillRegistry {
}
