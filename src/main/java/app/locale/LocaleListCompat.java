/*
 * Wraps a LocaleList together with an optional explicit locale and answers which Chinese or
 * Japanese preference they express. The explicit locale, or the JVM default when none is set, is
 * checked first, and then the list is scanned in order until the first CJK locale decides. Scripts
 * come from the locale tag or, when the tag has none, from ICU likely subtags. Equality and
 * hashing look only at the list.
 */
package app.locale;

import android.icu.util.ULocale;
import android.os.LocaleList;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.Locale;
import java.util.Objects;

/**
 * A wrapper around Android's {@link android.os.LocaleList} with an optional preferred locale.
 */
public class LocaleListCompat {
    public final Locale locale;
    public final LocaleList localeList;

    public LocaleListCompat(LocaleList localeList, Locale locale) {
        this.localeList = localeList;
        this.locale = locale;
    }

    /**
     * Resolves the script (writing form) of the locale.
     */
    public static String scriptOf(Locale locale) {
        String script = locale.getScript();
        if (!script.isEmpty()) {
            return script;
        }
        // The tag has no script, so ICU fills one in: zh-CN resolves to Hans and zh-TW to Hant.
        return ULocale.addLikelySubtags(ULocale.forLocale(locale)).getScript();
    }

    /**
     * Resolves the script (writing form) of the locale, only if it is a Chinese dialect.
     */
    @VisibleForTesting
    public static String chineseScript(@Nullable Locale locale) {
        return isChinese(locale) ? scriptOf(locale) : null;
    }

    @VisibleForTesting
    public static boolean isChinese(@Nullable Locale locale) {
        return (locale != null && "zh".equals(locale.getLanguage()));
    }

    @VisibleForTesting
    public static boolean isJapanese(@Nullable Locale locale) {
        return (locale != null && "ja".equals(locale.getLanguage()));
    }

    public static boolean isSimplifiedChinese(@Nullable Locale locale) {
        // Non-Chinese locales give a null script and therefore false.
        return "Hans".equals(chineseScript(locale));
    }

    @VisibleForTesting
    public static boolean isTraditionalChinese(@Nullable Locale locale) {
        return "Hant".equals(chineseScript(locale));
    }

    public static LocaleListCompat getDefault() {
        // With no explicit locale, getLocale falls back to Locale.getDefault.
        return new LocaleListCompat(LocaleList.getDefault(), null);
    }

    /**
     * Returns the wrapped locale list.
     */
    @NonNull
    public LocaleList getLocaleList() {
        return localeList;
    }

    @NonNull
    public Locale getLocale() {
        if (this.locale != null) {
            return this.locale;
        } else {
            return Locale.getDefault();
        }
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (other instanceof LocaleListCompat) {
            LocaleListCompat otherLocaleListCompat = (LocaleListCompat) other;
            // The explicit locale is ignored here, which keeps equals consistent with hashCode.
            return this.localeList.equals(otherLocaleListCompat.localeList);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(localeList);
    }

    public boolean prefersJapanese() {
        // Example: [en, ja, zh] returns true and [en, zh, ja] returns false.
        if (isJapanese(getLocale())) {
            return true;
        }
        for (int i = 0; i < localeList.size(); i++) {
            Locale locale = localeList.get(i);
            if (isJapanese(locale)) {
                return true;
            } else if (isChinese(locale)) {
                return false;
            }
        }
        return false;
    }

    public boolean prefersChinese() {
        // An explicit locale only counts here if it is simplified Chinese, while in the list
        // either script counts: [zh-TW, ja] returns true, [ja, zh-CN] returns false, and Chinese
        // with any other script is skipped.
        if (isSimplifiedChinese(getLocale())) {
            return true;
        }
        for (int i = 0; i < localeList.size(); i++) {
            Locale locale = localeList.get(i);
            if (isSimplifiedChinese(locale)) {
                return true;
            } else if (isTraditionalChinese(locale)) {
                return true;
            } else if (isJapanese(locale)) {
                return false;
            }
        }
        return false;
    }

    @Override
    public final String toString() {
        return localeList.toString();
    }
}
