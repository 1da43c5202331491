/*
 * Defines a card file node with two FF bytes of content and mode 0xA. create builds it under the
 * given parent and keeps it as the static instance.
 */
package files;

import esim.encoding.OctetString;
import app.card.file.FileNode;
import io.vsim.card.types.ValuePair;
import io.vsim.card.types.ValueQuad;
import io.vsim.card.types.ValueTriple;

public final class CardFile6F3A extends FileNode {
    public static CardFile6F3A instance;

    public CardFile6F3A(FileNode parent) {
        this.fileId = 28474;
        this.mode = 0xA;
        this.fileType = ValueQuad.FOURTH;
        this.lifeCycle = ValuePair.SECOND;
        this.structure = ValueTriple.FIRST;
        this.proprietaryInfo = OctetString.fromHex("6F06 01");
        this.parent = parent;
        this.data = OctetString.fromHex("FF FF");
    }

    public static CardFile6F3A create(FileNode parent) {
        // There is no getInstance here, so readers use instance directly and see null until this
        // runs.
        return instance = new CardFile6F3A(parent);
    }
}
