package unnamed;

public class SheetIndexResolver {
}
