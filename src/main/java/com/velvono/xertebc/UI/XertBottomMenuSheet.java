/*
 * Bottom sheet that lists string options, opens fully expanded, and reports the index of the
 * tapped option to a listener. present appends an upper-cased Cancel entry to the list, builds the
 * sheet and shows it; the title and options also go into the fragment arguments, so onCreate can
 * restore them when the system recreates the sheet. onViewCreated fills a RecyclerView through the
 * inner adapter, whose rows dismiss the sheet on tap and then, 100 ms later, pass the row's
 * position to the listener unless it is the last row. A missing or empty title hides the header.
 */
package com.velvono.xertebc.UI;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvono.xertebc.Utils.MainThread;
import com.velvono.xertebc.pro.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class XertBottomMenuSheet extends BottomSheetDialogFragment {

    public interface Listener {
        void optionClicked(int index);
    }

    public String title;
    /**
     * Options in display order; the row click handler treats the last one as Cancel.
     */
    public List<String> options;
    public Listener mListener;

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * The system recreates a showing sheet through this after a rotation or a restore; onCreate
     * takes the title and options back from the arguments. The listener is not restored.
     */
    public XertBottomMenuSheet() {
    }

    /**
     * The options are copied into the arguments bundle so a recreated sheet gets the same list
     * even though the listener is lost.
     */
    public XertBottomMenuSheet(String title, List<String> options) {
        this.title = title;
        this.options = options;
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putStringArrayList("options", new ArrayList<>(options));
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields set by the constructor take priority; only a sheet recreated through the empty
        // constructor has null options and reads them back from the arguments.
        if (options == null && getArguments() != null) {
            title = getArguments().getString("title");
            options = getArguments().getStringArrayList("options");
        }
    }

    public static void present(Activity activity, List<String> options, final XertBottomMenuSheet.Listener listener) {
        // An activity that is not a FragmentActivity gets no sheet, and the listener is never
        // called.
        if (!(activity instanceof FragmentActivity)) return;

        FragmentActivity fragmentActivity = (FragmentActivity)activity;

        // Always add the Cancel option
        options.add(activity.getString(R.string.cancel).toUpperCase());

        // The options list now ends with Cancel, appended to the caller's own list, which must
        // therefore be mutable; sheets from present have no title, so their header is hidden.
        XertBottomMenuSheet sheet = new XertBottomMenuSheet(null, options);
        sheet.setListener(listener);
        sheet.show(fragmentActivity.getSupportFragmentManager(), "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_menu_sheet, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        RecyclerView listView = view.findViewById(R.id.listItems);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        listView.setLayoutManager(layoutManager);
        XertBottomSheetOptionAdapter adapter = new XertBottomSheetOptionAdapter(options);
        listView.setAdapter(adapter);

        // The close button only dismisses; the listener is not called.
        UI.onClick(view.findViewById(R.id.closeButton), new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });

        if (title == null || title.length() == 0) {
            View headerView = view.findViewById(R.id.bottomSheetHeader);
            if (headerView != null) {
                headerView.setVisibility(View.GONE);
            }
        } else {
            TextView titleLabel = view.findViewById(R.id.bottomSheetTitle);
            if (titleLabel != null) {
                titleLabel.setText(title);
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Once the dialog is showing, its sheet container is set to expanded so it opens at full
        // height rather than partly collapsed.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog d = (BottomSheetDialog)dialogInterface;

                FrameLayout bottomSheet = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior.from(bottomSheet)
                        .setState(BottomSheetBehavior.STATE_EXPANDED);

            }
        });
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public ViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.layout_bottom_sheet_option, parent, false));
            text = itemView.findViewById(R.id.text);
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    XertBottomMenuSheet.this.dismiss();

                    int position = getAdapterPosition();
                    // The last option is the Cancel entry and only dismisses the sheet
                    boolean isLastItem = position == options.size() - 1;
                    // A sheet the system recreated has no listener, so a tap there only closes it.
                    if (!isLastItem && mListener != null) {
                        // The position is read before the 100 ms delay, so the listener gets the
                        // index into the options list, for example 0 for the first option, even
                        // though the sheet has already been dismissed.
                        MainThread.runAfterDelayInMillis(100, new Runnable() {
                            @Override
                            public void run() {
                                mListener.optionClicked(position);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * mItemCount is read from the list once, at construction, so later changes to the list do not
     * change the row count.
     */
    public class XertBottomSheetOptionAdapter extends RecyclerView.Adapter<ViewHolder> {
        public final int mItemCount;
        public List<String> items;

        public XertBottomSheetOptionAdapter(List<String> items) {
            this.items = items;
            mItemCount = items.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()), parent);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Only the displayed text is upper-cased; the stored options keep their case.
            String title = items.get(position);
            title = title.toUpperCase();
            holder.text.setText(title);
        }

        @Override
        public int getItemCount() {
            return mItemCount;
        }
    }
}
