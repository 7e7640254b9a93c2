/*
 * Maps upload priorities to stored ints and back, so toValue followed by fromValue returns the
 * same priority for each of the three constants.
 */
package priority;

import priorities.UploadPriority;

/**
 * Stores upload priorities as numbers: 0 default, 1 very low, 2 highest.
 */
public final class PriorityMapper {

    private PriorityMapper() {
    }

    public static int toValue(UploadPriority priority) {
        switch (priority) {
            case VERY_LOW:
                return 1;
            case HIGHEST:
                return 2;
            default:
                return 0;
        }
    }

    public static UploadPriority fromValue(int value) {
        switch (value) {
            case 0:
                return UploadPriority.DEFAULT;
            case 1:
                return UploadPriority.VERY_LOW;
            case 2:
                return UploadPriority.HIGHEST;
            default:
                // Any number other than 0, 1 or 2, such as 3 or -1, has no priority and throws
                // rather than falling back to DEFAULT.
                throw new IllegalArgumentException("Unknown Priority for value " + value);
        }
    }
}
