/*
 * Holds an update-version response as nineteen public string fields and makes it Parcelable so it
 * can be passed in an Intent or Bundle. writeToParcel writes the fields in a fixed order, and the
 * private Parcel constructor, reached through CREATOR, reads them back in that same order. Only
 * these nineteen fields are written, so any state inherited from BaseModel is not carried across a
 * parcel.
 */
package com.torleren.roaming.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torleren.masterbase.remote.model.BaseModel;

public class UpdateVersionResponse extends BaseModel implements Parcelable {
    public String stat;
    public String msg;
    public String addTime;
    public String description;
    public String durl;
    public String filename;
    public String sendTitle;
    public String sendContent;
    public String level;
    public String lowMd5;
    public String md5;
    public String mode;
    public String patchFilename;
    public String patchMd5;
    public String patchSize;
    public String patchUrl;
    public String size;
    public String vercode;
    public String version;

    public UpdateVersionResponse() {
    }

    /**
     * Android rebuilds Parcelable objects through a public static field that must be named
     * CREATOR.
     */
    public static final Creator<UpdateVersionResponse> CREATOR = new Creator<UpdateVersionResponse>() {
        @Override
        public UpdateVersionResponse createFromParcel(Parcel in) {
            return new UpdateVersionResponse(in);
        }

        @Override
        public UpdateVersionResponse[] newArray(int size) {
            return new UpdateVersionResponse[size];
        }
    };

    /**
     * Reads must match writeToParcel one for one; adding, removing or reordering a field on only
     * one side shifts every later value into the wrong field. A null written by writeString is
     * read back as null.
     */
    private UpdateVersionResponse(Parcel in) {
        stat = in.readString();
        msg = in.readString();
        addTime = in.readString();
        description = in.readString();
        durl = in.readString();
        filename = in.readString();
        sendTitle = in.readString();
        sendContent = in.readString();
        level = in.readString();
        lowMd5 = in.readString();
        md5 = in.readString();
        mode = in.readString();
        patchFilename = in.readString();
        patchMd5 = in.readString();
        patchSize = in.readString();
        patchUrl = in.readString();
        size = in.readString();
        vercode = in.readString();
        version = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stat);
        dest.writeString(msg);
        dest.writeString(addTime);
        dest.writeString(description);
        dest.writeString(durl);
        dest.writeString(filename);
        dest.writeString(sendTitle);
        dest.writeString(sendContent);
        dest.writeString(level);
        dest.writeString(lowMd5);
        dest.writeString(md5);
        dest.writeString(mode);
        dest.writeString(patchFilename);
        dest.writeString(patchMd5);
        dest.writeString(patchSize);
        dest.writeString(patchUrl);
        dest.writeString(size);
        dest.writeString(vercode);
        dest.writeString(version);
    }

}
