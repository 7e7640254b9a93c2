/*
 * Callback whose refresh CallbackRunnable calls for each registered listener.
 */
package app.events;

public interface ChangeListener
{
    void refresh();
}
