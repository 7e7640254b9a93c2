package model;

/**
 * A recorded activity; startTime is in seconds and follows a group session's start.
 */
public class ActivityRecord {

    public long startTime;
}
