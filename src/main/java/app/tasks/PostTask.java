package app.tasks;

/** The device step runnable, under the name the plugin devices use. */
public final class PostTask extends tasks.PostTask {
    public PostTask(Object device, int kind, Object argument) {
        super(device, kind, argument);
    }
}
