package app.card.files4;

import app.card.file.FileNode;

import com.google.common.base.Preconditions;

import esim.encoding.OctetString;

import io.vsim.card.types.ValuePair;
import io.vsim.card.types.ValueQuad;
import io.vsim.card.types.ValueTriple;

/**
 * EF DIR under the master file: one application template record per enabled application, set by ProfileSetup.
 */
public final class RecordRegistry extends FileNode {

    public static RecordRegistry instance;

    public RecordRegistry(FileNode parent) {
        fileId = 0x2f00;
        fileType = ValueQuad.FOURTH;
        lifeCycle = ValuePair.SECOND;
        structure = ValueTriple.SECOND;
        proprietaryInfo = OctetString.fromHex("6F06 01");
        this.parent = parent;
        records = new OctetString[0];
    }

    /**
     * Throws IllegalStateException until create() has run.
     */
    public static RecordRegistry getInstance() {
        Preconditions.checkState(instance != null);
        return instance;
    }

    /**
     * Each call replaces the instance that getInstance() returns.
     */
    public static RecordRegistry create(FileNode parent) {
        instance = new RecordRegistry(parent);
        return instance;
    }
}
