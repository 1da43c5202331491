/*
 * Supplies pre-shared keys by index, from NativeBIPKeyStore by default or from the three local
 * 16-byte arrays once setMode(0) is called.
 */
package securechannel;

import io.vsim.card.uicc.tls.NativeBIPKeyStore;

public class KeyTable {

    // 0 for local keys, 1 for native keys
    public static int mode = 1;

    // local keys, only used when mode is 0
    public static byte[][] localKeys = {
            new byte[16],
            new byte[16],
            new byte[16],
    };

    /**
     * Only a switch to 0 is honoured; any other value is ignored, so local mode cannot be left
     * again.
     */
    public static void setMode(int mode) {
        if (mode == 0) {
            KeyTable.mode = 0;
        }
    }

    public static byte[] getKey(int index) {
        if (mode == 0) {
            return localKeys[index];
        } else {
            return NativeBIPKeyStore.getKey(index);
        }
    }

    public static int getCount() {
        if (mode == 0) {
            return localKeys.length;
        } else {
            return NativeBIPKeyStore.getCount();
        }
    }


}
