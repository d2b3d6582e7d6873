package unnamed;

/**
 * Host side of the drag toolbox: tab, panel, docking position and closing.
 */
public interface DragToolboxHost
{
	public void setTabIndex(int index);

	public void showPanel(int panelType, int panelInfo, ListTypeCallback callback);

	public void setDragPosition(int toolbarDocking);

	public boolean isDragViewOpened();

	public void close();
}
