/*
 * Holds one pilot row, the Base64 profile string and its APN list, and renders the two as a SQL
 * VALUES tuple.
 */
package app.pilot;

import com.torleren.virtual.fendevex.client.profile.ApnInfo;

import app.fendevex.ApnInfoCodec;

import java.util.ArrayList;

public class PilotProfile {
    public String profile;
    public ArrayList<ApnInfo> apns;

    public PilotProfile(String profile, ArrayList<ApnInfo> apns) {
        this.profile = profile;
        this.apns = apns;
    }

    public ArrayList<ApnInfo> getApns() {
        return apns;
    }

    public String getProfile() {
        return profile;
    }

    /**
     * A null profile is written as the text null, because String.valueOf is applied before
     * quoting.
     */
    public String toSqlValues() {
        // single quotes are doubled so the values stay inside the SQL string literals
        return String.format("( '%s', '%s')",
                String.valueOf(profile).replace("'", "''"),
                String.valueOf(ApnInfoCodec.joinApnInfos(apns)).replace("'", "''"));
    }
}
