package app.text;

/**
 * Appends a string, a character and another string to the builder.
 */
public final class StringAppender
{
    public StringAppender() {
    }

    /**
     * Returns the same builder for chaining; a null string appends the text "null".
     */
    public static StringBuilder append(final StringBuilder builder, final String lastLine, final char delimiter, final String charset) {
        builder.append(lastLine);
        builder.append(delimiter);
        builder.append(charset);

        return builder;
    }
}
