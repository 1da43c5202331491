/*
 * Reads and sets the banned level in the global engine's device store; the two checks are true for
 * levels below 2 and below 1, so level 1 is below 2 but not below 1.
 */
package app.fendevex;

import com.torleren.virtual.fendevex.client.GlobalEngine;

public class FendeVexVersionUtil {

    public static boolean isBelowVersion2() {
        return GlobalEngine.getInstance().getDeviceStore().getBannedLevel() < 2;
    }

    public static boolean isBelowVersion1() {
        return GlobalEngine.getInstance().getDeviceStore().getBannedLevel() < 1;
    }

    /**
     * Any exception while reaching the store or setting the level gives false instead of
     * propagating.
     */
    public static boolean applyOption(int option) {
        try {
            GlobalEngine.getInstance().getDeviceStore().setBannedLevel(option);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
