package app.startup;

import android.content.Context;

import java.util.List;

/** Something the app creates at start, after the components it depends on. */
public interface StartupComponent {
    Object create(Context context);

    List dependencies();
}
