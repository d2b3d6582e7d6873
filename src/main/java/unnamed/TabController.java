/*
 * Contract for a tab source: active index, count, title and lookup by title, reset and tab group
 * binding.
 */
package unnamed;

public interface TabController
{
    int getActiveIndex();
    
    int getTabCount();
    
    String getTitle();
    
    int indexOfTab(String title);
    
    void reset();
    
    void setTabGroup(TabGroupHolder tabGroupHolder);
}
