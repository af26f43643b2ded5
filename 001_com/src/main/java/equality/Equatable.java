package equality;

/**
 * An item that can tell whether it stands for the same thing as another one, by its own rule
 * rather than equals (for example two items with the same bargain).
 */
public interface Equatable<T> {
    boolean isEqual(T other);
}
