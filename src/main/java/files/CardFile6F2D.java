/*
 * Defines a one-byte card file node holding 07. create builds it under the given parent and saves
 * it in the static instance field.
 */
package files;

import esim.encoding.OctetString;
import app.card.file.FileNode;
import io.vsim.card.types.ValuePair;
import io.vsim.card.types.ValueQuad;
import io.vsim.card.types.ValueTriple;

public final class CardFile6F2D extends FileNode {
    public static CardFile6F2D instance;

    public CardFile6F2D(FileNode parent) {
        // mode is not set here, so it keeps whatever value FileNode starts it with.
        this.fileId = 28461;
        this.fileType = ValueQuad.FOURTH;
        this.lifeCycle = ValuePair.SECOND;
        this.structure = ValueTriple.FIRST;
        this.proprietaryInfo = OctetString.fromHex("6F06 01");
        this.parent = parent;
        this.data = OctetString.fromHex("07");
    }

    public static CardFile6F2D create(FileNode parent) {
        return instance = new CardFile6F2D(parent);
    }
}
