/*
 * Decodes BER parameters into ChangeProfileParam objects and, for each one, submits a
 * ProfileRecycler.changeProfile call to the disk I/O executor of GlobalEngine's HTTP client. Items
 * that fail to decode are skipped, and the method stops if none remain. Plain values are extracted
 * before the work is queued.
 */
package app.task;

import com.beanit.asn1bean.ber.types.BerOctetString;
import com.belvario.asn1bean.bip.ApnItem;
import com.belvario.asn1bean.bip.ChangeProfileParam;
import com.torleren.masterbase.lite.util.IccId;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.virtual.fendevex.client.GlobalEngine;
import com.torleren.virtual.fendevex.client.profile.ApnInfo;

import app.profile2.ProfileRecycler;

import java.util.ArrayList;
import java.util.List;

public class ChangeProfileTask extends TaskBase {
    public ChangeProfileTask(TaskHandler taskHandler, List<BerOctetString> params) {
        super(taskHandler, params);
    }

    @Override
    public void execute2(TaskHandler taskHandler, List<BerOctetString> params) {
        if (params == null || params.isEmpty()) {
            return;
        }

     List<ChangeProfileParam> changeProfileParams = new ArrayList<>();
    for (BerOctetString param : params) {
            try {
        ChangeProfileParam p = decodeParam(param, ChangeProfileParam.class);
        // A null result means decodeParam has already logged a decode failure; the item is dropped
        // and the loop continues.
        if (p == null) continue;
                changeProfileParams.add(p);
                } catch (Exception e) {
        LogUtil.e("ChangeProfileTask", "decodeParam ChangeProfileParam: " + e.getMessage());
                }
                }

                LogUtil.i("ChangeProfileTask", "params task size: " + changeProfileParams.size());

                if (changeProfileParams.isEmpty()) {
            return;
                }

    final ProfileRecycler recycler = taskHandler.getListener();

    for (ChangeProfileParam changeProfileParam : changeProfileParams) {
    final String iccid = IccId.format(changeProfileParam.getClientIccid().toString());
    final int changeType = changeProfileParam.getChangeType().intValue();
    List<ApnItem> apnItemList = changeProfileParam.getApns().getApnItem();
    // The ASN.1 APN sequence is copied into an ApnInfo array of the same length, pairing each
    // item's apn with its mccMnc by index; two items give a two-element array.
    final ApnInfo[] apnList = new ApnInfo[apnItemList.size()];
        for (int i = 0; i < apnItemList.size(); i++) {
                apnList[i] = new ApnInfo(apnItemList.get(i).getApn().toString(), apnItemList.get(i).getMccMnc().toString());
        }

    final String profile = changeProfileParam.getProfile().toString();

    // The Runnable captures only final locals (iccid, changeType, apnList, profile), so the
    // executor thread never touches the decoded param object.
    GlobalEngine.getInstance().getHttpClient().getDiskIo().execute(new Runnable() {
            @Override
                    public void run() {
                recycler.changeProfile(iccid, changeType, apnList, profile);
                }
                });
            }
            }
            }
