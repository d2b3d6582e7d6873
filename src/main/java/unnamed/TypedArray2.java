/*
 * Wraps one array together with a tag for its element kind and its length, so callers can read and
 * write elements as Object without knowing the array's static type. Each constructor sets the tag
 * from its parameter type, and a null array leaves length at 0.
 */
package unnamed;

import com.qo.android.multiext.ExtUtil.ArrayTypes;

/**
 * A helper class to distinguish between the different array types.
 */
public final class TypedArray2
{

    public Object data;

    public ArrayTypes type;

    public int length;

    public TypedArray2(Object[] data)
    {
        this.data = data;
        type = ArrayTypes.OBJECT;
        if (data != null)
        {
            length = data.length;
        }
    }

    public TypedArray2(String[] data)
    {
        this.data = data;
        type = ArrayTypes.STRING;
        if (data != null)
        {
            length = data.length;
        }
    }

    public TypedArray2(byte[] data)
    {
        this.data = data;
        type = ArrayTypes.BYTE;
        if (data != null)
        {
            length = data.length;
        }
    }

    public TypedArray2(int[] data)
    {
        this.data = data;
        type = ArrayTypes.INT;
        if (data != null)
        {
            length = data.length;
        }
    }

    /**
     * int and byte elements are boxed to Integer and Byte. STRING and OBJECT arrays share the
     * Object[] cast, which works because a String[] is an Object[].
     */
    public final Object getElement(int index)
    {
        Object e;
        switch (type)
        {
            case INT:
                e = ((int[])data)[index];
                break;
            case BYTE:
                e = ((byte[])data)[index];
                break;
            default:
                e = ((Object[])data)[index];
                break;
        }
        return e;
    }

    /**
     * INT needs an Integer and BYTE needs a Byte, or the cast throws ClassCastException; storing a
     * non-String into a STRING array throws ArrayStoreException.
     */
    public final void setElement(int index, Object e)
    {
        switch (type)
        {
            case INT:
                ((int[])data)[index] = ((Integer)e).intValue();
                break;
            case BYTE:
                ((byte[])data)[index] = ((Byte)e).byteValue();
                break;
            default:
                ((Object[])data)[index] = e;
                break;
        }
    }
}
