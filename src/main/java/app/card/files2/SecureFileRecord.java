package app.card.files2;

import app.card.file.FileNode;

import com.google.common.base.Preconditions;

import esim.encoding.OctetString;

import io.vsim.card.types.ValuePair;
import io.vsim.card.types.ValueQuad;
import io.vsim.card.types.ValueTriple;

/**
 * Linear fixed file of the location profile's applications, written by ProfileFileBuilder.
 */
public final class SecureFileRecord extends FileNode {

    public static SecureFileRecord instance;

    public SecureFileRecord(FileNode parent) {
        fileId = 0x6f43;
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
    public static SecureFileRecord getInstance() {
        Preconditions.checkState(instance != null);
        return instance;
    }

    /**
     * Each call replaces the instance that getInstance() returns.
     */
    public static SecureFileRecord create(FileNode parent) {
        instance = new SecureFileRecord(parent);
        return instance;
    }
}
