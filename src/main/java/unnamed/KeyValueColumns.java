/*
 * Holds a key column name and a value column name, defaulting to key and value; only the value
 * name can be read back.
 */
package unnamed;

public final class KeyValueColumns
{
    private String keyColumn = "key";
    private String valueColumn = "value";

    public final String getValueColumn()
    {
        return this.valueColumn;
    }

    public final void setKeyColumn(String str)
    {
        this.keyColumn = str;
    }

    public final void setValueColumn(String str)
    {
        this.valueColumn = str;
    }
}
