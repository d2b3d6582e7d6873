package unnamed;

/**
 * Simple POJO class to contain document meta data
 */
public final class DocumentRecord
{
    /**
     * activityName defaults to the literal "activityName", which MdvStateUtils treats as having no
     * name. closeStatus starts at "-1".
     */
    public String documentUri = "documentUri";
    
    boolean readOnly = false;
    
    String activityName = "activityName";
    String closeStatus = "-1";
    String edited = "false";

    /**
     * Checks if record is edited (edited value "1" or "true")
     */
    public final boolean isEdited()
    {
        // Both "1" and "true" count as edited. Any other value, "false" included, does not.
        if (this.edited.equals("1") || this.edited.equals("true"))
        {
            return true;
        }
        return false;
    }
}
