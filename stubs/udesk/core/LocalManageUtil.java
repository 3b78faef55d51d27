package udesk.core;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Stand-in for the customer-service SDK's locale helper: keeps the chosen locale as a language
 * tag in shared preferences and applies it to a context.
 */
public class LocalManageUtil {

    public static final String PREFS = "udesk_locale";
    public static final String KEY_LANGUAGE = "language";

    /** Returns a context whose configuration carries the saved locale; the context itself when none is saved. */
    public static Context setLocal(Context context) {
        String tag = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_LANGUAGE, null);
        if (tag == null) {
            return context;
        }
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(Locale.forLanguageTag(tag));
        return context.createConfigurationContext(config);
    }
}
