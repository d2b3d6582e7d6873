package unnamed;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * JSON Writer used for instantiating JSON document
 *
 */
public final class JsonWriter
{
    /**
     * Public so JsonPersistable.write implementations can write their own key/value pairs straight
     * into the open object.
     */
    public final JSONStringer writer;

    /**
     * Set once the root object is closed; later toJsonString calls then return the same text
     * without closing it again.
     */
    private boolean finished = false;

    public JsonWriter()
    {
        writer = new JSONStringer();
        
        try
        {
            // The root object is opened here so that every write* method can start with key();
            // toJsonString closes it.
            writer.object();
        }
        
        catch (JSONException e)
        {
            // shouldn't get here
            throw new IllegalStateException("Unexpected error occured.", e);
        }
    }

    /**
     * Writes JSON null, or a nested object whose first key is "__class_tag__" holding the runtime
     * class name, followed by the fields the value writes itself.
     */
    private void writeValue(final JsonPersistable value) throws IOException,
            JSONException
    {
        if (value == null)
            writer.value(null);

        else
        {
            writer.object();
            writer.key("__class_tag__");
            writer.value(value.getClass().getName());
            // write(this) must only add key/value pairs, since the nested object is closed right
            // after it returns.
            value.write(this);
            writer.endObject();
        }
    }

    /**
     * Returns the string representation of the JSON document being written out
     * 
     * @return JSON string
     * @throws IOException
     */
    public final String toJsonString() throws IOException
    {
        // The root is closed at most once; writes made after that are rejected by the stringer and
        // reach callers as IOException.
        if (finished == false)
            try
            {
                writer.endObject();
                finished = true;
            }
            
            catch (JSONException e)
            {
                // The JSONException becomes the cause, so callers only have to handle IOException.
                IOException ex = new IOException();
                ex.initCause(e);
                throw ex;
            }

        return writer.toString();
    }

    /**
     * Write an object instance to the JSON
     * 
     * @param value
     *            instance of JsonPersistable
     * @param tag
     *            tag name that will be associated with this data
     * @throws IOException
     */
    public final void writeObject(final JsonPersistable value, final String tag)
            throws IOException
    {
        // A null tag is rejected before anything is written, so no key is left without a value.
        if (tag == null)
            throw new IllegalArgumentException("param 'tag' cannot be null");

        try
        {
            writer.key(tag);
            this.writeValue(value);
        }
        
        catch (JSONException e)
        {
            IOException ex = new IOException();
            ex.initCause(e);
            throw ex;
        }
    }

    /**
     * Write boolean type value to the JSON
     * 
     * @param value
     * @param tag
     * @throws IOException
     */
    public final void writeBoolean(final Boolean value, final String tag)
            throws IOException
    {
        if (tag == null)
            throw new IllegalArgumentException("param 'tag' cannot be null");

        // A null Boolean leaves the key out entirely, while writeDouble, writeString and
        // writeObject write an explicit null.
        if (value == null)
            return;

        try
        {
            writer.key(tag).value(value.booleanValue());
        }
        
        catch (JSONException e)
        {
            IOException ex = new IOException();
            ex.initCause(e);
            throw ex;
        }
    }

    /**
     * Write double type value to the JSON
     * 
     * @param value
     * @param tag
     * @throws IOException
     */
    public final void writeDouble(final Double value, final String tag)
            throws IOException
    {
        if (tag == null)
            throw new IllegalArgumentException("param 'tag' cannot be null");

        try
        {
            writer.key(tag);

            // A null Double writes the key with an explicit JSON null.
            if (value == null)
                writer.value(null);
            
            else if (value == 0)
                writer.value(0.0d);
            
            else
                writer.value((double) value);
        }
        
        catch (JSONException e)
        {
            IOException ex = new IOException();
            ex.initCause(e);
            throw ex;
        }
    }

    /**
     * Write integer value to the JSON
     * 
     * @param value
     * @param tag
     * @throws IOException
     */
    public final void writeInteger(final Integer value, final String tag)
            throws IOException
    {
        if (tag == null)
            throw new IllegalArgumentException("param 'tag' cannot be null");

        // A null Integer leaves the key out, as writeBoolean does.
        if (value == null)
            return;

        try
        {
            writer.key(tag).value(value.intValue());
        }
        
        catch (JSONException e)
        {
            IOException ex = new IOException();
            ex.initCause(e);
            throw ex;
        }
    }

    /**
     * Write String value to the JSON
     * 
     * @param value
     * @param tag
     * @throws IOException
     */
    public final void writeString(final String value, final String tag)
            throws IOException
    {
        if (tag == null)
            throw new IllegalArgumentException("param 'tag' cannot be null");

        try
        {
            // A null value is written as JSON null under the key.
            writer.key(tag).value(value);
        }
        
        catch (JSONException e)
        {
            IOException ex = new IOException();
            ex.initCause(e);
            throw ex;
        }
    }

    /**
     * Write array of bytes to the JSON
     * 
     * @param values
     * @param tag
     * @throws IOException
     */
    public final void writeBytes(final byte[] values, final String tag)
            throws IOException
    {
        if (tag == null)
            throw new IllegalArgumentException("param 'tag' cannot be null");

        // A null array leaves the key out; an empty array is written as [].
        if (values == null)
            return;

        try
        {
            writer.key(tag).array();

            for (int i = 0; i < values.length; i++)
                writer.value((int) values[i]);

            writer.endArray();
        }
        
        catch (JSONException e)
        {
            IOException ex = new IOException();
            ex.initCause(e);
            throw ex;
        }
    }

    /**
     * Write a set of integers to the JSON
     * 
     * @param values
     * @param tag
     * @throws IOException
     */
    public final void writeInts(final int[] values, final String tag)
            throws IOException
    {
        if (tag == null)
            throw new IllegalArgumentException("param 'tag' cannot be null");

        if (values == null)
            return;

        try
        {
            writer.key(tag).array();

            for (int i = 0; i < values.length; i++)
                writer.value(values[i]);

            writer.endArray();
        }
        
        catch (JSONException e)
        {
            IOException ex = new IOException();
            ex.initCause(e);
            throw ex;
        }
    }

    /**
     * Write a set of JsonPersistables to the JSON
     * 
     * @param values
     * @param tag
     * @throws IOException
     */
    public final void writeObjects(final JsonPersistable[] values,
            final String tag) throws IOException
    {
        if (tag == null)
            throw new IllegalArgumentException("param 'tag' cannot be null");

        try
        {
            writer.key(tag);

            // A null array writes null and adds no companion class key.
            if (values == null)
                writer.value(null);

            else
            {
                writer.array();

                for (int i = 0; i < values.length; i++)
                    writeValue(values[i]);

                writer.endArray();

                // A second key, tag + "__class_tag__", records the array's declared component
                // type; for tag "items" the key is "items__class_tag__". Each element carries its
                // own class tag, or null.
                writer.key(tag + "__class_tag__").value(
                        values.getClass().getComponentType().getName());
            }
        }
        
        catch (JSONException e)
        {
            IOException ex = new IOException();
            ex.initCause(e);
            throw ex;
        }
        
        catch (OutOfMemoryError e)
        {
            // Running out of memory while the array is written is reported as IOException as well.
            IOException ex = new IOException();
            ex.initCause(e);
            throw ex;
        }
    }
}
