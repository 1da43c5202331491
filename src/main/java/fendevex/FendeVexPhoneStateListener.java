/*
 * Phone state listener tied to one SIM slot and subscription that logs the data registration state
 * each time the service state changes. Binding to the subscription and reading the state both use
 * reflection on hidden platform members. A failure in either step is logged, not thrown.
 */
package fendevex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;

import com.torleren.masterbase.lite.util.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class FendeVexPhoneStateListener extends PhoneStateListener {
	public static final String TAG = "b";

    public final Context context;

    public final int slotId;
    public final int subId;

    @SuppressLint("ObsoleteSdkInt")
    public FendeVexPhoneStateListener(Context context, int slotId, int subId) {
        super();
        LogUtil.i(TAG, String.format("FendeVexPhoneStateListener(slotId: %d, subId: %d)", slotId, subId));
        this.context = context;
        this.slotId = slotId;
        this.subId = subId;
        // A negative subId skips the reflective write, so the listener keeps whatever subscription
        // the super constructor gave it.
        if (subId >= 0) {
            // bind this listener to the given subscription through the hidden field
            try {
                Field mSubIdField = PhoneStateListener.class.getDeclaredField("mSubId");
                mSubIdField.setAccessible(true);
                mSubIdField.set(this, subId);
            } catch (Exception e) {
                LogUtil.e(TAG, "PhoneStateListener mSubId exception", e);
            }
        }
    }

    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        super.onServiceStateChanged(serviceState);
        try {
            // getDataRegState is looked up reflectively on every callback. Its Integer result is
            // unboxed and only logged; a missing method or a failed cast lands in the catch block.
            Method getDataRegStateMethod = ServiceState.class.getDeclaredMethod("getDataRegState");
            Object ret = getDataRegStateMethod.invoke(serviceState);
            int state = (Integer) ret;
            LogUtil.i(TAG, "state: " + state);
        } catch (Exception e) {
            LogUtil.e(TAG, "Invocation exception", e);
        }
    }
}
