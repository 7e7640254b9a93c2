package profile;

/**
 * The trainer settings section; targetPower holds the target power parameter.
 */
public class TrainerSettings {

    public Object targetPower;

    public TrainerSettings(Object targetPower) {
        this.targetPower = targetPower;
    }
}
