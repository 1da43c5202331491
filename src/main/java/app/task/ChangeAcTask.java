/*
 * Decodes each BER octet-string parameter into a ChangeAcParam, drops those that fail to decode,
 * and hands each remaining change to ProfileRecycler.changeAC. Decoding runs on the thread that
 * calls execute2, which is the TaskHandler thread when the task is started through TaskBase.start.
 * Each changeAC call is then submitted as a separate job to the disk I/O executor of
 * GlobalEngine's HTTP client.
 */
package app.task;

import com.beanit.asn1bean.ber.types.BerOctetString;
import com.belvario.asn1bean.bip.ChangeAcParam;
import com.torleren.masterbase.lite.util.IccId;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.virtual.fendevex.client.GlobalEngine;

import app.profile2.ProfileRecycler;

import java.util.ArrayList;
import java.util.List;

public class ChangeAcTask extends TaskBase {
    public ChangeAcTask(TaskHandler taskHandler, List<BerOctetString> params) {
        super(taskHandler, params);
    }

    @Override
    public void execute2(TaskHandler taskHandler, List<BerOctetString> params) {
        if (params == null || params.isEmpty()) {
            return;
        }

        List<ChangeAcParam> changeAcParams = new ArrayList<>();
        for (BerOctetString param : params) {
            try {
                ChangeAcParam p = decodeParam(param, ChangeAcParam.class);
                // decodeParam returns null for a null item or any decode failure, so such items
                // are skipped rather than aborting the batch.
                if (p == null) {
                    continue;
                }
                changeAcParams.add(p);
            } catch (Exception e) {
                LogUtil.e("ChangeACTask", "decodeParam ChangeAcParam: " + e.getMessage());
            }
        }

        LogUtil.i("ChangeACTask", "params task size: " + changeAcParams.size());
        if (changeAcParams.isEmpty()) {
            return;
        }

        final ProfileRecycler recycler = taskHandler.getListener();
        // Fields are read into final locals here, on the calling thread, so the Runnable captures
        // plain values instead of the decoded object.
        for (ChangeAcParam changeAcParam : changeAcParams) {
            final String iccid = IccId.format(changeAcParam.getClientIccid().toString());
            final int changeType = changeAcParam.getChangeType().intValue();
            final String ac = changeAcParam.getAc().toString();

            GlobalEngine.getInstance().getHttpClient().getDiskIo().execute(new Runnable() {
                @Override
                public void run() {
                    recycler.changeAC(iccid, changeType, ac);
                }
            });
        }
    }
}
