package app.home.ui;

import java.util.Comparator;

import app.fields.FieldGroup;
import app.workouts.WorkoutRepository;
import app.workouts.model.Workout;

/**
 * The sort rule depends on type. Type 0 ranks workouts and needs the repository as context; any
 * other type ranks field groups and needs the picker.
 */
public final class ItemComparator implements Comparator {
    public final int type;
    public final Object context;

    public ItemComparator(int type, Object context) {
        this.type = type;
        this.context = context;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.type) {
            case 0:
                {
                    // favourite or recent workouts come first
                    Workout workout = (Workout) first;
                    Workout otherWorkout = (Workout) second;
                    WorkoutRepository repository = (WorkoutRepository) this.context;
                    // Returns -1 when only the first workout is favourite or recent, 1 when only
                    // the second is, and 0 when both or neither are. Workouts inside the marked group are
                    // not ordered among themselves.
                    return !repository.isFavorite(workout) && !repository.isRecent(workout)
                            ? !repository.isFavorite(otherWorkout) && !repository.isRecent(otherWorkout) ? 0 : 1
                            : !repository.isFavorite(otherWorkout) && !repository.isRecent(otherWorkout) ? -1 : 0;
                }
            default:
                {
                    // the selected group comes first
                    FieldGroup group = (FieldGroup) first;
                    FieldGroup otherGroup = (FieldGroup) second;
                    FieldGroupPicker picker = (FieldGroupPicker) this.context;
                    // Returns -1 when only the first item is the selected group, 1 when only the second is,
                    // and otherwise 0. This moves the selected group to the front.
                    return group.name.equals(picker.selectedGroup.name)
                            ? otherGroup.name.equals(picker.selectedGroup.name) ? 0 : -1
                            : otherGroup.name.equals(picker.selectedGroup.name) ? 1 : 0;
                }
        }
    }
}
