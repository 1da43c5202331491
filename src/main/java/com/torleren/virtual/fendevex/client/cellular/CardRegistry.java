/*
 * Keeps the virtual cards loaded into SIM slots, keyed by slot id, and mirrors each load and
 * unload into the preferences as the slot's ICCID and the enabled slot id. Cards can be looked up
 * by slot or by ICCID. The map methods lock on the registry, while the busy flag is read and
 * written without that lock.
 */
package com.torleren.virtual.fendevex.client.cellular;

import android.text.TextUtils;

import com.google.common.base.Optional;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.virtual.fendevex.client.profile.ProfileInfo;

import io.vsim.profile.Profile;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import fendevex.FendeVexPreferences;

public class CardRegistry {
  public static final String TAG = "a";

  /**
   * Every value is a CardInfo that loadCard creates, never null, so lookups by slot and by ICCID
   * can use entries directly.
   */
  public final Map<Integer, CardInfo> cards = new HashMap<>();

  public final FendeVexPreferences preferences;
  public boolean enabled = false;

  public CardRegistry(FendeVexPreferences preferences) {
    this.preferences = preferences;
  }

  /**
   * Scans every entry. A null or empty ICCID returns -1 at once, and so does no match. If two
   * slots hold the same ICCID, the one the HashMap iterates first wins.
   */
  public synchronized int findCard(String iccid) {
    LogUtil.i(TAG, "findCard()");
    int ret = -1;
    if (TextUtils.isEmpty(iccid)) return ret;
    for (Map.Entry<Integer, CardInfo> item : cards.entrySet()) {
      if (iccid.equals(CardInfo.iccidOf(item.getValue()))) {
        ret = item.getKey();
        break;
      }
    }
    return ret;
  }

  public synchronized Set<Integer> getCards() {
    LogUtil.i(TAG, "getCards()");
    return cards.keySet();
  }

  /**
   * Stops at the first slot in HashMap order. If that card's profile info is null, the result is
   * absent even when another slot has profile info.
   */
  public synchronized Optional<ProfileInfo> getFirstProfileInfo() {
    for (int slotId : getCards()) {
      Optional<CardInfo> card = getCard(slotId);
      if (card.isPresent()) {
        return Optional.fromNullable(card.get().getProfileInfo());
      }
    }
    return Optional.absent();
  }

  public synchronized Optional<CardInfo> getCard(int slotId) {
    return Optional.fromNullable(cards.get(slotId));
  }

  public synchronized boolean hasCard(int slotId) {
    LogUtil.i(TAG, String.format("hasCard(slot: %d)", slotId));
    return cards.containsKey(slotId);
  }

  public boolean isBusy() {
    return enabled;
  }

  public synchronized Optional<CardInfo> loadCard(
      int slotId, String iccid, Profile profile, ProfileInfo profileInfo) {
    LogUtil.i(TAG, String.format("load(slot: %d)", slotId));
    // put returns the card it replaced, so the result is absent for an empty slot and holds the
    // old card otherwise.
    CardInfo info = cards.put(slotId, new CardInfo(iccid, profile, profileInfo));
    preferences.setProfileIccid(slotId, iccid);
    preferences.setEnabledSlotId(slotId);
    return Optional.fromNullable(info);
  }

  public void setBusy(boolean enabled) {
    this.enabled = enabled;
  }

  public synchronized void unloadCard(int slotId) {
    LogUtil.i(TAG, String.format("unload(slot: %d)", slotId));
    cards.remove(slotId);
    preferences.removeProfileIccid(slotId);
    preferences.setEnabledSlotId(-1);
  }

  public static class CardInfo {
    public String iccid;
    public Profile profile;
    public ProfileInfo profileInfo;

    public String getIccid() {
      return iccid;
    }

    public ProfileInfo getProfileInfo() {
      return profileInfo;
    }

    public static String iccidOf(CardInfo cardInfo) {
      return cardInfo.iccid;
    }

    public CardInfo(String iccid, Profile profile,
                    ProfileInfo profileInfo) {
      this.iccid = iccid;
      this.profile = profile;
      this.profileInfo = profileInfo;
    }
  }
}
