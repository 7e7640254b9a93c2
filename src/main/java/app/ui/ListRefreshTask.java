/*
 * Runs one of two actions for a SessionListFragment: kind 0 reloads the displayed items into the
 * fragment and its ProfileListAdapter, and any other kind pops the fragment off its activity.
 */
package app.ui;

import java.util.List;

import app.home.SessionListFragment;
import app.ui3.AutoDimActivity;

public final class ListRefreshTask implements Runnable {
   // 0: reload the displayed items, otherwise leave the screen
   public final int kind;
   public final SessionListFragment owner;

   public ListRefreshTask(SessionListFragment owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final void run() {
      switch(this.kind) {
      case 0: {
         SessionListFragment owner = this.owner;
         // Fragment and adapter end up sharing one list object until the next reload.
         List items = owner.sessions = owner.getDisplayedItems();
         ProfileListAdapter adapter = owner.adapter;
         adapter.items = items;
         adapter.notifyDataSetChanged();
         return;
      }
      default:
         ((AutoDimActivity)this.owner.getActivity()).popFragment();
         return;
      }
   }
}
