package unnamed;

import com.qo.android.quickword.Quickword;

final class ToggleDisplayAction extends NamedAction
{
    private TextCursorController owner;

    ToggleDisplayAction(TextCursorController owner, String name)
    {
        super(name);
        this.owner = owner;
    }

    @Override
    public final void perform()
    {
        // The whirligig is shown only while the current document is not yet loaded.
        if(!Quickword.getCopyStore().isLoaded())
        {
            owner.pageControl.whirligig.show();
        }
    }
}
