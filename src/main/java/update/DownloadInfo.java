/*
 * Mutable snapshot of a download's state, filled from a JSON string by parseJson and handed to the
 * DownloadListener2 callbacks.
 */
package update;

import org.json.JSONException;
import org.json.JSONObject;

import util.NetworkUtil2;

public class DownloadInfo {

    public String packageName;
    public int status;
    public long currentOffset;
    public long totalLength;
    public int progress;
    public int code;
    public String message;
    public String extra;

    public int getStatus() {
        return status;
    }

    /**
     * If the string is not valid JSON, the JSONObject constructor throws before any assignment.
     * The exception is swallowed, so every field keeps its previous value and the caller gets no
     * signal of failure.
     */
    public void parseJson(String json) {
        try {
            JSONObject obj = new JSONObject(json);

            this.packageName = NetworkUtil2.getString(obj, "packageName");
            this.status = NetworkUtil2.getInt(obj, "status");

            this.currentOffset = NetworkUtil2.getLong(obj, "currentOffset");
            this.totalLength = NetworkUtil2.getLong(obj, "totalLength");
            this.progress = NetworkUtil2.getInt(obj, "progress");

            this.code = NetworkUtil2.getInt(obj, "code");
            this.message = NetworkUtil2.getString(obj, "message");
            this.extra = NetworkUtil2.getString(obj, "extra");
        } catch (JSONException e) {
        }
    }

}
