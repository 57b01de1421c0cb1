package fan.com.ui.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/** Helpers for URL templates with {name} placeholders (the syntax TagFormat fills). */
public class StringHelper {

    /** The placeholder names in template, in order, each once; empty when there are none. */
    public static List<String> getPlacholders(String template) {
        List<String> names = new ArrayList<String>();
        if (template == null) {
            return names;
        }
        Matcher matcher = TagFormat.PLACEHOLDER.matcher(template);
        while (matcher.find()) {
            if (!names.contains(matcher.group(1))) {
                names.add(matcher.group(1));
            }
        }
        return names;
    }
}
