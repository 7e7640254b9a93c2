/*
 * Keeps the photo and name views found when the holder is created, plus the photo URL last bound
 * to them.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.list.ItemHolder;

public final class ProfileViewHolder extends ItemHolder {
   public ImageView photo;
   public TextView name;
   public String photoUrl;

   public ProfileViewHolder(View view) {
      super(view);
   }
}
