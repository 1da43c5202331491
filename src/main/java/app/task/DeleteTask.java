/*
 * Decodes delete parameters and asks ProfileRecycler to remove each listed profile, synchronously
 * on the calling thread. It then reports the removed ICCIDs with their order status in a single
 * sendUnUsefulOrderNotification call. Nothing is sent when no removal succeeded.
 */
package app.task;

import com.beanit.asn1bean.ber.types.BerOctetString;
import com.belvario.asn1bean.bip.DeleteTaskParam;
import com.torleren.masterbase.lite.util.IccId;
import com.torleren.masterbase.lite.util.LogUtil;

import app.profile2.ProfileRecycler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeleteTask extends TaskBase {
    public DeleteTask(TaskHandler taskHandler, List<BerOctetString> params) {
        super(taskHandler, params);
    }

    @Override
    public void execute2(TaskHandler taskHandler, List<BerOctetString> params) {
        if (params == null || params.isEmpty()) {
            return;
        }

        List<DeleteTaskParam> deleteTaskParams = new ArrayList<>();
        for (BerOctetString param : params) {
            try {
                DeleteTaskParam p = decodeParam(param, DeleteTaskParam.class);
                if (p == null) continue;
                deleteTaskParams.add(p);
            } catch (Exception e) {
                LogUtil.e("DeleteTask", "decodeParam DeleteTaskParam: " + e.getMessage());
            }
        }

        LogUtil.i("DeleteTask", "params task size: " + deleteTaskParams.size());

        if (deleteTaskParams.isEmpty()) {
            return;
        }

        // Keyed by the formatted ICCID, so a duplicate ICCID keeps the order status from its last
        // successful removal.
        Map<String, String> deviceChangeIccids = new HashMap<>();
        ProfileRecycler listener = taskHandler.getListener();
        for (DeleteTaskParam deleteTaskParam : deleteTaskParams) {
            String iccid = IccId.format(deleteTaskParam.getIccid().toString());
            String orderStatus = deleteTaskParam.getOrderStatus().toString();
            // Only ICCIDs for which removeProfile returns true enter the map; with params A and B
            // where only B is removed, the notification carries just B.
            if (listener.removeProfile(iccid)) {
                deviceChangeIccids.put(iccid, orderStatus);
            }
        }

        if (!deviceChangeIccids.isEmpty()) {
            listener.sendUnUsefulOrderNotification(getContext(), deviceChangeIccids);
        }
    }
}
