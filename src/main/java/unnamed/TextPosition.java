package unnamed;

/**
 * A place in the text of a slide shape: a paragraph index and a character offset inside that
 * paragraph. Positions order by paragraph, then by offset; compareTo answers -1, 0 or 1.
 */
public class TextPosition implements Comparable<TextPosition>, Cloneable {

  public int paragraph;

  public int offset;

  public TextPosition() {
    this(0, 0);
  }

  public TextPosition(int paragraph, int offset) {
    this.paragraph = paragraph;
    this.offset = offset;
  }

  @Override
  public int compareTo(TextPosition other) {
    if (paragraph != other.paragraph) {
      return paragraph < other.paragraph ? -1 : 1;
    }
    if (offset != other.offset) {
      return offset < other.offset ? -1 : 1;
    }
    return 0;
  }

  @Override
  public Object clone() {
    return new TextPosition(paragraph, offset);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof TextPosition)) {
      return false;
    }
    TextPosition that = (TextPosition) o;
    return paragraph == that.paragraph && offset == that.offset;
  }

  @Override
  public int hashCode() {
    return 31 * paragraph + offset;
  }

  @Override
  public String toString() {
    return "TextPosition{paragraph=" + paragraph + ", offset=" + offset + '}';
  }
}
