package app.card.files;

import app.card.file.FileNode;

import com.google.common.base.Preconditions;
import esim.encoding.OctetString;

import io.vsim.card.types.ValuePair;
import io.vsim.card.types.ValueQuad;
import io.vsim.card.types.ValueTriple;

/**
 * Node holding the account email, written by AccountFileBuilder; empty until then.
 */
public final class CardFileNovember extends FileNode {

    public static CardFileNovember instance;

    public CardFileNovember(FileNode parent) {
        fileId = 0x6f2c;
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
    public static CardFileNovember getInstance() {
        Preconditions.checkState(instance != null);
        return instance;
    }

    /**
     * Each call replaces the static instance with a new node.
     */
    public static CardFileNovember create(FileNode parent) {
        instance = new CardFileNovember(parent);
        return instance;
    }
}
