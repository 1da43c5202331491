/*
 * Locates nodes in a `FileNode` tree in three ways: by following a path of file ids down from a
 * base, by `dfName` through a prebuilt map, or by one id looked up around a current node. Misses
 * are reported as `FILE_NOT_FOUND` `ApduException`s.
 */
package app.card.file;

import esim.encoding.OctetString;
import io.vsim.card.apdu.ApduException;
import proactive.StatusWord;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FileTree {

    public final FileNode root;
    public final Map<OctetString, FileNode> filesByName;

    public FileTree(FileNode root, Map<OctetString, FileNode> filesByName) {
        this.root = root;
        this.filesByName = filesByName;
    }

    public final FileNode selectFromRoot(short... fileIds)
            throws ApduException {
        return selectPath(root, fileIds);
    }

    /**
     * Each id must match a child of the node reached so far, and the first matching child wins. An
     * empty id list returns `base` itself.
     */
    public static FileNode selectPath(FileNode base, short... fileIds)
            throws ApduException {
        FileNode curr = base;
        for (short id : fileIds) {
            FileNode next = null;
            for (FileNode child : curr.children) {
                if (child.fileId == id) {
                    next = child;
                    break;
                }
            }
            if (next == null) {
                throw new ApduException(StatusWord.FILE_NOT_FOUND);
            }
            curr = next;
        }
        return curr;
    }

    /**
     * `containsKey` is checked first so that a missing name fails instead of returning null.
     */
    public final FileNode findByDfName(OctetString name)
            throws ApduException {
        if (!filesByName.containsKey(name)) {
            throw new ApduException(StatusWord.FILE_NOT_FOUND);
        }
        return filesByName.get(name);
    }

    /**
     * The search order is children, then parent, then the parent's children, then the current node
     * itself, then 0x3F00 for the root. An id shared by several nodes resolves to whichever comes
     * first.
     */
    public final FileNode findFile(FileNode curr, short id) throws ApduException {
        for (FileNode child : curr.children) {
            if (child.fileId == id) {
                return child;
            }
        }

        if (curr.hasParent()) {
            FileNode parent = curr.getParent();
            if (parent.fileId == id) return parent;
            for (FileNode sibling : parent.children) {
                if (sibling.fileId == id) {
                    return sibling;
                }
            }
        }
        if (curr.fileId == id) {
            return curr;
        } else if (id == 0x3F00) {
            return root;
        } else throw new ApduException(StatusWord.FILE_NOT_FOUND);
    }

    /**
     * Keys are each file's `dfName`. With duplicate names the later file in the list wins, and
     * files outside the list cannot be found by name.
     */
    public static FileTree createTree(FileNode root, List<FileNode> files) {
        Map<OctetString, FileNode> filesByName = new HashMap<>();
        for (FileNode file : files) {
            filesByName.put(file.dfName, file);
        }
        return new FileTree(root, filesByName);
    }
}
