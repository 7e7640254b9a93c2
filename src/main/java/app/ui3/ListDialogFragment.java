package app.ui3;

import com.velvono.xertebc.pro.R;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.SheetDialogBase;
import app.fragment.callbacks.FragmentHostActivity;
import app.ui.ProfileListAdapter;
import singleton.StringResources;
import app.ui2.BottomSheetShowListener;

import io.realm.N_2;

import java.util.ArrayList;

/**
 * Bottom-sheet list dialog with an optional title and a trailing upper-case Cancel entry. show()
 * fills the fields and displays the dialog, and onViewCreated binds items to a ProfileListAdapter
 * that is given this dialog. listener and selectedIndex are kept on the instance for the row code
 * to read.
 */
public final class ListDialogFragment extends SheetDialogBase {
    public String title;
    /**
     * The caller's own list, not a copy; show() appends Cancel to it, so passing the same list
     * twice adds two Cancel rows.
     */
    public ArrayList items;
    public IntCallback listener;
    public int selectedIndex;

    /**
     * Returns without showing anything and without touching items when context is not a
     * FragmentHostActivity.
     */
    public static void show(Context context, String title, ArrayList items, int selectedIndex, IntCallback listener) {
        if (!(context instanceof FragmentHostActivity)) {
            return;
        }
        FragmentHostActivity host = (FragmentHostActivity) context;
        // Cancel always comes last, so its position equals the list's size before this call; for 3
        // options it is index 3.
        items.add(context.getString(R.string.cancel).toUpperCase());
        ListDialogFragment dialog = new ListDialogFragment();
        dialog.title = title;
        dialog.items = items;
        dialog.selectedIndex = selectedIndex;
        dialog.listener = listener;
        dialog.showDialog(host.getFragmentHost(), "");
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new BottomSheetShowListener(2));
        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_list_dialog, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        // The views are found by raw resource numbers.
        RecyclerView recyclerView = (RecyclerView) view.findViewById(2131362317);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setAdapter(new ProfileListAdapter(this, this.items));
        StringResources.setClickListener(view.findViewById(2131362014), new N_2(19, this));
        String text = this.title;
        // A null or empty title hides the header view instead of leaving it blank; both lookups
        // tolerate a missing view.
        if (text != null && text.length() != 0) {
            TextView titleView = (TextView) view.findViewById(2131361953);
            if (titleView != null) {
                titleView.setText(text);
            }
        } else {
            View header = view.findViewById(2131361952);
            if (header != null) {
                header.setVisibility(View.GONE);
            }
        }
    }
}
