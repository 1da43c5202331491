package app.card.files2;

import app.card.file.FileNode;

import com.google.common.base.Preconditions;

import esim.encoding.OctetString;

import io.vsim.card.types.ValuePair;
import io.vsim.card.types.ValueQuad;
import io.vsim.card.types.ValueTriple;

/**
 * Transparent file holding the provider name behind a four-byte FF prefix; empty until set.
 */
public final class XorFileRecord extends FileNode {

    public static XorFileRecord instance;

    public XorFileRecord(FileNode parent) {
        fileId = 0x6f46;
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
    public static XorFileRecord getInstance() {
        Preconditions.checkState(instance != null);
        return instance;
    }

    /**
     * Each call replaces the instance that getInstance() returns.
     */
    public static XorFileRecord create(FileNode parent) {
        instance = new XorFileRecord(parent);
        return instance;
    }
}
