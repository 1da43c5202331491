/*
 * Defines a card file node with a single zero byte of content. create builds it under the given
 * parent and stores it in the static instance field.
 */
package files;

import esim.encoding.OctetString;
import app.card.file.FileNode;
import io.vsim.card.types.ValuePair;
import io.vsim.card.types.ValueQuad;
import io.vsim.card.types.ValueTriple;

public final class CardFile6F37 extends FileNode {
    public static CardFile6F37 instance;

    public CardFile6F37(FileNode parent) {
        // 28471 is 0x6F37, and mode keeps its FileNode value because it is not assigned here.
        this.fileId = 28471;
        this.fileType = ValueQuad.FOURTH;
        this.lifeCycle = ValuePair.SECOND;
        this.structure = ValueTriple.FIRST;
        this.proprietaryInfo = OctetString.fromHex("6F06 01");
        this.parent = parent;
        this.data = OctetString.fromHex("00");
    }

    public static CardFile6F37 create(FileNode parent) {
        return instance = new CardFile6F37(parent);
    }
}
