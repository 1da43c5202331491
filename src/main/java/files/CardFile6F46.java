/*
 * Defines a card file node with one zero byte of content. create builds it under the given parent
 * and keeps it in instance, replacing any earlier node.
 */
package files;

import esim.encoding.OctetString;
import app.card.file.FileNode;
import io.vsim.card.types.ValuePair;
import io.vsim.card.types.ValueQuad;
import io.vsim.card.types.ValueTriple;

public final class CardFile6F46 extends FileNode {
    public static CardFile6F46 instance;

    public CardFile6F46(FileNode parent) {
        // 28486 is 0x6F46, and mode is left unset here.
        this.fileId = 28486;
        this.fileType = ValueQuad.FOURTH;
        this.lifeCycle = ValuePair.SECOND;
        this.structure = ValueTriple.FIRST;
        this.proprietaryInfo = OctetString.fromHex("6F06 01");
        this.parent = parent;
        this.data = OctetString.fromHex("00");
    }

    public static CardFile6F46 create(FileNode parent) {
        return instance = new CardFile6F46(parent);
    }
}
