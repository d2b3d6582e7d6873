package unnamed;

import android.view.View;

import com.qo.android.quickword.Quickword;

/**
* OnClick callback that applies the style to the selection
*/
final class StyleClickListener implements View.OnClickListener
{
    private TableStylesPanel owner;

    StyleClickListener(TableStylesPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view)
    {
        int btnId = view.getId();
        String styleName = owner.idToStyle.get(btnId);
        // Nothing happens unless the button has a mapped style and the cursor is in a table. The cast
        // requires the panel's context to be a Quickword instance.
        if((styleName != null) && (((Quickword) owner.context).getPageControl().getTableEditController().getTablePosition() != null))
        {
            ((Quickword) owner.context).getPageControl().getTableEditController().applyTableStyle(styleName);
        }
    }
}
