/*
 * Settings home screen: a title carrying the user's name and a recycler list of menu entries. Each
 * entry runs a HomeMenuAction or DeveloperMenuAction bound to this fragment. buildMenuItems runs
 * in onViewCreated and again on every onResume, so entries gated by the session's specialUser flag
 * follow its current value. onResume writes into listAdapter, which only onViewCreated creates, so
 * the view must be created first.
 */
package app.home.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvono.xertebc.R;
import com.velvono.xertebc.home.HomeScreenActivity;

import java.util.ArrayList;

import app.ui3.ItemAdapter;
import app.ui3.ListItem;
import app.ui3.MenuScreen;
import route.tracking.AppSettings;
import singleton.StringResources;
import user.UserSession;

public class SettingsFragment extends androidx.fragment.app.b_2 implements MenuScreen, app.ui3.RideListener
{
    /**
     * Read by the menu actions to push fragments and show dialogs; this class never assigns it.
     */
    public HomeScreenActivity homeActivity;
    public TextView titleView;
    public RecyclerView recyclerView;
	public ItemAdapter listAdapter;
    /**
     * The order is fixed: ride setup, display, recording, options, advanced (special users only),
     * about, then developer (special users only). A normal user gets 5 entries and a special user
     * 7. Type codes 0 to 5 match HomeMenuAction's cases, and the default case handles 5.
     */
    public final ArrayList buildMenuItems()
    {
        ArrayList<ListItem> items = new ArrayList();

        items.add(new ListItem(getString(R.string.rideSetup), 2131231008, new HomeMenuAction(this, 0)));

        items.add(new ListItem(getString(R.string.display_settings), R.drawable.display, new HomeMenuAction(this, 1)));

        items.add(new ListItem(getString(R.string.recording_settings), R.drawable.record, new HomeMenuAction(this, 2)));

        items.add(new ListItem(getString(R.string.options), R.drawable.config, new HomeMenuAction(this, 3)));

        if(UserSession.getInstance().specialUser)
            items.add(new ListItem(getString(R.string.advanced), 2131231053, new HomeMenuAction(this, 4)));

        items.add(new ListItem(getString(R.string.about), 2131231221, new HomeMenuAction(this, 5)));


        if (UserSession.getInstance().specialUser) {
            items.add(new ListItem("Developer", 2131231053, new DeveloperMenuAction(this, 0)));
        }

        return items;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_settings_screen, container, false);
    }

    @Override
    public final void onResume()
    {
        T = true;

        ArrayList<ListItem> items = this.buildMenuItems();
        listAdapter.items = items;
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        // Setup user
        this.titleView = view.findViewById(2131362780);
        String title = this.getString(R.string.settingsFor);

        final UserSession session = UserSession.getInstance();

        final StringBuffer buffer = new StringBuffer();

        String firstName = AppSettings.getInstance().getSettings().getString("userFirstName");
        String lastName = AppSettings.getInstance().getSettings().getString("userLastName");

        // The name is the first name, then a space when a last name exists and the first name is
        // non-empty, then the last name's upper-cased initial. "Ana" and "lee" give "Ana L"; a
        // missing first name with "lee" gives "L"; "Ana" with an empty last name gives "Ana ".
        if (firstName == null) {
            firstName = "";
        }
        buffer.append(firstName);

        if (lastName != null && buffer.length() > 0) {
            buffer.append(" ");
        }

        String s2 = "";
        if (lastName != null && lastName.length() > 0) {
            s2 = lastName.substring(0, 1).toUpperCase();
        }
        buffer.append(s2);


        // The title becomes the settingsFor text plus the name in parentheses; with no name at all
        // it ends in "()".
        title += " (" + buffer.toString() + ")";
        this.titleView.setText(title);
		this.recyclerView = (RecyclerView) view.findViewById(2131362777);
        recyclerView.setLayoutManager(new LinearLayoutManager(1));
		this.listAdapter = new ItemAdapter(1, 2131558563);
        recyclerView.setAdapter(listAdapter);

        ArrayList<ListItem> items = this.buildMenuItems();
        listAdapter.items = items;
        listAdapter.notifyDataSetChanged();

        View accountView = view.findViewById(2131362778);
        // Tapping the account view runs DeveloperMenuAction type 1, which shows the confirm
        // dialog; the developer screen opens only from the menu entry.
        StringResources.setClickAction(accountView, new DeveloperMenuAction(this, 1));
    }

}
