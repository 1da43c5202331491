/*
 * Decides whether TEE key use is enabled and caches the answer in FendeVexPreferences.
 * isTeeEnabled returns the stored flag when one exists; otherwise it verifies the key through the
 * TEE controller and stores the result. The preferences object is created once and kept in a
 * static field.
 */
package app.fendevex;

import android.content.Context;

import com.google.common.base.Optional;
import com.torleren.masterbase.lite.util.LogUtil;

import fendevex.FendeVexPreferences;
import seapi.TeeController;
import seapi.TeeControllerHolder;

public class TeeUtil {

    public static FendeVexPreferences teeStore;

    public static boolean verifyTeeKey(Context context) {
        boolean verified = checkTeeKey();

        // The result is stored even when false, so later isTeeEnabled calls reuse it without
        // verifying again.
        getStore(context).setTeeEnabled(verified);

        LogUtil.i("TeeUtil", "isVerifyTeeKey: " + verified);
        return verified;
    }

    public static FendeVexPreferences getStore(Context context) {
        // The first caller's context builds the store; contexts passed later are ignored.
        if (teeStore == null) {
            teeStore = new FendeVexPreferences(context);
        }
        return teeStore;
    }

    public static boolean isTeeEnabled(Context context) {
        // < 0 not yet stored, 1 true, otherwise false
        int teeEnabledSp = getStore(context).getTeeEnabled();

        LogUtil.i("TeeUtil", "teeEnabledSp: " + teeEnabledSp);

        return teeEnabledSp >= 0 ? (teeEnabledSp == 1) : verifyTeeKey(context);
    }

    public static boolean checkTeeKey() {
        Optional<TeeController> controller = TeeControllerHolder.getInstance().getTeeController();
        // Without a controller, the key counts as not verified.
        if (controller.isPresent()) {
            return controller.get().verifyKey();
        }
        return false;
    }
}
