package unnamed;

public class FieldDataList {
}
