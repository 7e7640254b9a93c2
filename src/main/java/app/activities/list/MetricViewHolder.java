/*
 * Binds one list row by looking up fifteen child views in a fixed order and keeping ten of them in
 * an ErrorViewHolder. The first lookup that returns null ends the chain, and the constructor
 * throws with that view's resource name. Each successful construction also replaces the shared
 * static icon map.
 */
package app.activities.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.factory.ViewFinder;
import binding.ErrorViewHolder;
import u0.V;

import java.text.DecimalFormat;
import java.util.HashMap;

/*
 * Row holder that looks up every view of the row and fails with the resource name of the first missing one.
 */
public final class MetricViewHolder extends V {
    /**
     * Shared by all holders; each successful constructor call replaces it with a new map keyed 1
     * to 3, so a reference taken earlier keeps pointing at the old map.
     */
    public static HashMap<Integer, Integer> iconResIds;

    /**
     * Holds the kept views in lookup order: 2131361865, 2131361868, 2131361869, 2131361870,
     * 2131361871, 2131362089, 2131362103, 2131362116, 2131362253, 2131362813.
     */
    public final ErrorViewHolder binding;

    static {
        new DecimalFormat("0.0");
        new DecimalFormat("0");
        // Before the first holder is built, iconResIds is an empty map rather than null.
        iconResIds = new HashMap<Integer, Integer>();
    }

    public MetricViewHolder(View view) {
        super(view);
        // i is set to each id just before its lookup, so when one fails i still names that view.
        // Example: if 2131361869 is missing, i is 2131361869 at the throw.
        int i = 2131361865;
        TextView textViewFindChildView = (TextView) ViewFinder.findView(view, 2131361865);
        // Each null check guards the next lookup, so nothing after the first missing view is
        // looked up.
        if (textViewFindChildView != null) {
            i = 2131361866;
            // This layout, like the card 2131361991 and the texts 2131362091, 2131362105 and
            // 2131362117, must exist but is not kept in binding.
            if (((LinearLayout) ViewFinder.findView(view, 2131361866)) != null) {
                i = 2131361868;
                TextView textViewFindText = (TextView)ViewFinder.findView(view, i);
                if (textViewFindText != null) {
                    i = 2131361869;
                    ProgressBar progressBar = (ProgressBar)ViewFinder.findView(view, i);
                    if (progressBar != null) {
                        i = 2131361870;
                        ImageView imageViewFindImage = (ImageView)ViewFinder.findView(view, i);
                        if (imageViewFindImage != null) {
                            i = 2131361871;
                            TextView textViewFindText2 = (TextView)ViewFinder.findView(view, i);
                            if (textViewFindText2 != null) {
                                i = 2131361991;
                                if (((CardView) ViewFinder.findView(view, i)) != null) {
                                    i = 2131362089;
                                    TextView textViewFindText3 = (TextView)ViewFinder.findView(view, i);
                                    if (textViewFindText3 != null) {
                                        i = 2131362091;
                                        if (((TextView) ViewFinder.findView(view, i)) != null) {
                                            i = 2131362103;
                                            TextView textViewFindText4 = (TextView)ViewFinder.findView(view, i);
                                            if (textViewFindText4 != null) {
                                                i = 2131362105;
                                                if (((TextView) ViewFinder.findView(view, i)) != null) {
                                                    i = 2131362116;
                                                    TextView textViewFindText5 = (TextView)ViewFinder.findView(view, i);
                                                    if (textViewFindText5 != null) {
                                                        i = 2131362117;
                                                        if (((TextView) ViewFinder.findView(view, i)) != null) {
                                                            i = 2131362253;
                                                            TextView textViewFindText6 = (TextView)ViewFinder.findView(view, i);
                                                            if (textViewFindText6 != null) {
                                                                i = 2131362813;
                                                                ImageView imageView1FindImage = (ImageView)ViewFinder.findView(view, i);
                                                                if (imageView1FindImage != null) {
                                                                    // The row's root must itself be a LinearLayout, or
                                                                    // this cast throws ClassCastException before binding
                                                                    // is set.
                                                                    LinearLayout linearLayout = (LinearLayout)view;
                                                                    this.binding = new ErrorViewHolder(textViewFindChildView, textViewFindText, progressBar, imageViewFindImage, textViewFindText2, textViewFindText3, textViewFindText4, textViewFindText5, textViewFindText6, imageView1FindImage);
                                                                    // A fresh map per holder means lookups see exactly
                                                                    // these three keys; any other key gets null from
                                                                    // get.
                                                                    iconResIds = new HashMap();
                                                                    iconResIds.put(1, 2131230914);
                                                                    iconResIds.put(2, 2131231227);
                                                                    iconResIds.put(3, 2131230990);
                                                                    return;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a lookup returned null; getResourceName throws
        // Resources.NotFoundException instead if i is not a known resource id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
