/*
 * Reports local profile states to a server in one signed POST and returns the ICCIDs the server
 * asks to delete. Only profiles with bizType 2, a non-empty order number and a non-empty dp
 * address are sent. Each one is marked enabled or disabled against the given ICCID. The reply's
 * task list is filtered to delete tasks, and the ICCID in each task's JSON param is collected.
 * Every failure path returns the list gathered so far, which is empty before the response is
 * parsed.
 */
package com.torleren.lpa.sync;

import android.content.Context;
import android.text.TextUtils;

import com.torleren.masterbase.lite.util.GsonUtil;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.virtual.fendevex.client.profile.ProfileInfo;
import com.torleren.virtual.fendevex.client.profile.ProfileState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net.DeviceUtil;
import app.net.HttpUtil2;
import app.server.ServerUrls;
import smdp.request.SignedRequest;

// 批量同步
public class SyncProfileStateManager {

    private static final String TAG = "SyncProfileStateManager";
    /**
     * Used only to read the client and Android IDs for the request body.
     */
    private Context context;

    public SyncProfileStateManager(Context context) {
        this.context = context;
    }

    /**
     * The call blocks on a network request, so it should run off the main thread. The result is
     * never null; it is empty when nothing is synced or any step fails.
     */
    public List<String> syncProfileState(List<ProfileInfo> profileInfos, String currentEnabledIccid) {
        List<String> deletingProfileIccIds = new ArrayList<>();
        if (profileInfos == null || profileInfos.isEmpty()) {
            return deletingProfileIccIds;
        }
        LogUtil.i(TAG, "syncState profileInfos.size: " + profileInfos.size());
        String dpAddress = null;
        JSONArray orderList = new JSONArray();
        for (ProfileInfo profileInfo : profileInfos) {
            // The value 2 matches BoundProfilePackageInfo.ORDER_TYPE_STABLE.
            if (profileInfo.getBizType() != 2) {
                LogUtil.i(TAG, "syncState: common profile dont sync, continue");
                continue;
            }
            if (TextUtils.isEmpty(profileInfo.getOrderNo())) {
                LogUtil.i(TAG, "syncState: orderNo is empty, continue");
                continue;
            }
            // dpAddress is reassigned for each profile that has one, and the single request below
            // uses whatever value it holds after the loop.
            String profileDpAddress = profileInfo.getDpAddress();
            if (TextUtils.isEmpty(profileDpAddress)) {
                LogUtil.e(TAG, "syncState exception is empty, continue");
                continue;
            }
            dpAddress = profileDpAddress;
            JSONObject jobj = new JSONObject();
            try {
                jobj.put("orderNo", profileInfo.getOrderNo());
                jobj.put("usage", profileInfo.getUsage());
                // Exactly one profile can match the enabled ICCID. A null currentEnabledIccid
                // matches only a profile whose ICCID is also null, since TextUtils.equals treats
                // two nulls as equal.
                String state = TextUtils.equals(profileInfo.getIccid(),
                        currentEnabledIccid) ? String.valueOf(ProfileState.ENABLED.value()) : String.valueOf(ProfileState.DISABLED.value());
                jobj.put("status", state);
                orderList.put(jobj);
            } catch (JSONException e) {
                LogUtil.e(TAG, "syncState JSONObject exception: " + e.getMessage());
            }
        }
        // Ends the call when no profile passed the filters. In that case dpAddress may still be
        // null, so no URL is built.
        if (orderList.length() == 0) {
            LogUtil.e(TAG, "syncState exception: no profile to sync");
            return deletingProfileIccIds;
        }
        SignedRequest request = null;
        try {
            JSONObject object = new JSONObject();
            // Each entry in the body has the form {orderNo, usage, status}, with status being the
            // enabled or disabled state value as a string.
            object.put("uid0", DeviceUtil.getClientId(context))
                    .put("uid1", DeviceUtil.getAndroidId(context))
                    .put("orderList", orderList);
            // If building the URL or signing the request throws, request stays null and the next
            // check returns the empty list.
            request = new SignedRequest(ServerUrls.buildUrl(dpAddress, "/v2/oc/app/profile/sync"), object);
        } catch (Exception e) {
            LogUtil.e(TAG, "syncState new Request exception: " + e.getMessage());
        }
        if (request == null) {
            LogUtil.e(TAG, "syncState fail: re quest == null");
            return deletingProfileIccIds;
        }
        String resp = HttpUtil2.post(request);
        // A null or unparsable response text is handled by the null check below, as long as
        // GsonUtil returns null in that case.
        SyncProfileStateResponse response = GsonUtil.fromJson(resp, SyncProfileStateResponse.class);
        if (response == null) {
            LogUtil.e(TAG, "syncState fail: response == null");
            return deletingProfileIccIds;
        }
        // A retcode that is missing or non-numeric also counts as failure here, because Response
        // maps it to -1.
        if (!response.isSuccessful()) {
            LogUtil.e(TAG, "syncState fail: " + response.toString());
            return deletingProfileIccIds;
        }
        LogUtil.i(TAG, "syncState http succes");
        List<SyncProfileStateResponse.Task> tasks = response.getTaskList();
        if (tasks == null || tasks.size() == 0) {
            LogUtil.i(TAG, "syncState no task list response");
            return deletingProfileIccIds;
        }
        // Tasks of any type other than delete are ignored. Duplicate ICCIDs across tasks are kept,
        // so the result may repeat one.
        for (SyncProfileStateResponse.Task task : tasks) {
            if (task.getTaskType() != SyncProfileStateResponse.Task.TASK_TYPE_DELETE) {
                LogUtil.i(TAG, "syncState task isn`t delete, continue");
                continue;
            }
            String iccid;
            try {
                // A param that is null, is not JSON, or has no "iccid" key throws. That task is
                // then skipped and the others still count.
                JSONObject obj = new JSONObject(task.getParam());
                iccid = obj.getString(SyncProfileStateResponse.Task.KEY_ICCID);
                deletingProfileIccIds.add(iccid);
            } catch (Exception e) {
                LogUtil.e(TAG, "syncState JSONObject getParam: " + e.getMessage());
            }
        }
        LogUtil.i(TAG, "syncState TASK_TYPE_DELETE: " + deletingProfileIccIds.size());
        return deletingProfileIccIds;
    }
}
