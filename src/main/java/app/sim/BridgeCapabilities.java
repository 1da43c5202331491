/*
 * Queries a bridge service once, at construction, for a manufacturer code and a bit mask of slots,
 * and keeps both in final fields that the callbacks read later. Each query picks IVirtualSimBridge
 * or ISoftSimService by instanceof. A thrown call, a reply of -1 or a service of neither type
 * leaves manufacturer 0 or an empty slot set.
 */
package app.sim;

import android.os.IInterface;
import android.util.Log;

import com.android.vendors.bridge.softsim.ISoftSimService;

import io.vsim.bridge.IVirtualSimBridge;

import java.util.HashSet;
import java.util.Set;

public class BridgeCapabilities {
    public static final String TAG = "c";
    public final int manufacturer;
    public final Set<Integer> supportedSlots;

    public BridgeCapabilities(IInterface service) {
        // The fields are final, so each instance reflects the bridge only as it answered here.
        this.manufacturer = queryManufacturer(service);
        this.supportedSlots = querySupportedSlots(service);
    }

    public int getManufacturer() {
        return manufacturer;
    }

    /**
     * 查询Bridge的厂商
     */
    public final int queryManufacturer(IInterface service) {
        int reported = 0;
        int manufacturer = 0;
        if (service instanceof IVirtualSimBridge) {
            try {
                reported = ((IVirtualSimBridge) service).i();
            } catch (Exception e) {
                Log.e(TAG, "Unable to get platform manufacturer from VirtualSimBridge", e);
            }
        } else if (service instanceof ISoftSimService) {
            try {
                reported = ((ISoftSimService) service).i();
            } catch (Exception e) {
                Log.e(TAG, "Unable to get platform manufacturer from VirtualSimBridge", e);
            }
        }
        String tag = TAG;
        Log.i(tag, "getPlatformManufacturer: " + reported);
        // A reply of -1 is logged and mapped to 0, the same result as a thrown call or an
        // unrecognised service type.
        if (reported == -1) {
            Log.e(tag, "Unauthorized to get platform manufacturer from VirtualSimBridge");
        } else {
            manufacturer = reported;
        }
        return manufacturer;
    }

    public Set<Integer> getSupportedSlots() {
        return supportedSlots;
    }

    public final Set<Integer> querySupportedSlots(IInterface service) {
        int supportSlots = 0;
        int slotMask = 0;
        if (service instanceof IVirtualSimBridge) {
            try {
                slotMask = ((IVirtualSimBridge) service).a();
            } catch (Exception e) {
                Log.e(TAG, "Unable to get supported slots from VirtualSimBridge", e);
            }
        } else if (service instanceof ISoftSimService) {
            try {
                slotMask = ((ISoftSimService) service).a();
            } catch (Exception e) {
                Log.e(TAG, "Unable to get supported slots from VirtualSimBridge", e);
            }
        }
        String tag = TAG;
        Log.i(tag, "getSupportedSlots: " + slotMask);
        if (slotMask == -1) {
            Log.e(tag, "Unauthorized to get supported slots from VirtualSimBridge");
            slotMask = 0;
        }
        // Example: a mask of 5 (binary 101) adds slot 0, skips index 1 and adds slot 2. It then
        // becomes 0 and ends with {0, 2}, while a mask of 0 yields an empty set.
        Set<Integer> supportedSlots = new HashSet<Integer>();
        // 按位解析：第n位为1表示支持卡槽n
        while (slotMask != 0) {
            if ((slotMask & 1) != 0) {
                supportedSlots.add(supportSlots);
            }
            supportSlots++;
            // The unsigned shift lets a mask with the top bit set reach 0 after 32 steps instead
            // of staying negative.
            slotMask >>>= 1;
        }
        return supportedSlots;
    }
}
