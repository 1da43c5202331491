package core;

/**
 * The tag whose configuration an analytics config was taken from.
 */
public class ConfigTag {
    public final String tag;

    public ConfigTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
