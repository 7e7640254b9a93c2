package content;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

/**
 * Content a keyboard offers to an editor (API 25+): the platform's InputContentInfo for the
 * content URI, its description and an optional link.
 */
public final class ShareIntentHandler {
    public final InputContentInfo info;

    public ShareIntentHandler(Uri contentUri, ClipDescription description, Uri linkUri) {
        this.info = new InputContentInfo(contentUri, description, linkUri);
    }
}
