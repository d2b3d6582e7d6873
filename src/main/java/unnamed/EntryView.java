/*
 * Presents the pair at one position of an IndexedMap as a Map.Entry. Key and value are read from
 * the owner on every call, and setValue writes back through it, so the view follows later changes
 * at that index.
 */
package unnamed;

import java.util.Map;

final class EntryView implements Map.Entry {
    private IndexedMap owner;
    private int index;

    EntryView (IndexedMap owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof Map.Entry)) {
            return false;
        }

        Map.Entry entry = (Map.Entry)obj;
        return IoUtils.areEqual(getKey(), entry.getKey())
            && IoUtils.areEqual(getValue(), entry.getValue());
    }

    @Override
    public final Object getKey() {
        return owner.keyAt(index);
    }

    @Override
    public final Object getValue() {
        return owner.valueAt(index);
    }

    @Override
    public final int hashCode() {
        // Follows the Map.Entry rule: key hash XOR value hash, with null counted as 0.
        return (getKey() == null ? 0 : getKey().hashCode()) ^ (getValue() == null ? 0 : getValue().hashCode());
    }

    @Override
    public final Object setValue(Object newValue) {
        return owner.setValueAt(index, newValue);
    }
}
