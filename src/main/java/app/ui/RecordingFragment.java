/*
 * Shows a sheet that hosts a LinearLayout supplied by the caller. attach wires click listeners for
 * the given view ids to DeviceEventTask objects sharing one callback, shows the fragment and, when
 * delay is non-zero, schedules an ActionRunnable carrying action after that delay. When the view
 * is created, the sheet's content container is emptied and the supplied layout is added to it.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.back.DeviceEventTask;
import app.home.ui.ActionTask;
import app.home.ui.MultiCallback;
import app.sheets.SheetFragment;
import tasks.ActionRunnable;
import app.util2.PermissionHelper;

import com.velvono.xertebc.home.RecordingActivity;

import singleton.StringResources;

public class RecordingFragment extends SheetFragment {
   public LinearLayout container;

   public static void attach(RecordingActivity activity, LinearLayout layout, long delay, ActionTask action, int[] clickIds, MultiCallback callback) {
      RecordingFragment fragment = new RecordingFragment();
      fragment.container = layout;
      // Ids with no matching view in layout are skipped; a null or empty clickIds wires nothing.
      if(clickIds != null && clickIds.length > 0) {
         for(int index = 0; index < clickIds.length; ++index) {
            int id = clickIds[index];
            View view = layout.findViewById(id);
            if(view != null) {
               StringResources.setClickListener(view, new DeviceEventTask(callback, fragment, id));
            }
         }
      }

      // If showing fails, the method returns before scheduling, so action never runs; a zero delay
      // also schedules nothing.
      try {
         fragment.show(activity.fragmentManager(), "");
         if(delay == 0L) {
            return;
         }
      } catch (Exception e) {
         return;
      }

      PermissionHelper.runDelayed(new ActionRunnable(fragment, 26, action), delay);
   }

   @Override
   public final int getThemeResId() {
      return 2132017441;
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedState) {
      return inflater.inflate(2131558485, parent, false);
   }

   @Override
   public final void onViewCreated(View view, Bundle savedState) {
      if(view.getParent() != null) {
         ((View)view.getParent()).setBackgroundColor(0);
      }

      LinearLayout layout = this.container;
      // Without a container, the inflated content is left as it is.
      if(layout != null) {
         ViewGroup content = (LinearLayout)view.findViewById(2131362029);
         content.removeAllViews();
         StringResources.addFullSizeView(layout, content);
      }

   }
}
