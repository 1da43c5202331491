package app.locale;

import app.helpers.PinyinUtil;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Spells Chinese characters in pinyin so that names sort and index by their Latin letters. Other
 * characters are kept as they are.
 */
public class PinyinConverter {

    public static volatile PinyinConverter instance;

    public static PinyinConverter getInstance() {
        if (instance == null) {
            synchronized (PinyinConverter.class) {
                if (instance == null) {
                    instance = new PinyinConverter();
                }
            }
        }
        return instance;
    }

    /**
     * Loads the pinyin table ahead of the first conversion; it is slow, so callers run it off the
     * main thread.
     */
    public static void init() {
        getInstance().toPinyin("中");
    }

    /**
     * Each character with a reading is replaced by its first reading, followed by a space.
     */
    public String toPinyin(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, PinyinUtil.pinyinFormat);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // the shared format is valid, so this does not happen
            }
            if (readings != null && readings.length > 0) {
                sb.append(readings[0]).append(' ');
            } else {
                sb.append(c);
            }
        }
        return sb.toString().trim();
    }
}
