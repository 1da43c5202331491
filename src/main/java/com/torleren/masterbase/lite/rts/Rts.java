/*
 * Runs self-checks on the running app, mixing Java-side probes with native methods loaded from the
 * "rts" library. checkApplication and checkPackageManagerProxy inspect the live Application class
 * and the PackageManager's hidden binder field. getContext builds an application Context through
 * ActivityThread reflection when none is at hand. The three getSignature methods read the first
 * signing certificate in three separate ways: the raw signature string, a SHA-1 of the
 * signing-info signer, and a SHA-1 of the certificate parsed straight from the APK's .RSA entry.
 * The reflective and package-manager methods catch their exceptions and return false or null
 * instead of throwing.
 */
package com.torleren.masterbase.lite.rts;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.google.common.hash.Hashing;
import com.torleren.masterbase.lite.util.CommonUtil;
import com.torleren.masterbase.lite.util.LogUtil;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class Rts {
    private static final String LOG_TAG = "Rts";

    static {
        // The static initializer loads the native library when the class is first used; every
        // native method below depends on this load, and a failed load throws during class
        // initialization.
        System.loadLibrary("rts");
    }

    /**
     * Compares only the simple class name of the running Application, without its package. It
     * returns false only when that name is exactly "App" and true for any other name.
     */
    public static boolean checkApplication(Application application) {
        String nowApplicationName = application.getClass().getSimpleName();
        LogUtil.i(LOG_TAG, "nowApplicationName: " + nowApplicationName);
        if ("App".equals(nowApplicationName)) {
            return false;
        }
        return true;
    }

    /**
     * Returns true when the PackageManager's hidden "mPM" object looks replaced: its class is a
     * java.lang.reflect dynamic proxy, or its class name differs from the stock IPackageManager
     * stub proxy. If the field is missing or reflection fails, the exception is logged and false
     * is returned.
     */
    public static boolean checkPackageManagerProxy(Context context) {
        boolean result = false;
        Class<?> mPMClass = null;
        try {
            Field declaredField = context.getPackageManager().getClass().getDeclaredField("mPM");
            declaredField.setAccessible(true);
            Object mPmObject = declaredField.get(context.getPackageManager());
            mPMClass = mPmObject.getClass();
            result = Proxy.isProxyClass(mPMClass);
            LogUtil.i(LOG_TAG, "checkPackageManagerProxy isProxyClass: " + result);
            // The class-name comparison runs only when the dynamic-proxy test was negative, so a
            // proxy class returns true without reaching it.
            if (!result) {
                result = !TextUtils.equals("android.content.pm.IPackageManager$Stub$Proxy", mPMClass.getName());
            }
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "getDeclaredField: " + e);
        }
        LogUtil.i(LOG_TAG, "checkPackageManagerProxy: " + result);
        return result;
    }

    /**
     * 获取Context
     */
    @SuppressLint({"DiscouragedPrivateApi", "PrivateApi"})
    public static Context getContext() {
        // Fetches the current ActivityThread, reads its mBoundApplication record, takes that
        // record's "info" package object, then calls ContextImpl.createAppContext with the thread
        // and the package object. A null at any step, or any reflection error, yields null.
        Context context = null;
        try {
            Class<?> clazzAT = Class.forName("android.app.ActivityThread");
            Method methodCAT = clazzAT.getDeclaredMethod("currentActivityThread");
            methodCAT.setAccessible(true);
            Object mainThreadObj = methodCAT.invoke(null);
            Field fieldMBA = clazzAT.getDeclaredField("mBoundApplication");
            fieldMBA.setAccessible(true);
            Object mBoundApplicationObj = fieldMBA.get(mainThreadObj);
            if (mBoundApplicationObj == null) {
                LogUtil.e(LOG_TAG, "getContext mBoundApplicationObj == null");
                return null;
            }
            Field fieldInfo = mBoundApplicationObj.getClass().getDeclaredField("info");
            fieldInfo.setAccessible(true);
            Object packageInfoObj = fieldInfo.get(mBoundApplicationObj);
            if (mainThreadObj == null) {
                LogUtil.e(LOG_TAG, "getContext mainThreadObj == null");
                return null;
            }
            if (packageInfoObj == null) {
                LogUtil.e(LOG_TAG, "getContext packageInfoObj == null");
                return null;
            }
            //获取ContextImpl类
            Class<?> clazzCI = Class.forName("android.app.ContextImpl");
            //获取ContextImpl的createAppContext方法
            Method methodCAC = clazzCI.getDeclaredMethod("createAppContext",
                    mainThreadObj.getClass(), packageInfoObj.getClass());
            // createAppContext is static, so it is invoked with a null receiver. Its parameter
            // types come from the runtime classes of the two objects, and getDeclaredMethod needs
            // an exact match, so a mismatch throws and the method returns null.
            methodCAC.setAccessible(true);
            context = (Context) methodCAC.invoke(null, mainThreadObj, packageInfoObj);

            LogUtil.i(LOG_TAG, "getContext context == " + context);
            return context;
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "getContext: " + e);
            return null;
        }
    }

    /**
     * 获取方法签名1
     */
    public static String getSignature1(Context context) {
        // Uses the legacy GET_SIGNATURES flag and returns the first signature as its hex-character
        // string from toCharsString. It returns null if the package lookup fails or no signature
        // exists, because the index access throws and is caught.
        String signature = null;
        try {
            PackageInfo sign = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);

            Signature[] signatures = sign.signatures;
            signature = signatures[0].toCharsString();
            LogUtil.i(LOG_TAG, "getSignature 1: " + signature);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "getSignature 1 error: " + e);
        }
        return signature;
    }

    /**
     * Reads the current signers from signingInfo (GET_SIGNING_CERTIFICATES) and returns the SHA-1
     * of the first signer's bytes as Guava's lowercase hex HashCode string. The result stays null
     * when the signer array is empty or the lookup throws.
     */
    public static String getSignature2(Context context) {
        String signature = null;
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
            Signature[] signatures = packageInfo.signingInfo.getApkContentsSigners();
            if (signatures.length > 0) {
                signature = Hashing.sha1().hashBytes(signatures[0].toByteArray()).toString();
            }
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "getSignature 2 error: " + e);
        }
        return signature;
    }

    /**
     * Reads the certificate from the installed APK file itself rather than from PackageManager, so
     * the result reflects the file's contents. It returns the lowercase hex SHA-1 of the encoded
     * certificate taken from the single .RSA entry, or null on any failure.
     */
    public static String getSignature3(Context context) {
        String signature = null;
        try {
            // 获取本地 apk
            ApplicationInfo applicationInfo = context.getPackageManager().
                    getApplicationInfo(context.getPackageName(), 0);
            File apkFile = new File(applicationInfo.sourceDir);
            LogUtil.e(LOG_TAG, "getSignature3 apk path: " + apkFile.getAbsolutePath());

            try (JarFile jarFile = new JarFile(apkFile.getAbsolutePath())) {
            Enumeration<JarEntry> enumeration = jarFile.entries();

            List<String> keyList = new ArrayList<>();
            while (enumeration.hasMoreElements()) {
                JarEntry ze2 = enumeration.nextElement();
                String name2 = ze2.getName();
                // Scans every entry name in the archive; only names ending in upper-case ".RSA"
                // count, so other block extensions and lower-case names are not collected.
                if (name2 != null && name2.endsWith(".RSA")) {
                    keyList.add(name2);
                }
            }

            // 正常 apk, META-INF目录 只有一个 RSA 文件,直接提取文件
            if (keyList.size() != 1) {
                // 提取不正常 ,提取 .RSA 文件异常
                return null;
            }

            // Reaching this line means exactly one .RSA entry exists; zero or several entries took
            // the early null return above.
            String rsaFileName = keyList.get(0);
            JarEntry jarEntry = jarFile.getJarEntry(rsaFileName);
            InputStream is = jarFile.getInputStream(jarEntry);

            CertificateFactory certificateFactory = CertificateFactory.getInstance("X509");
            // A parse failure throws into the outer catch, which leaves the result null.
            X509Certificate cer = (X509Certificate) certificateFactory.generateCertificate(is);
            is.close();
            byte[] encodedCerByte = cer.getEncoded();
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            sha1.update(encodedCerByte);

            byte[] digestBytes = sha1.digest();
            // Each byte becomes two lowercase hex digits, so the 20-byte SHA-1 gives a
            // 40-character string.
            signature = CommonUtil.bytesToHex(digestBytes);
            LogUtil.i(LOG_TAG, "signatureSHA1: " + signature);
            }
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "getSignature3: " + e);
        }
        return signature;
    }

    /**
     * These native entry points are implemented in the loaded rts library, and the Java side does
     * not interpret their results.
     */
    public static native String init();

    public static native String[] getAppRts3();

    public static native String getAppRts4();

    public static native String getAppRts5();

    public static native String getAppRts6();

    public static native String getAppRts7();
}
