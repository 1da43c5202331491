/*
 * Turns Chinese text into the set of lowercase letters found in the pinyin readings of its
 * characters, using pinyin4j with one shared output format. Each character contributes the letters
 * of every reading it has. The equalOnly flag decides whether characters without a pinyin reading
 * are dropped or kept as themselves.
 */
package app.helpers;

import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.Set;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtil {

    /**
     * Shared by all calls and set once in the static block: no tones, ü written as the Unicode
     * letter, lowercase. So ü can appear in results.
     */
    public static final HanyuPinyinOutputFormat pinyinFormat = new HanyuPinyinOutputFormat();

    static {
        pinyinFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        pinyinFormat.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);
        pinyinFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
    }

    @Nullable
    public static Set<Character> toPinyinLetters(String chineseText, boolean equalOnly) {
        // Null or empty input returns null, not an empty set.
        if (chineseText == null || chineseText.isEmpty()) {
            return null;
        }
        Set<Character> result = null;
        for (char character : chineseText.toCharArray()) {
            String[] pinyins = null;
            try {
                pinyins = PinyinHelper.toHanyuPinyinStringArray(character, pinyinFormat);
                // When equalOnly is false, a character with no pinyin, such as "A" or "7", is kept
                // as itself, so "A" adds 'a' after lowercasing.
                if (!equalOnly && pinyins == null) {
                    pinyins = new String[]{String.valueOf(character)};
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // On a format exception, pinyins stays null and the character is skipped.
                e.printStackTrace();
            }

            if (pinyins == null || pinyins.length == 0) {
                continue;
            }

            for (String pinyin : pinyins) {
                if (pinyin == null || pinyin.isEmpty()) {
                    continue;
                }
                for (char letter : pinyin.toLowerCase().toCharArray()) {
                    // The set is created lazily, so input that yields no letters, for example only
                    // Latin text with equalOnly true, returns null.
                    if (result == null) {
                        result = new HashSet<>();
                    }
                    result.add(letter);
                }
            }
        }
        // For example, "中" yields the reading "zhong" and the set {z, h, o, n, g}.
        return result;
    }
}
