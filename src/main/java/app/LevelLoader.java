/*
 * Parses a level file into the game's levelMap, rows and cols: the resource text is split into
 * lines, blank lines are skipped, and each remaining line becomes an int row parsed from its
 * comma-separated cells.
 */
package app;

import java.util.Vector;

/**
 * Reads /levels/<level>.txt: one row of comma-separated tile types a line, -1 for no tile.
 */
public final class LevelLoader
{
    public static final int LEVEL_COUNT = 10;
    private RailMazeCanvas game;

    public LevelLoader(RailMazeCanvas game)
    {
        this.game = game;
    }

    public final void load(int level)
    {
        try
        {
            Vector lines = GameText.split(GameText.read("/levels/" + level + ".txt"), '\n');
            Vector rows = new Vector();
            for (int i = 0; i < lines.size(); i++)
            {
                String line = ((String) lines.elementAt(i)).trim();
                if (line.length() > 0)
                {
                    Vector cells = GameText.split(line, ',');
                    int[] row = new int[cells.size()];
                    for (int j = 0; j < row.length; j++)
                    {
                        // A cell that is not a number throws, and the catch below then abandons
                        // the whole level before levelMap is replaced.
                        row[j] = Integer.parseInt(((String) cells.elementAt(j)).trim());
                    }
                    rows.addElement(row);
                }
            }
            game.levelMap = new int[rows.size()][];
            rows.copyInto(game.levelMap);
            game.rows = game.levelMap.length;
            // cols is taken from the first row only; a file with no rows sets rows to 0 and then
            // throws here, and the exception is printed.
            game.cols = game.levelMap[0].length;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
