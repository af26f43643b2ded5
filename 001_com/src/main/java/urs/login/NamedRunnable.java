/*
 * A Runnable that carries a fixed name, set once at construction, for subclasses to implement
 * run().
 */
package urs.login;

public abstract class NamedRunnable implements Runnable {
    private final String name;

    public NamedRunnable(String format) {
        this.name = format;
    }

    public String getName() {
        return this.name;
    }
}
