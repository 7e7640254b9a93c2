package tabs;

/**
 * The tab that was selected, by position.
 */
public class TabSelection {

    public final int position;

    public TabSelection(int position) {
        this.position = position;
    }
}
