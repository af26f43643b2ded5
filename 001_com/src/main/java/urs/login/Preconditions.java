package urs.login;

/**
 * Argument checks.
 */
public final class Preconditions {

    /**
     * Throws a {@link NullPointerException} if {@code reference} is null.
     *
     * @param reference an object reference
     * @return the non-null reference
     */
    public static <T> T requireNonNull(T reference) {
        // Returns the argument so the check can be used inline. The exception carries no message.
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /**
     * Throws an {@link IllegalArgumentException} if {@code expression} is false.
     *
     * @param expression a boolean expression
     */
    public static void checkArgument(boolean expression) {
        // Like requireNonNull, the exception carries no message.
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

}
