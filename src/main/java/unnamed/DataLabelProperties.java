package unnamed;

public class DataLabelProperties {
}
