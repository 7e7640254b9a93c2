package modes;

/**
 * The weight types a rider can pick, in the order of their labels (weight_type_zero, _one, _two).
 */
public enum ModeType {
    None,
    One,
    Two
}
