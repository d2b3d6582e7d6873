package unnamed;

/**
 * Callback for LayoutState.traverse. The defaults do nothing, and both visit methods return false,
 * so a subclass must override them to go past the first block.
 */
class LineVisitor
{
    LineVisitor()
    {
    }

    /**
     * Override and provide a return value to be returned by {@link LayoutState#traverse(LineVisitor, int, int)}.
     */
    public Object getResult()
    {
        return null;
    }

    /**
     * Called before a block is visited.
     */
    public void moveTo(int pageIn, int lineIn)
    {
    }

    /**
     * Called after a block has been visited.
     */
    public void end()
    {
    }

    /**
     * Called for paragraphs.
     * 
     * @param baseIn Basic line layout for the referenced line.
     * @return false if the visitation should be stopped
     */
    public boolean visitCharacter(int pageIn, ParagraphLayout viewIn, LineLayout baseIn, Segment lineIn, Segment segIn)
    {
        return false;
    }

    /**
     * Called for anything that is not a paragraph, e.g. tables.
     * 
     * @return false if the visitation should be stopped.
     */
    public boolean visitObject(int pageIn, TableLayout2 viewIn, Segment lineIn, Segment segIn, int rowIn)
    {
        return false;
    }
}
