package comparison;

/** Tells whether another item is the same one, by the item's own rule of identity. */
public interface Equalable<T> {
    boolean isEqual(T another);
}
