package unnamed;

/**
 * The list-type picker of a toolbox, as the paragraph format panel uses it: the phone's bottom bar
 * or the tablet's numbering picker. showPanel opens it for a kind of list (0 bullets, 1 numbering)
 * with the current list type, and the callback is told of the type picked.
 */
public interface DragToolboxHost
{
	public void setGlyphCode(int index);

	public void showPanel(int panelType, int panelInfo, ListTypeCallback callback);

	public void setSelectedListType(int toolbarDocking);

	public boolean isListPickerShown();

	public void hideListPicker();
}
