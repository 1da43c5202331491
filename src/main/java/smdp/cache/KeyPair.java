package smdp.cache;

import android.content.Context;

import com.honor.updater.upsdk.d.e_2;

import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;

/**
 * The RSA key pair kept for one request code of a package. A pair built from the request alone
 * holds no keys and only serves to compare against the cached one.
 */
public class KeyPair {
    public final int requestCode;
    public final String packageName;
    public final java.security.KeyPair keys;

    public KeyPair(e_2 res) {
        this.requestCode = res.E();
        this.packageName = null;
        this.keys = null;
    }

    public KeyPair(Context context, e_2 res) {
        this.requestCode = res.E();
        this.packageName = context.getPackageName();
        java.security.KeyPair generated;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            generated = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        this.keys = generated;
    }

    /** Whether both pairs stand for the same request. */
    public boolean matches(KeyPair other) {
        return other != null && requestCode == other.requestCode;
    }
}
