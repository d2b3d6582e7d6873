package unnamed;

public class CellStyleSettingTest {
}
