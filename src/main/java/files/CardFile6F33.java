/*
 * Defines a card file node holding three zero bytes. create attaches it to the given parent and
 * keeps it in instance, replacing any earlier one.
 */
package files;

import esim.encoding.OctetString;
import app.card.file.FileNode;
import io.vsim.card.types.ValuePair;
import io.vsim.card.types.ValueQuad;
import io.vsim.card.types.ValueTriple;

public final class CardFile6F33 extends FileNode {
    public static CardFile6F33 instance;

    public CardFile6F33(FileNode parent) {
        // 28467 is 0x6F33. mode is left at its FileNode value because no line here sets it.
        this.fileId = 28467;
        this.fileType = ValueQuad.FOURTH;
        this.lifeCycle = ValuePair.SECOND;
        this.structure = ValueTriple.FIRST;
        this.proprietaryInfo = OctetString.fromHex("6F06 01");
        this.parent = parent;
        this.data = OctetString.fromHex("00 00 00");
    }

    public static CardFile6F33 create(FileNode parent) {
        return instance = new CardFile6F33(parent);
    }
}
