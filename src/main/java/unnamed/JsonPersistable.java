/*
 * Contract for objects that fill themselves from a JsonObjectReader and save themselves to a
 * JsonWriter.
 */
package unnamed;

import java.io.IOException;

public interface JsonPersistable
{

    public void read(JsonObjectReader reader) throws IOException;

    public void write(JsonWriter writer) throws IOException;
}
