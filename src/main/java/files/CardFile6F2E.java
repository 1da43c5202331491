/*
 * Defines a one-byte card file node holding 07 that matches CardFile6F2D except for fileId. create
 * stores the new node as instance.
 */
package files;

import esim.encoding.OctetString;
import app.card.file.FileNode;
import io.vsim.card.types.ValuePair;
import io.vsim.card.types.ValueQuad;
import io.vsim.card.types.ValueTriple;

public final class CardFile6F2E extends FileNode {
    public static CardFile6F2E instance;

    public CardFile6F2E(FileNode parent) {
        this.fileId = 28462;
        this.fileType = ValueQuad.FOURTH;
        this.lifeCycle = ValuePair.SECOND;
        this.structure = ValueTriple.FIRST;
        this.proprietaryInfo = OctetString.fromHex("6F06 01");
        this.parent = parent;
        this.data = OctetString.fromHex("07");
    }

    public static CardFile6F2E create(FileNode parent) {
        // Calling create again overwrites instance, so the static field refers to the latest node
        // built here.
        return instance = new CardFile6F2E(parent);
    }
}
