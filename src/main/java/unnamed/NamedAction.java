/*
 * Base for menu actions: a display title plus perform. titlesOf turns an action array into its
 * titles in the same order.
 */
package unnamed;

public abstract class NamedAction
{
    String title;

    public NamedAction(String name)
    {
        title = "Untitled";
        // The name always replaces the default, even when it is null.
        title = name;
    }

    public static String[] titlesOf(NamedAction actions[])
    {
        // Same length as actions; an empty array gives an empty result.
        String meas[] = new String[actions.length];
        for(int i = 0; i < actions.length; i++)
        {
            meas[i] = actions[i].title;
        }
        return meas;
    }

    public abstract void perform();
}
