/*
 * Filters a list of workout plans by case-insensitive title match, and maps stored limit values to
 * display labels. The items list must be assigned before filtering starts. performFiltering scans
 * it and returns the matches with their count in a Results object, while publishResults does
 * nothing with them.
 */
package app.ride;

import android.widget.Filter;

import app.trainer.WorkoutPlan;
import com.velvono.xertebc.R;
import singleton.StringResources;

import java.util.ArrayList;
import java.util.Iterator;

public final class ItemFilter extends Filter {
    public static final String[] typeNames = {"Standard", "Coach", "Personal"};
    public static final int[] typeResIds = {2131952375, 2131952373, 2131952374};
    /**
     * Index-aligned with ratioLabels: in formatRatio, each listed limit from 45 to 150 gets the
     * label at the same index.
     */
    public static final int[] weightLimits = {45, 50, 62, 75, 90, 110, 130, 150, Integer.MAX_VALUE};
    public static final String[] ratioLabels = {"1", "1.5", "2", "2.5", "3", "3.5", "4", "4.5", "Unlimited"};
    public ArrayList items;

    /**
     * Accepts only the exact values in weightLimits. 0 yields an empty string, and 45 through 150
     * yield their ratioLabels entry (62 returns "2"). Any other value, Integer.MAX_VALUE included,
     * yields the comp_20 string resource.
     */
    public static String formatRatio(int valueMul10) {
        if (valueMul10 == 0) {
            return "";
        }
        if (valueMul10 != 45) {
            if (valueMul10 != 50) {
                if (valueMul10 != 62) {
                    if (valueMul10 != 75) {
                        if (valueMul10 != 90) {
                            if (valueMul10 != 110) {
                                if (valueMul10 != 130) {
                                    return valueMul10 != 150 ? StringResources.getString(R.string.comp_20) : "4.5";
                                }
                                return "4";
                            }
                            return "3.5";
                        }
                        return "3";
                    }
                    return "2.5";
                }
                return "2";
            }
            return "1.5";
        }
        return "1";
    }

    /** FilterResults under a public name, so the list screen can read what it filtered. */
    public static final class Results extends FilterResults {
    }

    @Override
    public final Results performFiltering(CharSequence charSequence) {
        Results filterResults = new Results();
        String charSequence2 = charSequence.toString();
        ArrayList arrayList = new ArrayList();
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            WorkoutPlan workoutPlan = (WorkoutPlan) it.next();
            // Both sides are lowered, so the match ignores case, and an empty query keeps every
            // plan; a null query throws at toString above.
            if (workoutPlan.title.toLowerCase().contains(charSequence2.toLowerCase())) {
                arrayList.add(workoutPlan);
            }
        }
        filterResults.values = arrayList;
        filterResults.count = arrayList.size();
        return filterResults;
    }

    @Override
    public final void publishResults(CharSequence charSequence, FilterResults filterResults) {
    }
}
