/*
 * Defines a card file node with mode 0x8 whose content is nine fixed leading bytes followed by FF
 * padding. create stores the built node in instance, and getInstance returns it only once create
 * has run.
 */
package files;

import com.google.common.base.Preconditions;
import esim.encoding.OctetString;
import app.card.file.FileNode;
import io.vsim.card.types.ValuePair;
import io.vsim.card.types.ValueQuad;
import io.vsim.card.types.ValueTriple;

public final class CardFile6F41 extends FileNode {
    public static CardFile6F41 instance;

    public CardFile6F41(FileNode parent) {
        this.fileId = 28481;
        this.mode = 0x8;
        this.fileType = ValueQuad.FOURTH;
        this.lifeCycle = ValuePair.SECOND;
        this.structure = ValueTriple.FIRST;
        this.proprietaryInfo = OctetString.fromHex("6F06 01");
        this.parent = parent;
        // Only the first nine bytes carry values; every byte after them is FF.
        this.data = OctetString.fromHex("01 02 01 52 65 64 74 65 61 FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF");
    }

    /**
     * @throws IllegalStateException If this file is accessed before it has been
     *                               declared
     */
    public static CardFile6F41 getInstance() {
        // Throws IllegalStateException while instance is still null.
        Preconditions.checkState(instance != null);
        return instance;
    }

    public static CardFile6F41 create(FileNode parent) {
        return instance = new CardFile6F41(parent);
    }
}
