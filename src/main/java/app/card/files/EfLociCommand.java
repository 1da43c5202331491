/*
 * Describes the child file node with id 0x6f81; create builds it under a parent and stores it in
 * instance.
 */
package app.card.files;

import app.card.file.FileNode;

import esim.encoding.OctetString;

import io.vsim.card.types.ValuePair;
import io.vsim.card.types.ValueQuad;
import io.vsim.card.types.ValueTriple;

public final class EfLociCommand extends FileNode {

    public static EfLociCommand instance;

    public EfLociCommand(FileNode parent) {
        fileId = 0x6f81;
        fileType = ValueQuad.FOURTH;
        lifeCycle = ValuePair.SECOND;
        structure = ValueTriple.FIRST;
        proprietaryInfo = OctetString.fromHex("6F06 01");
        this.parent = parent;
        // The initial data is a long run made only of FF bytes, so the node starts with content
        // rather than an empty value. Its length comes straight from this string, so adding or
        // removing FF pairs changes the data size.
        data = OctetString.fromHex("FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF FF");
    }

    public static EfLociCommand create(FileNode parent) {
        instance = new EfLociCommand(parent);
        return instance;
    }
}
