/*
 * Drives the workout list through its filter and checks which rows remain. There are three
 * workouts at first, one after choosing the Pursuiter rider type, and two after clearing the type
 * and capping the length. WorkoutScreens supplies the opened screen, the row texts and the waits.
 * Each filter step needs a tap on the filter icon, a tap on a field and a dialog choice. The row
 * counts are then checked only after a tap on id_0528 and a 500 ms wait.
 */
package app.workouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.velvono.xertebc.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import host.WorkoutScreens;

/**
 * The workout list as the ride tab opens it, signed in against the stand-in web service: the
 * served workouts with their length, load and stars, narrowed by the list's filter.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorkoutListTest {

    @Test
    public void listShowsTheServedWorkoutsAndTheFilterNarrowsIt() throws Exception {
        Activity list = WorkoutScreens.workoutList(WorkoutScreens.home());
        RecyclerView rows = list.findViewById(R.id.athlete_list);
        // All three served workouts are laid out as children at once, so the counts checked later
        // measure the filter directly.
        assertEquals(3, rows.getChildCount());
        String shown = WorkoutScreens.texts(rows);
        assertTrue(shown, shown.contains("Sweet Spot 3x10\nDuration: 1:00:00\nLoad: 62\nCategory: Pursuiter\nRating: ★★★☆☆"));
        assertTrue(shown, shown.contains("Endurance 45\nDuration: 45:00\nLoad: 40\nCategory: Endurance\nRating: ★☆☆☆☆"));
        assertTrue(shown, shown.contains("Openers 30\nDuration: 30:00\nLoad: 28\nCategory: Sprinter\nRating: ★★☆☆☆"));
        WorkoutScreens.png(list, "workout-list");

        // Rider type Pursuiter keeps the workout of that focus.
        list.findViewById(R.id.athlete_filter).performClick();
        WorkoutScreens.idle(300);
        list.findViewById(R.id.noteView).performClick();
        // getLatestAlertDialog gives the most recently shown AlertDialog, here the rider-type
        // picker that the noteView tap opened.
        AlertDialog type = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) type.findViewById(R.id.picker)).setValue(2);
        type.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        WorkoutScreens.idle(300);
        list.findViewById(R.id.id_0528).performClick();
        WorkoutScreens.idle(500);
        // Of the three rows shown at first, only Sweet Spot 3x10 carries Category: Pursuiter, so
        // exactly one row remains.
        assertEquals(1, rows.getChildCount());
        assertTrue(WorkoutScreens.texts(rows).contains("Sweet Spot 3x10"));

        // The filter icon opens the filter; any rider type and at most 50 minutes keep the two
        // shorter workouts.
        list.findViewById(R.id.athlete_filter).performClick();
        WorkoutScreens.idle(300);
        list.findViewById(R.id.noteView).performClick();
        // Neutral rather than positive: the final check needs the Endurance and Sprinter rows
        // back, so this button has to lift the earlier Pursuiter choice.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        list.findViewById(R.id.endTimeView).performClick();
        AlertDialog longest = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) longest.findViewById(R.id.picker)).setValue(3);
        longest.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        WorkoutScreens.idle(300);
        WorkoutScreens.png(list, "workout-filter");
        list.findViewById(R.id.id_0528).performClick();
        WorkoutScreens.idle(500);
        shown = WorkoutScreens.texts(list.findViewById(R.id.athlete_list));
        assertEquals(2, rows.getChildCount());
        // With the 50-minute cap, 45:00 and 30:00 pass while 1:00:00 does not, and the rider type
        // no longer excludes either of the two that remain.
        assertTrue(shown, shown.contains("Endurance 45") && shown.contains("Openers 30") && !shown.contains("Sweet Spot"));
    }
}
