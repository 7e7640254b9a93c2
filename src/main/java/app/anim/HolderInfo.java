package app.anim;

/** Where a list row was before or after a layout change, for animating the change. */
public class HolderInfo {
    public int left;
    public int top;
    public int right;
    public int bottom;
}
