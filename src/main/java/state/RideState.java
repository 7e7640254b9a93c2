package state;

/**
 * The ride's state values; ftp holds the threshold power setting.
 */
public class RideState {

    public Object ftp;

    public RideState(Object ftp) {
        this.ftp = ftp;
    }
}
