package fan.com.ui.util;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fills {name} placeholders in a template: {@code TagFormat.from("a/{id}").with("id", "7").format()}
 * gives "a/7". Values go in verbatim; placeholders with no value stay as they are.
 */
public class TagFormat {

    static final Pattern PLACEHOLDER = Pattern.compile("\\{([A-Za-z0-9_]+)\\}");

    private final String template;
    private final Map<String, String> values = new HashMap<String, String>();

    private TagFormat(String template) {
        this.template = template;
    }

    public static TagFormat from(String template) {
        return new TagFormat(template);
    }

    public TagFormat with(String name, String value) {
        values.put(name, value);
        return this;
    }

    public String format() {
        Matcher matcher = PLACEHOLDER.matcher(template);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            String value = values.get(matcher.group(1));
            matcher.appendReplacement(out, Matcher.quoteReplacement(value == null ? matcher.group() : value));
        }
        matcher.appendTail(out);
        return out.toString();
    }
}
