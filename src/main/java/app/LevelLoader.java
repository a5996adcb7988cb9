package app;

import java.io.InputStream;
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
            InputStream in = getClass().getResourceAsStream("/levels/" + level + ".txt");
            StringBuffer text = new StringBuffer();
            int c;
            while ((c = in.read()) != -1)
            {
                text.append((char) c);
            }
            in.close();

            Vector rows = new Vector();
            int start = 0;
            String s = text.toString();
            while (start < s.length())
            {
                int end = s.indexOf('\n', start);
                if (end < 0)
                {
                    end = s.length();
                }
                String line = s.substring(start, end).trim();
                if (line.length() > 0)
                {
                    rows.addElement(parseRow(line));
                }
                start = end + 1;
            }
            game.levelMap = new int[rows.size()][];
            rows.copyInto(game.levelMap);
            game.rows = game.levelMap.length;
            game.cols = game.levelMap[0].length;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private static int[] parseRow(String line)
    {
        Vector cells = new Vector();
        int start = 0;
        while (start <= line.length())
        {
            int end = line.indexOf(',', start);
            if (end < 0)
            {
                end = line.length();
            }
            cells.addElement(line.substring(start, end).trim());
            start = end + 1;
        }
        int[] row = new int[cells.size()];
        for (int i = 0; i < row.length; i++)
        {
            row[i] = Integer.parseInt((String) cells.elementAt(i));
        }
        return row;
    }
}
