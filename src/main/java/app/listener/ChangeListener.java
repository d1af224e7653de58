/*
 * Declares a single callback, onChange, taking no arguments and returning nothing.
 */
package app.listener;

public interface ChangeListener {
    void onChange();
}
