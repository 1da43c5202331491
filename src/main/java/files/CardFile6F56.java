/*
 * Defines a card file node whose content is the three bytes 48 80 80. create builds it under the
 * given parent and keeps it in instance.
 */
package files;

import esim.encoding.OctetString;
import app.card.file.FileNode;
import io.vsim.card.types.ValuePair;
import io.vsim.card.types.ValueQuad;
import io.vsim.card.types.ValueTriple;

public final class CardFile6F56 extends FileNode {
    public static CardFile6F56 instance;

    public CardFile6F56(FileNode parent) {
        // 28502 is 0x6F56. mode is not set, so FileNode's value applies.
        this.fileId = 28502;
        this.fileType = ValueQuad.FOURTH;
        this.lifeCycle = ValuePair.SECOND;
        this.structure = ValueTriple.FIRST;
        this.proprietaryInfo = OctetString.fromHex("6F06 01");
        this.parent = parent;
        this.data = OctetString.fromHex("48 80 80");
    }

    public static CardFile6F56 create(FileNode parent) {
        return instance = new CardFile6F56(parent);
    }
}
