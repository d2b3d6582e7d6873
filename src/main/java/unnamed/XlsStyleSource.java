package unnamed;

public class XlsStyleSource {
}
