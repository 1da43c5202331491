/*
 * Defines a card file node whose content is four FF bytes. create builds it under the given parent
 * and stores it in the static instance field.
 */
package files;

import esim.encoding.OctetString;
import app.card.file.FileNode;
import io.vsim.card.types.ValuePair;
import io.vsim.card.types.ValueQuad;
import io.vsim.card.types.ValueTriple;

public final class CardFile6F45 extends FileNode {
    public static CardFile6F45 instance;

    public CardFile6F45(FileNode parent) {
        // 28485 is 0x6F45. mode stays at the FileNode value because it is not set here.
        this.fileId = 28485;
        this.fileType = ValueQuad.FOURTH;
        this.lifeCycle = ValuePair.SECOND;
        this.structure = ValueTriple.FIRST;
        this.proprietaryInfo = OctetString.fromHex("6F06 01");
        this.parent = parent;
        this.data = OctetString.fromHex("FF FF FF FF");
    }

    public static CardFile6F45 create(FileNode parent) {
        return instance = new CardFile6F45(parent);
    }
}
