package app.ui3;

/** A cell whose text can flash to draw attention, and whose text colour can be set. */
public interface Flashable {
    void flashText();

    void setCellTextColor(int textColor);
}
