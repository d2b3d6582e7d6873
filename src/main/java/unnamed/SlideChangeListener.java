/*
 * Single-method callback that receives an int slide position, oldPos.
 */
package unnamed;

public interface SlideChangeListener {

    public abstract void onSlideChanged(int oldPos);

}
