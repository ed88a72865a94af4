/*
 * Precondition helpers: checkArgument throws IllegalArgumentException and checkState throws
 * IllegalStateException when the condition is false, both with no message.
 */
package app.check;

public final class Assertions {

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
