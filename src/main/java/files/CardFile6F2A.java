/*
 * Defines a card file node with seven zero bytes of content and mode 0xD. create constructs it
 * under the given parent and keeps it as instance.
 */
package files;

import esim.encoding.OctetString;
import app.card.file.FileNode;
import io.vsim.card.types.ValuePair;
import io.vsim.card.types.ValueQuad;
import io.vsim.card.types.ValueTriple;

public final class CardFile6F2A extends FileNode {
    public static CardFile6F2A instance;

    public CardFile6F2A(FileNode parent) {
        this.fileId = 28458;
        this.mode = 0xD;
        this.fileType = ValueQuad.FOURTH;
        this.lifeCycle = ValuePair.SECOND;
        this.structure = ValueTriple.FIRST;
        this.proprietaryInfo = OctetString.fromHex("6F06 01");
        this.parent = parent;
        this.data = OctetString.fromHex("00 00 00 00 00 00 00");
    }

    public static CardFile6F2A create(FileNode parent) {
        // A second call replaces the stored node, and the earlier one survives only where a caller
        // kept a reference.
        return instance = new CardFile6F2A(parent);
    }
}
