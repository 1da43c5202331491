package io.vsim.card.uicc.tls;

/**
 * Pre-shared keys of the secure channel, held by the native library "bipkeystore".
 */
public final class NativeBIPKeyStore {
    static {
        try {
            System.loadLibrary("bipkeystore");
        } catch (UnsatisfiedLinkError ignored) {
            // Without the library the key getters raise UnsatisfiedLinkError.
        }
    }

    public static native byte[] getKey(int index);

    public static native int getCount();
}
