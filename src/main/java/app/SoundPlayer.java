package app;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The game's clip, /sound.wav. Without an audio device the clip cannot be made and stays null,
 * and play skips it.
 */
public final class SoundPlayer
{
    public Player clip;

    public SoundPlayer(RailMazeCanvas game)
    {
        try
        {
            clip = Manager.createPlayer(getClass().getResourceAsStream("/sound.wav"), "audio/x-wav");
            clip.realize();
            clip.prefetch();
        }
        catch (Exception e)
        {
            System.out.println("No sound: " + e);
            clip = null;
        }
    }

    public static void play(Player clip)
    {
        play(clip, 1);
    }

    /**
     * Plays the clip from its start; loops -1 repeats it until the next play.
     */
    public static void play(Player clip, int loops)
    {
        if (clip == null)
        {
            return;
        }
        try
        {
            clip.stop();
            clip.setMediaTime(0);
            clip.setLoopCount(loops);
            clip.start();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
