/*
 * Reads named fields of one JSON object into typed Java values for JsonPersistable
 * implementations. Every read method returns null when the key is absent or holds JSON null,
 * because org.json's isNull is true in both cases. Any failure, such as a value of the wrong type,
 * is rethrown as an IOException that carries the original exception as its cause. A nested object
 * names its own class under the key "__class_tag__". That class is loaded, checked against
 * JsonPersistable and created through ExtUtil.instantiate, and the new object then fills itself by
 * calling read on a fresh reader around the nested object, which is how the reads recurse.
 */
package unnamed;

import com.qo.android.multiext.ExtUtil;

import java.io.IOException;
import java.lang.reflect.Array;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class JsonObjectReader
{

    /**
     * Creates a reader for the given JSON text.
     */
    public JsonObjectReader(String jsonString) throws IOException
    {
        try
        {
            // Parsing happens only here; every later read just looks up keys in the resulting
            // object, so malformed text fails at construction and not at the first read.
            this.json = new JSONObject(new JSONTokener(jsonString));
        }
        catch (JSONException e)
        {
            throw (IOException)new IOException().initCause(e);
        }
    }

    /**
     * Each nested reader gets its own instance over a child object, so a reader sees only the keys
     * of the object it wraps.
     */
    private JSONObject json;

    /**
     * Wraps an already parsed child object as it is, without reparsing, for nested objects and
     * array elements.
     */
    private JsonObjectReader(JSONObject json)
    {
        this.json = json;
    }

    /**
     * The wrapped object must carry "__class_tag__", or getString throws JSONException; the new
     * instance then reads its own fields back through this same reader.
     */
    private JsonPersistable readNestedObject() throws IOException, ClassNotFoundException, JSONException
    {
        JsonPersistable p = (JsonPersistable)ExtUtil.instantiate(persistableClass(json.getString("__class_tag__")));
        p.read(this);
        return p;
    }

    private static Class<?> persistableClass(String name) throws IOException, ClassNotFoundException
    {
        // Passing false loads the class without running its static initialisers, so a class
        // rejected by the check below is never initialised.
        Class<?> cls = Class.forName(name, false, JsonObjectReader.class.getClassLoader());
        // Rejecting other classes here is what lets the cast in readNestedObject and the array
        // cast in readObjectArray succeed for any class that gets past this check.
        if (!JsonPersistable.class.isAssignableFrom(cls))
        {
            throw new IOException("not a JsonPersistable: " + name);
        }
        return cls;
    }

    public final JsonPersistable readObject(String alias) throws IOException
    {
        try
        {
            // A value that is not a JSON object, or any failure while loading, creating or reading
            // the nested class, ends up as an IOException with that cause.
            return json.isNull(alias) ? null : new JsonObjectReader( json.getJSONObject(alias) ).readNestedObject();
        }
        catch (JSONException e)
        {
            throw (IOException)new IOException().initCause(e);
        }
        catch (Exception e)
        {
            throw (IOException)new IOException().initCause(e);
        }
    }

    public final Boolean readBoolean(String aliases) throws IOException
    {
        try
        {
            return json.isNull(aliases) ? null : json.getBoolean(aliases);
        }
        catch (JSONException e)
        {
            throw (IOException)new IOException().initCause(e);
        }
    }

    public final Double readDouble(String aliases) throws IOException
    {
        try
        {
            return json.isNull(aliases) ? null : json.getDouble(aliases);
        }
        catch (JSONException e)
        {
            throw (IOException)new IOException().initCause(e);
        }
    }

    public final Integer readInteger(String aliases) throws IOException
    {
        try
        {
            return json.isNull(aliases) ? null : json.getInt(aliases);
        }
        catch (JSONException e)
        {
            throw (IOException)new IOException().initCause(e);
        }
    }

    public final String readString(String aliases) throws IOException
    {
        try
        {
            return json.isNull(aliases)  ? null : json.getString(aliases);
        }
        catch (JSONException e)
        {
            throw (IOException)new IOException().initCause(e);
        }
    }

    public final byte[] readByteArray(String aliases) throws IOException
    {
        try
        {
            byte[] bArr = null;
            if ( ! json.isNull(aliases))
            {
                JSONArray jsonArr = json.getJSONArray(aliases);

                bArr = new byte[jsonArr.length()];
                for (int i = 0; i < bArr.length; i++)
                {
                    // The cast keeps only the low 8 bits, so 200 becomes -56 and 256 becomes 0.
                    bArr[i] = (byte)jsonArr.getInt(i);
                }
            }
            return bArr;
        }
        catch (JSONException e)
        {
            throw (IOException)new IOException().initCause(e);
        }
    }

    public final int[] readIntArray(String aliases) throws IOException
    {
        try
        {
            int[] iArr = null;
            if ( ! json.isNull(aliases))
            {
                JSONArray jsonArr = json.getJSONArray(aliases);

                iArr = new int[jsonArr.length()];
                for (int i = 0; i < iArr.length; i++)
                {
                    iArr[i] = jsonArr.getInt(i);
                }
            }
            return iArr;
        }
        catch (JSONException e)
        {
            throw (IOException)new IOException().initCause(e);
        }
    }

    public final JsonPersistable[] readObjectArray(String aliases) throws IOException
    {
        try
        {
            JsonPersistable[] pArr = null;
            if ( ! json.isNull(aliases) )
            {
                JSONArray jsonArr = json.getJSONArray(aliases);

                // The element class is stored beside the array under alias + "__class_tag__", e.g.
                // "items__class_tag__" for the alias "items". Because the array is created with
                // that component type, an element whose own tag names an unrelated class makes the
                // store throw ArrayStoreException, which is wrapped as an IOException.
                Class<?> comp = persistableClass( json.getString(aliases + "__class_tag__") );
                pArr = (JsonPersistable[])Array.newInstance(comp, jsonArr.length());

                for (int i = 0; i < pArr.length; i++)
                {
                    // JSON null elements stay null in the result; every other element must be an
                    // object that carries its own "__class_tag__".
                    pArr[i] = jsonArr.isNull(i)
                            ? null
                            : new JsonObjectReader( jsonArr.getJSONObject(i) ).readNestedObject();
                }
            }
            return pArr;
        }
        catch (Exception e)
        {
            throw (IOException)new IOException().initCause(e);
        }
    }

    public final String[] readStringArray(String aliases) throws IOException
    {
        try
        {
            String[] sArr = null;
            if ( ! json.isNull(aliases) )
            {
                JSONArray jsonArr = json.getJSONArray(aliases);

                sArr = new String[jsonArr.length()];
                for (int i = 0; i < sArr.length; i++)
                {
                    sArr[i] = jsonArr.getString(i);
                }
            }
            return sArr;
        }
        catch (JSONException e)
        {
            throw (IOException)new IOException().initCause(e);
        }
    }
}
