package callbacks;

/**
 * Called on every tick of a periodic timer.
 */
public interface TickListener {

    void onTick();
}
