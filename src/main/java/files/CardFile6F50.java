/*
 * Defines a card file node holding the two bytes 01 00. create builds it under the given parent
 * and saves it in the static instance field, replacing any earlier node.
 */
package files;

import esim.encoding.OctetString;
import app.card.file.FileNode;
import io.vsim.card.types.ValuePair;
import io.vsim.card.types.ValueQuad;
import io.vsim.card.types.ValueTriple;

public final class CardFile6F50 extends FileNode {
    public static CardFile6F50 instance;

    public CardFile6F50(FileNode parent) {
        // 28496 is 0x6F50, and mode is not assigned.
        this.fileId = 28496;
        this.fileType = ValueQuad.FOURTH;
        this.lifeCycle = ValuePair.SECOND;
        this.structure = ValueTriple.FIRST;
        this.proprietaryInfo = OctetString.fromHex("6F06 01");
        this.parent = parent;
        this.data = OctetString.fromHex("01 00");
    }

    public static CardFile6F50 create(FileNode parent) {
        return instance = new CardFile6F50(parent);
    }
}
