package app;

/**
 * The unlocked flags that the level screen shows, taken from the saved progress
 * that the main menu's StageScreen.refresh() loaded.
 */
public final class LevelSelectScreen
{
    public static boolean[] levelUnlocked = new boolean[60];

    public LevelSelectScreen(MainMenuCanvas menu)
    {
    }

    public final void init()
    {
        for (int i = 0; i < levelUnlocked.length; i++)
        {
            levelUnlocked[i] = LevelProgress.unlocked[i];
        }
    }
}
