package app;

import javax.microedition.lcdui.game.Sprite;

/**
 * One 36x36 cell of the board: its type, position, sprite and rails.
 */
public final class Tile
{
    /**
     * Rails of each type 0..68 as pairs of sides (N, E, S, W): a car entering by one side of a
     * pair leaves by the other. Fixed forms 45..60 and 67/68 keep the rails of the type they
     * replace (see RailMazeCanvas.alternateTile).
     */
    private static final String[] RAILS = {
        "", "", "WE", "NS", "WENS", "NE", "WN", "ES", "SW", "WE",           // 0..9
        "NS", "NS", "WE", "NS", "WE", "NE", "ES", "SW", "WN", "WE",         // 10..19
        "NS", "NS", "WE", "WE", "NS", "NS", "NS", "WE", "WE", "NS",         // 20..29
        "NS", "WE", "WE", "SW", "SE", "NS", "NS", "WS", "WE", "WN",         // 30..39
        "WE", "NW", "NE", "ES", "EN", "NS", "NS", "SW", "WS", "EN",         // 40..49
        "NE", "WE", "ES", "NW", "WE", "WE", "NS", "WN", "SE", "WE",         // 50..59
        "NS", "NS", "WE", "NS", "WE", "NESW", "ESWN", "NESW", "ESWN"        // 60..68
    };

    /**
     * Image of each type in Assets.stones: 17 for the starts, 16 for the switches, 9 for the
     * stations, 32 for the goals; the fixed forms take the image of their rails. Rotatable 15..20
     * use type - 5 and 65/66 use 30/31, as RailMazeCanvas.animateTileRotation does.
     */
    private static final int[] IMAGES = {
        0, 1, 2, 3, 4, 5, 6, 7, 8, 17,                                      // 0..9
        17, 17, 17, 17, 17, 10, 11, 12, 13, 14,                             // 10..19
        15, 9, 9, 9, 9, 9, 9, 9, 9, 16,                                     // 20..29
        16, 16, 16, 16, 16, 16, 16, 16, 16, 16,                             // 30..39
        16, 16, 16, 16, 16, 3, 3, 8, 8, 5,                                  // 40..49
        5, 2, 7, 6, 2, 2, 3, 6, 7, 2,                                       // 50..59
        3, 32, 32, 32, 32, 30, 31, 33, 33                                   // 60..68
    };

    public int type;
    public int posX;
    public int posY;
    public Sprite sprite;

    public Tile(RailMazeCanvas game, int type, int x, int y)
    {
        this.type = type;
        this.posX = x;
        this.posY = y;
        this.sprite = new Sprite(Assets.stones[IMAGES[type]]);
    }

    /**
     * The side a car leaves by when it enters by the given side, or 0 for a dead end.
     */
    public final char exitFor(char entry)
    {
        String rails = RAILS[type];
        for (int i = 0; i < rails.length(); i += 2)
        {
            if (rails.charAt(i) == entry)
            {
                return rails.charAt(i + 1);
            }
            if (rails.charAt(i + 1) == entry)
            {
                return rails.charAt(i);
            }
        }
        return 0;
    }
}
