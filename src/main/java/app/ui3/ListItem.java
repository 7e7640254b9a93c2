/*
 * Plain item shown by ItemAdapter, made of a title, an icon resource and a Runnable.
 */
package app.ui3;

public class ListItem {
    public String title;
    public int iconRes;
    public Runnable action;


    public ListItem(String title, int iconRes, Runnable action) {
        this.title = title;
        this.iconRes = iconRes;
        this.action = action;
    }
    public ListItem() {
    }

    public String getTitle() {
        return title;
    }

    /**
     * This returns null, which ItemAdapter treats as no subtitle; subclasses may override it.
     */
    public String getSubtitle() {
        return null;
    }

    public int getIconRes() {
        return iconRes;
    }
}
