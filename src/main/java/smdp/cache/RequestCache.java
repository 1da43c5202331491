/*
 * Keeps one KeyPair per package name and request code. It reuses the cached pair while a pair
 * built only from the result still matches it, and otherwise rebuilds it with the Context. Lookup
 * and replacement run under one shared lock.
 */
package smdp.cache;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RequestCache {

    public static Map<String, KeyPair> reqCache = new ConcurrentHashMap<>(16);

    public static final Object syncObj = new Object();

    public static KeyPair obtain(com.honor.updater.upsdk.d.e_2 res, Context context) {
        synchronized (syncObj) {
            int reqCode = res.E();
            // The key is the package name with the request code appended as text, e.g. "app.pkg"
            // and 7 give "app.pkg7".
            KeyPair oldKeyPair = reqCache.get(context.getPackageName() + reqCode);
            if (null == oldKeyPair) {
                KeyPair keyPair = new KeyPair(context, res);
                reqCache.put(context.getPackageName() + reqCode, keyPair);
                return keyPair;
            } else {
                KeyPair  currKeyPair =  new KeyPair(res);
                if (!oldKeyPair.matches(currKeyPair)){
                    KeyPair keyPair = new KeyPair(context, res);
                    reqCache.put(context.getPackageName() + reqCode, keyPair);
                    return keyPair;
                }
            }
            return oldKeyPair;
        }
    }
}
