/*
 * Filters workout lists by stored criteria: duration in minutes, difficulty bounds, a focus
 * substring, source type, then name text. FilterCriteria holds those criteria, writes them as JSON
 * under "workoutFilter" in the store from each min/max setter, and reads them back through load.
 * filter runs preFilter for the structured criteria, keeps that result in workouts, then calls
 * performFiltering on the criteria text directly on the calling thread. publishResults does
 * nothing, so results come only from filter's return value. The static tables map difficulty
 * thresholds to display labels.
 */
package com.velvono.xertebc.workout;

import android.widget.Filter;

import com.velvono.common.store.XertStore;
import com.velvono.common.util.Strings;
import com.velvono.common.util.XertJSONObject;
import com.velvono.common.workout.Workout;
import com.velvono.xertebc.pro.R;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorkoutFilter extends Filter {
    /**
     * Parallel by index with filterTypeStringIds; reset adds the same three names in a different
     * order.
     */
    public static String[] filterTypes = { "Standard", "Coach", "Personal" };
    public static int[] filterTypeStringIds = { R.string.workoutFilterStandard, R.string.workoutFilterCoach, R.string.workoutFilterPersonal };
    /**
     * Parallel by index with difficultyRatingDisplayValues, so 62 shows as "2"; the last entry has
     * no real upper limit.
     */
    public static int[] difficultyRatings = { 45, 50, 62, 75, 90, 110, 130, 150, Integer.MAX_VALUE };
    public static String[] difficultyRatingDisplayValues = { "1", "1.5", "2", "2.5", "3", "3.5", "4", "4.5", "Unlimited" };

    /**
     * 0 means unset and gives an empty string; any value not listed, Integer.MAX_VALUE included,
     * gives the localized unlimited string.
     */
    public static String difficultyRatingToDisplayValue(int rating) {
        switch(rating) {
            case 0: return "";
            case 45: return "1";
            case 50: return "1.5";
            case 62: return "2";
            case 75: return "2.5";
            case 90: return "3";
            case 110: return "3.5";
            case 130: return "4";
            case 150: return "4.5";
            default: return Strings.get(R.string.unlimited);
        }
    }

    public static class Difficulty {
        public int min = 0;
        public int max = 0;

        public Difficulty(int min, int max) {
            this.min = min;
            this.max = max;
        }

        public int min() {
            return min;
        }

        public int max() {
            return max;
        };
    }

    public static class Duration {
        public int min = 0;
        public int max = 0;

        public Duration(int min, int max) {
            this.min = min;
            this.max = max;
        }

        public int min() {
            return min;
        }

        public int max() {
            return max;
        };
    }

    public static class Focus {
        public String type;

        public Focus(String type) {
            this.type = type;
        }

        public String type() {
            return type;
        }
    }

    public static class Type {
        public String type;

        public Type(String type) {
            this.type = type;
        }

        public String type() {
            return type;
        }

        /**
         * Case-insensitive, so types.contains(new Type("coach")) matches a stored "Coach".
         */
        @Override
        public boolean equals(Object obj) {
            if(obj instanceof Type) {
                return ((Type)obj).type().equalsIgnoreCase(type);
            }

            return false;
        }
    }

    /**
     * Holds every active criterion; a zero bound or an empty string means that criterion is off.
     */
    public static class FilterCriteria {
        public String text = "";
        public ArrayList<Type> types = new ArrayList<>();
        public Duration duration = new Duration(0, 0);
        public Focus focus = new Focus("");
        public Difficulty difficulty = new Difficulty(0, 0);

        public FilterCriteria() {
            reset();
        }

        /**
         * Having all three types selected, or none, is not an active filter; one or two selected
         * is.
         */
        public boolean hasFilters() {
            if(text != null && !Strings.empty(text)) {
                return true;
            }
            else if(types != null && types.size() > 0 && types.size() < 3) {
                return true;
            }
            else if(focus != null && !Strings.empty(focus.type())) {
                return true;
            }
            else if(duration != null && (duration.min() != 0 || duration.max() != 0)) {
                return true;
            }
            else if(difficulty != null && (difficulty.min() != 0 || difficulty.max() != 0)) {
                return true;
            }
            else {
                return false;
            }
        }

        /**
         * Restores all three types and clears the rest without saving.
         */
        public void reset() {
            text = "";
            types = new ArrayList<>();
            types.add(new Type("Standard"));
            types.add(new Type("Personal"));
            types.add(new Type("Coach"));
            duration = new Duration(0, 0);
            focus = new Focus("");
            difficulty = new Difficulty(0, 0);
        }

        /**
         * Each min/max setter saves at once; setFocusType below does not save.
         */
        public void setMinDuration(int min) {
            duration.min = min;
            save();
        }

        public void setMaxDuration(int max) {
            duration.max = max;
            save();
        }

        public void setMinDifficulty(int min) {
            difficulty.min = min;
            save();
        }

        public void setMaxDifficulty(int max) {
            difficulty.max = max;
            save();
        }

        public void setFocusType(String type) {
            focus.type = type;
        }

        public void save() {
            String json = toJSONString();

            // The whole criteria object is rewritten under the one "workoutFilter" key.
            XertStore.instance().modifyXertInfo(info -> info.setString(json, "workoutFilter"));
        }

        public FilterCriteria load() {
            load(XertStore.instance().xertInfo().getString("workoutFilter"));
            return this;
        }

        /**
         * Null or empty JSON leaves the current values. Types are replaced only when the stored
         * array is non-empty; entries that are not strings are skipped, and an exception partway
         * through keeps the types already added.
         */
        public void load(String json) {
            if (Strings.empty(json)) {
                return;
            }

            XertJSONObject obj = new XertJSONObject(json);

            String txt = obj.getString("text");
            if (!Strings.empty(txt)) text = txt;
            else text = "";

            String focus = obj.getString("focus");
            if (!Strings.empty(focus)) this.focus.type = focus;
            else this.focus.type = "";

            int durationMin = obj.getInt("durationMin");
            int durationMax = obj.getInt("durationMax");
            duration = new Duration(durationMin, durationMax);

            int difficultyMin = obj.getInt("difficultyMin");
            int difficultyMax = obj.getInt("difficultyMax");
            difficulty = new Difficulty(difficultyMin, difficultyMax);

            JSONArray workoutTypesArray = obj.getJSONArray("types");

            if (workoutTypesArray != null && workoutTypesArray.length() > 0) {
                types.clear();

                try {
                    for (int i = 0; i < workoutTypesArray.length(); i++) {
                        Object wt = workoutTypesArray.get(i);
                        if (wt instanceof String) {
                            String wtString = (String) wt;
                            types.add(new Type(wtString));
                        }
                    }
                } catch (Exception ignored) { }
            }
        }

        /**
         * Any exception while building gives "{}" in place of partial JSON.
         */
        public String toJSONString() {
            JSONObject retval = new JSONObject();

            try {
                retval.put("text", text);
                retval.put("focus", focus.type);
                retval.put("durationMin", duration.min());
                retval.put("durationMax", duration.max());
                retval.put("difficultyMin", difficulty.min());
                retval.put("difficultyMax", difficulty.max());

                JSONArray workoutTypesArray = new JSONArray();

                if (types != null && types.size() > 0) {
                    Iterator<Type> typeIterator = types.iterator();

                    while (typeIterator.hasNext()) {
                        Type t = typeIterator.next();
                        workoutTypesArray.put(t.type());
                    }
                }

                retval.put("types", workoutTypesArray);
                return retval.toString();
            }
            catch(Exception e) {
                return "{}";
            }
        }
    }

    /**
     * Set by filter just before performFiltering, which reads it.
     */
    public ArrayList<Workout> workouts;

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // Empty text matches every workout, since any name contains "".
        String text = constraint.toString();
        ArrayList<Workout> filteredWorkouts = new ArrayList<>();

        for (Workout workout: workouts) {
            if (qualify(workout.name, text)) {
                filteredWorkouts.add(workout);
            }
        }

        results.values = filteredWorkouts;
        results.count = filteredWorkouts.size();

        return results;
    }

    public final ArrayList<Workout> preFilter(ArrayList<Workout> unfiltered, FilterCriteria filterCriteria) {
        Iterator<Workout> workoutIterator = unfiltered.iterator();
        ArrayList<Workout> mid = new ArrayList<>();

        while (workoutIterator.hasNext()) {
            Workout workout = workoutIterator.next();

            // duration
            int min = filterCriteria.duration.min() * 60;
            int max = filterCriteria.duration.max() * 60;

            if (min > 0 && max > 0) {
                int workoutDuration = workout.getLengthInSeconds();

                if (workoutDuration < min || workoutDuration > max) {
                    continue;
                }
            }

            // difficulty
            min = filterCriteria.difficulty.min();
            max = filterCriteria.difficulty.max();

            // A min of 0 turns the difficulty check off, even when a max is set.
            if (min > 0) {
                double difficultyScore = workout.difficultyScore();

                // a max of 0 means no upper bound
                if (max == 0) {
                    if (difficultyScore < min) {
                        continue;
                    }
                }
                else if (difficultyScore < min || difficultyScore > max) {
                    continue;
                }
            }

            // focus
            String focusString = filterCriteria.focus.type().toLowerCase();

            // Matching is a lowercase substring test, and workouts with an empty focus pass any
            // focus filter.
            if (!Strings.empty(focusString)) {
                String currentFocusString = workout.focusType().toLowerCase();
                if (!Strings.empty(currentFocusString)) {
                    if (!currentFocusString.contains(focusString)) {
                        continue;
                    }
                }
            }

            // type: standard, personal or coach
            ArrayList<Type> typesList = filterCriteria.types;

            // Workouts are added only inside this branch, so a null or empty types list drops
            // every workout.
            if (typesList != null && typesList.size() > 0) {
                boolean standardEnabled = typesList.contains(new Type("Standard"));
                boolean coachEnabled = typesList.contains(new Type("Coach"));
                boolean personalEnabled = typesList.contains(new Type("Personal"));

                boolean isCoachWorkout = workout.isSourceCoach();
                boolean isStandardWorkout = workout.isSourceStandard();
                boolean isPersonalWorkout = workout.isSourcePersonal();

                // A workout is kept when any of its source flags matches an enabled type.
                if (isStandardWorkout && standardEnabled) {
                    mid.add(workout);
                } else if (isCoachWorkout && coachEnabled) {
                    mid.add(workout);
                } else if (isPersonalWorkout && personalEnabled) {
                    mid.add(workout);
                }
            }
        }

        return mid;
    }

    public ArrayList<Workout> filter(ArrayList<Workout> unfiltered, FilterCriteria filterCriteria) {
        workouts = preFilter(unfiltered, filterCriteria);
        FilterResults results = performFiltering(filterCriteria.text);

        // With no name matches, a new empty list is returned.
        if (results != null && results.count > 0 && results.values instanceof ArrayList<?>) {
            return (ArrayList<Workout>)results.values;
        }

        return new ArrayList<>();
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {

    }

    /**
     * Case-insensitive substring test of input within word.
     */
    public final boolean qualify(String word, String input) {
        return word.toLowerCase().contains(input.toLowerCase());
    }
}
