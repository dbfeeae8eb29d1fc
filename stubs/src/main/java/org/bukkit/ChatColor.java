/* Stand-in for Bukkit's chat colours: only the translation of alternate colour codes. */
package org.bukkit;

import java.util.regex.Pattern;

public final class ChatColor {

    private static final char COLOR_CHAR = '\u00A7';

    /** Turns the given character into the section sign wherever a colour or format code follows it. */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return Pattern.compile(Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9a-fk-orx])", Pattern.CASE_INSENSITIVE)
                .matcher(textToTranslate).replaceAll(String.valueOf(COLOR_CHAR));
    }
}
