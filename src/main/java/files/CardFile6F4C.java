/*
 * Defines a card file node holding the two bytes 01 00, the same content as CardFile6F50. create
 * builds it and stores it as the static instance.
 */
package files;

import esim.encoding.OctetString;
import app.card.file.FileNode;
import io.vsim.card.types.ValuePair;
import io.vsim.card.types.ValueQuad;
import io.vsim.card.types.ValueTriple;

public final class CardFile6F4C extends FileNode {
    public static CardFile6F4C instance;

    public CardFile6F4C(FileNode parent) {
        // 28492 is 0x6F4C. mode keeps its FileNode value.
        this.fileId = 28492;
        this.fileType = ValueQuad.FOURTH;
        this.lifeCycle = ValuePair.SECOND;
        this.structure = ValueTriple.FIRST;
        this.proprietaryInfo = OctetString.fromHex("6F06 01");
        this.parent = parent;
        this.data = OctetString.fromHex("01 00");
    }

    public static CardFile6F4C create(FileNode parent) {
        return instance = new CardFile6F4C(parent);
    }
}
