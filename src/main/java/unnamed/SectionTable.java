/*
 * Maps document positions to section properties through two parallel lists that addSection extends
 * together. Entry i of positions belongs to entry i of sections. findSectionIndex binary-searches
 * the positions, so they must be added in ascending order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;

import org.apache.poi.xwpf.usermodel.XSectionProperties;

public final class SectionTable implements Cloneable
{
  private ArrayList<Integer> positions = new ArrayList(1);
  private ArrayList<XSectionProperties> sections = new ArrayList(1);
  
  public final int findSectionIndex(int position)
  {
    int i = Collections.binarySearch(this.positions, Integer.valueOf(position));
    if (i < 0)
    {
      // not found: take the insertion point, clamped to the last section
      i = -i - 1;
      if (i == this.positions.size()) {
        i = this.positions.size() - 1;
      }
    }
    return i;
  }
  
  public final SectionTable copy()
    throws CloneNotSupportedException
  {
    // The lists are cloned so the tables can change apart, but both still share the same
    // XSectionProperties objects.
    SectionTable table = (SectionTable)super.clone();
    table.positions = ((ArrayList)this.positions.clone());
    table.sections = ((ArrayList)this.sections.clone());
    return table;
  }
  
  public final XSectionProperties getSectionFor(int position)
  {
    int i = findSectionIndex(position);
    return i != -1 ? getSection(i) : new XSectionProperties();
  }
  
  public final void truncate(int position)
  {
    if (position == 0)
    {
      this.positions.clear();
      this.sections.clear();
    }
    else
    {
      int i = findSectionIndex(position);
      this.positions.subList(i, this.positions.size()).clear();
      this.sections.subList(i, this.sections.size()).clear();
    }
  }
  
  public final void addSection(int position, XSectionProperties properties)
  {
    this.positions.add(Integer.valueOf(position));
    this.sections.add(properties);
  }
  
  public final XSectionProperties getSection(int index)
  {
    return this.sections.get(index);
  }
  
  @Override
  public final Object clone()
    throws CloneNotSupportedException
  {
    return copy();
  }
}
