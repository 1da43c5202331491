/*
 * Builds one fixed card file node with ten zero bytes of content under a given parent. create
 * makes the node and stores it as the shared instance. getInstance hands that instance back.
 */
package files;

import com.google.common.base.Preconditions;
import esim.encoding.OctetString;
import app.card.file.FileNode;
import io.vsim.card.types.ValuePair;
import io.vsim.card.types.ValueQuad;
import io.vsim.card.types.ValueTriple;

public final class CardFile6F22 extends FileNode {
    public static CardFile6F22 instance;

    public CardFile6F22(FileNode parent) {
        // 28450 is 0x6F22 written in decimal.
        this.fileId = 28450;
        this.mode = 0x4;
        this.fileType = ValueQuad.FOURTH;
        this.lifeCycle = ValuePair.SECOND;
        this.structure = ValueTriple.FIRST;
        this.proprietaryInfo = OctetString.fromHex("6F06 01");
        this.parent = parent;
        this.data = OctetString.fromHex("00 00 00 00 00 00 00 00 00 00");
    }

    /**
     * @throws IllegalStateException If this file is accessed before it has been
     *                               declared
     */
    public static CardFile6F22 getInstance() {
        // Fails with IllegalStateException until create has run at least once.
        Preconditions.checkState(instance != null);
        return instance;
    }

    public static CardFile6F22 create(FileNode parent) {
        return instance = new CardFile6F22(parent);
    }
}
