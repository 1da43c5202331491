/*
 * Defines a card file node holding eight zero bytes. create builds it and stores it as the shared
 * instance. getInstance returns that instance after checking it has been set.
 */
package files;

import com.google.common.base.Preconditions;
import esim.encoding.OctetString;
import app.card.file.FileNode;
import io.vsim.card.types.ValuePair;
import io.vsim.card.types.ValueQuad;
import io.vsim.card.types.ValueTriple;

public final class CardFile6F38 extends FileNode {
    public static CardFile6F38 instance;

    public CardFile6F38(FileNode parent) {
        // 28472 is 0x6F38. No mode is assigned, unlike the files that set one.
        this.fileId = 28472;
        this.fileType = ValueQuad.FOURTH;
        this.lifeCycle = ValuePair.SECOND;
        this.structure = ValueTriple.FIRST;
        this.proprietaryInfo = OctetString.fromHex("6F06 01");
        this.parent = parent;
        this.data = OctetString.fromHex("00 00 00 00 00 00 00 00");
    }

    /**
     * @throws IllegalStateException If this file is accessed before it has been
     *                               declared
     */
    public static CardFile6F38 getInstance() {
        // Before any create call, instance is null and this throws IllegalStateException.
        Preconditions.checkState(instance != null);
        return instance;
    }

    public static CardFile6F38 create(FileNode parent) {
        return instance = new CardFile6F38(parent);
    }
}
