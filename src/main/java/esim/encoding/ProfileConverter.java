package esim.encoding;

import com.google.protobuf.ByteString;

import io.vsim.profile.ProfileContainer;
import io.vsim.profile.ProfileEntry;
import io.vsim.profile.ProfileInfo2;
import io.vsim.profile.ProfileList;
import io.vsim.profile.ProfileNameMessage;
import io.vsim.profile.LabelledBlob;
import io.vsim.profile.Profile;
import io.vsim.profile.SecretData;
import io.vsim.profile.SecretEnvelope;
import io.vsim.profile.bean.BoundProfilePackage;

import java.util.ArrayList;
import java.util.List;

public class ProfileConverter {

  public static final byte[] PREFIX_ENCRYPTED = new byte[] {(byte) 0x80, 0x00};
  public static final byte[] PREFIX_DEFAULT = new byte[] {(byte) 0x40, 0x00};

  /**
   * Always returns one entry with a fixed eight-octet value. Name and key are set only when
   * present, and the signature must be even-length hex.
   */
  public static ProfileList toProfileInfo(BoundProfilePackage boundProfilePackage) {
    ProfileEntry.Builder builder = ProfileEntry.newBuilder()
        .setValue(OctetString.fromHex("FF FF FF FF FF FF FF FF").toByteString());
    String packageName = boundProfilePackage.getPackageName();
    if (packageName != null) {
      builder.setName(packageName);
    }
    String signature = boundProfilePackage.getSignature();
    if (signature != null) {
      builder.setKey(OctetString.fromHex(signature).toByteString());
    }
    return ProfileList.newBuilder().addEntries(builder.build()).build();
  }

  public static ProfileContainer toAuthData(BoundProfilePackage boundProfilePackage) {
    SecretData.DataType securityDomainType;
    // Encryption modes other than 0x02, 0x05 and 0x06 map to UNRECOGNIZED.
    switch (boundProfilePackage.getEncryptionMode()) {
      case 0x05:
        securityDomainType = SecretData.DataType.RKB_ENCRYPTION;
        break;
      case 0x06:
        securityDomainType = SecretData.DataType.TEE_H_ENCRYPTION;
        break;
      case 0x02:
        securityDomainType = SecretData.DataType.ENCRYPTED;
        break;
      default:
        securityDomainType = SecretData.DataType.UNRECOGNIZED;
        break;
    }
    // getKi and getOpc must be non-null hex, since fromHex throws NullPointerException on null;
    // rotation and xoring are optional.
    SecretData secretData = SecretData.newBuilder()
        .setData(OctetString.fromHex(boundProfilePackage.getKi()).toByteString())
        .setType(securityDomainType)
        .build();
    SecretEnvelope.Builder builder = SecretEnvelope.newBuilder()
        .setSecretData(secretData)
        .setHeader(OctetString.fromHex(boundProfilePackage.getOpc()).toByteString())
        .setOffset(0L)
        .setLength(0L);
    if (boundProfilePackage.getRotation() != null) {
      builder.setBody(OctetString.fromHex(boundProfilePackage.getRotation()).toByteString());
    }
    if (boundProfilePackage.getXoring() != null) {
      builder.setFooter(OctetString.fromHex(boundProfilePackage.getXoring()).toByteString());
    }
    return ProfileContainer.newBuilder()
        .setPrimary(builder.build())
        .build();
  }

  public static ProfileNameMessage toIccid(BoundProfilePackage boundProfilePackage) {
    return ProfileNameMessage.newBuilder()
        .setName(boundProfilePackage.getIccid()).build();
  }

  public static ProfileInfo2 toNetworkData(BoundProfilePackage boundProfilePackage) {
    int format = boundProfilePackage.getRat();
    ProfileInfo2.Builder builder = ProfileInfo2.newBuilder()
        .setPriority(2)
        .setIccid(boundProfilePackage.getImsi());
    String rplmn = boundProfilePackage.getRplmn();
    if (rplmn != null) {
      builder.setProviderName(rplmn);
    }
    // fplmns are added as plain strings, while hplmns and oplmns become labelled blobs carrying a
    // prefix chosen by rat.
    List<String> fplmns = boundProfilePackage.getFplmns();
    if (fplmns != null) {
      builder.addAllTags(fplmns);
    }
    List<String> hplmns = boundProfilePackage.getHplmns();
    if (hplmns != null) {
      builder.addAllRecords(toPlmnList(hplmns, format));
    }
    List<String> oplmns = boundProfilePackage.getOplmns();
    if (oplmns != null) {
      builder.addAllApplications(toPlmnList(oplmns, format));
    }
    String smsp = boundProfilePackage.getSmsp();
    if (smsp != null) {
      builder.setOperatorName(smsp);
    }
    String spn = boundProfilePackage.getSpn();
    if (spn != null) {
      builder.setName(spn);
    }
    String msisdn = boundProfilePackage.getMsisdn();
    if (msisdn != null) {
      builder.setNotes(msisdn);
    }
    return builder.build();
  }

  /**
   * Each part is built independently from the same package; a failure in any part, such as invalid
   * hex, aborts the whole profile.
   */
  public static Profile toProfile(BoundProfilePackage boundProfilePackage) {
    return Profile
        .newBuilder()
        .setLocation(toNetworkData(boundProfilePackage))
        .setDevice(toIccid(boundProfilePackage))
        .setNetwork(toAuthData(boundProfilePackage))
        .setPreferences(toProfileInfo(boundProfilePackage))
        .build();
  }

  /**
   * Only rat 0x02 selects PREFIX_ENCRYPTED. copyFrom copies, so later writes to the public prefix
   * arrays leave built messages unchanged.
   */
  public static ByteString toEncodingPrefix(int rat) {
    return ByteString.copyFrom(rat == 0x02 ? PREFIX_ENCRYPTED : PREFIX_DEFAULT);
  }

  public static LabelledBlob toPlmn(String plmnText, int rat) {
    return LabelledBlob.newBuilder()
        .setLabel(plmnText)
        .setPayload(toEncodingPrefix(rat))
        .build();
  }

  public static List<LabelledBlob> toPlmnList(List<String> list, int rat) {
    // Keeps input order, with one entry per element.
    List<LabelledBlob> result = new ArrayList<>(list.size());
    for (String plmnText : list) {
      LabelledBlob plmn = toPlmn(plmnText, rat);
      if (plmn != null) {
        result.add(plmn);
      }
    }
    return result;
  }
}
