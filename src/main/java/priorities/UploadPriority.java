package priorities;

/**
 * How urgently stored telemetry should be uploaded.
 */
public enum UploadPriority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
