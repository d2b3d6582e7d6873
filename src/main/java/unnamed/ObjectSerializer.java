/*
 * Bundles what serializing an HttpHeaders object needs: its runtime class as a one-element type
 * list, that class's TypeInfo, the output buffer passed in and an ObjectWriter for the headers.
 */
package unnamed;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

public final class ObjectSerializer
{

    final TypeInfo descriptor;
    final StringBuilder buffer;
    final List<Type> types;
    public final ObjectWriter writer;

    public ObjectSerializer(HttpHeaders headers, StringBuilder buffer)
    {
        Class headersClass = ((Object) (headers)).getClass();
        types = Arrays.asList(new Type[] {
            headersClass
        });
        descriptor = TypeInfo.of(headersClass, true);
        this.buffer = buffer;
        writer = new ObjectWriter(headers);
    }
}
