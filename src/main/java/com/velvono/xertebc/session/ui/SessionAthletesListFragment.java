/*
 * Participants list for a session, built on the shared athlete list fragment. Each row is bound by
 * the base fragment first; then the organizer's row is rewritten with the organizer name template
 * and shown in bold.
 */
package com.velvono.xertebc.session.ui;

import com.velvono.common.ui.AthleteListFragment;
import com.velvono.common.ui.AthleteViewHolder;
import com.velvono.common.user.XertAthlete;
import com.velvono.xertebc.UI.UI;
import com.velvono.xertebc.pro.R;
import com.velvono.xertebc.session.XertSession;

import java.util.ArrayList;

public class SessionAthletesListFragment extends AthleteListFragment {

    public XertSession  session;

    public SessionAthletesListFragment(ArrayList<XertAthlete> athletes, XertSession session) {
        super(athletes);
        this.session = session;
    }

    @Override
    public String screenTitle() {
        return getString(R.string.participants);
    }

    @Override
    public void didBindAthleteViewHolder(AthleteViewHolder holder, XertAthlete athlete) {
        super.didBindAthleteViewHolder(holder, athlete);
        // Rows are recycled, so a non-organizer row is un-bolded explicitly; otherwise it could
        // keep the bold from an organizer row bound to it earlier.
        if (session.isOrganizer(athlete)) {
            // Only the organizer's label text is replaced; every other row keeps the text set by
            // the base binding.
            String name = String.format(getString(R.string.organizerNameFmt), athlete.fullName());
            holder.nameLabel().setText(name);
            UI.makeBold(holder.nameLabel());
        } else {
            UI.unBold(holder.nameLabel());
        }
    }

    @Override
    public String customLabelForAthlete(XertAthlete athlete) {
        return super.customLabelForAthlete(athlete);
    }

    @Override
    public ArrayList<XertAthlete> athletes() {
        return super.athletes();
    }
}
