/*
 * Joins the items of an iterator into a StringBuilder with a fixed separator between them,
 * converting each item to text on the way.
 */
package unnamed;

import java.io.IOException;
import java.util.Iterator;

public class ValueJoiner
{
  private final String separator;
  
  private ValueJoiner(ValueJoiner valueJoiner)
  {
    this.separator = valueJoiner.separator;
  }
  
  // Gives NullAwareFormatter access to the private copy constructor.
  ValueJoiner(ValueJoiner valueJoiner, byte unused)
  {
    this(valueJoiner);
  }
  
  public ValueJoiner(String separator)
  {
    this.separator = IoUtils.requireNonNull(separator);
  }
  
  public ValueJoiner useForNull(String nullText)
  {
    IoUtils.requireNonNull(nullText);
    // Returns a NullAwareFormatter built from this joiner and nullText; the separator is final, so
    // this joiner is unchanged.
    return new NullAwareFormatter(this, this, nullText);
  }
  
  CharSequence toCharSequence(Object o)
  {
    IoUtils.requireNonNull(o);
    return (o instanceof CharSequence) ? (CharSequence)o : o.toString();
  }
  
  public final StringBuilder appendTo(StringBuilder builder, Iterator<?> iterator)
  {
    try
    {
      IoUtils.requireNonNull(builder);
      // Appended through Appendable, whose append may throw IOException (a StringBuilder never does).
      Appendable out = builder;
      // With items a, b, c and separator ", " the builder gains "a, b, c"; an empty iterator
      // appends nothing.
      if (iterator.hasNext())
      {
        out.append(toCharSequence(iterator.next()));
        while (iterator.hasNext())
        {
          out.append(this.separator);
          out.append(toCharSequence(iterator.next()));
        }
      }
      return builder;
    }
    catch (IOException e)
    {
      throw new AssertionError(e);
    }
  }
}
