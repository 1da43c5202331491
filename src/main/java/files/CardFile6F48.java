/*
 * Defines a one-byte card file node holding zero. create builds it under the given parent and
 * saves it as the static instance.
 */
package files;

import esim.encoding.OctetString;
import app.card.file.FileNode;
import io.vsim.card.types.ValuePair;
import io.vsim.card.types.ValueQuad;
import io.vsim.card.types.ValueTriple;

public final class CardFile6F48 extends FileNode {
    public static CardFile6F48 instance;

    public CardFile6F48(FileNode parent) {
        this.fileId = 28488;
        this.fileType = ValueQuad.FOURTH;
        this.lifeCycle = ValuePair.SECOND;
        this.structure = ValueTriple.FIRST;
        this.proprietaryInfo = OctetString.fromHex("6F06 01");
        this.parent = parent;
        this.data = OctetString.fromHex("00");
    }

    public static CardFile6F48 create(FileNode parent) {
        // Each call overwrites instance. With no getInstance here, callers read the field and must
        // expect null before the first call.
        return instance = new CardFile6F48(parent);
    }
}
