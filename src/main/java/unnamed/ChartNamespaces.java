package unnamed;

public class ChartNamespaces {
}
