/*
 * Defines a card file node with one zero byte of content and mode 0xF. create builds it under the
 * given parent and stores it in the static instance field.
 */
package files;

import esim.encoding.OctetString;
import app.card.file.FileNode;
import io.vsim.card.types.ValuePair;
import io.vsim.card.types.ValueQuad;
import io.vsim.card.types.ValueTriple;

public final class CardFile6F75 extends FileNode {
    public static CardFile6F75 instance;

    public CardFile6F75(FileNode parent) {
        // 28533 is 0x6F75 written in decimal.
        this.fileId = 28533;
        this.mode = 0xF;
        this.fileType = ValueQuad.FOURTH;
        this.lifeCycle = ValuePair.SECOND;
        this.structure = ValueTriple.FIRST;
        this.proprietaryInfo = OctetString.fromHex("6F06 01");
        this.parent = parent;
        this.data = OctetString.fromHex("00");
    }

    public static CardFile6F75 create(FileNode parent) {
        return instance = new CardFile6F75(parent);
    }
}
