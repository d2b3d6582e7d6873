package unnamed;

/**
 * A paragraph style token as the layout reports it: its kind code tells the alignment
 * (5 centred, 8 right-aligned, 13 justified; any other kind is left-aligned).
 */
public final class StyleDescriptor
{
  public final int kind;

  public StyleDescriptor(int kind)
  {
    this.kind = kind;
  }
}
