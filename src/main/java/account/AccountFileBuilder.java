package account;

import app.card.file.FileNode;

import esim.encoding.OctetString;
import esim.encoding.StringOctets;

import io.vsim.card.filesystem.ActivationState;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes the account profile into the files of its application (CardFileLima, CardFileNovember)
 * and keeps the account's attributes for the card being built.
 */
public final class AccountFileBuilder {
    public static final AccountFileBuilder INSTANCE = new AccountFileBuilder();

    public final List<FileNode> files = new ArrayList<>();
    public FileNode primaryFile;
    public String name;
    public String email;
    public OctetString avatar;
    public boolean active;
    public String locale;
    public String timezone;

    /**
     * Starts the account part of a new card; the files written for an earlier card are forgotten.
     */
    public static AccountFileBuilder init() {
        INSTANCE.files.clear();
        INSTANCE.primaryFile = null;
        return INSTANCE;
    }

    /**
     * Writes the text into the file as stored on the card (ASCII, else 0x80 and UCS2); the primary
     * file is the one that identifies the account.
     */
    public void addFile(FileNode file, String value, boolean primary) {
        file.setData(StringOctets.encodeString(value));
        files.add(file);
        if (primary) {
            primaryFile = file;
        }
    }

    public void setAccount(String name, String email) {
        this.name = name;
        this.email = email;
    }

    public void setAvatar(OctetString avatar) {
        this.avatar = avatar;
    }

    /**
     * An inactive account leaves its files deactivated, so the terminal cannot read them.
     */
    public void setActive(boolean active) {
        this.active = active;
        for (FileNode file : files) {
            file.activationState = active ? ActivationState.ACTIVATED : ActivationState.DEACTIVATED;
        }
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }
}
