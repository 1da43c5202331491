/*
 * Answers questions about mobile country codes (MCCs): it maps a lowercase ISO country code to its
 * MCC list, tells whether two MCCs belong to the same country, spots placeholder or malformed
 * codes, and checks SIM MCCs against a process-wide set of home-country codes. That home set
 * starts empty and is filled only by setDomesticMcc, so isDomestic answers false and
 * getOneOfDomestic answers the empty string until it is called. Same-country checks look first in
 * the small table of multi-code countries and fall back to scanning the ISO map.
 */
package com.torleren.masterbase.lite.util;

import android.text.TextUtils;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MccUtil {
    /**
     * Valid MCCs have exactly this many characters; see isValidMcc.
     */
    private static final int MCC_LENGTH = 3;
    /**
     * One, two or three zeros are all treated as an absent MCC by isEmptyMcc.
     */
    private static final String MCC_NONE = "0";
    private static final String MCC_NONE_3 = "000";
    private static final String MCC_NONE_2 = "00";

    public final static String HK_CHINA_MCC = "454";
    public final static String CHINA_MCC = "460";
    private final static String[] INDIA_MCC = {"404", "405", "406"};
    private final static String[] US_MCC = {"310", "311", "312", "313", "314", "315", "316"};
    /**
     * The HK code plus two further codes; isChinaNeighborMcc matches against exactly these three.
     */
    private final static String[] CHINA_NEIGHBOR_MCC = {HK_CHINA_MCC, "455", "466"};

    //拥有多个 MCC 的国家
    private final static String[][] COUNTRY_LIST = {INDIA_MCC, US_MCC};

    /**
     * Keyed by lowercase two-letter ISO country code. Each value holds one or more
     * comma-separated MCCs, e.g. "in" maps to "404,405,406".
     */
    private static final Map<String,String> ISO_TO_MCC_MAP = ImmutableMap.<String,String>builder()
            .put("gr","202").put("nl","204").put("be","206").put("fr","208").put("mc","212").put("ad","213").put("es","214").put("hu","216").put("ba","218").put("hr","219").put("rs","220").put("it","222").put("va","225").put("ro","226").put("ch","228").put("cz","230").put("sk","231").put("at","232").put("gb","234,235").put("dk","238").put("se","240").put("no","242").put("fi","244").put("lt","246").put("lv","247").put("ee","248").put("ru","250").put("ua","255").put("by","257").put("md","259").put("pl","260").put("de","262").put("gi","266").put("pt","268").put("lu","270").put("ie","272").put("is","274").put("al","276").put("mt","278").put("cy","280").put("ge","282").put("am","283").put("bg","284").put("tr","286").put("fo","288").put("gl","290").put("sm","292").put("si","293").put("mk","294").put("li","295").put("me","297").put("ca","302").put("pm","308").put("us","310,311,312,313,314,315,316").put("pr","330").put("vi","332").put("mx","334").put("jm","338").put("gp","340").put("bb","342").put("ag","344").put("ky","346").put("vg","348").put("bm","350").put("gd","352").put("ms","354").put("kn","356").put("lc","358").put("vc","360").put("cw","362").put("aw","363").put("bs","364").put("ai","365").put("dm","366").put("cu","368").put("do","370").put("ht","372").put("tt","374").put("tc","376").put("az","400").put("kz","401").put("bt","402").put("in","404,405,406").put("pk","410").put("af","412").put("lk","413").put("mm","414").put("lb","415").put("jo","416").put("sy","417").put("iq","418").put("kw","419").put("sa","420").put("ye","421").put("om","422").put("il","425").put("bh","426").put("qa","427").put("mn","428").put("np","429").put("ae","430,431,424").put("ir","432").put("uz","434").put("tj","436").put("kg","437").put("tm","438").put("jp","440,441").put("kr","450").put("vn","452").put("hk","454").put("mo","455").put("kh","456").put("la","457").put("cn","460,461").put("tw","466").put("kp","467").put("bd","470").put("mv","472").put("my","502").put("au","505").put("id","510").put("tl","514").put("ph","515").put("th","520").put("sg","525").put("bn","528").put("nz","530").put("mp","534").put("gu","535").put("nr","536").put("pg","537").put("to","539").put("sb","540").put("vu","541").put("fj","542").put("wf","543").put("as","544").put("ki","545").put("nc","546").put("pf","547").put("ck","548").put("ws","549").put("fm","550").put("mh","551").put("pw","552").put("nu","555").put("eg","602").put("dz","603").put("ma","604").put("tn","605").put("ly","606").put("gm","607").put("sn","608").put("mr","609").put("ml","610").put("gn","611").put("ci","612").put("bf","613").put("ne","614").put("tg","615").put("bj","616").put("mu","617").put("lr","618").put("sl","619").put("gh","620").put("ng","621").put("td","622").put("cf","623").put("cm","624").put("cv","625").put("st","626").put("gq","627").put("ga","628").put("cg","629").put("cd","630").put("ao","631").put("gw","632").put("sc","633").put("sd","634").put("rw","635").put("et","636").put("so","637").put("dj","638").put("ke","639").put("tz","640").put("ug","641").put("bi","642").put("mz","643").put("zm","645").put("mg","646").put("re","647").put("zw","648").put("na","649").put("mw","650").put("ls","651").put("bw","652").put("sz","653").put("km","654").put("za","655").put("er","657").put("bz","702").put("gt","704").put("sv","706").put("hn","708").put("ni","710").put("cr","712").put("pa","714").put("pe","716").put("ar","722").put("br","724").put("cl","730").put("co","732").put("ve","734").put("bo","736").put("gy","738").put("ec","740").put("gf","742").put("py","744").put("sr","746").put("uy","748").put("fk","750")
            .build();


    /**
     * Home-country MCCs shared by every caller in the process, replaced wholesale by
     * setDomesticMcc and read by isDomestic and getOneOfDomestic; as a HashSet its iteration order
     * is unspecified.
     */
    private final static Set<String> sDomesticMcc = new HashSet<>();

    private MccUtil() {
    }

    /**
     * The match is exact against lowercase keys, so "IN" gives absent while "in" gives
     * "404,405,406"; a multi-code entry comes back as one comma-joined string that callers must
     * split themselves.
     */
    public static Optional<String> getMccByISO(String iso) {
        return Optional.fromNullable(ISO_TO_MCC_MAP.get(iso));
    }

    /**
     * 由于存在多个 MCC 代表母国的情况
     * 所以这里只返回其中一个
     *
     * @return 其中一个母 MCC
     */
    public static String getOneOfDomestic() {
        // With no home set configured the result is the empty string, not null.
        if (sDomesticMcc.isEmpty()) {
            return "";
        }
        // Takes whichever element the HashSet iterator yields first, so with several home MCCs the
        // choice is unspecified; the null check covers a null element copied in by setDomesticMcc.
        String value = sDomesticMcc.iterator().next();
        if (value == null) {
            return "";
        } else {
            return value;
        }
    }

    public static boolean isChinaNeighborMcc(String mcc) {
        // A fresh set is built from CHINA_NEIGHBOR_MCC on every call; the match is exact, so an
        // untrimmed code such as " 454" returns false.
        Set<String> neighbors = new HashSet<>();
        Collections.addAll(neighbors, CHINA_NEIGHBOR_MCC);
        if (neighbors.contains(mcc)) {
            return true;
        }
        return false;
    }

    public static boolean isDomestic(String mcc) {
        // Empty or null input and an unconfigured home set both answer false.
        if (sDomesticMcc.isEmpty() || TextUtils.isEmpty(mcc)) {
            return false;
        }
        if (sDomesticMcc.contains(mcc)) {
            return true;
        }
        return false;
    }

    public static boolean isEmptyMcc(String mcc) {
        if (null == mcc) {
            return true;
        }
        // Trimming first means " 00 " counts as empty, just like "00".
        mcc = mcc.trim();
        return mcc.isEmpty() || MCC_NONE.equals(mcc) || MCC_NONE_2.equals(mcc) || MCC_NONE_3.equals(mcc);
    }

    /**
     * Exact match of the HK code against any entry; a null or empty list answers false.
     */
    public static boolean isHKMcc(List<String> sim) {
        if (null == sim || sim.isEmpty()) {
            return false;
        }
        if (sim.contains(HK_CHINA_MCC)) {
            return true;
        }
        return false;
    }

    /**
     * 一个国家内可能有多个 MCC
     * 例：印度有 404 405 406
     * 这里用来判断两个 MCC 是不是在同一个国家
     * <p>
     * 注意，这里不会去判断 MCC 的合法性
     * 如果有必要可以提前调用 {@link #isValidMcc(String mcc)}
     */
    public static boolean isMccInSameCountry(String mcc1, String mcc2) {
        // 找到国家
        String[] country = null;
        // The multi-code countries in COUNTRY_LIST are searched first. Any other MCC falls back to
        // ISO_TO_MCC_MAP, and identical codes count as the same country.
        for (String[] mcc : COUNTRY_LIST) {
            // Finds the multi-code group that holds mcc1; the groups share no code, so at most one
            // group can match.
            for (String m : mcc) {
                if (TextUtils.equals(m, mcc1)) {
                    country = mcc;
                    break;
                }
            }
        }
        // mcc1 is in neither the India nor the US group, e.g. "460", so the comparison moves to
        // the ISO map.
        if (country == null) {
            return isMccInSameIsoCountry(mcc1, mcc2);
        }
        //mcc2是不是在这个国家里
        for (String country1 : country) {
            if (TextUtils.equals(country1, mcc2)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isMccInSameIsoCountry(String mcc1, String mcc2) {
        // Equal non-empty codes match at once even if the map lacks them, e.g. "999" and "999".
        if (!TextUtils.isEmpty(mcc1) && mcc1.equals(mcc2)) {
            return true;
        }
        // Each value is split on commas, so "460,461" makes 460 and 461 the same country; both
        // codes must sit in the same entry.
        for (String value : ISO_TO_MCC_MAP.values()) {
            List<String> codes = Arrays.asList(value.split(","));
            if (codes.contains(mcc1) && codes.contains(mcc2)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isValidMcc(String mcc) {
        // Rejects placeholders first, then requires exactly three untrimmed characters, so "46"
        // and " 460" fail while "460" passes; null never reaches the length check because
        // isEmptyMcc returns true for it.
        return !isEmptyMcc(mcc) && mcc.length() == MCC_LENGTH;
    }

    public static void setDomesticMcc(Set<String> mccSet) {
        // Clearing before copying replaces the previous home set completely; an empty argument
        // makes every isDomestic call answer false.
        sDomesticMcc.clear();
        sDomesticMcc.addAll(mccSet);
    }

    /**
     * 是否是母国（多SIM卡）
     *
     * @param sim sim列表
     * @return true 表示拥有母国
     */
    public static boolean isDomestic(String[] sim) {
        // Reads only the first two entries. The pair counts as home when both are home MCCs, or
        // when one is home and the other is empty or malformed; with only "460" at home,
        // {"460","000"} is true but {"460","310"} is false.
        if (isDomestic(sim[0]) && isDomestic(sim[1])) {
            return true;
        } else if (isDomestic(sim[0]) && !isValidMcc(sim[1])) {
            return true;
        } else if (isDomestic(sim[1]) && !isValidMcc(sim[0])) {
            return true;
        }
        return false;
    }

    public static boolean isHKMcc(String[] sim) {
        if (null == sim || sim.length == 0) {
            return false;
        }
        // Array form of the List overload, with the same handling of null and empty input.
        return Arrays.asList(sim).contains(HK_CHINA_MCC);
    }
}
