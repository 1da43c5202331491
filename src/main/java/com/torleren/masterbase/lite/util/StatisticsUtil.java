/*
 * Builds the "meta" object attached to outgoing statistics JSON: a request id for each call, a
 * session id fixed for the process, an install-version id kept in preferences, app version data,
 * device identifiers, values from encrypted preferences, and this app's package name and
 * certificate hash read straight from its APK. Before reading the package name or certificate it
 * checks whether the PackageManager's inner binder object has been replaced by a proxy, and if so
 * answers null. getApkId reads the shared prefSettings, so appendStatisticsParams must set it
 * first.
 */
package com.torleren.masterbase.lite.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.torleren.masterbase.lite.LiteConfigurations;
import com.torleren.masterbase.lite.LiteController;
import com.torleren.masterbase.lite.LiteEngine;
import com.torleren.masterbase.lite.PrefSettings;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用统计工具类
 */
public class StatisticsUtil {

    private static final String LOG_TAG = "StatisticsUtil" ;
    /**
     * Created lazily once per process and reused by every later request.
     */
    private static String sessionId;
    private static String apkId;
    /**
     * Cache of the certificate hash; once it is non-empty, getSignature returns it without reading
     * the APK again.
     */
    private static String signature = "";
    private static PrefSettings prefSettings;
    /**
     * Fetched once from LiteEngine when the class is loaded.
     */
    private static final LiteController liteController = LiteEngine.getInstance().getLiteController();

    private StatisticsUtil() {

    }

    public static void appendStatisticsParams(@NonNull Context context, @NonNull JSONObject jsonObject, String residence) {
        prefSettings = PrefSettings.get(context);
        EncryptedPrefSettings encryptedPrefSettings = EncryptedPrefSettings.getInstance(context);
        try {
            JSONObject params = new JSONObject();
            // A new UUID on every call, while sessionId stays fixed for the process and apkId
            // changes only when the version name changes.
            params.put("requestId", getRequestId());
            params.put("sessionId", getSessionId());
            String apkId = getApkId(context);
            params.put("apkId", apkId);
            String appVersionName = PackageUtil.getVersionName(context);
            params.put("appVersionName", appVersionName);
            int appVersionCode = PackageUtil.getVersionCode(context);
            params.put("appVersionCode", appVersionCode);
            params.put("os", "android");
            String deviceId = encryptedPrefSettings.getString("reg_device_id");
            params.put("deviceId", deviceId);
            params.put("osVersion", Build.VERSION.RELEASE); //安卓版本号
            params.put("channel", LiteConfigurations.channel);
            String romVersion = liteController.getRomVersion();
            params.put("romVersion", romVersion); //rom版本
            // ip, longitude, latitude and netStandard are always sent as empty strings.
            String ip = ""; //ip地址
            params.put("ip", ip);
            String longitude = ""; //经度
            params.put("longitude", longitude);
            String latitude = ""; //纬度
            params.put("latitude", latitude);
            String netStandard = ""; //网络制式
            params.put("netStandard", netStandard);
            String openId = encryptedPrefSettings.getString("honor_user_info_openid");//用户openId
            params.put("openId", openId);
            params.put("foldableDevice", liteController.isFoldableDevice(context) ? 0: 1);
            params.put("bigScreen", liteController.isBigScreen(context) ? 0: 1);
            String androidID = CommonUtil.getAndroidID(context);
            params.put("androidId", androidID);
            params.put("residence", residence);
            params.put("appSign",getSignature(context));
            params.put("appPackageName",getPackageName(context));
            // Everything goes under the single "meta" key, replacing any earlier value; on a
            // JSONException the error is logged and the caller's object may be left without meta.
            jsonObject.put("meta", params);

        } catch (JSONException e) {
            LogUtil.e(LOG_TAG, "Json Exception", e);
        }

    }
    public static boolean checkPackageManagerProxy(Context context){
        boolean isProxy=false;
        try{
            // Reads the hidden mPM field of the context's PackageManager by reflection; if that
            // fails, for example because the field is absent, the error is logged and the method
            // answers false.
            Field field = context.getPackageManager().getClass().getDeclaredField("mPM");
            field.setAccessible(true);
            Object obj = field.get(context.getPackageManager());
            Class<?> classType=obj.getClass();
            // Counts as proxied when the object is a java.lang.reflect.Proxy, or when its class
            // has any name other than the standard binder stub proxy.
            if(Proxy.isProxyClass(classType)){
                isProxy=true;
            }
            if(!isProxy){
                isProxy = !TextUtils.equals("android.content.pm.IPackageManager$Stub$Proxy", classType.getName());
            }
        } catch (Exception e) {
            LogUtil.e(LOG_TAG,"getDeclaredField: "+e);
        }
        return isProxy;
    }

    private static String getApkId(@NonNull Context context) {
        String appVersion = PackageUtil.getVersionName(context);
        // A version name that differs from the saved one creates a new UUID and saves both it and
        // the version; otherwise the saved id is loaded once and kept in the static field.
        if(appVersion != null && !appVersion.equals(prefSettings.getLastVersion())){
            apkId = getUUID();
            prefSettings.saveLastVersion(PackageUtil.getVersionName(context));
            prefSettings.saveApkId(apkId);
        }
        if(TextUtils.isEmpty(apkId)){
            apkId = prefSettings.getApkId();
        }
        return apkId;
    }

    public static String getPackageName(Context context) {
        // A proxied PackageManager makes this return null instead of a name.
        if(context == null || checkPackageManagerProxy(context)){
            return null;
        }
        String pkgName = context.getPackageName();
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            //apk包的文件路径
            File appFile = new File(applicationInfo.sourceDir);
            // 从apk文件中读取包名
            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(appFile.getAbsolutePath(),PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                pkgName = packageInfo.packageName;
            }
        } catch (Exception e) {
            LogUtil.e(LOG_TAG,"getPackageName: "+e);
        }
        return pkgName;

    }

    public static String getRequestId(){
        return getUUID();
    }

    private static String getSessionId() {
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = getUUID();
        }
        return sessionId;
    }


    /**
     * Synchronized so that concurrent callers run the APK scan one at a time and later callers see
     * the cached hash.
     */
    public synchronized static String getSignature(Context context) {
        if(context == null || checkPackageManagerProxy(context)){
            return null;
        }
        if(!TextUtils.isEmpty(signature)){
            return signature;
        };

        try{
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            //apk包的文件路径
            File appFile = new File(applicationInfo.sourceDir);
            // 读取相关证书获取指定名称
            try (JarFile jarFile = new JarFile(appFile.getAbsolutePath())) {
            Enumeration<JarEntry> entries = jarFile.entries();
            List<String> files = new ArrayList<>();
            while (entries.hasMoreElements()) {
                String temp = entries.nextElement().getName();
                // Collects entries whose names end in ".RSA"; exactly one must exist, so an APK
                // with none or with several gives null.
                if (temp != null && temp.endsWith(".RSA")) {
                    files.add(temp);
                }
            }
            //apk包内证书不唯一，无法确认是否正确
            if (files.size() != 1) {
                return null;
            }
            JarEntry jarEntry = jarFile.getJarEntry((String) files.get(0));
            InputStream rsaIn = jarFile.getInputStream(jarEntry);
            // Parses the certificate from the signature block, hashes its DER encoding with SHA-1
            // and stores the hex form in the static cache.
            CertificateFactory cf = CertificateFactory.getInstance("X509");
            //从证书中读取信息
            X509Certificate x509Certificate = (X509Certificate)cf.generateCertificate(rsaIn);
            rsaIn.close();
            byte[] der = x509Certificate.getEncoded();
            //从证书信息摘要中获取签名信息
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(der);
            byte[] digest = md.digest();
            signature =  CommonUtil.bytesToHex(digest);
            }
        } catch (Exception e) {
            // On failure the cached field is returned as it stands, which is still empty if no
            // hash was ever stored.
            LogUtil.e(LOG_TAG,"getSignature3: "+e);
        }
        return signature;

    }

    private static String getUUID() {
        return UUID.randomUUID().toString();
    }

}
