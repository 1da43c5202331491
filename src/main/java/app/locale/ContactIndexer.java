/*
 * Assigns names to alphabetical index buckets and their labels, using an ICU AlphabeticIndex built
 * from the device locale list followed by a fixed set of extra locales. The constructor picks a
 * Japanese, Chinese or base variant based on locale preference, and getInstance lazily creates one
 * shared instance for the default locale list. The base index inserts a "#" slot for names that
 * begin with a digit and moves later ICU buckets up by one. The Japanese variant inserts a second
 * slot next to the kanji bucket, so both variants translate indexes back to ICU buckets in
 * getLabel.
 */
package app.locale;

import static java.lang.Character.charCount;
import static java.lang.Character.codePointAt;
import static java.lang.Character.isDigit;
import static java.lang.Character.isSpaceChar;

import android.icu.text.AlphabeticIndex;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.ArraySet;

import com.torleren.masterbase.lite.util.LogUtil;

import java.lang.Character.UnicodeBlock;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class ContactIndexer {
    /**
     * Created on the first getInstance call and returned from then on.
     */
    public static ContactIndexer instance;

    public final BaseIndex indexer;
    public final LocaleListCompat localeConfig;

    public static final Locale arabicLocale = new Locale("ar");
    public static final Locale greekLocale = new Locale("el");
    public static final Locale hebrewLocale = new Locale("he");
    public static final Locale serbianLocale = new Locale("sr");
    public static final Locale ukrainianLocale = new Locale("uk");
    public static final Locale thaiLocale = new Locale("th");

    // Locales whose labels are indexed in addition to the current locale list.
    public static final Locale[] indexLocales = new Locale[] {
            Locale.ENGLISH,
            Locale.JAPANESE,
            Locale.KOREAN,
            thaiLocale,
            arabicLocale,
            hebrewLocale,
            greekLocale,
            ukrainianLocale,
            serbianLocale,
    };

    public ContactIndexer(LocaleListCompat localeList) {
        if (localeList == null) {
            localeConfig = LocaleListCompat.getDefault();
        } else {
            localeConfig = localeList;
        }

        // Japanese is checked first: a list where Japanese appears before any Chinese locale gets
        // JapaneseIndex even if a Chinese locale follows.
        if (localeConfig.prefersJapanese()) {
            indexer = new JapaneseIndex(localeConfig);
        } else if (localeConfig.prefersChinese()) {
            indexer = new ChineseIndex(localeConfig);
        } else {
            indexer = new BaseIndex(localeConfig);
        }

        LogUtil.i("ContactLocale", "AddressBook Labels [" + localeConfig.toString()
                + "]: " + getLabels().toString());
    }

    /**
     * Returns the locales whose labels are added to the index after the current locale list.
     */
    public static Locale[] getIndexLocales() {
        return indexLocales;
    }

    /**
     * Synchronization makes sure concurrent first calls create only one instance, built from the
     * locale list in effect at that moment.
     */
    public static synchronized ContactIndexer getInstance() {
        if (instance == null) {
            instance = new ContactIndexer(LocaleListCompat.getDefault());
        }

        return instance;
    }

    public int indexOf(String name) {
        return indexer.indexOf(name);
    }

    public String getLabel(int index) {
        return indexer.getLabel(index);
    }

    /**
     * An unindexable name gives index -1, which getLabel turns into an empty string.
     */
    public String labelOf(String name) {
        return getLabel(this.indexOf(name));
    }

    public ArrayList<String> getLabels() {
        return indexer.getLabels();
    }

    /**
     * Has no overrides of its own; the pinyin conversion comes from BaseIndex, whose transliterate
     * flag is set when the locale config prefers Chinese.
     */
    public static class ChineseIndex extends BaseIndex {
        public ChineseIndex(LocaleListCompat localeConfig) {
            super(localeConfig);
        }
    }

    public static class JapaneseIndex extends BaseIndex {
        // Unicode blocks treated as Japanese characters.
        public static final Set<UnicodeBlock> japaneseBlocks;

        static {
            Set<UnicodeBlock> blocks = new ArraySet<>();
            blocks.add(UnicodeBlock.HIRAGANA);
            blocks.add(UnicodeBlock.KATAKANA);
            blocks.add(UnicodeBlock.KATAKANA_PHONETIC_EXTENSIONS);
            blocks.add(UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS);
            blocks.add(UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS);
            blocks.add(UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A);
            blocks.add(UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B);
            blocks.add(UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION);
            blocks.add(UnicodeBlock.CJK_RADICALS_SUPPLEMENT);
            blocks.add(UnicodeBlock.CJK_COMPATIBILITY);
            blocks.add(UnicodeBlock.CJK_COMPATIBILITY_FORMS);
            blocks.add(UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS);
            blocks.add(UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS_SUPPLEMENT);
            japaneseBlocks = Collections.unmodifiableSet(blocks);
        }

        public static boolean isJapaneseChar(int codePoint) {
            return japaneseBlocks.contains(UnicodeBlock.of(codePoint));
        }

        /**
         * Index of the kanji bucket in the base index; it is labelled "他" here.
         */
        public final int kanjiBucket = super.indexOf("日");

        /**
         * The kanjiBucket initializer runs after this super call, so the ICU index already exists
         * when the bucket of "日" is looked up.
         */
        public JapaneseIndex(LocaleListCompat localeConfig) {
            super(localeConfig);
        }

        @Override
        public int getLabelCount() {
            // One extra slot for the label "他".
            return super.getLabelCount() + 1;
        }

        @Override
        public int indexOf(String name) {
            int superIndex = super.indexOf(name);

            // Example with kanjiBucket 30: a name in ICU-adjusted bucket 30 whose first code point
            // is hiragana stays at 30 and is labelled "他"; the same bucket with a non-Japanese
            // first code point becomes 31; bucket 32 becomes 33; -1 stays -1.
            if ((superIndex == kanjiBucket && !isJapaneseChar(codePointAt(name, 0)))
                    || (superIndex > kanjiBucket)) {
                return superIndex + 1;
            } else {
                return superIndex;
            }
        }

        @Override
        public String getLabel(int index) {
            // This is the reverse of indexOf: indexes above kanjiBucket move down one before the
            // base lookup, so getLabel(31) returns the base label of bucket 30.
            if (index == kanjiBucket) {
                return "他";
            } else {
                return super.getLabel(index > kanjiBucket ? index - 1 : index);
            }
        }
    }

    public static class BaseIndex {
        public final boolean transliterate;
        public final AlphabeticIndex.ImmutableIndex icuIndex;
        public final int bucketCount;
        public final int symbolBucket;

        public BaseIndex(LocaleListCompat localeConfig) {
            transliterate = localeConfig.prefersChinese();
            List<Locale> locales = buildLocaleList(localeConfig);
            AlphabeticIndex<?> icuIndex =
                    new AlphabeticIndex<>(locales.get(0)).setMaxLabelCount(300);
            for (int i = 1; i < locales.size(); i++) {
                icuIndex.addLabels(locales.get(i));
            }
            this.icuIndex = icuIndex.buildImmutableIndex();
            bucketCount = this.icuIndex.getBucketCount();
            // The index of the last ICU bucket is reused as the "#" slot; indexOf moves ICU
            // results at or beyond it up one, and getLabel moves them back.
            symbolBucket = bucketCount - 1;
        }

        public static List<Locale> buildLocaleList(LocaleListCompat localeConfig) {
            LocaleList localeList = localeConfig.getLocaleList();
            List<Locale> locales =
                    new ArrayList<>(localeList.size() + ContactIndexer.getIndexLocales().length);
            for (int i = 0; i < localeList.size(); i++) {
                locales.add(localeList.get(i));
            }
            for (int i = 0; i < ContactIndexer.getIndexLocales().length; i++) {
                locales.add(ContactIndexer.getIndexLocales()[i]);
            }

            List<Locale> filteredLocaleList = new ArrayList<>(locales.size());
            // Example: [ja, zh-CN, en] keeps ja and drops zh-CN; [zh-TW, zh-CN] keeps only zh-TW;
            // [zh-CN, ..., ja] keeps both, because a Japanese locale is never dropped this way.
            boolean hasPreferredLanguage = true;
            for (int i = 0; i < locales.size(); i++) {
                Locale checkLocale = locales.get(i);
                // Duplicates are detected with Locale.equals, so ja and ja-JP both stay.
                if (filteredLocaleList.contains(checkLocale)) {
                    continue;
                }
                // Only the first of the Chinese and Japanese locales is added;
                // a Chinese locale after either of them is skipped.
                if (LocaleListCompat.isChinese(checkLocale)) {
                    if (!hasPreferredLanguage) {
                        continue;
                    }
                    hasPreferredLanguage = false;
                }
                if (LocaleListCompat.isJapanese(checkLocale)) {
                    hasPreferredLanguage = false;
                }
                filteredLocaleList.add(checkLocale);
            }
            return filteredLocaleList;
        }

        public int getLabelCount() {
            // The ICU buckets plus the inserted "#" slot.
            return bucketCount + 1;
        }

        public int indexOf(String name) {
            // Names starting with a digit, after optional spaces and phone symbols,
            // go to the symbol bucket.
            int firstNonOptional = 0;
            int nameCharsCount = name.length();
            while (firstNonOptional < nameCharsCount) {
                int codePoint = codePointAt(name, firstNonOptional);
                // Example: for "+1 (555)" the '+' and the space are skipped and '1' selects the
                // symbol bucket; for "(Ann)" the '(' is skipped and 'A' ends the scan.
                if (isDigit(codePoint)) {
                    return symbolBucket;
                }
                if (isSpaceChar(codePoint) || codePoint == '+' || codePoint == '(' ||
                        codePoint == ')' || codePoint == '.' || codePoint == '-' ||
                        codePoint == '#') {
                    firstNonOptional += charCount(codePoint);
                } else {
                    break;
                }
            }
            if (transliterate) {
                // Transliteration happens after the digit scan, so leading digits are checked on
                // the original name.
                name = PinyinConverter.getInstance().toPinyin(name);
            }
            if (TextUtils.isEmpty(name)) {
                // Covers an empty name and a conversion that produces nothing.
                return -1;
            }
            int bucketIndex = this.icuIndex.getBucketIndex(name);

            if (bucketIndex < 0) {
                // Example with 28 ICU buckets: symbolBucket is 27, ICU bucket 27 becomes 28,
                // bucket 5 stays 5, and slot 27 holds "#".
                return -1;
            } else if (bucketIndex >= symbolBucket) {
                // Shift by one so that the symbolBucket index holds the "#" label
                return bucketIndex + 1;
            } else {
                return bucketIndex;
            }
        }

        // Returns the label for an index, or an empty string if it is out of range
        public String getLabel(int index) {
            // Valid indexes run from 0 up to bucketCount inclusive.
            if (index < 0 || index >= getLabelCount()) {
                return "";
            }

            if (index == symbolBucket) {
                return "#";
            }

            int offbyOneBucketIndex = (index > symbolBucket ? index - 1 : index);

            AlphabeticIndex.Bucket bucket = icuIndex.getBucket(offbyOneBucketIndex);

            if (bucket == null) {
                return "";
            }

            return bucket.getLabel();
        }

        /**
         * Labels are listed in index order, with "#" at the symbolBucket position; the constructor
         * logs this list.
         */
        public ArrayList<String> getLabels() {
            final int count = getLabelCount();
            final ArrayList<String> result = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                result.add(getLabel(i));
            }
            return result;
        }
    }
}
