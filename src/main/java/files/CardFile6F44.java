/*
 * Defines a card file node that holds its content as records rather than data, with one
 * eleven-byte record of zeros. create stores the node in instance.
 */
package files;

import esim.encoding.OctetString;
import app.card.file.FileNode;
import io.vsim.card.types.ValuePair;
import io.vsim.card.types.ValueQuad;
import io.vsim.card.types.ValueTriple;

public final class CardFile6F44 extends FileNode {
    public static CardFile6F44 instance;

    public CardFile6F44(FileNode parent) {
        this.fileId = 28484;
        this.fileType = ValueQuad.FOURTH;
        this.lifeCycle = ValuePair.SECOND;
        // This node uses SECOND and fills records, while the files here that use FIRST fill data
        // instead; data is never assigned in this class.
        this.structure = ValueTriple.SECOND;
        this.proprietaryInfo = OctetString.fromHex("6F06 01");
        this.parent = parent;
        this.records = new OctetString[] {
                OctetString.fromHex("00 00 00 00 00 00 00 00 00 00 00")
        };
    }

    public static CardFile6F44 create(FileNode parent) {
        return instance = new CardFile6F44(parent);
    }
}
