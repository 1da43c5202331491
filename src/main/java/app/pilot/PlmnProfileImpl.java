/*
 * Immutable holder of a PLMN row's id, mcc and profile string; it rejects null strings and
 * compares instances by all three fields.
 */
package app.pilot;

public final class PlmnProfileImpl extends PlmnProfile {

    public final int plmnId;
    public final String mcc;
    public final String profile;

    /**
     * Throws NullPointerException for a null mcc or profile, which readPlmnProfiles catches as a
     * read error.
     */
    public PlmnProfileImpl(int plmnId, String mcc, String profile) {
        this.plmnId = plmnId;
        if (mcc == null) {
            throw new NullPointerException("Null mcc");
        }
        this.mcc = mcc;
        if (profile == null) {
            throw new NullPointerException("Null profile");
        }
        this.profile = profile;
    }

    @Override
    public int getPlmnId() {
        return plmnId;
    }

    @Override
    public String getMcc() {
        return mcc;
    }

    @Override
    public String getProfile() {
        return profile;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any PlmnProfile subtype is compared through its getters, so equality does not require
        // the same class.
        if (o instanceof PlmnProfile) {
            PlmnProfile that = (PlmnProfile) o;
            return (this.plmnId == that.getPlmnId())
                    && (this.mcc.equals(that.getMcc()))
                    && (this.profile.equals(that.getProfile()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Starts at 1 and, for each field, multiplies by 1000003 and then XORs in the field's
        // hash, using the same three fields as equals.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= plmnId;
        h$ *= 1000003;
        h$ ^= mcc.hashCode();
        h$ *= 1000003;
        h$ ^= profile.hashCode();
        return h$;
    }

    @Override
    public String toString() {
        return "PlmnProfile{"
                + "id=" + plmnId
                + ", mcc=" + mcc
                + ", profile=" + profile
                + "}";
    }
}
