package uploads;

import java.util.ArrayList;

/**
 * The rides waiting to be uploaded, in order.
 */
public class UploadQueue {

    public final ArrayList<UploadItem> pending = new ArrayList<>();
}
