/*
 * Marker interface extending GridModel that adds no methods of its own.
 */
package unnamed;

public interface EditableGridModel extends GridModel {

}
