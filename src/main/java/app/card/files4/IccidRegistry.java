package app.card.files4;

import app.card.file.FileNode;

import com.google.common.base.Preconditions;

import esim.encoding.OctetString;

import io.vsim.card.types.ValuePair;
import io.vsim.card.types.ValueQuad;
import io.vsim.card.types.ValueTriple;

/**
 * EF ICCID under the master file: ten bytes, nibble-swapped, set by ProfileSetup.
 */
public final class IccidRegistry extends FileNode {

    public static IccidRegistry instance;

    public IccidRegistry(FileNode parent) {
        fileId = 0x2fe2;
        fileType = ValueQuad.FOURTH;
        lifeCycle = ValuePair.SECOND;
        structure = ValueTriple.FIRST;
        proprietaryInfo = OctetString.fromHex("6F06 01");
        this.parent = parent;
        data = OctetString.fromHex("FF FF FF FF FF FF FF FF FF FF");
    }

    /**
     * Throws IllegalStateException until create() has run.
     */
    public static IccidRegistry getInstance() {
        Preconditions.checkState(instance != null);
        return instance;
    }

    public void setValue(OctetString value) {
        setData(value);
    }

    /**
     * Each call replaces the instance that getInstance() returns.
     */
    public static IccidRegistry create(FileNode parent) {
        instance = new IccidRegistry(parent);
        return instance;
    }
}
