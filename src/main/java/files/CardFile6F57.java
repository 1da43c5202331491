/*
 * Defines a card file node holding the three bytes 02 00 10. create builds it and stores it in
 * instance, and getInstance returns that node once create has run.
 */
package files;

import com.google.common.base.Preconditions;
import esim.encoding.OctetString;
import app.card.file.FileNode;
import io.vsim.card.types.ValuePair;
import io.vsim.card.types.ValueQuad;
import io.vsim.card.types.ValueTriple;

public final class CardFile6F57 extends FileNode {
    public static CardFile6F57 instance;

    public CardFile6F57(FileNode parent) {
        // 28503 is 0x6F57. No mode is assigned here.
        this.fileId = 28503;
        this.fileType = ValueQuad.FOURTH;
        this.lifeCycle = ValuePair.SECOND;
        this.structure = ValueTriple.FIRST;
        this.proprietaryInfo = OctetString.fromHex("6F06 01");
        this.parent = parent;
        this.data = OctetString.fromHex("02 00 10");
    }

    /**
     * @throws IllegalStateException If this file is accessed before it has been
     *                               declared
     */
    public static CardFile6F57 getInstance() {
        // Throws IllegalStateException if create has not been called yet, instead of returning
        // null.
        Preconditions.checkState(instance != null);
        return instance;
    }

    public static CardFile6F57 create(FileNode parent) {
        return instance = new CardFile6F57(parent);
    }
}
