/*
 * Holds the shared fonts and text labels as mutable static fields, created once when the class
 * loads; the menu, level, score and help screens read them directly while painting, so replacing
 * one field changes every screen that uses it.
 */
package app;

import javax.microedition.lcdui.Font;

/**
 * Fonts and labels of the game screens.
 */
public final class Fonts
{
    /**
     * Each font is asked for by face, style and size, and the device may hand back its closest
     * match, so widths and heights are measured while drawing, as HelpText and MenuBar do.
     */
    public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    public static Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static Font titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
    public static Font itemFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    public static Font defaultFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    public static Font alternateFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    public static Font cellFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    public static String levelCompleteText = "Level Complete";
    /**
     * The level, time and score labels end in a space so that a number can be appended directly,
     * e.g. levelLabel + 3 gives "Level 3".
     */
    public static String levelLabel = "Level ";
    public static String timeLabel = "Time ";
    public static String scoreLabel = "Score ";
    public static String restartText = "All levels done! Play again?";
    public static String pauseText = "Paused";
    public static String crashedText = "Crashed!";
    public static String gameCompleteText = "Game Complete";
}
