/*
 * Gathers the image spans of each block of a line segment into a FloatingShapeCollector. Each
 * block's spans are shifted by the running total of earlier collectImageSpans return values, and
 * the collector is flushed after every block.
 */
package unnamed;

final class ImageSpanCollector extends LineVisitor
{
    private int w;
    private PageLayoutView layout;
    private FloatingShapeCollector target;

    ImageSpanCollector(PageLayoutView viewIn, FloatingShapeCollector targetIn)
    {
        this.w = 0;
        this.layout = viewIn;
        this.target = targetIn;
    }

    @Override
    public final Object getResult()
    {
        return null;
    }

    @Override
    public final void end()
    {
        this.target.flush();
    }

    @Override
    public final void moveTo(int pageIn, int lineIn)
    {
        // The vertical offset for the next block is the sum returned so far, for example 0 for the
        // first block.
        this.target.setOffset(0.0f, this.w);
    }

    @Override
    public final boolean visitCharacter(int pageIn, ParagraphLayout viewIn, LineLayout baseIn, Segment lineIn, Segment segIn)
    {
        this.w += viewIn.collectImageSpans(this.target, lineIn, segIn);
        return true;
    }

    @Override
    public final boolean visitObject(int pageIn, TableLayout2 viewIn, Segment lineIn, Segment segIn, int rowIn)
    {
        this.w += viewIn.collectImageSpans(this.target, lineIn, segIn);
        return true;
    }
}
