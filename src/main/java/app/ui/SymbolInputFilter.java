/*
 * Input filter that rejects any insertion containing a surrogate or other-symbol character.
 */
package app.ui;

import android.text.InputFilter;
import android.text.Spanned;

public class SymbolInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            int type = Character.getType(source.charAt(i));
            // A single such character drops the whole inserted text by returning empty, while null
            // keeps the text as typed.
            if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                return "";
            }
        }
        return null;
    }
}
