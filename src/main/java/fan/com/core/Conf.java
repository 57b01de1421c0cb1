package fan.com.core;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import fan.com.R;

/**
 * The app's settings, shipped as res/raw/config.properties: HOST (the server's address, ending in
 * '/'), SYSTEM, the account type ids and the upload paths.
 */
public class Conf {

    private final Properties properties = new Properties();

    public Conf(Context context) {
        try (InputStream in = context.getResources().openRawResource(R.raw.config)) {
            properties.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("res/raw/config.properties cannot be read", e);
        }
    }

    public String getConfigValue(String key) {
        return properties.getProperty(key);
    }

    public String getHostAddress() {
        return getConfigValue("HOST");
    }

    /** The host followed by the path stored under key, e.g. FullyQualifiedApi("USER_PROFILE"). */
    public String FullyQualifiedApi(String key) {
        return getHostAddress() + getConfigValue(key);
    }
}
