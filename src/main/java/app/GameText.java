package app;

import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * Texts and fonts of the menus; howToPlayText is filled by GameLoader from /help.txt.
 */
public final class GameText
{
    public static String[] mainMenuItems = {"Play", "High score", "Rate now", "Ads", "Exit"};
    public static String[] adMenuItems = {"Play", "About", "How to play"};
    public static String[] gameMenuItems = {"Play", "Help", "Back"};
    public static String howToPlayText = "";

    public static Font messageFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    public static Font buttonFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

    /**
     * The pieces of a text between the separators, empty ones included.
     */
    static Vector split(String s, char separator)
    {
        Vector parts = new Vector();
        int start = 0;
        while (start <= s.length())
        {
            int end = s.indexOf(separator, start);
            if (end < 0)
            {
                end = s.length();
            }
            parts.addElement(s.substring(start, end));
            start = end + 1;
        }
        return parts;
    }
}
