/*
 * Shows Workout objects in an ArrayAdapter list and narrows them as the user types. The adapter
 * displays workout_filtered_list, the same list handed to the superclass, while workout_list holds
 * the full set. The filter tests each full-set name with a character-by-character collator match
 * and copies the hits into the displayed list in place. getView then fills the title, description,
 * duration, focus, difficulty and XSS views with colored spans and alternating row backgrounds.
 */
package com.velvono.xertebc.workout.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.velvono.common.workout.Workout;
import com.velvono.xertebc.Receiver.MyTypefaceSpan;
import com.velvono.xertebc.Util;
import com.velvono.xertebc.pro.R;

import java.text.Collator;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

public class LegacyWorkoutListAdapter extends ArrayAdapter<Workout>
{
    /**
     * Full, unfiltered set read by the filter; it also serves as the lock shared by filtering and
     * publishing.
     */
    public final List<Workout> workout_list;
    /**
     * The very list the ArrayAdapter shows, so it is changed in place rather than reassigned.
     */
    public final List<Workout> workout_filtered_list;

    public LegacyWorkoutListAdapter(Context context, int layout, int fill_layout, List<Workout> workout_list, List<Workout> workout_filtered_list)
    {
        super(context, layout, fill_layout, workout_filtered_list);

        this.workout_list = workout_list;
        this.workout_filtered_list = workout_filtered_list;
    }

    /**
     * performFiltering runs on the Filter's worker thread and publishResults on the UI thread;
     * both lock workout_list while touching the lists.
     */
    public Filter fuzzy_filter = new Filter() {
        // Characters are compared with the default-locale Collator after lowercasing and NFD
        // normalization, so compare returning 0 counts as a match.
        public Collator collator = Collator.getInstance();

        @Override
        public FilterResults performFiltering(CharSequence typed_text) {
            FilterResults results = new FilterResults();

            ArrayList<Workout> filtered_list_temp = new ArrayList<Workout>();

            synchronized (workout_list)
            {
                // Workouts keep their full-list order; empty typed text matches every workout,
                // because qualify returns true when the target has length zero.
                for (Workout workout : workout_list)
                {
                    if (qualify(workout.name, typed_text.toString()))
                    {
                        filtered_list_temp.add(workout);
                    }
                }
            }

            results.values = filtered_list_temp;
            results.count = filtered_list_temp.size();

            return results;
        }

        @Override
        public void publishResults(CharSequence constrain_text, FilterResults results)
        {
            // Null values leave the displayed list untouched, so the previous rows stay on screen.
            if (results.values != null)
            {
                synchronized (workout_list)
                {
                    // The clear, the refill and the change notice run under one lock, so a
                    // concurrent filter pass never reads a half-filled list.
                    workout_filtered_list.clear();

                    workout_filtered_list.addAll((ArrayList<Workout>)results.values);

                    notifyDataSetChanged();
                }
            }
        }

        /**
         * Matches the characters of target_name (whitespace skipped) in a row within stub_name;
         * on a mismatch the target restarts from its first character at the stub character after
         * the one where the failed attempt began.
         */
        public boolean qualify(String stub_name, String target_name)
        {
            int stub_char_index = 0;
            int target_char_index = 0;
            int match_start_index = 0;

            // Whitespace is skipped only in target_name; a space in stub_name must be matched like
            // any character. For stub "Ramp Up" and target "pu", 'p' matches at index 3, then 'u'
            // fails against the space, a retry matches the last 'p', and the stub runs out, so the
            // result is false.
            while ((stub_char_index < stub_name.length()) && (target_char_index < target_name.length()))
            {
                if (Character.isWhitespace(target_name.charAt(target_char_index)))
                    target_char_index++;
                else
                {
                    if (collator.compare(
                            Normalizer.normalize(stub_name.substring(stub_char_index, stub_char_index + 1).toLowerCase(), Normalizer.Form.NFD),
                            Normalizer.normalize(target_name.substring(target_char_index, target_char_index + 1).toLowerCase(), Normalizer.Form.NFD)) == 0)
                    {
                        stub_char_index++;
                        target_char_index++;
                    }
                    else
                    {
                        // The next attempt begins one stub character after the failed one began.
                        // For example, stub "aab" with target "ab" matches 'a', fails 'a' against
                        // 'b', then retries from the second 'a' and returns true.
                        target_char_index = 0;
                        match_start_index++;
                        stub_char_index = match_start_index;
                    }
                }
            }

            // True only when every target character was consumed; running out of stub characters
            // first means no match.
            if (target_char_index == target_name.length())
                return true;

            return false;
        }
    };

    @Override
    public Filter getFilter()
    {
        return fuzzy_filter;
    }

    @Override
    public View getView(int position, View convert_view, ViewGroup parent)
    {
        // Get the data item for this position
        final Workout workout = getItem(position);

        // super.getView inflates or reuses the row layout and writes the item's toString into the
        // fill_layout TextView; the lines below then set every field explicitly.
        final View return_value = super.getView(position, convert_view, parent);

        if (return_value == null)
            return return_value;

        final int colorPrimary = Util.resolveColor(getContext(), R.color.colorPrimary);

        TextView title_view = (TextView) return_value.findViewById(R.id.title);
        title_view.setText(workout.name);
        title_view.setTextColor(colorPrimary);

        TextView description_view = (TextView) return_value.findViewById(R.id.description);
        description_view.setText(workout.getDescription());
        description_view.setTextColor(Util.resolveColor(getContext(), R.color.colorPrimaryLight));

        TextView duration_view = (TextView) return_value.findViewById(R.id.duration);
        TextView war_focus_view = (TextView) return_value.findViewById(R.id.war_focus);
        TextView additional_info_view = (TextView) return_value.findViewById(R.id.additional_info);

        // The length is divided by 1000.0 before formatting, so 3600000 is passed to formatTime as
        // 3600.0.
        final int workoutLengthMs = workout.getLength();
        final String focus = workout.getFocus();
        final String difficulty = workout.getDifficulty();
        final double strain = workout.getStrainScore();

        SpannableStringBuilder duration = new SpannableStringBuilder();
        duration.append("Duration: ");
        // start marks where the value begins, so the span styles only the value and leaves the
        // "Duration: " label unstyled.
        int start = duration.length();
        duration.append(Util.formatTime(Double.valueOf(workoutLengthMs / 1000.0)));
        duration.setSpan(new MyTypefaceSpan(Util.robotoTypeface(getContext()), Util.resolveColor(getContext(), R.color.colorPrimary), 1.0f),
                start,
                duration.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        duration_view.setText(duration);
        duration_view.setTextColor(colorPrimary);

        additional_info_view.setTextColor(colorPrimary);
        SpannableStringBuilder builder = new SpannableStringBuilder("Focus: ");
        start = builder.length();
        builder.append(focus);
        builder.setSpan(new MyTypefaceSpan(Typeface.DEFAULT_BOLD, Util.resolveColor(getContext(), R.color.colorPrimary)), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        war_focus_view.setText(builder);

        builder = new SpannableStringBuilder("Difficulty: ");
        start = builder.length();
        builder.append(difficulty);
        builder.setSpan(new ForegroundColorSpan(Util.resolveColor(getContext(), R.color.colorPrimary)), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Difficulty and XSS share one TextView, each value getting its own color span while the
        // labels keep the view's text color.
        builder.append("  XSS: ");
        start = builder.length();
        // Strain is formatted with the pattern "0", which shows it with no decimal places.
        builder.append(Util.getDecimalFormat("0").format(strain));
        builder.setSpan(new ForegroundColorSpan(Util.resolveColor(getContext(), R.color.colorPrimary)), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        additional_info_view.setText(builder);

        int odd_color = Util.resolveColor(getContext(), R.color.workoutListOdd);

        // Even positions get opaque white and odd positions workoutListOdd; the color is set on
        // every call because recycled rows keep the background they had before.
        return_value.setBackgroundColor(position % 2 == 0 ? 0xffffffff : odd_color);

        return return_value;
    }
}
