/*
 * Row holder for a stat cell. The constructor looks up each child view once and keeps the ones it
 * needs in final fields. Two static helpers build a value with a half-size unit and resolve a
 * colour resource.
 */
package app.activities.list;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;

import app.text.TextFormat;
import com.velvono.xertebc.R;
import u0.V;

public final class StatViewHolder extends V {
    /**
     * Shared patterns for this row: "0.0" renders 12.345 as "12.3", and "0" renders it as "12".
     */
    public final DecimalFormat oneDecimalFormat = new DecimalFormat("0.0");
    public final DecimalFormat wholeNumberFormat = new DecimalFormat("0");
    public final TextView titleText;
    public final TextView subtitleText;
    public final ImageView iconImage;
    public final View highlightView;
    public final TextView valueText;
    public final TextView unitText;
    public final TextView labelText;
    public final TextView primaryStatText;
    public final TextView secondaryStatText;
    public final TextView tertiaryStatText;
    public final View separatorView;

    public StatViewHolder(View view) {
        super(view);
        // Children are found by numeric resource ids, except the separator. findViewById returns
        // null when the inflated layout lacks an id, and that null is stored in the field.
        this.titleText = (TextView) view.findViewById(2131362485);
        this.subtitleText = (TextView) view.findViewById(2131361906);
        this.iconImage = (ImageView) view.findViewById(2131362597);
        ImageView indicatorImage1 = (ImageView) view.findViewById(2131362822);
        ImageView indicatorImage2 = (ImageView) view.findViewById(2131362823);
        ImageView indicatorImage3 = (ImageView) view.findViewById(2131362824);
        ImageView indicatorImage4 = (ImageView) view.findViewById(2131362825);
        ImageView indicatorImage5 = (ImageView) view.findViewById(2131362826);
        this.highlightView = view.findViewById(2131362601);
        this.valueText = (TextView) view.findViewById(2131362896);
        this.unitText = (TextView) view.findViewById(2131362567);
        this.labelText = (TextView) view.findViewById(2131362224);
        this.primaryStatText = (TextView) view.findViewById(2131362165);
        this.secondaryStatText = (TextView) view.findViewById(2131362345);
        this.tertiaryStatText = (TextView) view.findViewById(2131362166);
        this.separatorView = view.findViewById(R.id.separator_line);
    }

    /**
     * The span starts at value.length() and runs to the end, so anything concat places after value
     * is drawn at half size. For example, with value "250" and a result of "250W", the "W" at
     * index 3 is shrunk.
     */
    public static SpannableStringBuilder spanUnit(String value, String unit) {
      SpannableStringBuilder sb = new SpannableStringBuilder(TextFormat.concat(value, unit));
      RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.5f);
      sb.setSpan(sizeSpan, value.length(), sb.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      return sb;

    }

    /**
     * This is the theme-less overload, so theme attribute references inside the colour are not
     * resolved. An unknown id throws Resources.NotFoundException.
     */
    public static int resolveColor(Context context, int colorRes) {
      Resources resources = context.getResources();
      return resources.getColor(colorRes, null);

    }
}
