// Stand-in for an appcompat widget callback under its shrunk name: the member the app implements.
package n;

/** Asked to redraw the view it serves. */
public interface U_2 {
    void refreshView();
}
