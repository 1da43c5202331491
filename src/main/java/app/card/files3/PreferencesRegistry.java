package app.card.files3;

import app.card.file.FileNode;

import com.google.common.base.Preconditions;

import esim.encoding.OctetString;

import io.vsim.card.owner.FileOwner;
import io.vsim.card.types.ValuePair;
import io.vsim.card.types.ValueQuad;

/**
 * Application DF of the profile preferences (ISIM). ProfileFactory puts one file per preference entry under it.
 */
public final class PreferencesRegistry extends FileNode {

    public PreferencesRegistry() {
        dfName = OctetString.fromHex("A0 00 00 00 87 10 04 FF 86 FF FF 89 FF FF FF FF");
        fileType = ValueQuad.THIRD;
        lifeCycle = ValuePair.SECOND;
        proprietaryInfo = OctetString.fromHex("2F06 01");
        owner = new FileOwner();
    }

    public static PreferencesRegistry getInstance() {
        Preconditions.checkState(instance != null);
        return instance;
    }

    /**
     * Built when the class initializes.
     */
    public static PreferencesRegistry instance = new PreferencesRegistry();
}
