package app;

import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads the how-to-play text from /help.txt (UTF-8) into GameText.howToPlayText.
 */
final class GameLoader implements Runnable
{
    private SplashCanvas splash;

    public GameLoader(SplashCanvas splash)
    {
        this.splash = splash;
    }

    public final void run()
    {
        try
        {
            InputStream in = splash.getClass().getResourceAsStream("/help.txt");
            if (in == null)
            {
                return;
            }
            InputStreamReader reader = new InputStreamReader(in, "UTF-8");
            StringBuffer text = new StringBuffer();
            int c;
            while ((c = reader.read()) != -1)
            {
                text.append((char) c);
            }
            reader.close();
            GameText.howToPlayText = text.toString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
