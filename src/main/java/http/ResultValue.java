package http;

/**
 * An HTTP response as the callbacks receive it.
 */
public class ResultValue {

    public final int code;
    public final ResponseBody body;

    public ResultValue(int code, ResponseBody body) {
        this.code = code;
        this.body = body;
    }
}
