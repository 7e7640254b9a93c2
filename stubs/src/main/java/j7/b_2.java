// Stand-in for okhttp's HTTP/2 ErrorCode under its shrunk name: the codes the app names, each handing on to okhttp3's.
package j7;

import okhttp3.internal.http2.ErrorCode;

public enum b_2 {
    NO_ERROR, PROTOCOL_ERROR, INTERNAL_ERROR, CANCEL;

    /** okhttp's code of the same name. */
    public final ErrorCode code = ErrorCode.valueOf(name());
}
