/*
 * Single-method callback that reports a package id, an integer result type, a text description and
 * an IMEI string.
 */
package app.device;

/**
 * @des: 回调
 */
public interface ResultCallback {
    void onResult(String packageId,int resultType,String resultDesc,String imei);
}
