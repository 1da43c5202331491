/*
 * Value type for one PLMN row, with create returning the PlmnProfileImpl that stores and compares
 * its fields.
 */
package app.pilot;

public abstract class PlmnProfile {

    public static PlmnProfile create(int plmnId, String mcc, String profile) {
        return new PlmnProfileImpl(plmnId, mcc, profile);
    }

    public abstract int getPlmnId();

    public abstract String getMcc();

    public abstract String getProfile();

}
