package history;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/** The detail screen of one past ride, by the ride's id (kept in the arguments as "id"). */
public class DetailFragment extends Fragment {
    public String recordId;

    public DetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (recordId == null && getArguments() != null) {
            recordId = getArguments().getString("id");
        }
    }

    public DetailFragment(String recordId) {
        this.recordId = recordId;
        Bundle arguments = new Bundle();
        arguments.putString("id", recordId);
        setArguments(arguments);
    }
}
