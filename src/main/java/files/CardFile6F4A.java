/*
 * Defines a card file node whose content is the four bytes F4 88 60 00. create builds it under the
 * given parent and stores it in instance.
 */
package files;

import esim.encoding.OctetString;
import app.card.file.FileNode;
import io.vsim.card.types.ValuePair;
import io.vsim.card.types.ValueQuad;
import io.vsim.card.types.ValueTriple;

public final class CardFile6F4A extends FileNode {
    public static CardFile6F4A instance;

    public CardFile6F4A(FileNode parent) {
        // 28490 is 0x6F4A. No mode is assigned, so FileNode's value applies.
        this.fileId = 28490;
        this.fileType = ValueQuad.FOURTH;
        this.lifeCycle = ValuePair.SECOND;
        this.structure = ValueTriple.FIRST;
        this.proprietaryInfo = OctetString.fromHex("6F06 01");
        this.parent = parent;
        this.data = OctetString.fromHex("F4 88 60 00");
    }

    public static CardFile6F4A create(FileNode parent) {
        return instance = new CardFile6F4A(parent);
    }
}
