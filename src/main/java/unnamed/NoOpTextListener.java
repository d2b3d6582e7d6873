/*
 * TextEditListener that reports itself disabled and ignores every highlight, cursor, insert and
 * delete call.
 */
package unnamed;

final class NoOpTextListener
    implements TextEditListener
{
    @Override
    public final boolean isEnabled()
    {
        return false;
    }

    @Override
    public final void setHighlight(int start, int end)
    {

    }

    @Override
    public final void clearHighlight()
    {

    }

    @Override
    public final void setCursorPosition(int position)
    {

    }

    @Override
    public final void insertText(CharSequence text)
    {

    }

    @Override
    public final void deleteChars(int count)
    {

    }
}
