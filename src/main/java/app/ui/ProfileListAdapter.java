/*
 * Serves two lists, picked by constructor. The no-argument form gives a profile list whose host,
 * items and layoutRes the caller assigns; it binds each User's photo and full name and lets the
 * host SessionListFragment add its own binding. The ListDialogFragment form gives an option list
 * that shows each string upper-cased and bolds the host's selected index. Each override switches
 * on kind, so a new mode needs a branch in all three.
 */
package app.ui;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.home.SessionListFragment;
import app.list.ItemAdapter;
import app.list.ItemHolder;
import app.ui3.ListDialogFragment;
import app.ui3.OptionViewHolder;

import java.util.ArrayList;
import java.util.List;

import singleton.StringResources;

import user.User;

public final class ProfileListAdapter extends ItemAdapter {
   // 0: profile list of a SessionListFragment, 1: option list of a ListDialogFragment
   public final int kind;
   public androidx.fragment.app.b_2 host;
   public List items;
   // layout resource for profiles, item count for options
   public int layoutRes;

   /**
    * Leaves host, items and layoutRes unset. getItemCount reads items and createViewHolder
    * inflates layoutRes, so both must be assigned before the list is shown.
    */
   public ProfileListAdapter() {
      this.kind = 0;
   }

   public ProfileListAdapter(ListDialogFragment fragment, ArrayList options) {
      this.kind = 1;
      this.host = fragment;
      this.items = options;
      // The count is fixed here, so options added to the list later are not shown.
      this.layoutRes = options.size();
   }

   @Override
   public final int getItemCount() {
      switch(this.kind) {
      case 0:
         return this.items.size();
      default:
         return this.layoutRes;
      }
   }

   @Override
   public final void bindViewHolder(ItemHolder holder, int position) {
      switch(this.kind) {
      case 0: {
         ProfileViewHolder profileHolder = (ProfileViewHolder)holder;
         // Positions at or beyond the current item count leave the holder as it was.
         if(position < this.items.size()) {
            User user = (User)this.items.get(position);
            SessionListFragment fragment = (SessionListFragment)this.host;
            String photoUrl = user.values.getString("profile_photo");
            profileHolder.photoUrl = photoUrl;
            // A blank URL shows a fixed placeholder instead of loading; the URL is kept on the
            // holder either way.
            boolean blank = StringResources.isBlank(photoUrl);
            ImageView photo = profileHolder.photo;
            if(blank) {
               photo.setImageResource(2131230902);
            } else {
               StringResources.loadImage(photo, photoUrl, null);
            }

            profileHolder.name.setText(user.getFullName());
            // host may be null, in which case only the photo and name are bound.
            if(fragment != null) {
               fragment.bindItem(profileHolder, user);
            }
         }

         return;
      }
      default: {
         OptionViewHolder optionHolder = (OptionViewHolder)holder;
         // toUpperCase uses the default locale.
         String option = ((String)((ArrayList)this.items).get(position)).toUpperCase();
         TextView label = optionHolder.label;
         label.setText(option);
         // The else branch resets to a normal typeface, so a label made bold for one row does not
         // stay bold if the holder is bound again for another.
         if(position == ((ListDialogFragment)this.host).selectedIndex) {
            StringResources.setBoldTypeface(label);
         } else {
            label.setTypeface(Typeface.create(label.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
         }

         return;
      }
      }
   }

   @Override
   public final ItemHolder createViewHolder(ViewGroup parent, int viewType) {
      switch(this.kind) {
      case 0: {
         // Inflates without attaching to the parent, then keeps the name and photo views on the
         // holder so binding does not search for them again.
         View view = LayoutInflater.from(parent.getContext()).inflate(this.layoutRes, parent, false);
         ProfileViewHolder holder = new ProfileViewHolder(view);
         holder.name = (TextView)view.findViewById(2131361905);
         holder.photo = (ImageView)view.findViewById(2131361921);
         return holder;
      }
      default: {
         LayoutInflater inflater = LayoutInflater.from(parent.getContext());
         ListDialogFragment fragment = (ListDialogFragment)this.host;
         return new OptionViewHolder(fragment, inflater, parent);
      }
      }
   }
}
