/*
 * Gives a PageAdapter one page per entry of the sessions list. The list is kept by reference and
 * its size is read on every call, so later changes to it alter the count.
 */
package app.sync2;

import java.util.ArrayList;

import app.pager.PageAdapter;

public final class SessionCountAdapter extends PageAdapter {
   public final ArrayList sessions;

   public SessionCountAdapter(ArrayList sessions) {
      this.sessions = sessions;
   }

   @Override
   public final int getItemCount() {
      ArrayList sessions = this.sessions;
      // an empty list still shows one page
      return sessions.size() == 0 ? 1 : sessions.size();
   }
}
