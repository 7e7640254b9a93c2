// Stand-in for androidx.fragment (AAR not served here): the members the app calls and overrides.
package androidx.fragment.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment shown in its own dialog: show() adds it without a container, its view goes into the
 * dialog from onCreateDialog, and closing the dialog removes the fragment.
 */
public class DialogFragment extends Fragment implements DialogInterface.OnDismissListener {
    private Dialog dialog;
    private boolean dismissed;

    public void show(FragmentManager manager, String tag) {
        dismissed = false;
        manager.beginTransaction().add(this, tag).commit();
    }

    public void dismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        if (dialog != null) {
            dialog.dismiss();
        }
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /** dismiss() here already removes the fragment allowing state loss. */
    public void dismissAllowingStateLoss() {
        dismiss();
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(requireContext());
    }

    @Override
    public void onDismiss(DialogInterface d) {
        dismiss();
    }

    @Override
    void placeView(ViewGroup container, View view) {
        dialog = onCreateDialog(null);
        if (view != null) {
            dialog.setContentView(view);
        }
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    @Override
    void removeView() {
        if (dialog != null) {
            Dialog d = dialog;
            dialog = null;
            dismissed = true;
            d.setOnDismissListener(null);
            d.dismiss();
        }
        super.removeView();
    }
}
