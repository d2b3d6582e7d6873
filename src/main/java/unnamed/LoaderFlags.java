package unnamed;

public class LoaderFlags {
}
