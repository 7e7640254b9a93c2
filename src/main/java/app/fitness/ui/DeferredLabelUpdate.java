/*
 * Holds a label update as a Runnable so it can run later. When run, it sets the tag and title on
 * the target, installs a new outlined span, and then applies the suffix text at the stored width.
 * The span has to be in place before setSpannedText is called.
 */
package app.fitness.ui;

public final class DeferredLabelUpdate implements Runnable {
    public final SpannableLabelView target;
    public final String tag;
    public final String label;
    public final String suffix;
    public final int width;

    public DeferredLabelUpdate(SpannableLabelView t, String tg, String l, String s, int w)
    {
        target = t;
        tag = tg;
        label = l;
        suffix = s;
        width = w;
    }

    @Override
    public void run()
    {
        target.setTag(tag);
        target.titleView.setText(label);
        target.labelSpan = new OutlinedTextSpan();
        target.setSpannedText(suffix, width);
    }
}
