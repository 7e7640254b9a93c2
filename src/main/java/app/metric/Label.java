/*
 * A DisplayItem that carries only a text string, built through the of factory.
 */
package app.metric;

public final class Label implements DisplayItem {
    public String text;

    public static Label of(String text) {
        Label label = new Label();
        label.text = text;
        return label;
    }
}
