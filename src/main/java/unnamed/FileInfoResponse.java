/*
 * Copies the fields of a file-properties JSON object into a FileInfoResponse. A field is set only
 * when its key is present, so absent keys leave nulls. Dates go through FileJsonParser, and flags
 * count as true only when their string form is exactly "true". String arrays are copied element by
 * element, and the restrictions string is split by MxFile.splitPermissions.
 */
package unnamed;

import com.lormelio.mx.engine.MxFile;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FileInfoResponse {
    public String[] restrictions;
    public String fileId;
    private String fileName;
    private String newFileName;
    private String newFolderName;
    private String fileType;
    String[] parentIds;
    private Date createdDate;
    private Date modifiedDate;
    private String comment;
    private String privacy;
    private URI iconUri;
    /**
     * Boolean wrappers rather than primitives, so null marks a key that was absent and stays
     * distinct from false.
     */
    private Boolean favorite;
    private Boolean viewed;
    private Boolean hidden;
    private Boolean draft;
    private String[] tags;

    public FileInfoResponse(JSONObject json) {
        if (json.has("id")) {
            this.fileId = json.optString("id");
        }

        if (json.has("type")) {
            this.fileType = json.optString("type");
        }

        if (json.has("created")) {
            this.createdDate = FileJsonParser.parseDate(json.optString("created"));
        }

        if (json.has("modified")) {
            this.modifiedDate = FileJsonParser.parseDate(json.optString("modified"));
        }

        if (json.has("comment")) {
            this.comment = json.optString("comment");
        }

        if (json.has("name")) {
            this.fileName = json.optString("name");
        }

        if (json.has("parents")) {
            // optJSONArray gives null when the value is not an array, so parentIds can be null
            // even though the key exists.
            this.parentIds = parseStringArray(json.optJSONArray("parents"));
        }

        if (json.has("favorite")) {
            // optString renders a JSON boolean true as "true", so both true and "true" match,
            // while "TRUE" or 1 give false.
            this.favorite = json.optString("favorite").equals("true");
        }

        if (json.has("hidden")) {
            this.hidden = json.optString("hidden").equals("true");
        }

        if (json.has("viewed")) {
            this.viewed = json.optString("viewed").equals("true");
        }

        if (json.has("draft")) {
            this.draft = json.optString("draft").equals("true");
        }

        if (json.has("privacy")) {
            this.privacy = json.optString("privacy");
        }

        if (json.has("tags")) {
            this.tags = parseStringArray(json.optJSONArray("tags"));
        }

        if (json.has("restrictions")) {
            this.restrictions = MxFile.splitPermissions(json.optString("restrictions"));
        }

        if (json.has("icon")) {
            try {
                // A malformed icon string is logged and leaves iconUri null instead of failing the
                // whole parse.
                this.iconUri = new URI(json.optString("icon"));
            } catch (URISyntaxException e) {
                AppLog.logException("Can't parse icon URI", e);
                this.iconUri = null;
            }
        }

        if (json.has("new_file_name")) {
           this.newFileName = json.optString("new_file_name");
        }

        if (json.has("new_folder_name")) {
            this.newFolderName = json.optString("new_folder_name");
        }
    }

    /**
     * Returns null for a null array and a zero-length array for an empty one; non-string elements
     * become their string form.
     */
    private static String[] parseStringArray(JSONArray array) {
        String[] ret = null;

        if (array != null) {
            ret = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                ret[i] = array.optString(i);
            }
        }

        return ret;
    }
}
