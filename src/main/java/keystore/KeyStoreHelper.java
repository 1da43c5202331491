/*
 * Keeps a 16-byte AES key and IV for encrypting profile strings, stored on disk only after
 * wrapping with an RSA key pair held in the Android keystore. getInstance builds one shared
 * helper, and init loads the wrapped pair from KeyPrefs or calls regenerateKey. After that,
 * encrypt and decrypt use material for AES/CBC with Base64 text. KeyMaterial unwraps lazily in
 * getKey and getIv and wraps lazily in the encrypted getters. Regenerating also replaces the RSA
 * pair and deletes every stored profile.
 */
package keystore;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Nullable;

import app.profile2.ProfileDatabase;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.virtual.fendevex.client.GlobalEngine;

import java.nio.charset.StandardCharsets;
import java.security.InvalidParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class KeyStoreHelper {

    public final KeyPrefs prefs;
    /**
     * Null until init runs; encrypt and decrypt dereference it inside their try blocks, so calling
     * them first only logs and returns null.
     */
    public KeyMaterial material;
    private static final String TAG = "KeyStoreHelper";

    public static volatile KeyStoreHelper instance;

    public KeyStoreHelper(Context context) {
        prefs = new KeyPrefs(context);
    }

    /**
     * Double-checked locking on the volatile field; the application context is kept so the
     * singleton holds no shorter-lived context.
     */
    public static KeyStoreHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (KeyStoreHelper.class) {
                if (instance == null) {
                    instance = new KeyStoreHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Must match encodeBase64: both use NO_PADDING, so stored and returned text carries no
     * trailing '=' characters.
     */
    public final byte[] decodeBase64(String data) {
        return Base64.decode(data, Base64.NO_PADDING);
    }

    @Nullable
    public String[] decrypt(String... text) {
        int length;
        // A null array gives null and an empty array gives an empty result; otherwise any failing
        // element, including a null or empty string, makes the whole call return null rather than
        // a partial result.
        if (text == null) {
            return null;
        }
        length = text.length;
        String[] delivery = new String[length];
        if (length == 0) {
            return delivery;
        }

        try {
            // material.getKey may first unwrap the stored key through the Android keystore private
            // key before it is used here.
            SecretKeySpec secretKeySpec = new SecretKeySpec(material.getKey(),
                    "AES/CBC/PKCS7Padding");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(material.getIv());
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);

            // doFinal returns the cipher to its initialised state, so each element is decrypted as
            // an independent ciphertext under the same key and IV, matching how encrypt produced
            // them.
            for (int i = 0; i < text.length; i++) {
                if (text[i] == null || text[i].isEmpty()) {
                    throw new IllegalArgumentException("The encrypted data is null");
                }
                byte[] data = decodeBase64(text[i]);
                byte[] result = cipher.doFinal(data);
                delivery[i] = new String(result, StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "Decrypt failed: ", e);
            return null;
        }
        return delivery;
    }

    public final String encodeBase64(byte[] encryptedPin) {
        return Base64.encodeToString(encryptedPin, Base64.NO_PADDING);
    }

    @Nullable
    public String[] encrypt(String... text) {
        int length;
        // Null or empty input behaves as in decrypt; a null element throws inside the loop and
        // turns the whole result into null.
        if (text == null) {
            return null;
        }
        length = text.length;
        String[] delivery = new String[length];
        if (length == 0) {
            return delivery;
        }

        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            SecretKeySpec keySpec = new SecretKeySpec(material.getKey(), "AES/CBC/PKCS7Padding");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(material.getIv());

            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParameterSpec);
            for (int i = 0; i < text.length; i++) {
                byte[] result = cipher.doFinal(text[i].getBytes(StandardCharsets.UTF_8));
                delivery[i] = encodeBase64(result);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "Encrypt failed: ", e);
            return null;
        }
        return delivery;
    }

    public final KeyMaterial generateKeyMaterial() {
        // Sixteen random bytes give an AES-128 key; the two-argument constructor marks the pair as
        // plain, which deletes and recreates the RSA key pair.
        byte[] key = new byte[16];
        SecureRandom random = new SecureRandom();
        random.nextBytes(key);
        byte[] iv = random.generateSeed(16);
        return new KeyMaterial(key, iv);
    }

    /**
     * Must run before encrypt or decrypt. An empty stored key or IV leads to regeneration;
     * otherwise the bytes stay wrapped until material.getKey unwraps them. Returns the static
     * instance field, not this.
     */
    public KeyStoreHelper init() {
        String encodedKey = prefs.getKey();
        String encodedIv = prefs.getIv();
        try {
            if (TextUtils.isEmpty(encodedKey) || TextUtils.isEmpty(encodedIv)) {
                LogUtil.i(TAG, "gen a new key for profile");
                regenerateKey();
            } else {
                LogUtil.i(TAG, "get the local key for profile");
                material = new KeyMaterial(decodeBase64(encodedKey), decodeBase64(encodedIv),
                        KeyMaterial.ENCRYPTED);
            }

            // A null key means unwrapping failed, for example when the keystore had to create a
            // new RSA pair that cannot open the stored bytes, so fresh material replaces it.
            if (material.getKey() == null) {
                LogUtil.i(TAG, "decrypt key fail and gen a new key for profile");
                regenerateKey();
            }
        } catch (Exception e) {
            // Failures, including malformed Base64 in the preferences, are only logged; material
            // may stay null.
            LogUtil.e(TAG, "init: " + e.getMessage());
        }

        return instance;
    }

    public final void regenerateKey() {
        ProfileDatabase profileDatabase = (ProfileDatabase) GlobalEngine.getInstance().getLpaManager().getProfileStore();
        profileDatabase.deleteAll();
        prefs.clear();
        material = generateKeyMaterial();

        byte[] key = material.getEncryptedKey();
        // If wrapping with the RSA public key failed, the getters return null and nothing is
        // saved; since the preferences were cleared, the next init finds them empty and
        // regenerates again.
        if (key != null) {
            prefs.saveKey(encodeBase64(key));
        }
        byte[] iv = material.getEncryptedIv();
        if (iv != null) {
            prefs.saveIv(encodeBase64(iv));
        }
    }

    /**
     * Holds the AES key and IV in plain form, wrapped form or both. The constructor's mode says
     * which pair was given; the other pair is filled on demand by the getters through the RSA
     * entry under KEY_ALIAS.
     */
    public static class KeyMaterial {
        private static final String KEY_ALIAS = "key_info";
        private static final int DECRYPTED = 0;
        private static final int ENCRYPTED = 1;
        public KeyStore keyStore;
        public byte[] key;
        public byte[] iv;
        public byte[] encryptedKey;
        public byte[] encryptedIv;

        public KeyMaterial(byte[] key, byte[] iv) {
            this(key, iv, DECRYPTED);
        }

        public KeyMaterial(byte[] keyOrEncrypted, byte[] iv, int mode) {
            // Null input throws NullPointerException and a mode other than DECRYPTED or ENCRYPTED
            // throws InvalidParameterException, both before any keystore work.
            if (keyOrEncrypted == null || iv == null) {
                throw new NullPointerException("Key or IV is null");
            }
            if (mode != DECRYPTED && mode != ENCRYPTED) {
                throw new InvalidParameterException("Status is invalid");
            }
            if (mode == DECRYPTED) {
                key = keyOrEncrypted;
                this.iv = iv;
            } else {
                encryptedKey = keyOrEncrypted;
                encryptedIv = iv;
            }
            initKeyStore(mode);
        }

        /**
         * Runs the private key over each wrapped value; a failure is only logged, so key or iv may
         * remain null and getKey callers must check for that.
         */
        public void decryptKeyAndIv() {
            if (key != null && iv != null) {
                return;
            }
            try {
                PrivateKey entry = (PrivateKey) keyStore.getKey(KEY_ALIAS, null);
                Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
                cipher.init(Cipher.DECRYPT_MODE, entry);
                key = cipher.doFinal(encryptedKey);
                iv = cipher.doFinal(encryptedIv);
            } catch (Exception e) {
                LogUtil.e(TAG, "Decrypt key and iv failed: " + e);
            }
        }

        public void encryptKeyAndIv() {
            if (encryptedKey != null && encryptedIv != null) {
                return;
            }
            try {
                Certificate certificate = keyStore.getCertificate(KEY_ALIAS);
                PublicKey publicKey = certificate.getPublicKey();
                Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                encryptedKey = cipher.doFinal(key);
                encryptedIv = cipher.doFinal(iv);
            } catch (Exception e) {
                LogUtil.e(TAG, "Encrypt key and iv failed: " + e);
            }
        }


        /**
         * The pair lives inside AndroidKeyStore, so wrapping reads the public key from its
         * certificate and unwrapping uses the private key handle from getKey; the PKCS#1 padding
         * here matches the ciphers in both.
         */
        public final void generateRsaKeyPair() throws Exception {
            KeyPairGenerator gen = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");

            gen.initialize(new KeyGenParameterSpec.Builder(
                    KEY_ALIAS,
                    KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_ENCRYPT)
                    .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                    .build());

            gen.generateKeyPair();
        }

        public byte[] getEncryptedIv() {
            if (encryptedIv == null) {
                encryptKeyAndIv();
            }
            return encryptedIv;
        }

        public byte[] getEncryptedKey() {
            if (encryptedKey == null) {
                encryptKeyAndIv();
            }
            return encryptedKey;
        }

        public byte[] getIv() {
            if (iv == null) {
                decryptKeyAndIv();
            }
            return iv;
        }

        public byte[] getKey() {
            if (key == null) {
                decryptKeyAndIv();
            }
            return key;
        }

        /**
         * Plain mode deletes the alias first, so new plain material gets a new RSA pair; wrapped
         * mode keeps the existing pair and creates one only if it is missing, in which case
         * unwrapping later fails.
         */
        public final void initKeyStore(int mode) {
            try {
                keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
                if (mode == DECRYPTED) {
                    keyStore.deleteEntry(KEY_ALIAS);
                }
                if (!keyStore.containsAlias(KEY_ALIAS)) {
                    generateRsaKeyPair();
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "initKeyStore failed: " + e);
            }
        }
    }

}
