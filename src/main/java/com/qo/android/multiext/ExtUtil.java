package com.qo.android.multiext;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;

import unnamed.JsonObjectReader;
import unnamed.JsonPersistable;
import unnamed.JsonWriter;
import unnamed.TypedArray2;

/**
 * Reflection, debug description and JSON map helpers.
 */
public final class ExtUtil
{

	/**
	 * Element types of a typed array
	 */
	public enum ArrayTypes
	{
		/**
		 * writeArray treats every type except INT, STRING and BYTE as a JsonPersistable array.
		 */
		INT, BYTE, STRING, OBJECT
	}

	/**
	 * Create an array of objects of certain type
	 *
	 * @param valueClass of what to create an array
	 * @param length of an array to return
	 * @return an array of objects of certain type
	 */
	@SuppressWarnings("unchecked")
	private static TypedArray2 createArray(Class valueClass, int length)
	{
		TypedArray2 array;

		// Integer and Byte map to primitive int[] and byte[]. A negative length builds a typed
		// array with null data, which writeMap uses for a null map.
		if (Integer.class.isAssignableFrom(valueClass))
		{
			if (length < 0)
			{
				array = new TypedArray2((int[]) null);
			}
			else
			{
				array = new TypedArray2((int[]) Array.newInstance(int.class, length));
			}
		}
		else if (String.class.isAssignableFrom(valueClass))
		{
			if (length < 0)
			{
				array = new TypedArray2((String[]) null);
			}
			else
			{
				array = new TypedArray2((String[]) Array.newInstance(valueClass, length));
			}
		}
		else if (Byte.class.isAssignableFrom(valueClass))
		{
			if (length < 0)
			{
				array = new TypedArray2((byte[]) null);
			}
			else
			{
				array = new TypedArray2((byte[]) Array.newInstance(byte.class, length));
			}
		}
		else
		{
			if (length < 0)
			{
				array = new TypedArray2((Object[]) null);
			}
			else
			{
				// Any other class must implement JsonPersistable, or this cast throws
				// ClassCastException.
				array = new TypedArray2((JsonPersistable[]) Array.newInstance(valueClass, length));
			}
		}

		return array;
	}

	/**
	 * Read an array of objects of certain type
	 *
	 * @param valueClass type
	 * @param in initialized {@link JsonObjectReader}
	 * @param tag of an array to be read
	 * @return an array of objects of certain type or {@code null} if nothing was read
	 * @throws IOException which possible when read simple types and {@link JsonPersistable} objects
	 */
	private static TypedArray2 readArray(Class valueClass, JsonObjectReader in, String tag) throws IOException
	{
		// Returns null when the reader finds nothing under tag. readMap relies on this to report a
		// null map.
		TypedArray2 array = null;

		if (Integer.class.isAssignableFrom(valueClass))
		{
			int[] intArray = in.readIntArray(tag);

			if (intArray != null)
			{
				array = new TypedArray2(intArray);
			}
		}
		else if (String.class.isAssignableFrom(valueClass))
		{
			String[] stringArray = in.readStringArray(tag);

			if (stringArray != null)
			{
				array = new TypedArray2(stringArray);
			}
		}
		else if (Byte.class.isAssignableFrom(valueClass))
		{
			byte[] byteArray = in.readByteArray(tag);

			if (byteArray != null)
			{
				array = new TypedArray2(byteArray);
			}
		}
		else
		{
			JsonPersistable[] objArray = in.readObjectArray(tag);

			if (objArray != null)
			{
				array = new TypedArray2(objArray);
			}
		}

		return array;
	}

	/**
	 * Debug verbose
	 */
	private static boolean verbose = false;

	/**
	 * Creates new instance of a class
	 *
	 * @param objectClass of new instance
	 * @return new instance
	 * @throws InstantiationException which happens when no constructor could be invoked
	 */
	public static Object instantiate(Class objectClass)
	{
		Object result = null;
		String msg = null;
		Exception cause = null;
		try
		{
			// The no-argument constructor is tried first. Declared constructors are the fallback
			// only when it fails.
			result = objectClass.newInstance();
		}
		catch (IllegalAccessException e)
		{
			msg = "Default constructor is not accessible for " + simpleName(objectClass);
			cause = e;
		}
		catch (Exception e)
		{
			cause = e;
		}
		if (result == null)
		{
			// search for other constructors
			// and construct the object with default-chosen arguments
			Constructor<?>[] constructors = objectClass.getDeclaredConstructors();
			for (int i = 0; i < constructors.length; i++)
			{
				Constructor<?> constructor = constructors[i];
				constructor.setAccessible(true);
				Class<?>[] argumentTypes = constructor.getParameterTypes();
				Object[] arguments = new Object[argumentTypes.length];
				for (int j = 0; j < argumentTypes.length; j++)
				{
					// Reference parameters, and long, float, double and char primitives, get null.
					// For a primitive, newInstance then throws IllegalArgumentException, which the
					// generic catch records before the next constructor is tried.
					Object argument = null;
					Class<?> argumentType = argumentTypes[j];
					if (argumentType.isPrimitive())
					{
						//instead of a primitive type pass its minimal value
						if (argumentType.equals(Boolean.TYPE))
						{
							argument = Boolean.FALSE;
						}
						else if (argumentType.equals(Integer.TYPE))
						{
							argument = new Integer(Integer.MIN_VALUE);
						}
						else if (argumentType.equals(Short.TYPE))
						{
							argument = new Short(Short.MIN_VALUE);
						}
						else if (argumentType.equals(Byte.TYPE))
						{
							argument = new Byte(Byte.MIN_VALUE);
						}
					}
					arguments[j] = argument;
				}

				// Only the last constructor's failure is reported if none succeeds.
				cause = null;
				msg = null;
				try
				{
					result = constructor.newInstance(arguments);
				}
				catch (IllegalAccessException e)
				{
					cause = e;
					msg = "Constructor " + describe(constructor) + " is not accessible for "
							+ simpleName(objectClass);
					continue;
				}
				catch (InvocationTargetException e)
				{
					cause = e;
					msg =
							"Constructor " + describe(constructor) + " has failed: "
									+ e.getLocalizedMessage()
									+ " (don't forget to check arguments for null in the constructor).";
					continue;
				}
				catch (Exception e)
				{
					cause = e;
					continue;
				}
				// Stop at the first constructor that succeeds.
				break;
			}

			if (result == null)
			{
				InstantiationException e;
				if (msg != null)
				{
					e = new InstantiationException(msg);
				}
				else
				{
					e = new InstantiationException("Cannot instantiate " + simpleName(objectClass));
				}
				e.initCause(cause);
				// InstantiationException is checked, so it is rethrown without being declared. The
				// return type lets the caller write throw.
				throw ExtUtil.<RuntimeException>sneakyThrow(e);
			}
		}
		return result;
	}

	/**
	 * Rethrows a checked exception without declaring it
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// Generic erasure turns this cast into a no-op, so any Throwable escapes unchecked.
		throw (T) thrown;
	}

	/**
	 * Shared nesting level for indent(). Each describe helper increments it before its elements
	 * and decrements it after.
	 */
	private static int depth = 0;

	/**
	 * Produces detailed string information about:
	 * <li>values of an arrays;
	 * <li>values and their types of a collection;
	 * <li>exception and stack trace
	 * <li>etc.
	 *
	 * @param object
	 * @return String information about object
	 */
	private static String describe(Object object)
	{
		StringBuilder sb = new StringBuilder();

		if (object == null)
		{
			sb.append("null");
		}
		else
		{
			Class<? extends Object> cls = object.getClass();
			String simpleName = ExtUtil.simpleName(cls);
			if (object instanceof Map)
			{
				sb.append(ExtUtil.simpleName(cls) + " ");
				sb.append(describeMap((Map) object));
			}
			else if (object instanceof Collection)
			{
				Collection<?> c = (Collection<?>) object;
				sb.append(simpleName + " ");
				sb.append(describeCollection(c));
			}
			else if (object instanceof int[] || object instanceof byte[]
					|| object instanceof boolean[] || object instanceof Object[])
			{
				// decompose elements
				sb.append("Array of ").append(ExtUtil.simpleName(object.getClass().getComponentType()))
						.append("s ");
				sb.append("[\n");
				int length = Array.getLength(object);
				depth++;
				for (int i = 0; i < length; i++)
				{
					indent(sb);
					// describeNested prints "(this)" only for direct self-references. Deeper
					// cycles would recurse.
					sb.append(describeNested(Array.get(object, i), object));
					if (i < length - 1)
					{
						sb.append(',');
					}
					sb.append('\n');
				}
				indent(sb);
				sb.append("<length: " + length + ">\n");
				depth--;
				indent(sb);
				sb.append(']');
			}
			else if (object instanceof Throwable)
			{
				Throwable t = (Throwable) object;
				StringWriter wr = new StringWriter();
				t.printStackTrace(new PrintWriter(wr));
				sb.append(wr.toString());
			}
			else if (object instanceof String)
			{
				String string = (String) object;
				if (string.indexOf('\n') == -1)
				{
					sb.append("\"" + string + "\"");
				}
				else
				{
					// Multi-line strings are framed on their own lines so that indentation stays
					// readable.
					sb.append("\"...\n" + string + "\n...\"");
				}
			}
			else
			{
				String stringValue;
				if (object instanceof Class)
				{
					stringValue = simpleName(object);
				}
				else
				{
					stringValue = object.toString();
				}
				if (stringValue == null)
				{
					stringValue = "!null string!";
				}
				// Multi-line values put the type name first so it is not lost after the text.
				if (stringValue.indexOf('\n') != -1)
				{
					sb.append(simpleName).append(" ").append(stringValue);
				}
				else
				{
					sb.append(stringValue).append(" (").append(simpleName).append(")");
				}
			}
		}

		return sb.toString();
	}

	/**
	 * Describes an element of a container, printing "(this)" for the container itself
	 */
	private static String describeNested(Object element, Object container)
	{
		String result = element != container ? describe(element) : "(this)";
		return result;
	}

	/**
	 * Produces detailed string information about a collection
	 *
	 * @param collection
	 * @return String information about collection
	 */
	private static String describeCollection(Collection collection)
	{
		String result;
		if (collection == null)
		{
			result = "null";
		}
		else
		{
			StringBuilder sb = new StringBuilder();
			sb.append("[\n");
			depth++;
			for (Iterator iterator = collection.iterator(); iterator.hasNext();)
			{
				Object element = iterator.next();
				indent(sb);
				sb.append(describeNested(element, collection));
				if (iterator.hasNext())
				{
					sb.append(',');
				}
				sb.append('\n');
			}
			indent(sb);
			sb.append("<size: " + collection.size() + ">\n");
			depth--;
			indent(sb);
			sb.append(']');
			result = sb.toString();
		}
		return result;
	}

	/**
	 * Produces detailed string information about a map
	 *
	 * @param map
	 * @return String information about map
	 */
	private static String describeMap(Map map)
	{
		String result;
		if (map == null)
		{
			result = "null";
		}
		else
		{
			StringBuilder sb = new StringBuilder();
			sb.append("{\n");
			depth++;
			for (Iterator iterator = map.entrySet().iterator(); iterator.hasNext();)
			{
				Map.Entry entry = (Map.Entry) iterator.next();
				indent(sb);
				sb.append(describeNested(entry.getKey(), map));
				sb.append(": ");
				sb.append(describeNested(entry.getValue(), map));
				if (iterator.hasNext())
				{
					sb.append(',');
				}
				sb.append("\n");
			}
			depth--;
			indent(sb);
			sb.append('}');
			result = sb.toString();
		}
		return result;
	}

	/**
	 * Read map using initialized JsonObjectReader and args for keys and values
	 *
	 * @param emptyInitializedMap map to read in
	 * @param in {@link JsonObjectReader} to read by
	 * @param keyClass of key
	 * @param valueClass of value
	 * @param tag of a key
	 * @return map and its values
	 */
	public static Map readMap(Map emptyInitializedMap, JsonObjectReader in, Class keyClass, Class valueClass, String tag) throws IOException
	{
		Map result = emptyInitializedMap;
		// Keys and values are stored as two parallel arrays. Example: tag "fonts" stores keys
		// under "fonts" and values under "fonts__values__".
		String tag2 = tag + "__values__";
		TypedArray2 keys = readArray(keyClass, in, tag);
		TypedArray2 values;
		if (keys == null)
		{
			// A missing key array means the map was written as null, so null is returned instead
			// of the passed map.
			result = null;
		}
		else
		{
			values = readArray(valueClass, in, tag2);
			// The values array must be at least as long as the keys array.
			for (int i = 0; i < keys.length; i++)
			{
				result.put(keys.getElement(i), values.getElement(i));
			}
		}

		return result;
	}

	/**
	 * Writes a typed array under the given tag
	 *
	 * @param array initialized {@link TypedArray2} object
	 * @param out {@link JsonWriter} to write by
	 * @param tag of array
	 */
	private static void writeArray(TypedArray2 array, JsonWriter out, String tag) throws IOException
	{
		switch (array.type)
		{
			case INT:
				out.writeInts((int[]) array.data, tag);
				break;
			case STRING:
			{
				String[] strings = (String[]) array.data;
				// A null tag throws before anything is written. A null array writes nothing.
				if (tag == null)
				{
					throw new IllegalArgumentException("param 'tag' cannot be null");
				}
				if (strings != null)
				{
					try
					{
						out.writer.key(tag).array();
						for (int i = 0; i < strings.length; i++)
						{
							out.writer.value(strings[i]);
						}
						out.writer.endArray();
					}
					catch (JSONException e)
					{
						// JSONException is wrapped so callers deal only with IOException, with the
						// cause kept.
						throw (IOException) new IOException().initCause(e);
					}
				}
				break;
			}
			case BYTE:
				out.writeBytes((byte[]) array.data, tag);
				break;
			default:
				out.writeObjects((JsonPersistable[]) array.data, tag);
				break;
		}
	}

	/**
	 * Indent for {@link #describe(Object)}
	 *
	 * @param sb
	 */
	private static void indent(StringBuilder sb)
	{
		for (int i = 0; i < depth; i++)
		{
			sb.append("    ");
		}
	}

	/**
	 * Write Map using initialized JsonWriter
	 *
	 * @param map to write in stream by {@link JsonWriter}
	 * @param out Object to write
	 * @param keyClass of key
	 * @param valueClass of value
	 * @param tag of key
	 */
	public static void writeMap(Map map, JsonWriter out, Class keyClass, Class valueClass, String tag) throws IOException
	{
		String tag2 = tag + "__values__";
		if (map == null)
		{
			TypedArray2 keys = createArray(keyClass, -1);
			// A null map writes only a key array with null data and no values array.
			writeArray(keys, out, tag);
		}
		else
		{
			Iterator it = map.entrySet().iterator();
			int length = map.size();
			TypedArray2 keys = createArray(keyClass, length);
			TypedArray2 values = createArray(valueClass, length);
			// Keys and values are filled from one iteration, so index i pairs each key with its
			// value.
			for (int i = 0; i < map.size(); i++)
			{
				Map.Entry entry = (Map.Entry) it.next();
				keys.setElement(i, entry.getKey());
				values.setElement(i, entry.getValue());
			}

			writeArray(keys, out, tag);
			writeArray(values, out, tag2);
		}
	}

	/**
	 * @param object
	 * @return The simple name (without packages) of an object in string or {@code null}
	 */
	private static String simpleName(Object object)
	{
		String simpleName;
		if (object == null)
		{
			simpleName = null;
		}
		else
		{
			String fullName;
			if (object instanceof Class)
			{
				fullName = ((Class) object).getName();
			}
			else if (object instanceof String)
			{
				fullName = (String) object;
			}
			else
			{
				fullName = object.getClass().getName();
			}
			// A string is treated as a class name. With no dot, lastDot is -1 and the whole name
			// is returned, e.g. "a.b.C" gives "C".
			int lastDot = fullName.lastIndexOf('.');
			simpleName = fullName.substring(lastDot + 1);
		}
		return simpleName;
	}
}
