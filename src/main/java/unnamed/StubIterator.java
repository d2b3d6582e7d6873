/*
 * Wraps another iterator and passes hasNext, next and remove straight to it. next casts each
 * element to XPOIStubObject, so a non-stub element throws ClassCastException.
 */
package unnamed;

import java.util.Iterator;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.XBlockCollection;

public final class StubIterator
  implements Iterator
{
  private Iterator delegate;
  private XBlockCollection collection;
  
  public StubIterator(XBlockCollection collection, Iterator iterator)
  {
    this.collection = collection;
    this.delegate = iterator;
  }
  
  @Override
  public final boolean hasNext()
  {
    return this.delegate.hasNext();
  }
  
  @Override
  public final Object next()
  {
    return (XPOIStubObject)this.delegate.next();
  }
  
  @Override
  public final void remove()
  {
    this.delegate.remove();
  }
}
