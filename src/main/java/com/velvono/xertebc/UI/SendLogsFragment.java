/*
 * A screen that lists up to 250 log lines from XertLogger in reversed order and offers four
 * actions on them. It can share them as plain text through the system chooser, upload them through
 * Database with a status label, reload the list, or clear the log store. The list lives in a
 * LogsListAdapter whose logs field is swapped for a new list on each load, followed by
 * notifyDataSetChanged. Reload and clear wait 200 ms before reading the log, and a single line
 * "empty" is shown when no entries come back.
 */
package com.velvono.xertebc.UI;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ShareCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvono.xertebc.Utils.Database;
import com.velvono.xertebc.Utils.MainThread;
import com.velvono.xertebc.Utils.XertLogger;
import com.velvono.xertebc.pro.R;

import java.util.ArrayList;
import java.util.Collections;

public class SendLogsFragment extends Fragment {

    public LogsListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_send_logs, container, false);
        return view;
    }

    /**
     * Holds the single text view of one log row.
     */
    public static class LogViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public LogViewHolder(View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.logItemTextView);
        }
    }

    /**
     * One row per string in logs. The adapter keeps no copy, so callers replace logs and then call
     * notifyDataSetChanged.
     */
    public static class LogsListAdapter extends RecyclerView.Adapter {

        public ArrayList<String> logs;

        public LogsListAdapter() {
            this.logs = new ArrayList<>();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.log_item_view, parent, false);

            LogViewHolder holder = new LogViewHolder(itemView);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

            LogViewHolder holder = (LogViewHolder)viewHolder;
            String item = logs.get(position);
            holder.textView.setText(item);
        }

        @Override
        public int getItemCount() {
            return logs.size();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView listView = view.findViewById(R.id.logsListView);
        adapter = new LogsListAdapter();
        // The list from lastNAsArray is reversed in place before display, and an empty result gets
        // one "empty" row so the list is not blank.
        ArrayList<String> entries = XertLogger.lastNAsArray(250);
        Collections.reverse(entries);
        if(entries.size() == 0) {
            entries.add("empty");
        }
        adapter.logs = entries;
        listView.setAdapter(adapter);

        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        listView.setLayoutManager(llm);

        UI.onClick(view.findViewById(R.id.sendLogsButton), new Runnable() {
            @Override
            public void run() {
                sendLogs();
            }
        });

        UI.onClick(view.findViewById(R.id.uploadLogsButton), new Runnable() {
            @Override
            public void run() {
                uploadLogs();
            }
        });

        // The status label starts blank and is filled only while an upload reports its result.
        TextView uploadLabel = view.findViewById(R.id.uploadingStatusLabel);
        uploadLabel.setText("");

        UI.onClick(view.findViewById(R.id.refreshLogsButton), new Runnable() {
            @Override
            public void run() {
                refreshLogs();
            }
        });
        UI.onClick(view.findViewById(R.id.clearLogsButton), new Runnable() {
            @Override
            public void run() {
                clearLogs();
            }
        });
    }

    /**
     * Empties the list at once so the reload is visible, then reads the log again after 200 ms
     * with the same reverse and "empty" row steps as onViewCreated.
     */
    public final void refreshLogs() {
        adapter.logs = new ArrayList<>();
        adapter.notifyDataSetChanged();

        MainThread.runAfterDelayInMillis(200L, new Runnable() {
            @Override
            public void run() {
                ArrayList<String> entries = XertLogger.lastNAsArray(250);
                Collections.reverse(entries);
                if(entries.size() == 0) {
                    entries.add("empty");
                }
                adapter.logs = entries;
                adapter.notifyDataSetChanged();
            }
        });
    }

    public final void clearLogs() {
        // Reloads with the same steps as refreshLogs, 200 ms after clearing, but without first
        // emptying the list already shown.
        XertLogger.clearAll();

        MainThread.runAfterDelayInMillis(200L, new Runnable() {
            @Override
            public void run() {
                ArrayList<String> entries = XertLogger.lastNAsArray(250);
                Collections.reverse(entries);
                if(entries.size() == 0) {
                    entries.add("empty");
                }
                adapter.logs = entries;
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * getView() is used here without a null check, so this must run while the view exists, as it
     * does from the button tap. Each Database callback passes its result to MainThread.run before
     * the label is touched, and showResponseStatus then checks that the view is still there.
     */
    public final void uploadLogs() {
        TextView uploadLabel = getView().findViewById(R.id.uploadingStatusLabel);
        uploadLabel.setText("Uploading...");

        Database.uploadLogs(new Database.UploadLogsListener() {
            @Override
            public void noNetwork() {
                MainThread.run(new Runnable() {
                    @Override
                    public void run() {
                        showResponseStatus("Failed (no network");
                    }
                });
            }

            @Override
            public void success() {
                MainThread.run(new Runnable() {
                    @Override
                    public void run() {
                        showResponseStatus("Success!");
                    }
                });
            }

            @Override
            public void failed(final String message) {
                MainThread.run(new Runnable() {
                    @Override
                    public void run() {
                        showResponseStatus("Failed: "+message);
                    }
                });
            }
        });
    }

    /**
     * Shows the message for 500 ms, then blanks the label; does nothing once the fragment's view
     * is gone, at the call or when the delay ends.
     */
    public final void showResponseStatus(String message) {
        if (getView() == null) {
            return;
        }
        TextView uploadLabel = getView().findViewById(R.id.uploadingStatusLabel);
        uploadLabel.setText(message);
        MainThread.runAfterDelayInMillis(500L, new Runnable() {
            @Override
            public void run() {
                View view = getView();
                if (view == null) {
                    return;
                }
                TextView uploadLabel = view.findViewById(R.id.uploadingStatusLabel);
                uploadLabel.setText("");
            }
        });
    }

    public final void sendLogs() {

        // Shares the last 250 entries as one string from XertLogger.last, which is not reversed
        // the way the on-screen list is.
        String logs = XertLogger.last(250);

        // Needs the fragment to be attached, because getActivity() supplies the context for the
        // chooser.
        ShareCompat.IntentBuilder ib = ShareCompat.IntentBuilder.from(getActivity());
        ib.setType("text/plain");
        ib.setText(logs);
        ib.startChooser();
    }

}
