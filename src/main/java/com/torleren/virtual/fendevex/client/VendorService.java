/*
 * Wraps the vendor SoftSimManager SDK behind calls that do not throw. Each method first checks
 * that the manager exists, then calls it inside a catch of Throwable. On either failure it logs
 * and returns a fallback: false, null, an empty string or 0. Three listener objects built in the
 * constructor turn SDK events into calls on the VsimEventListener of the current triggerService:
 * APDU requests, a client-connected status, and responses to sendData and setFendeVexEnable. The
 * constructor only builds the listeners; registerCommandListener and registerStatusListener must
 * be called before the SDK can deliver anything. A card-removed status goes instead to the
 * separate OnCardRemoveListener.
 */
package com.torleren.virtual.fendevex.client;

import android.util.Log;

import androidx.annotation.Nullable;

import com.hihonor.android.softsim.ApnOperation;
import com.hihonor.android.softsim.ConnectStatusType;
import com.hihonor.android.softsim.ErrorCode;
import com.hihonor.android.softsim.SimCommandType;
import com.hihonor.android.softsim.SoftSimCommandListener;
import com.hihonor.android.softsim.SoftSimManager;
import com.hihonor.android.softsim.SoftSimResponseCallback;
import com.hihonor.android.softsim.SoftSimStatusListener;
import com.torleren.masterbase.lite.util.CommonUtil;
import com.torleren.masterbase.lite.util.LogUtil;

import java.util.Locale;

import vsim.VsimEventListener;
import vsim.VsimService;

public class VendorService {
  private static final String TAG = "VendorService";
  /**
   * Null when the SDK object could not be created; every SDK-calling method checks this before
   * using it.
   */
  public SoftSimManager fendeVexManager;
  public SoftSimCommandListener commandListener;
  public SoftSimStatusListener statusListener;
  public SoftSimResponseCallback eventCallback;
  public SoftSimResponseCallback dataCallback;
  /**
   * Read on every callback rather than captured, so setTriggerService can set, swap or clear it at
   * any time; while it is null, events are logged and dropped.
   */
  public VsimService triggerService;
  public OnCardRemoveListener cardRemoveListener;

  /**
   * If creating the manager throws, fendeVexManager stays null and no listener or callback is
   * built. If a later init step throws, the steps after it are skipped.
   */
  public VendorService() {
    try {
      fendeVexManager = new SoftSimManager();
      initCommandListener();
      initStatusListener();
      initEventCallback();
      initDataCallback();
    } catch (Throwable t) {
      Log.e(TAG, "SoftSimManager: " + t);
    }
  }

  /**
   * True only when the manager and both listeners exist; a failure partway through the constructor
   * leaves the later fields null.
   */
  public boolean isReady() {
    return fendeVexManager != null && commandListener != null && statusListener != null;
  }

  public void setTriggerService(@Nullable VsimService triggerService) {
    this.triggerService = triggerService;
  }

  public void setCardRemoveListener(OnCardRemoveListener listener){
    this.cardRemoveListener = listener;
  }

  public final void initCommandListener() {
    commandListener =
        new SoftSimCommandListener() {
          @Override
          public void onCommand(final int logicSlot, SimCommandType simCommandType, byte[] data) {
            LogUtil.i(
                TAG,
                String.format(
                    Locale.ENGLISH,
                    "onCommand slotId: %d, simCommandType: %d",
                    logicSlot,
                    simCommandType.getValue()));
            if (triggerService == null) {
              LogUtil.i(TAG, "triggerService == null");
              return;
            }
            // The event listener is fetched from the service at event time, so a service whose
            // listener is not yet set causes the event to be dropped.
            final VsimEventListener callback = triggerService.getEventListener();
            if (callback == null) {
              LogUtil.i(TAG, "fendeVexDataInd: callback == null");
              return;
            }
            // Only APDU_REQUEST is forwarded, as data indication type 1 carrying the SDK's bytes;
            // every other command type is logged and ignored.
            switch (simCommandType) {
              case APDU_REQUEST:
                callback.onDataIndication(logicSlot, 1, data);
                break;
              default:
                break;
            }
          }
        };
  }

  public final void initStatusListener() {
    statusListener =
        new SoftSimStatusListener() {
          @Override
          public void onConnectChanged(final int slotId, ConnectStatusType connectStatusType) {
            LogUtil.i(
                TAG,
                String.format(
                    Locale.ENGLISH,
                    "onConnectChanged slotId: %d, connectStatusType: %d",
                    slotId,
                    connectStatusType.getValue()));
            if (triggerService == null) {
              LogUtil.i(TAG, "triggerService == null");
              return;
            }
            final VsimEventListener callback = triggerService.getEventListener();
            if (callback == null) {
              LogUtil.i(TAG, "onConnectChanged: callback == null");
              return;
            }
            // CLIENT_CONNECTED is the only named status forwarded; it reaches the listener as data
            // indication type 0 with an empty byte array, which keeps it apart from APDU requests
            // of type 1.
            switch (connectStatusType) {
              case CONNECT_CLIENT:
                LogUtil.i(TAG, "CONNECT_CLIENT 1");
                break;
              case DISCONNECT_CLIENT:
                LogUtil.i(TAG, "DISCONNECT_CLIENT 2");
                break;
              case CLIENT_CONNECTED:
                LogUtil.i(TAG, "CLIENT_CONNECTED 3: 0");
                callback.onDataIndication(slotId, 0, new byte[0]);
                break;
              case CLIENT_DISCONNECTED:
                LogUtil.i(TAG, "CLIENT_DISCONNECTED 4");
                break;
              case INVALID_TYPE:
                LogUtil.i(TAG, "INVALID_TYPE -1");
                break;
              default:
                // Value 5 has no named case in this switch, so it is matched by its raw value; it
                // does not use triggerService's listener, yet it still runs only after both null
                // checks above pass.
                if (connectStatusType.getValue() == 5) { // CLIENT_CARD_REMOVED
                  LogUtil.i(TAG, "CLIENT_CARD_REMOVED");
                  if(cardRemoveListener != null){
                    cardRemoveListener.onCardRemove();
                  }
                }
                break;
            }
          }
        };
  }

  public final void initEventCallback() {
    eventCallback =
        new SoftSimResponseCallback() {
          @Override
          public void onResponse(int sessionId, int slotId, ErrorCode errorCode) {
            LogUtil.i(
                TAG,
                String.format(
                    Locale.ENGLISH,
                    "sendEvent onResponse slotId: %d, errorCode: %d",
                    slotId,
                    errorCode.getValue()));
            if (triggerService == null) {
              LogUtil.i(TAG, "triggerService == null");
              return;
            }
            final VsimEventListener callback = triggerService.getEventListener();
            if (callback == null) {
              LogUtil.i(TAG, "sendFendeVexCommandResponse: callback == null");
              return;
            }
            // Any code other than FENDEVEX_SUCCESS collapses to 1, so the specific error is lost
            // beyond the log line.
            int processStatus = errorCode == ErrorCode.FENDEVEX_SUCCESS ? 0 : 1;
            // sessionId and slotId are passed on unchanged from the SDK response.
            callback.onEventResponse(sessionId, slotId, processStatus);
          }
        };
  }

  /**
   * This callback only logs. sendData and setFendeVexEnable pass eventCallback, so their results
   * reach onEventResponse.
   */
  public final void initDataCallback() {
    dataCallback =
        new SoftSimResponseCallback() {
          @Override
          public void onResponse(int sessionId, int slotId, ErrorCode errorCode) {
            LogUtil.i(
                TAG,
                String.format(
                    Locale.ENGLISH,
                    "sendData onResponse slotId: %d, errorCode: %d",
                    slotId,
                    errorCode.getValue()));
          }
        };
  }

  public boolean isSupportKi() {
    if (fendeVexManager == null) {
      LogUtil.i(TAG, "fendeVexManager == null");
      return false;
    }
    try {
      // Throwable is caught rather than Exception, so Errors such as NoClassDefFoundError or
      // NoSuchMethodError raised by the SDK are also absorbed and reported as false.
      return fendeVexManager.isSupportKi();
    } catch (Throwable t) {
      Log.e(TAG, "isSupportKi: " + t);
    }
    return false;
  }

  public byte[] getRsaPublicKey() {
    if (fendeVexManager == null) {
      LogUtil.i(TAG, "fendeVexManager == null");
      return null;
    }
    // null is returned both when the manager is missing and when the call throws, so callers
    // cannot tell the two cases apart.
    byte[] publicKey = null;
    try {
      publicKey = fendeVexManager.getRsaPublicKey();
    } catch (Throwable t) {
      Log.e(TAG, "getRsaPublicKey: " + t);
    }
    return publicKey;
  }

  public byte[] encryptKi(byte[] ki, byte[] matchingId) {
    if (fendeVexManager == null) {
      LogUtil.i(TAG, "fendeVexManager == null");
      return null;
    }
    byte[] encryptKi = null;
    try {
      // A null result means either the manager was missing or the SDK call failed.
      encryptKi = fendeVexManager.aesEncryptKi(ki, matchingId);
    } catch (Throwable t) {
      Log.e(TAG, "aesEncryptKi: " + t);
    }
    return encryptKi;
  }

  public byte[] insertKi(byte[] encryptKi) {
    if (fendeVexManager == null) {
      LogUtil.i(TAG, "fendeVexManager == null");
      return null;
    }
    byte[] imsi = null;
    try {
      // Returns the IMSI the SDK reports for the inserted key, or null on any failure.
      imsi = fendeVexManager.insertKi(encryptKi);
    } catch (Throwable t) {
      Log.e(TAG, "insertKi: " + t);
    }
    return imsi;
  }

  public boolean deleteKi(byte[] matchingId) {
    if (fendeVexManager == null) {
      LogUtil.i(TAG, "fendeVexManager == null");
      return false;
    }
    boolean isDelete = false;
    try {
      isDelete = fendeVexManager.deleteKi(matchingId);
    } catch (Throwable t) {
      Log.e(TAG, "deleteKi: " + t);
    }
    return isDelete;
  }

  public String getDeviceOperationId() {
    if (fendeVexManager == null) {
      LogUtil.i(TAG, "fendeVexManager == null");
      return "";
    }
    // The empty string doubles as the failure value, so an empty id from the SDK looks the same as
    // a failure.
    String deviceOperationId = "";
    try {
      deviceOperationId = fendeVexManager.getDeviceOperationId();
    } catch (Throwable t) {
      Log.e(TAG, "getDeviceOperationId: " + t);
    }
    return deviceOperationId;
  }

  public long getDataFlow(final String imsi, final long startTime, final long endTime) {
    if (fendeVexManager == null) {
      LogUtil.i(TAG, "fendeVexManager == null");
      return 0;
    }
    long dataFlow = 0;
    try {
      // The IMSI is logged only after passing through CommonUtil.desensitizeStr, not as given.
      LogUtil.i(TAG, "getDataFlow imsi: " + CommonUtil.desensitizeStr(imsi));
      // startTime and endTime are forwarded unchanged; 0 comes back when the manager is missing or
      // the call throws.
      dataFlow = fendeVexManager.getDataFlow(imsi, startTime, endTime);
    } catch (Throwable t) {
      Log.e(TAG, "getDataFlow: " + t);
    }
    return dataFlow;
  }

  public int operateNetwork(ApnOperation apnOperation, String iccid, String matchId, int dataFlow) {
    if (fendeVexManager == null) {
      LogUtil.i(TAG, "fendeVexManager == null");
      return 0;
    }
    // 0 is returned for a missing manager and for a thrown call alike.
    int logicSlot = 0;
    try {
      logicSlot = fendeVexManager.operateNetwork(apnOperation, iccid, matchId, dataFlow);
    } catch (Throwable t) {
      Log.e(TAG, "operateNetwork: " + t);
    }
    return logicSlot;
  }

  public void sendData(final SimInfo simInfo, final int slotId, final byte[] data) {
    if (fendeVexManager == null) {
      LogUtil.i(TAG, "fendeVexManager == null");
      return;
    }
    SimCommandType simCommandType = SimCommandType.INVALID_TYPE;
    // The slotId argument selects the command type here: 0 sends ATR_DATA, 2 sends APDU_DATA, and
    // any other value, for example 1, sends the data tagged INVALID_TYPE.
    switch (slotId) {
      case 0:
        simCommandType = SimCommandType.ATR_DATA;
        break;
      case 2:
        simCommandType = SimCommandType.APDU_DATA;
        break;
      default:
        break;
    }
    try {
      // A null simInfo throws inside the try and is only logged; a SimInfo whose wrapped SDK
      // object failed to build passes null on to the SDK.
      fendeVexManager.sendData(simInfo.getSimInfo(), simCommandType, data, eventCallback);
    } catch (Throwable t) {
      Log.e(TAG, "sendData: " + t);
    }
  }

  public void setFendeVexEnable(final int logicSlot, final int sessionId, final boolean status) {
    if (fendeVexManager == null) {
      LogUtil.i(TAG, "fendeVexManager == null");
      return;
    }
    try {
      // logicSlot and sessionId fill the SimInfo constructor's slotId and subId parameters, in
      // that order.
      SimInfo simInfo = new SimInfo(logicSlot, sessionId);
      fendeVexManager.setFendeVexEnable(simInfo.getSimInfo(), status, eventCallback);
    } catch (Throwable t) {
      Log.e(TAG, "setFendeVexEnable: " + t);
    }
  }

  public void registerCommandListener() {
    if (fendeVexManager == null) {
      LogUtil.i(TAG, "fendeVexManager == null");
      return;
    }
    try {
      fendeVexManager.registerFendeVexCommandListener(commandListener);
    } catch (Throwable t) {
      Log.e(TAG, "registerFendeVexCommandListener: " + t);
    }
  }

  public void unregisterCommandListener() {
    if (fendeVexManager == null) {
      LogUtil.i(TAG, "fendeVexManager == null");
      return;
    }
    try {
      // Takes no listener, so it clears whatever command listener the manager holds.
      fendeVexManager.unRegisterFendeVexCommandListener();
    } catch (Throwable t) {
      Log.e(TAG, "unRegisterFendeVexCommandListener: " + t);
    }
  }

  public void registerStatusListener() {
    if (fendeVexManager == null) {
      LogUtil.i(TAG, "fendeVexManager == null");
      return;
    }
    try {
      fendeVexManager.registerFendeVexStatusListener(statusListener);
    } catch (Throwable t) {
      Log.e(TAG, "registerFendeVexStatusListener: " + t);
    }
  }

  public void unregisterStatusListener() {
    if (fendeVexManager == null) {
      LogUtil.i(TAG, "fendeVexManager == null");
      return;
    }
    try {
      // Likewise clears the manager's status listener without naming it.
      fendeVexManager.unRegisterFendeVexStatusListener();
    } catch (Throwable t) {
      Log.e(TAG, "unRegisterFendeVexStatusListener: " + t);
    }
  }

  /**
   * Wraps an SDK SimInfo; if the SDK constructor throws, the field stays null and getSimInfo
   * returns null.
   */
  public static class SimInfo {
    public SoftSimManager.SimInfo simInfo;

    public SimInfo(int slotId, int subId) {
      try {
        simInfo = new SoftSimManager.SimInfo(slotId, subId);
      } catch (Throwable t) {
        Log.e("VendorService", "SimInfo: " + t);
      }
    }

    public SoftSimManager.SimInfo getSimInfo() {
      return simInfo;
    }
  }

  /**
   * Called only from the status listener for status value 5, and only while a trigger service with
   * an event listener is set.
   */
  public interface OnCardRemoveListener {
    void onCardRemove();
  }
}
