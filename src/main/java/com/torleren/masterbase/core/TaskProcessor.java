/*
 * Keeps a saved queue of pending order and device jobs and retries them on one shared background
 * thread until they succeed or the retry limit is reached. The public add methods post to that
 * thread, put an order id or ICCID into the matching set (or set a flag or the appraisal JSON),
 * save it to PrefSettings under a task key, and request a pass. The constructor restores those
 * sets and flags, so jobs survive a restart. Each pass in handleMessage runs every processor in a
 * fixed order; a processor drops an entry when its request succeeds, and most of the order
 * processors also drop entries whose order is missing or in the wrong original state. The static
 * Retry counter limits how many delayed passes follow one start, and a new job or a network-online
 * broadcast starts a new chain when none is running.
 */
package com.torleren.masterbase.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torleren.masterbase.core.controller.OrderController;
import com.torleren.masterbase.core.util.PlanUtil;
import com.torleren.masterbase.lite.PrefSettings;
import com.torleren.masterbase.lite.util.CacheUtil;
import com.torleren.masterbase.lite.util.GsonUtil;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.ValidationUtil;
import com.torleren.masterbase.remote.model.BaseResponse;
import com.torleren.masterbase.remote.model.OrderModel;
import com.torleren.masterbase.remote.model.UsageModel;
import com.torleren.masterbase.remote.model.enums.OrderState;

import java.util.HashSet;
import java.util.Set;

import app.broadcast.LocalBroadcast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler bound to the shared task thread; every message it receives, whatever its what value,
 * triggers one full pass in handleMessage. The add methods never change the job sets on the
 * caller's thread; they post the change to the task thread.
 */
public class TaskProcessor extends Handler {

    private static final String LOG_TAG = "TaskProcessor";
    private static final String THREAD_NAME = "com.torleren.roaming.task";

    /**
     * Static, so every TaskProcessor queues its work on this one thread, and passes of different
     * instances run one after another.
     */
    private static HandlerThread taskThread = new HandlerThread(THREAD_NAME);

    private RedteaEngine redteaEngine;

    /**
     * Pending jobs keyed by order id as decimal text, except setPilotUsageIds, which holds ICCIDs.
     * Each set mirrors a PrefSettings entry: every add and remove is followed by saveTaskIds with
     * that set's key, so the saved copy matches the in-memory one.
     */
    private HashSet<String> activateIds = new HashSet<>();
    private HashSet<String> activateFreeIds = new HashSet<>();
    private HashSet<String> getIccidIds = new HashSet<>();
    private HashSet<String> expiredIds = new HashSet<>();
    private HashSet<String> expiredForDataIds = new HashSet<>();
    private HashSet<String> expiredFreeIds = new HashSet<>();
    private HashSet<String> setPilotUsageIds = new HashSet<>();
    private HashSet<String> getFreeIds = new HashSet<>();

    /**
     * Jobs that carry no id: true means one device registration or one usage upload is still owed.
     * Both flags are saved whenever they change and are restored in the constructor.
     */
    private boolean needRegister = false;
    private boolean needUploadUsage = false;
    private PrefSettings prefSettings;
    private CacheUtil cacheUtil;

    /**
     * JSON text of the one pending appraisal, holding orderId and three ratings; null or empty
     * means none is pending. A newer appraisal replaces an unsent older one.
     */
    private String orderAppraise;

    static {
        // Runs before any instance exists. HandlerThread.getLooper only returns a looper once the
        // thread is running, and the constructor's super call depends on that.
        LogUtil.i(LOG_TAG, "taskThread start");
        taskThread.start();
    }

    public TaskProcessor(@NonNull RedteaEngine redteaEngine) {
        // Binds this handler to the shared thread, so every post and sendEmptyMessage call runs
        // there.
        super(taskThread.getLooper());
        this.redteaEngine = redteaEngine;
        prefSettings = redteaEngine.getPrefSettings();
        needRegister = prefSettings.needRegister();
        needUploadUsage = prefSettings.needUploadUsage();
        cacheUtil = CacheUtil.getInstance(redteaEngine.getContext());
        // Restores the jobs saved by earlier runs. A null result means nothing was saved under
        // that key, and the set stays empty.
        Set<String> set1 = prefSettings.getTaskIds("task_activate");
        if (set1 != null) {
            activateIds.addAll(set1);
        }

        Set<String> set2 = prefSettings.getTaskIds("task_get_profile");
        if (set2 != null) {
            getIccidIds.addAll(set2);
        }

        Set<String> set3 = prefSettings.getTaskIds("task_expired");
        if (set3 != null) {
            expiredIds.addAll(set3);
        }

        Set<String> set4 = prefSettings.getTaskIds("task_expired_data");
        if (set4 != null) {
            expiredForDataIds.addAll(set4);
        }

        Set<String> set5 = prefSettings.getTaskIds("task_expired_free");
        if (set5 != null) {
            expiredFreeIds.addAll(set5);
        }

        Set<String> set6 = prefSettings.getTaskIds("task_set_pilot_usage");
        if (set6 != null) {
            setPilotUsageIds.addAll(set6);
        }

        Set<String> set7 = prefSettings.getTaskIds("task_activate_free");
        if (set7 != null) {
            activateFreeIds.addAll(set7);
        }

        Set<String> set8 = prefSettings.getTaskIds("task_get_free");
        if (set8 != null) {
            getFreeIds.addAll(set8);
        }

        // The saved appraisal is restored even when it is empty; processOrderAppraise treats an
        // empty string the same as null.
        orderAppraise = prefSettings.getOrderAppraiseData();

        // The receiver field is already set at this point, because instance field initializers run
        // before the constructor body. From here on, every network-online broadcast can start a
        // pass.
        IntentFilter intentFilter = new IntentFilter("redtea.network_online");
        LocalBroadcast.getInstance(this.redteaEngine.getContext()).registerReceiver(receiver, intentFilter);
    }

    /**
     * Adds one id to a job set on the task thread and saves it. A duplicate id returns early, so
     * it neither rewrites prefs nor schedules a pass. Otherwise the set is saved under prefsKey
     * and a pass is requested with reset. That starts a new retry chain unless one is already
     * running, in which case the running chain picks up the new id on its next pass.
     */
    private void addTask(final String id, final boolean delay, @NonNull final HashSet<String> idSets, @NonNull final String prefsKey) {
        post(new Runnable() {
            @Override
            public void run() {
                if (idSets.contains(id)) {
                    return;
                }

                idSets.add(id);
                prefSettings.saveTaskIds(prefsKey, idSets);
                notifyTaskUpdate(true, delay);
            }
        });
    }

    /**
     * Ids that fail ValidationUtil.isValidIccid are dropped silently, so no job is stored for
     * them.
     */
    private void addTaskWithIccid(String iccid, boolean delay, @NonNull final HashSet<String> set, @NonNull final String key) {
        if (!ValidationUtil.isValidIccid(iccid)) {
            return;
        }
        addTask(iccid, delay, set, key);
    }

    /**
     * Stores the order id as its decimal string, the form the processors parse back with
     * Integer.valueOf. Invalid ids are dropped.
     */
    private void addTaskWithOrderId(int orderId, boolean delay, @NonNull final HashSet<String> set, @NonNull final String key) {
        if (!ValidationUtil.isValidOrderId(orderId)) {
            return;
        }
        addTask(String.valueOf(orderId), delay, set, key);
    }


    /**
     * Compares the order's original state string with each given state's string and returns true
     * on the first match. A null original state or an empty state list gives false, so those
     * orders count as not qualifying and their jobs get removed. Example: when PURCHASED and
     * ACTIVATED are passed, an order whose original state equals ACTIVATED's string returns true
     * on the second loop step.
     */
    private boolean checkOrderOriginalState(OrderModel order, OrderState... states) {
        final String orderOriginalState = order.getOrderOriginalState();
        if (orderOriginalState == null || states == null || states.length == 0) {
            return false;
        }
        for (OrderState state : states) {
            if (orderOriginalState.equals(state.getState())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Schedules a pass without resetting Retry, so that pass counts toward the running chain's
     * limit; handleMessage uses it to reschedule.
     */
    private void notifyTaskUpdate(boolean delay) {
        notifyTaskUpdate(false, delay);
    }

    /**
     * Activates free orders. An order that is missing locally, or whose original state is not
     * PURCHASED, is dropped without a request. A failed or null response keeps the id for the next
     * pass.
     */
    private void processActivateFreeTasks() {
        try {
            // Loops over a copy, because removeActivateFreeTask edits activateFreeIds inside the
            // loop, and changing the live set during iteration would break the loop.
            final HashSet<String> set = new HashSet<>(activateFreeIds);
            OrderController controller = redteaEngine.getMasterConsole().getOrderController();
            for (String orderIdStr : set) {
                // A non-numeric saved id throws here. The catch below then ends this job kind's
                // loop for the pass, and the unprocessed ids stay queued.
                int orderId = Integer.valueOf(orderIdStr);
                OrderModel order = controller.getOrderById(orderId);
                if (order == null) {
                    removeActivateFreeTask(orderId);
                    continue;
                }

                if (!checkOrderOriginalState(order, OrderState.PURCHASED)) {
                    removeActivateFreeTask(orderId);
                    continue;
                }

                final BaseResponse response = controller.activateFreeOrder(orderId, false, true);
                if (requestSucceed(response)) {
                    removeActivateFreeTask(orderId);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Same flow as the free activation jobs, but through activateOrder. Ids whose order is gone or
     * whose original state is not PURCHASED are dropped; the rest are sent, and each is dropped
     * only when its response reports success. Any exception ends the loop for this pass and keeps
     * the unprocessed ids.
     */
    private void processActivateTasks() {
        try {
            final HashSet<String> set = new HashSet<>(activateIds);
            final OrderController controller = redteaEngine.getMasterConsole().getOrderController();
            for (String orderIdStr : set) {
                int orderId = Integer.valueOf(orderIdStr);
                final OrderModel order = controller.getOrderById(orderId);
                if (order == null) {
                    removeActivateTask(orderId);
                    continue;
                }

                if (!checkOrderOriginalState(order, OrderState.PURCHASED)) {
                    removeActivateTask(orderId);
                    continue;
                }

                final BaseResponse response = controller.activateOrder(orderId, true);
                if (requestSucceed(response)) {
                    removeActivateTask(orderId);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Reports orders whose data ran out. The used volume in MB, read from the controller for that
     * order, is sent with expireOrderForOverData. Orders originally PURCHASED or ACTIVATED
     * qualify; missing orders and all others are removed without a request.
     */
    private void processExpiredForDataTasks() {
        try {
            final HashSet<String> set = new HashSet<>(expiredForDataIds);
            final OrderController controller = redteaEngine.getMasterConsole().getOrderController();
            for (String orderIdStr : set) {
                int orderId = Integer.valueOf(orderIdStr);
                final OrderModel order = controller.getOrderById(orderId);
                if (order == null) {
                    removeExpiredForDataTask(orderId);
                    continue;
                }

                if (!checkOrderOriginalState(order, OrderState.PURCHASED, OrderState.ACTIVATED)) {
                    removeExpiredForDataTask(orderId);
                    continue;
                }

                float usedDataInMB = controller.getUsedDataByOrderIdWithMB(order);
                final BaseResponse response = controller.expireOrderForOverData(orderId, usedDataInMB);
                if (requestSucceed(response)) {
                    removeExpiredForDataTask(orderId);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Closes free orders once their data or time is used up. Unlike most processors here, a
     * missing order is skipped but kept. An order that is neither out of data nor past its end
     * time also stays queued, so an id leaves the set only after a successful expireFreeOrder
     * call.
     */
    private void processExpiredFreeTasks() {
        try {
            final HashSet<String> set = new HashSet<>(expiredFreeIds);
            final OrderController controller = redteaEngine.getMasterConsole().getOrderController();
            for (String orderIdStr : set) {
                int orderId = Integer.parseInt(orderIdStr);
                final OrderModel order = controller.getOrderById(orderId);
                if (order == null) {
                    continue;
                }

                float usedDataInMB = controller.getUsedDataByOrderIdWithMB(order);
                // Negative usage is treated as zero; for example, -1.0 becomes 0.0 before the
                // comparison and the request.
                if (usedDataInMB < 0) {
                    usedDataInMB = 0;
                }

                long endTime = controller.getOrderEndTimeNoCheck(order);

                // Running out of data takes priority over running out of time. With a plan volume
                // of 1024 and 1100 used, the order is reported as USEDUP even if its end time has
                // also passed. Orders without a data plan go straight to the time check.
                if (order.getDataPlan() != null
                        && usedDataInMB >= order.getDataPlan().getDataVolume()) {
                    BaseResponse response = controller.expireFreeOrder(orderId, OrderState.USEDUP.getState(), usedDataInMB);
                    if (requestSucceed(response)) {
                        removeExpiredFreeTask(orderId);
                    }
                } else if (endTime - redteaEngine.getMasterConsole().getFendeVexController().getCurrentTimeMillis() <= 0) {
                    // An order whose current state is still PURCHASED is reported as OBSOLETE, and
                    // any other as EXPIRED. This uses getOrderState, not the original state that
                    // the other processors check.
                    String forFuture = OrderState.PURCHASED.getState().equals(order.getOrderState()) ?
                            OrderState.OBSOLETE.getState() : OrderState.EXPIRED.getState();
                    BaseResponse response = controller.expireFreeOrder(orderId, forFuture, usedDataInMB);
                    if (requestSucceed(response)) {
                        removeExpiredFreeTask(orderId);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Plain expiry jobs. Orders originally PURCHASED or ACTIVATED are sent to expireOrder; missing
     * orders and all others are dropped without a request.
     */
    private void processExpiredTasks() {
        try {
            final HashSet<String> set = new HashSet<>(expiredIds);
            final OrderController controller = redteaEngine.getMasterConsole().getOrderController();
            for (String orderIdStr : set) {
                int orderId = Integer.valueOf(orderIdStr);
                OrderModel order = controller.getOrderById(orderId);
                if (order == null) {
                    removeExpiredTask(orderId);
                    continue;
                }

                if (!checkOrderOriginalState(order, OrderState.PURCHASED, OrderState.ACTIVATED)) {
                    removeExpiredTask(orderId);
                    continue;
                }

                final BaseResponse response = controller.expireOrder(orderId);
                if (requestSucceed(response)) {
                    removeExpiredTask(orderId);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Requests a free order for each queued id. Only a missing local order drops the id without a
     * request; there is no state check here.
     */
    private void processGetFreeOrderTasks() {
        try {
            final HashSet<String> set = new HashSet<>(getFreeIds);
            final OrderController controller = redteaEngine.getMasterConsole().getOrderController();
            for (String orderStr : set) {
                int orderId = Integer.valueOf(orderStr);
                final OrderModel order = controller.getOrderById(orderId);
                if (order == null) {
                    removeGetFreeOrderTask(orderId);
                    continue;
                }

                final BaseResponse response = controller.getFreeOrder(orderId);
                if (requestSucceed(response)) {
                    removeGetFreeOrderTask(orderId);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Fetches profiles for queued ids. getIccidIds holds order ids here, since addGetProfileTask
     * stores order ids in it.
     */
    private void processGetProfileTasks() {
        try {
            final HashSet<String> set = new HashSet<>(getIccidIds);

            final OrderController controller = redteaEngine.getMasterConsole().getOrderController();
            for (String orderIdStr : set) {
                int orderId = Integer.valueOf(orderIdStr);

                final OrderModel order = controller.getOrderById(orderId);
                if (order == null) {
                    removeGetProfileTask(orderId);
                    continue;
                }

                // Orders on a shipping-activation plan, with or without pilot, whose current state
                // is still PURCHASED are dropped without a request. This runs before the
                // original-state check, so such an order is removed even if its original state
                // would qualify.
                if ((PlanUtil.isShippingActivatePlan(order.getDataPlan()) || PlanUtil.isShippingActivatePlanWithoutPilot(order.getDataPlan()))
                        && TextUtils.equals(order.getOrderState(), OrderState.PURCHASED.getState())
                ) {
                    removeGetProfileTask(orderId);
                    continue;
                }

                if (!checkOrderOriginalState(order, OrderState.PURCHASED, OrderState.ACTIVATED)) {
                    removeGetProfileTask(orderId);
                    continue;
                }

                final BaseResponse response = controller.getProfile(orderId);
                if (requestSucceed(response)) {
                    removeGetProfileTask(orderId);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Sends the one pending appraisal. The order id comes from the stored JSON, not from the
     * argument given to addOrderAppraise, which is only validated. Malformed JSON or a missing key
     * throws JSONException; the stack trace is printed and the data stays queued for the next
     * pass.
     */
    private void processOrderAppraise() {
        if (TextUtils.isEmpty(orderAppraise)) {
            return;
        }

        try {
            final JSONObject jsonObject = new JSONObject(orderAppraise);
            final OrderController controller = redteaEngine.getMasterConsole().getOrderController();
            int orderId = jsonObject.getInt("orderId");

            final BaseResponse response = controller.appraiseOrder(
                    orderId,
                    jsonObject.getInt("processPurchaseRating"),
                    jsonObject.getInt("netStabilityRating"),
                    jsonObject.getInt("netSpeedRating")
            );

            if (requestSucceed(response)) {
                removeOrderAppraise();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }
    }

    /**
     * Registers the device while needRegister is set. Success clears the flag in memory and in
     * prefs; failure leaves it set for the next pass.
     */
    private void processRegisterTask() {
        if (!needRegister) {
            return;
        }

        try {
            final BaseResponse response = redteaEngine.getMasterConsole().getRegisterController().registerDevice();
            if (requestSucceed(response)) {
                removeRegisterTask();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Reads each ICCID's usage from CacheUtil under redtea_pilot_usage followed by the ICCID,
     * parses it into a UsageModel, and sends it. An ICCID is kept unless its response succeeds.
     * Any exception in the loop ends it for this pass and keeps the remaining ICCIDs.
     */
    private void processSetPilotUsageTasks() {
        try {
            final HashSet<String> set = new HashSet<>(setPilotUsageIds);
            for (String iccid : set) {
                final String json = cacheUtil.get("redtea_pilot_usage" + iccid);
                final UsageModel usage = GsonUtil.fromJson(json, UsageModel.class);
                BaseResponse response = redteaEngine.getMasterConsole().getFendeVexController().setPilotUsage(usage);
                if (requestSucceed(response)) {
                    removeSetPilotUsageTask(iccid);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * One pass tries every job kind in this fixed order. Each processor catches its own
     * exceptions, so a failure in one kind does not stop the later ones. Retry.up counts the pass
     * whatever its outcome.
     */
    private void processTasks() {
        processRegisterTask();
        processUploadUsageTask();
        processActivateTasks();
        processActivateFreeTasks();
        processGetProfileTasks();
        processGetFreeOrderTasks();
        processExpiredTasks();
        processExpiredForDataTasks();
        processExpiredFreeTasks();
        processSetPilotUsageTasks();
        processOrderAppraise();
        Retry.up();
    }

    /**
     * Uploads usage while needUploadUsage is set. It reaches the analytics controller through
     * RedteaEngine.getInstance(), not the engine passed to the constructor, and passes null to
     * uploadUsage.
     */
    private void processUploadUsageTask() {
        if (!needUploadUsage) {
            return;
        }

        try {
            final BaseResponse response = RedteaEngine.getInstance().getMasterConsole().getAnalyticsController().uploadUsage(null);
            if (requestSucceed(response)) {
                removeUploadUsageTask();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Like the other order-id remove helpers, it checks the id, then removes it and saves the set
     * under that set's prefs key.
     */
    private void removeActivateTask(int orderId) {
        if (!ValidationUtil.isValidOrderId(orderId)) {
            return;
        }
        removeTaskWithOrderId(orderId, activateIds, "task_activate");
    }

    private void removeExpiredForDataTask(int orderId) {
        if (!ValidationUtil.isValidOrderId(orderId)) {
            return;
        }
        removeTaskWithOrderId(orderId, expiredForDataIds, "task_expired_data");
    }

    private void removeExpiredFreeTask(int orderId) {
        if (!ValidationUtil.isValidOrderId(orderId)) {
            return;
        }
        removeTaskWithOrderId(orderId, expiredFreeIds, "task_expired_free");
    }

    private void removeExpiredTask(int orderId) {
        if (!ValidationUtil.isValidOrderId(orderId)) {
            return;
        }
        removeTaskWithOrderId(orderId, expiredIds, "task_expired");
    }

    private void removeGetFreeOrderTask(int orderId) {
        if (!ValidationUtil.isValidOrderId(orderId)) {
            return;
        }
        removeTaskWithOrderId(orderId, getFreeIds, "task_get_free");
    }

    private void removeGetProfileTask(int orderId) {
        if (!ValidationUtil.isValidOrderId(orderId)) {
            return;
        }
        removeTaskWithOrderId(orderId, getIccidIds, "task_get_profile");
    }

    /**
     * Clears the pending appraisal. An empty string is saved, and processOrderAppraise treats that
     * as no appraisal after a restart.
     */
    private void removeOrderAppraise() {
        orderAppraise = null;
        prefSettings.saveOrderAppraiseData("");
    }

    private void removeRegisterTask() {
        needRegister = false;
        prefSettings.saveNeedRegister(false);
    }

    private void removeSetPilotUsageTask(@NonNull String iccid) {
        if (TextUtils.isEmpty(iccid)) {
            return;
        }
        removeTaskWithIccid(iccid, setPilotUsageIds, "task_set_pilot_usage");
    }

    /**
     * Removing a value that is not in the set still rewrites the saved copy, so prefs end up equal
     * to the set either way.
     */
    private void removeTask(@NonNull HashSet<String> set, @NonNull String prefsKey, String value) {
        set.remove(value);
        prefSettings.saveTaskIds(prefsKey, set);
    }

    private void removeTaskWithIccid(String iccid, @NonNull HashSet<String> set, @NonNull String prefsKey) {
        if (!ValidationUtil.isValidIccid(iccid)) {
            return;
        }
        removeTask(set, prefsKey, iccid);
    }

    private void removeTaskWithOrderId(int orderId, @NonNull HashSet<String> set, @NonNull String prefsKey) {
        if (!ValidationUtil.isValidOrderId(orderId)) {
            return;
        }
        removeTask(set, prefsKey, String.valueOf(orderId));
    }

    private void removeUploadUsageTask() {
        needUploadUsage = false;
        prefSettings.saveNeedUploadUsage(false);
    }

    /**
     * A null response, or one whose success flag is false, counts as failure, and the job stays
     * queued.
     */
    private boolean requestSucceed(@Nullable BaseResponse response) {
        return response != null && response.success;
    }

    /**
     * Retry state is static, so every TaskProcessor shares one counter and flag. It is read and
     * written from the task thread, except cancel() calls made on other threads.
     */
    public static class Retry {

        /**
         * Upper limit on passes per chain: start resets count to zero, each pass adds one, and
         * handleMessage stops rescheduling once count reaches this value. If it were 3, a chain
         * would run at most three passes.
         */
        private static final int MAX_RETRY_COUNT = Configurations.RETRY_TASK_MAX_COUNT;

        private static int count = 0;
        /**
         * True from start until over. While it is true, reset requests in notifyTaskUpdate do
         * nothing, because a chain is already scheduled.
         */
        private static boolean retrying = false;

        private Retry() {
        }

        private static boolean isFull() {
            return count >= MAX_RETRY_COUNT;
        }

        private static boolean isRetrying() {
            return retrying;
        }

        private static void over() {
            count = 0;
            retrying = false;
        }

        private static void start() {
            count = 0;
            retrying = true;
        }

        private static void up() {
            count++;
        }
    }

    /**
     * The id check runs again in addTaskWithOrderId. The set itself changes later, on the task
     * thread.
     */
    public void addActivateFreeTask(int orderId, boolean delay) {
        if (!ValidationUtil.isValidOrderId(orderId)) {
            return;
        }
        addTaskWithOrderId(orderId, delay, activateFreeIds, "task_activate_free");
    }

    public void addActivateTask(int orderId, boolean delay) {
        if (!ValidationUtil.isValidOrderId(orderId)) {
            return;
        }
        addTaskWithOrderId(orderId, delay, activateIds, "task_activate");
    }

    public void addExpiredForDataTask(int orderId, boolean delay) {
        if (!ValidationUtil.isValidOrderId(orderId)) {
            return;
        }
        addTaskWithOrderId(orderId, delay, expiredForDataIds, "task_expired_data");
    }

    public void addExpiredFreeTask(int orderId, boolean delay) {
        if (!ValidationUtil.isValidOrderId(orderId)) {
            return;
        }
        addTaskWithOrderId(orderId, delay, expiredFreeIds, "task_expired_free");
    }


    public void addExpiredTask(int orderId, boolean delay) {
        if (!ValidationUtil.isValidOrderId(orderId)) {
            return;
        }
        addTaskWithOrderId(orderId, delay, expiredIds, "task_expired");
    }

    public void addGetFreeOrderTask(int orderId, boolean delay) {
        if (!ValidationUtil.isValidOrderId(orderId)) {
            return;
        }
        addTaskWithOrderId(orderId, delay, getFreeIds, "task_get_free");
    }

    public void addGetProfileTask(int orderId, boolean delay) {
        if (!ValidationUtil.isValidOrderId(orderId)) {
            return;
        }
        addTaskWithOrderId(orderId, delay, getIccidIds, "task_get_profile");
    }

    /**
     * Only orderId validity decides whether anything is posted. What gets stored is data, and its
     * own orderId field is what gets sent. On the task thread, empty data is ignored; non-empty
     * data replaces any pending appraisal and requests a pass.
     */
    public void addOrderAppraise(@NonNull final int orderId, final String data, final boolean delay) {
        if (!ValidationUtil.isValidOrderId(orderId)) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(data)) {
                    return;
                } else {
                    orderAppraise = data;
                    prefSettings.saveOrderAppraiseData(data);
                    notifyTaskUpdate(true, delay);
                }
            }
        });
    }

    /**
     * Posted so the flag and retry state are only touched on the task thread. The flag is saved
     * before the pass is scheduled, so it survives a restart.
     */
    public void addRegisterTask(final boolean delay) {
        post(new Runnable() {
            @Override
            public void run() {
                if (needRegister) {
                    return;
                }

                needRegister = true;
                prefSettings.saveNeedRegister(true);
                notifyTaskUpdate(true, delay);
            }
        });
    }

    /**
     * Queues a pilot usage upload by ICCID. The usage must already be cached under
     * redtea_pilot_usage plus the ICCID, because the processor reads it from CacheUtil.
     */
    public void addSetPilotUsageTask(@NonNull String iccid, boolean delay) {
        if (TextUtils.isEmpty(iccid)) {
            return;
        }
        addTaskWithIccid(iccid, delay, setPilotUsageIds, "task_set_pilot_usage");
    }

    /**
     * Same pattern as addRegisterTask: the change is posted, ignored when the flag is already set,
     * and otherwise saved before a pass is requested.
     */
    public void addUploadUsageTask(final boolean delay) {
        post(new Runnable() {
            @Override
            public void run() {
                if (needUploadUsage) {
                    return;
                }

                needUploadUsage = true;
                prefSettings.saveNeedUploadUsage(true);
                notifyTaskUpdate(true, delay);
            }
        });
    }

    /**
     * Ends the retry chain by resetting Retry. A message already queued still runs one pass, after
     * which handleMessage sees retrying is false and does not reschedule. Because Retry is static,
     * this stops the chain for every instance.
     */
    public void cancel() {
        Retry.over();
    }

    @Override
    public void handleMessage(Message msg) {
        processTasks();
        // Work counts as remaining when needRegister is set, the appraisal is non-empty, or any of
        // the five sets named here is non-empty. Jobs in the other sets are retried when a later
        // add or a network broadcast starts a new chain.
        if (!Retry.isFull() && Retry.isRetrying()
                && (needRegister
                || activateIds.size() > 0
                || getIccidIds.size() > 0
                || expiredIds.size() > 0
                || expiredForDataIds.size() > 0
                || setPilotUsageIds.size() > 0
                || !TextUtils.isEmpty(orderAppraise))
        ) {
            // Delayed follow-up without reset, so the count keeps rising toward the limit.
            notifyTaskUpdate(true);
        } else {
            // Clears retrying, so the next add or network broadcast can start a new chain.
            Retry.over();
        }
    }

    /**
     * Public counterpart to the private remove helpers. It runs on the caller's thread instead of
     * being posted.
     */
    public void removeActivateFreeTask(int orderId) {
        if (!ValidationUtil.isValidOrderId(orderId)) {
            return;
        }
        removeTaskWithOrderId(orderId, activateFreeIds, "task_activate_free");
    }

    /**
     * With reset true it starts a chain: if one is already running it returns without sending
     * anything, otherwise count goes to zero and retrying to true. With reset false it only
     * schedules one more message in the current chain. delay chooses between waiting
     * Configurations.TASK_DELAY and sending at once.
     */
    private void notifyTaskUpdate(final boolean reset, final boolean delay) {
        if (reset) {
            if (Retry.isRetrying()) {
                return;
            }
            Retry.start();
        }
        if (delay) {
            sendEmptyMessageDelayed(0, Configurations.TASK_DELAY);
        } else {
            sendEmptyMessage(0);
        }
    }

    /**
     * Starts an immediate pass when the network comes back. It is posted so Retry is only touched
     * on the task thread, and a running chain turns it into a no-op.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("redtea.network_online".equals(action)) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        notifyTaskUpdate(true, false);
                    }
                });
            }
        }
    };
}
