package handlers;

/** The device step runnable, under the name the trainer control uses. */
public final class PostTask extends tasks.PostTask {
    public PostTask(Object device, int kind, Object argument) {
        super(device, kind, argument);
    }
}
