package app.device;

/**
 * Status code and body of one HTTP exchange; code -1 means no response arrived.
 */
public class HttpResponse {
    public final int code;
    public final String body;

    public HttpResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }
}
