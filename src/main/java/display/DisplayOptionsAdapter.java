package display;

import java.util.ArrayList;

/**
 * The display settings' choices: the screen timeouts and the themes, with the app they were made
 * for.
 */
public class DisplayOptionsAdapter {

    public Object app;
    public ArrayList timeouts = new ArrayList();
    public ArrayList themes = new ArrayList();
}
