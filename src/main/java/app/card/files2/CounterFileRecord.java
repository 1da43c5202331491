package app.card.files2;

import app.card.file.FileNode;

import com.google.common.base.Preconditions;

import esim.encoding.OctetString;

import io.vsim.card.types.ValuePair;
import io.vsim.card.types.ValueQuad;
import io.vsim.card.types.ValueTriple;

/**
 * Transparent file holding the provider name behind a seven-byte FF prefix; empty until set.
 */
public final class CounterFileRecord extends FileNode {

    public static CounterFileRecord instance;

    public CounterFileRecord(FileNode parent) {
        fileId = 0x6fc5;
        fileType = ValueQuad.FOURTH;
        lifeCycle = ValuePair.SECOND;
        structure = ValueTriple.FIRST;
        proprietaryInfo = OctetString.fromHex("6F06 01");
        this.parent = parent;
        data = OctetString.EMPTY;
    }

    /**
     * Throws IllegalStateException until create() has run.
     */
    public static CounterFileRecord getInstance() {
        Preconditions.checkState(instance != null);
        return instance;
    }

    /**
     * Each call replaces the instance that getInstance() returns.
     */
    public static CounterFileRecord create(FileNode parent) {
        instance = new CounterFileRecord(parent);
        return instance;
    }
}
