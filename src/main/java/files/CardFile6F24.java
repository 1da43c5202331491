/*
 * Builds one card file node with sixteen bytes of content and records it in the static instance
 * field on create. There is no getInstance, so callers read instance directly and get null before
 * create.
 */
package files;

import esim.encoding.OctetString;
import app.card.file.FileNode;
import io.vsim.card.types.ValuePair;
import io.vsim.card.types.ValueQuad;
import io.vsim.card.types.ValueTriple;

public final class CardFile6F24 extends FileNode {
    public static CardFile6F24 instance;

    public CardFile6F24(FileNode parent) {
        this.fileId = 28452;
        this.mode = 0x6;
        this.fileType = ValueQuad.FOURTH;
        this.lifeCycle = ValuePair.SECOND;
        this.structure = ValueTriple.FIRST;
        this.proprietaryInfo = OctetString.fromHex("6F06 01");
        this.parent = parent;
        // Nine zero bytes, then four FF bytes, then three zero bytes.
        this.data = OctetString.fromHex("00 00 00 00 00 00 00 00 00 FF FF FF FF 00 00 00");
    }

    public static CardFile6F24 create(FileNode parent) {
        return instance = new CardFile6F24(parent);
    }
}
