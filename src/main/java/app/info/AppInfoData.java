/*
 * Wraps a response made of a code, a message and a list of AppInfo entries, with plain getters and
 * setters. toString embeds the list's own toString, which prints each entry through
 * AppInfo.toString, and it prints null when no list is set.
 */
package app.info;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AppInfoData {
    public String code;
    public String message;
    public List<AppInfo> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<AppInfo> data) {
        this.data = data;
    }

    public List<AppInfo> getData() {
        return data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @NotNull
    @Override
    public String toString() {
        return "AppInfoData{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
