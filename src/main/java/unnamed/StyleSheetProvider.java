/*
 * Declares one accessor for a style sheet as a ShortArrayProvider.
 */
package unnamed;

public abstract interface StyleSheetProvider
{
    public abstract ShortArrayProvider getStyleSheet();
}
