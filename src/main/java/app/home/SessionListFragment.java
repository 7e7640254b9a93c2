/*
 * Lists a session's members in a RecyclerView through a ProfileListAdapter whose host is this
 * fragment. It exposes hooks for subclasses to replace: title, row binding, layout, header,
 * sorting and displayed items. The fragment subscribes to SessionManager between onResume and
 * onPause or onDestroy. Each session change swaps the session and posts a list refresh to the main
 * thread. LiveMetricsFragment overrides several hooks, and instanceof checks also change the
 * styling and buttons for it.
 */
package app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.session.Session;
import app.session.SessionChangeListener;
import app.session.SessionManager;
import app.ui.ListRefreshTask;
import app.ui.ProfileListAdapter;
import app.ui.ProfileViewHolder;
import app.ui3.AutoDimActivity;
import app.ui3.Dismissable;
import app.util2.PermissionHelper;
import singleton.StringResources;
import user.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SessionListFragment extends androidx.fragment.app.b_2 implements SessionChangeListener, Dismissable {
    /**
     * The member list captured at construction and sorted in place. The adapter shares this same
     * list, and onSessionChanged does not replace it.
     */
    public List<User> sessions;
    public ProfileListAdapter adapter;
    public RecyclerView recyclerView;
    public Session session;

    public SessionListFragment(Session session2) {
        super();
        List members = session2.getMembers();
        this.sessions = members;
        // This is a virtual call, so a subclass's sortItems runs here. In LiveMetricsFragment that
        // means mode 0 ranking.
        this.sortItems(members);
        this.session = session2;
    }

    public String getTitle(User user) {
        // The session owner's name is placed into a string template. Everyone else gets the plain
        // full name.
        if (this.session.isOwnedBy(user)) {
            String str = getString(2131952137);
            return String.format(str, user.getFullName());
        }
        return user.getFullName();
    }

    public void bindItem(ProfileViewHolder holder, User user) {
        // Only the owner's name stays visible. It is bold except in LiveMetricsFragment. Other
        // members have their name hidden.
        if (this.session.isOwnedBy(user)) {
            holder.name.setText(this.getTitle(user));
            if (!(this instanceof LiveMetricsFragment)) {
                StringResources.setBoldTypeface(holder.name);
            }
        } else {
            StringResources.hide(holder.name);
        }
        int position = holder.getAdapterPosition();
        // The divider is hidden only on the last row. With 3 members, position 2 is INVISIBLE and
        // positions 0 and 1 stay VISIBLE.
        boolean isLast = position == this.sessions.size() - 1;
        View divider = holder.itemView.findViewById(2131361899);
        if (divider != null) {
            divider.setVisibility(isLast ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public int getLayoutId() {
        return 2131558529;
    }

    public final void updateSubscription(boolean b) {
        // Removal comes first, so false unsubscribes and repeated true calls never list this twice.
        SessionManager.getInstance().listeners.remove(this);
        if (b) {
            SessionManager.getInstance().addListener(this);
        }
    }

    public List getDisplayedItems() {
        // Sorts a copy, so the session's own member list keeps its order.
        ArrayList athletes = new ArrayList(this.session.getMembers());
        sortItems(athletes);
        return athletes;
    }

    public String getHeaderText() {
        return this.getString(2131952141);
    }

    public boolean shouldShowHeader() {
        return true;
    }

    public void sortItems(List list) {
        Session currentSession = SessionManager.getInstance().getCurrentSession();
        // Default ranking uses RankingComparator mode 1 against the manager's current session.
        Collections.sort(list, new RankingComparator(currentSession, 1));
    }

    @Override
    public final boolean canDismiss() {
        // Dismissal always pops this fragment from the AutoDimActivity host and reports true.
        AutoDimActivity activity = (AutoDimActivity) this.getActivity();
        activity.popFragment();
        return true;
    }

    @Override
    public void onSessionChanged(Session session2) {
        this.session = session2;
        // Only the session reference changes. The refresh is posted as ListRefreshTask mode 0
        // rather than run inline.
        PermissionHelper.runOnMainThread(new ListRefreshTask(this, 0));
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup parent, Bundle savedInstanceState) {
        return layoutInflater.inflate(2131558483, parent, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        updateSubscription(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        updateSubscription(false);
    }

    @Override
    public final void onResume() {
        super.onResume();

        updateSubscription(true);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        TextView cachedIdByName;

        // Either the header text is filled in, or a separate header view is hidden. The text
        // view's null check applies only on the shown path.
        if (shouldShowHeader()) {
            cachedIdByName = view.findViewById(2131361913);
            if (cachedIdByName != null) {
                cachedIdByName.setText(this.getHeaderText());
            }
        } else {
            view.findViewById(2131361910).setVisibility(View.GONE);
        }

        RecyclerView recyclerView2 = view.findViewById(2131361912);
        this.recyclerView = recyclerView2;
        recyclerView2.setLayoutManager(new LinearLayoutManager(1));

        int layoutId = this.getLayoutId();
        ProfileListAdapter listAdapter = new ProfileListAdapter();
        listAdapter.host = this;
        listAdapter.layoutRes = layoutId;
        this.adapter = listAdapter;
        // The adapter receives the sessions list itself, so later in-place sorts of that list
        // change what the adapter holds.
        this.adapter.items = this.sessions;
        listAdapter.notifyDataSetChanged();
        this.recyclerView.setAdapter(this.adapter);
        // The base list wires an action view to ListRefreshTask mode 1. The live-metrics list
        // hides that view and gives another view a linear weight of 100.
        if (!(this instanceof LiveMetricsFragment)) {
            View actionView = view.findViewById(2131361907);
            StringResources.setClickAction(actionView, new ListRefreshTask(this, 1));
        } else {

            view.findViewById(2131361907).setVisibility(View.GONE);
            View viewById = view.findViewById(2131361911);
            StringResources.setLinearWeight(viewById, 100);

        }
    }
}
