/*
 * Loads /help.txt into GameText.howToPlayText as a Runnable; when the resource is missing or the
 * read fails, the text already there is kept and the error only printed.
 */
package app;

/**
 * Reads the how-to-play text from /help.txt (UTF-8) into GameText.howToPlayText.
 */
final class GameLoader implements Runnable
{
    public GameLoader(SplashCanvas splash)
    {
    }

    public final void run()
    {
        try
        {
            String text = GameText.read("/help.txt");
            if (text != null)
            {
                GameText.howToPlayText = text;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
