/*
 * Locale.ROOT keeps lower-casing the same whatever language the device uses.
 */
package resources;

import java.util.Locale;

/**
 * The locale that file names are lower-cased with.
 */
public final class LocaleHolder {
    public static Locale locale = Locale.ROOT;
}
