package app;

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
}
