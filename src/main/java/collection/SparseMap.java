package collection;

/**
 * Map of int keys to values kept in two parallel arrays; the first size slots are in use.
 */
public final class SparseMap {
    /**
     * Slots from size onward are unused. Both arrays start with room for 10 entries.
     */
    public int size;
    public int[] keys = new int[10];
    public Object[] values = new Object[10];
}
