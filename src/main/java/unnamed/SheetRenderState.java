package unnamed;

public class SheetRenderState {
}
