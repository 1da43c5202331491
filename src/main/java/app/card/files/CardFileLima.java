package app.card.files;

import app.card.file.FileNode;

import com.google.common.base.Preconditions;
import esim.encoding.OctetString;

import io.vsim.card.types.ValuePair;
import io.vsim.card.types.ValueQuad;
import io.vsim.card.types.ValueTriple;

/**
 * Node holding the account name, written by AccountFileBuilder; empty until then.
 */
public final class CardFileLima extends FileNode {

    public static CardFileLima instance;

    public CardFileLima(FileNode parent) {
        fileId = 0x6f29;
        fileType = ValueQuad.FOURTH;
        lifeCycle = ValuePair.SECOND;
        structure = ValueTriple.FIRST;
        proprietaryInfo = OctetString.fromHex("6F06 01");
        this.parent = parent;
        data = OctetString.EMPTY;
    }

    /**
     * Throws IllegalStateException until create() has run, which CommandRegistry's constructor
     * does.
     */
    public static CardFileLima getInstance() {
        Preconditions.checkState(instance != null);
        return instance;
    }

    /**
     * Each call replaces the static instance with a new node.
     */
    public static CardFileLima create(FileNode parent) {
        instance = new CardFileLima(parent);
        return instance;
    }
}
