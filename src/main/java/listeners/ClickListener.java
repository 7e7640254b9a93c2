package listeners;

import android.app.Activity;
import android.view.View;

/**
 * Click listener of a screen control. Kind 4 is the close button in a details screen's title
 * bar: it closes (finishes) the screen.
 */
public final class ClickListener implements View.OnClickListener {
    private final int kind;
    private final Object owner;

    public ClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (kind == 4 && owner instanceof Activity) {
            ((Activity) owner).finish();
        }
    }
}
