package unnamed;

import java.util.ArrayList;

/**
 * The text box stories of a Word binary document (main or header text boxes): one entry per
 * text box with its character range in the text box story and its 22-byte text box record.
 */
public final class TextBoxTable
{
  private final ArrayList<CharacterRunData> entries = new ArrayList<CharacterRunData>();

  public ArrayList<CharacterRunData> getEntries()
  {
    return this.entries;
  }
}
