/*
 * Each timer tick calls update on the controller, then redraw.
 */
package app;

import java.util.TimerTask;

final class ControllerTimerTask extends TimerTask
{
	private GameController game;

	public ControllerTimerTask(GameController canvas)
	{
		game = canvas;
	}

	public final void run()
	{
		game.update();
		game.redraw();
	}
}
