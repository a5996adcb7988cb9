package app;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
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
     * The text of a resource, read as UTF-8, or null where there is none.
     */
    static String read(String name) throws IOException
    {
        InputStream in = GameText.class.getResourceAsStream(name);
        if (in == null)
        {
            return null;
        }
        InputStreamReader reader = new InputStreamReader(in, "UTF-8");
        StringBuffer text = new StringBuffer();
        int c;
        while ((c = reader.read()) != -1)
        {
            text.append((char) c);
        }
        reader.close();
        return text.toString();
    }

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
