package uploads;

/**
 * A ride waiting to be uploaded, by its activity tag.
 */
public class UploadItem {

    public final String tag;

    public UploadItem(String tag) {
        this.tag = tag;
    }
}
