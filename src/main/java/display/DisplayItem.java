package display;

/** Anything the ride screens show as text: the ride fields. */
public interface DisplayItem {
    String getDisplay();
}
