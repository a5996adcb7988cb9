package app;

import java.util.TimerTask;

/**
 * While the level-complete panel shows, slides the cars of its heading in from both sides.
 */
final class FlashTask extends TimerTask
{
    private RailMazeCanvas game;

    public FlashTask(RailMazeCanvas game)
    {
        this.game = game;
    }

    public final void run()
    {
        if (game.levelComplete && game.hudOffset < game.getWidth() / 2)
        {
            game.hudOffset = Math.min(game.hudOffset + 10, game.getWidth() / 2);
        }
        game.repaint();
    }
}
