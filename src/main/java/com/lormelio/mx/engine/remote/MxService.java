/*
 * Describes a remote service almost entirely through a JSONObject: summary, icons, search and
 * upload options, and message rules are read from it on each call rather than cached. Icons are
 * produced through ThumbnailTask, while the static helpers download a bitmap with a conditional
 * HTTP GET and save one as a PNG file. The tag is an ordinary serialized field but the JSON is
 * transient, so Java serialization goes through writeObject and readObject, which store and parse
 * the JSON as a string. Most getters fall back to a fixed default when their key is missing.
 */
package com.lormelio.mx.engine.remote;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lormelio.mx.engine.Service;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppLog;
import unnamed.IoUtils;
import unnamed.OptionFlags;
import unnamed.ThumbnailTask;

/**
 * Service whose settings come from a JSON description.
 */
public class MxService extends Service {
    private static final long serialVersionUID = 7857098950150082154L;

    /**
     * Starts a ThumbnailTask and blocks on get() until it finishes; an interruption or a failure
     * inside the task is logged and gives null.
     */
    private static Bitmap loadIconBitmap(Context context, JSONObject iconData, String fileName, boolean clear) {
        Bitmap bitmap = null;
        try {
            bitmap = (Bitmap) new ThumbnailTask(iconData, context, fileName, clear).execute(new Void[0]).get();
        } catch (InterruptedException e) {
            AppLog.logThrowable(e);
        } catch (ExecutionException e) {
            AppLog.logThrowable(e);
        }
        return bitmap;
    }

    /**
     * Writes the bitmap as PNG to f. If the file cannot be opened it is deleted; the modification
     * time is set afterwards in every case, so a successfully written file carries the given
     * timestamp.
     */
    public static void saveIcon(Bitmap bitmap, File f, long lastModified) {
        BufferedOutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(f));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (FileNotFoundException e) {
            AppLog.logException("Could not save service icon.", e);
            f.delete();
        } finally {
            IoUtils.closeQuietly(out);
        }
        f.setLastModified(lastModified);
    }

    public static Bitmap downloadBitmap(String url, long lastModified) {
        return fetchBitmapIfModified(url, lastModified);
    }

    /**
     * A new client is created for each call and its connection manager is shut down in finally. A
     * bitmap comes back only for a 200 response with a body; 304 Not Modified gives null without
     * logging, and other statuses or I/O errors are logged and also give null.
     */
    private static Bitmap fetchBitmapIfModified(String url, long lastModified) {
        DefaultHttpClient httpClient = null;
        Bitmap bitmap = null;
        try {
            httpClient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(url);
            // A lastModified of zero or less sends an unconditional request; otherwise the
            // millisecond time is formatted as an HTTP date in GMT with US day and month names, so
            // 86400000 becomes "Fri, 02 Jan 1970 00:00:00 GMT".
            if (lastModified > 0) {
                SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
                sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                httpGet.addHeader("If-Modified-Since", sdf.format(lastModified));
            }
            HttpResponse httpResponse = httpClient.execute(httpGet);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            final HttpEntity entity = httpResponse.getEntity();
            if ((statusCode == HttpStatus.SC_OK) && (entity != null)) {
                InputStream inputStream = entity.getContent();
                try {
                    // decodeStream can still yield null when the body is not a decodable image.
                    bitmap = BitmapFactory.decodeStream(inputStream);
                } finally {
                    IoUtils.closeQuietly(inputStream);
                }
            } else if (statusCode != HttpStatus.SC_NOT_MODIFIED) {
                AppLog.logErrorMessage("Could not download image from path=" + url + " HTTP status=" + statusCode + " HTTP response entity=" + entity);
            }
        } catch (final IOException e) {
            AppLog.logException("Could not download image from " + url, e);
        } finally {
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
        return bitmap;
    }

    /**
     * Reads the "search" string array: "name" sets forced, which isActionSupported uses for
     * filename search, and "content" sets dismissed, used for content search. For example ["name"]
     * enables filename search only; an element that fails to read is logged and skipped.
     */
    private OptionFlags getSearchOptions() {
        OptionFlags flags = new OptionFlags();
        JSONArray jsonArray = serviceData.optJSONArray("search");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    if (jsonArray.getString(i).equals("name")) {
                        flags.forced = true;
                    }
                    if (jsonArray.getString(i).equals("content")) {
                        flags.dismissed = true;
                    }
                } catch (JSONException ex) {
                    AppLog.logException("Error in Service, getSearch", ex);
                }
            }
        }
        return flags;
    }

    private final String mTag;

    /**
     * Holds all configurable settings; being transient, it is carried through serialization as a
     * JSON string by writeObject and readObject.
     */
    private transient JSONObject serviceData;

    public MxService(String tag, JSONObject serviceData) {
        mTag = tag;
        this.serviceData = serviceData;
    }

    /**
     * Reads the tag through default serialization, then the JSON string. A null or unparseable
     * string leaves serviceData null, and the object is then rejected with InvalidObjectException,
     * so no deserialized instance exists without its data.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        final String serviceDataJsonString = (String) in.readObject();
        if (serviceDataJsonString != null) {
            try {
                serviceData = IoUtils.parseJson(serviceDataJsonString);
            } catch (JSONException e) {
                AppLog.logThrowable(e);
                serviceData = null;
            }
        }

        if (serviceData == null) {
            throw new InvalidObjectException("Service data not found");
        }
    }

    // serviceData is transient, so it is written as its JSON string
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(serviceData.toString());
    }

    @Override
    public final int getType() {
        // A service without an "index" gets the largest int value.
        return serviceData.optInt("index", Integer.MAX_VALUE);
    }

    @Override
    public final Bitmap getIcon(Context context, boolean clear) {
        Bitmap bitmap = null;

        JSONObject iconData = serviceData.optJSONObject("icon");

        if (iconData != null) {
            // The cache file name comes from the tag, so tag "box" gives box_service_icon.png;
            // without an "icon" object no task is started and null is returned.
            bitmap = loadIconBitmap(context, iconData, mTag + "_service_icon.png", clear);
        }

        return bitmap;
    }

    @Override
    public final Bitmap getThumbnail(Context context, boolean clear) {
        Bitmap bitmap = null;

        JSONObject iconData = serviceData.optJSONObject("banner");
        if (iconData != null) {
            // Works like getIcon but reads the "banner" object and uses a _service_banner.png file
            // name.
            bitmap = loadIconBitmap(context, iconData, mTag + "_service_banner.png", clear);
        }
        return bitmap;
    }

    @Override
    public final String getDisplayName() {
        return mTag;
    }

    @Override
    public final String getSummary() {
        // A missing "name" gives an empty string rather than null.
        String summary = "";
        String value = serviceData.optString("name", null);
        if (value != null) {
            summary = value;
        }
        return summary;
    }

    @Override
    public final ArrayList<String> getExtras() {
        final ArrayList<String> extras = new ArrayList<String>();
        try {
            // Collects "metadata_on_upload" as strings; on a JSON error it logs and returns
            // whatever entries were gathered before the failure.
            final JSONArray jsonArray = serviceData.optJSONArray("metadata_on_upload");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    extras.add(jsonArray.getString(i));
                }
            }
        } catch (final JSONException e) {
            AppLog.logException("Error in Service, getMetadataOnUpload", e);
        }
        return extras;
    }

    @Override
    public final Map getProperties() {
        // Maps each MIME type key of "restrictions_on_upload" to its string value; a JSON error
        // returns the entries collected so far and skips the Word alias step.
        final Map<String, String> properties = new HashMap<String, String>();
        try {
            JSONObject data = serviceData.optJSONObject("restrictions_on_upload");
            // extract keys
            if (data != null) {
                Iterator<String> iterator = data.keys();
                for (; iterator.hasNext(); ) {
                    String key = iterator.next();
                    String value = data.getString(key);
                    properties.put(key, value);
                }
                // share the restriction between both Word MIME type aliases
                String msword = properties.get("application/msword");
                // When both aliases are present, the msword value overwrites the vnd.ms-word one;
                // {"application/msword":"10"} yields both keys mapped to "10".
                if (msword != null) {
                    properties.put("application/vnd.ms-word", msword);
                } else {
                    msword = properties.get("application/vnd.ms-word");
                    if (msword != null) {
                        properties.put("application/msword", msword);
                    }
                }

            }
        } catch (JSONException e) {
            AppLog.logException("Could not retrieve restrictions on upload.", e);

        }
        return properties;
    }

    @Override
    public final JSONObject toJson() {
        // Returns the live object, not a copy, so changes made by a caller alter this service and
        // what writeObject later stores.
        return serviceData;
    }

    @Override
    public final boolean isVisible() {
        // A missing "available" counts as true; isAvailable and isEditable return this same
        // answer.
        return serviceData.optBoolean("available", true);
    }

    @Override
    public final boolean isAvailable() {
        return this.isVisible();
    }

    @Override
    public final boolean isEditable() {
        return this.isVisible();
    }

    @Override
    public final boolean isActionSupported(Service.Action action) {
        // Only the two search actions depend on the JSON; the other listed actions are always
        // supported, and any action not named in the switch is unsupported.
        boolean supported = false;
        switch (action) {
            case explore_root: {
                supported = true;
                break;
            }
            case explore_list: {
                supported = true;
                break;
            }
            case explore_download: {
                supported = true;
                break;
            }
            case explore_searchFilename: {
                supported = getSearchOptions().forced;
                break;
            }
            case explore_searchContent: {
                supported = getSearchOptions().dismissed;
                break;
            }
            case explore_write: {
                supported = true;
                break;
            }
            case explore_addFolder: {
                supported = true;
                break;
            }
            case explore_rename: {
                supported = true;
                break;
            }
            case explore_delete: {
                supported = true;
                break;
            }
        }
        return supported;
    }

    @Override
    public final boolean accepts(final String extension) {
        // Exact, case-sensitive match against getExtras, which is re-read from JSON on each call;
        // with ["jpg"], "jpg" is accepted but "JPG" and ".jpg" are not.
        boolean accepts = false;
        final ArrayList<String> extras = getExtras();
        for (Iterator<String> it = extras.iterator(); it.hasNext(); ) {
            final String extra = it.next();
            if (extra.equals(extension)) {
                accepts = true;
                break;
            }
        }
        return accepts;
    }

    public final int getEmailRecipientsMode() {
        // 0 means unset or unrecognized, while "optional", "required" and "none" map to 1, 2 and
        // 3. A missing "email_recipients" key makes getString throw, which is logged and leaves 0.
        int mode = 0;
        JSONObject messageData = serviceData.optJSONObject("message");
        if (messageData != null) {
            try {
                String recipientsMode = messageData.getString("email_recipients");
                if (recipientsMode.equals("optional")) {
                    mode = 1;
                } else if (recipientsMode.equals("required")) {
                    mode = 2;
                } else if (recipientsMode.equals("none")) {
                    mode = 3;
                }
            } catch (JSONException e) {
                AppLog.logThrowable(e);
            }
        }
        return mode;
    }

    public final int getBodyMode() {
        // Uses the same mapping as getEmailRecipientsMode, read from "body" in the "message"
        // object.
        int mode = 0;
        JSONObject messageData = serviceData.optJSONObject("message");
        if (messageData != null) {
            try {
                String bodyMode = messageData.getString("body");
                if (bodyMode.equals("optional")) {
                    mode = 1;
                } else if (bodyMode.equals("required")) {
                    mode = 2;
                } else if (bodyMode.equals("none")) {
                    mode = 3;
                }
            } catch (JSONException e) {
                AppLog.logThrowable(e);
            }
        }
        return mode;
    }

    public final int getMaxShareMessageLength() {
        // Gives -1 when the key is absent.
        return serviceData.optInt("max_length_share_message", -1);
    }

    public final int getMaxItemsOnUpload() {
        // Gives 0 when the key is absent.
        return serviceData.optInt("max_items_on_upload", 0);
    }

    @Override
    public final String getUrl() {
        // optString without a fallback returns an empty string when the key is absent.
        return serviceData.optString("account_setup_message");
    }

}
