/*
 * A LinearLayout whose setImageUrl loads a URL into the child image with a fixed id, or shows a
 * fixed placeholder when the URL is null or empty.
 */
package app.ui;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import singleton.StringResources;

public final class UrlImageLayout extends LinearLayout {
   public UrlImageLayout(Context context) {
      super(context);
   }

   public void setImageUrl(String url) {
      // The child is looked up on every call, so it must already be in this layout.
      ImageView image = (ImageView)this.findViewById(2131362251);
      if(url != null && url.length() > 0) {
         StringResources.loadImage(image, url, null);
      } else {
         image.setImageResource(2131230902);
      }

   }
}
