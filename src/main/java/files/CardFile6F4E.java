/*
 * Defines a card file node with a single zero byte, like CardFile6F46 apart from fileId. create
 * builds it under the given parent and stores it in instance.
 */
package files;

import esim.encoding.OctetString;
import app.card.file.FileNode;
import io.vsim.card.types.ValuePair;
import io.vsim.card.types.ValueQuad;
import io.vsim.card.types.ValueTriple;

public final class CardFile6F4E extends FileNode {
    public static CardFile6F4E instance;

    public CardFile6F4E(FileNode parent) {
        // 28494 is 0x6F4E, and no mode is set here.
        this.fileId = 28494;
        this.fileType = ValueQuad.FOURTH;
        this.lifeCycle = ValuePair.SECOND;
        this.structure = ValueTriple.FIRST;
        this.proprietaryInfo = OctetString.fromHex("6F06 01");
        this.parent = parent;
        this.data = OctetString.fromHex("00");
    }

    public static CardFile6F4E create(FileNode parent) {
        return instance = new CardFile6F4E(parent);
    }
}
