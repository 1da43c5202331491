package app.apdu;

import android.content.Context;
import android.util.Log;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;

import app.card.files.CardFileLima;
import app.card.files.CardFileNovember;
import app.card.files.CommandRegistry;
import app.card.files2.BinaryFileRecord;
import app.card.files2.CounterFileRecord;
import app.card.files2.FileRegistry;
import app.card.files2.KeyFileRecord;
import app.card.files2.LinkFileRecord;
import app.card.files2.OptionFileRecord;
import app.card.files2.PinFileRecord;
import app.card.files2.SecureFileRecord;
import app.card.files2.XorFileRecord;
import app.card.file.FileNode;
import app.card.file.FileTree;
import app.card.file.LogicalChannelManager;
import app.profile.ProfileFactory;
import app.sim.apdu.ProfileSetup;

import auth.Authenticator;
import esim.encoding.OctetString;

import account.AccountFileBuilder;

import profilefiles.ProfileFileBuilder;
import profilefiles.ProfileFileBuilder.Converter;

import io.vsim.card.CardException;
import io.vsim.profile.AccountInfo;
import io.vsim.profile.Profile;
import io.vsim.profile.ProfileInfo2;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import masterfile.MasterFile;

/**
 * Assembles a virtual card: card attributes, a file tree from the profile's optional location and
 * account parts, logical channels, and an authenticator for the network part.
 */
public class CardFactoryImpl implements CardFactory {
    public static final String tag = CardFactory.class.getSimpleName();

    public final Context context;
    public final Authenticator.Factory cardBuilderFactory;

    @Inject
    public CardFactoryImpl(Context context, Authenticator.Factory cardBuilderFactory) {
        // Keeps the application context so the factory does not hold on to the caller's context.
        this.context = context.getApplicationContext();
        this.cardBuilderFactory = cardBuilderFactory;
    }

    @Override public SimCard createCard(Profile profile) throws CardException {
        try {
            // A profile without a device part is rejected, since the device supplies the ICCID.
            if (!profile.hasDevice()) {
                throw new IllegalArgumentException("Unable to create MF from UICC profile");
            }

            // setup card attributes.
            ProfileSetup profileSetup = ProfileSetup.getInstance();
            Preconditions.checkArgument(profile.hasDevice());
            MasterFile mf = MasterFile.getInstance();
            profileSetup.setIccid(profile.getDevice().getName());
            profileSetup.registerMenuItems(profile);

            List<FileNode> accessibleFiles = new ArrayList<>();

            // create a new profile file system instance.
            if (profile.hasLocation()) {
                ProfileFileBuilder builder = ProfileFileBuilder.getInstance();
                Preconditions.checkArgument(profile.hasLocation());
                final FileRegistry locationRegistry = FileRegistry.getInstance();
                ProfileInfo2 prof = profile.getLocation();
                builder.setIccid(prof.getIccid());
                builder.setPriority(prof.getPriority());
                builder.setName(prof.getName());
                builder.setData(OctetString.fromByteString(prof.getData()), prof.getIccid());
                builder.setOperatorName(prof.getOperatorName());

                List<String> apns = prof.getRecords();
                // Lists.transform is a lazy view; the Converter runs when ImmutableSet.copyOf
                // reads it, and the copy drops duplicate IMSIs.
                List<OctetString> imsis = Lists.transform(apns, new Converter(builder));
                builder.addFiles(KeyFileRecord.getInstance(), ImmutableSet.copyOf(imsis), 1);
                builder.addRecords(PinFileRecord.getInstance(), apns, 1);
                builder.addRecords(BinaryFileRecord.getInstance(), prof.getCredentials(), 8);
                builder.addRecords(SecureFileRecord.getInstance(), prof.getApplications(), 8);
                builder.addFiles(OptionFileRecord.getInstance(), prof.getTags(), 4);

                String providerName = prof.getProviderName();
                // setData is called on these three records only when the provider name is
                // non-empty.
                if (!providerName.isEmpty()) {
                    OctetString provider = builder.toOctetString(providerName);
                    // Each record places the encoded name between its own FF prefix (4, 7 or 12
                    // bytes) and a fixed suffix.
                    OctetString xorData = OctetString.builder()
                            .addHex("FF FF FF FF")
                            .addOctets(provider)
                            .addHex("12 34 FF 00")
                            .build();

                    XorFileRecord.getInstance().setData(xorData);

                    OctetString counterData = OctetString.builder()
                            .addHex("FF FF FF FF FF FF FF")
                            .addOctets(provider)
                            .addHex("12 34 FF 00")
                            .build();

                    CounterFileRecord.getInstance().setData(counterData);

                    OctetString linkData = OctetString.builder()
                            .addHex("FF FF FF FF FF FF FF FF FF FF FF FF")
                            .addOctets(provider)
                            .addHex("12 34 00")
                            .build();

                    LinkFileRecord.getInstance().setData(linkData);
                }

                builder.setNotes(prof.getNotes());

                accessibleFiles.add(locationRegistry);
            }

            if (profile.hasAccount()) {
                AccountFileBuilder builder = AccountFileBuilder.init();
                Preconditions.checkArgument(profile.hasAccount());
                final CommandRegistry commandRegistry = CommandRegistry.getInstance();
                AccountInfo accountInfo = profile.getAccount();
                String name = accountInfo.getName();
                String email = accountInfo.getEmail();
                // An account needs a name or an email or both.
                Preconditions.checkArgument(!name.isEmpty() || !email.isEmpty());
                // Exactly one added file gets true: the name file if there is a name, otherwise
                // the email file.
                boolean first = !name.isEmpty();
                if (!name.isEmpty()) {
                    builder.addFile(CardFileLima.getInstance(), name, first);
                }
                if (!email.isEmpty()) {
                    builder.addFile(CardFileNovember.getInstance(), email, !first);
                }
                builder.setAccount(accountInfo.getName(), accountInfo.getEmail());
                builder.setAvatar(OctetString.fromByteString(accountInfo.getAvatar()));
                builder.setActive(accountInfo.isActive());
                builder.setLocale(accountInfo.getLocale());
                builder.setTimezone(accountInfo.getTimezone());

                accessibleFiles.add(commandRegistry);
            }

            ProfileFactory profileFactory = ProfileFactory.getInstance();
            // The profile factory's node is always added, even when the profile has neither a
            // location nor an account.
            accessibleFiles.add(profileFactory.createProfiles(context, profile));

            // create memory tree and add files and folders to create a tree.
            FileTree fileTree = FileTree.createTree(mf, accessibleFiles);

            // create the logical channel manager over the tree.
            LogicalChannelManager fileSystem = LogicalChannelManager.create(fileTree);

            // create the authenticator for the network profile.
             if (!profile.hasNetwork()) {
                 throw new IllegalArgumentException("Unable to create authenticator from NAA profile");
             }
             Authenticator authenticator = cardBuilderFactory.create(profile.getNetwork());

            // create the card instance.
             return new SimCardImpl(fileSystem, authenticator);
        } catch (RuntimeException e) {
            Log.e(tag, "Exception encountered during card creation", e);
            throw new CardException(e);
        }
    }
}
