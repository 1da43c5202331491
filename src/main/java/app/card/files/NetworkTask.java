/*
 * Builds one card file node with fixed id, type, life cycle, structure, proprietary bytes and
 * one-byte initial data, attached under whichever parent is passed in.
 */
package app.card.files;

import app.card.file.FileNode;

import esim.encoding.OctetString;

import io.vsim.card.types.ValuePair;
import io.vsim.card.types.ValueQuad;
import io.vsim.card.types.ValueTriple;

public final class NetworkTask extends FileNode {

    public static NetworkTask instance;

    public NetworkTask(FileNode parent) {
        fileId = 0x6f2f;
        fileType = ValueQuad.FOURTH;
        lifeCycle = ValuePair.SECOND;
        structure = ValueTriple.FIRST;
        proprietaryInfo = OctetString.fromHex("6F06 01");
        this.parent = parent;
        data = OctetString.fromHex("00");
    }


    /**
     * Every call overwrites the static instance, so earlier nodes stay reachable only through
     * their own references.
     */
    public static NetworkTask create(FileNode parent) {
        instance = new NetworkTask(parent);
        return instance;
    }
}
