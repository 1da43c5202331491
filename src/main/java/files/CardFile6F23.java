/*
 * Builds a single card file node with ten zero bytes of content. The most recently created one is
 * kept in a static field and returned by getInstance, which works only after create.
 */
package files;

import com.google.common.base.Preconditions;
import esim.encoding.OctetString;
import app.card.file.FileNode;
import io.vsim.card.types.ValuePair;
import io.vsim.card.types.ValueQuad;
import io.vsim.card.types.ValueTriple;

public final class CardFile6F23 extends FileNode {
    public static CardFile6F23 instance;

    public CardFile6F23(FileNode parent) {
        this.fileId = 28451;
        // Compared with CardFile6F22, only fileId and this mode value differ.
        this.mode = 0x5;
        this.fileType = ValueQuad.FOURTH;
        this.lifeCycle = ValuePair.SECOND;
        this.structure = ValueTriple.FIRST;
        this.proprietaryInfo = OctetString.fromHex("6F06 01");
        this.parent = parent;
        this.data = OctetString.fromHex("00 00 00 00 00 00 00 00 00 00");
    }

    /**
     * @throws IllegalStateException If this file is accessed before it has been
     *                               declared
     */
    public static CardFile6F23 getInstance() {
        Preconditions.checkState(instance != null);
        return instance;
    }

    public static CardFile6F23 create(FileNode parent) {
        // Each call builds a new node and replaces the stored instance, so getInstance returns the
        // last one created.
        return instance = new CardFile6F23(parent);
    }
}
