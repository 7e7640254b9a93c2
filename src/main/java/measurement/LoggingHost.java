package measurement;

/**
 * Something that owns an analytics log.
 */
public interface LoggingHost {

    Logger getLogger();
}
