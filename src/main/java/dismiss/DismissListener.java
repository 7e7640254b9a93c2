package dismiss;

import android.view.View;

/**
 * Told when a view has been swiped away; event links it to the view's own timeout.
 */
public abstract class DismissListener {

    public DismissEvent event;

    public abstract void onDismiss(View view);
}
