package helpers;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Keeps the application context for app-wide helpers; kind tells which helper it serves.
 */
public final class ContextHelper {

    public final Context context;
    public final int kind;

    public ContextHelper(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    public PackageManager getPackageManager() {
        return context.getPackageManager();
    }
}
