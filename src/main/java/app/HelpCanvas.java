/*
 * Full-screen help page: paints HelpText over black with the back button drawn bottom-right,
 * forwards keys and drags to HelpText for scrolling, and on key -7 shows the controller again and
 * resumes it. setHelpText must run before the first paint, key or drag, since helpText starts
 * null.
 */
package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class HelpCanvas extends Canvas
{
	private GameController parent;
	private HelpText helpText;
	private int lastPointerY=0;

	public HelpCanvas(GameController game)
	{
		parent = game;
		setFullScreenMode(true);
	}

	public final void setHelpText(String in)
	{
		// One character or less counts as missing and gets a fixed message.
		if(in.length()>1)
			helpText = new HelpText(in, getWidth(), getHeight());
		else
			helpText = new HelpText("No Help file found", getWidth(), getHeight());
	}

	public final void paint(Graphics g)
	{

		g.setFont(Fonts.defaultFont);
		g.setColor(0x0);
		g.fillRect(0, 0, getWidth(), getHeight());
		helpText.paint(g);
		g.setColor(255, 255, 255);
		g.setFont(Fonts.alternateFont);
		g.setClip(0, 0, getWidth(), getHeight());

		if(Assets.backButton!=null)
			g.drawImage(Assets.backButton, getWidth(), getHeight(), Graphics.BOTTOM|Graphics.RIGHT);
	}

	protected final void pointerPressed(int x, int y)
	{
		lastPointerY = y;
		repaint();
	}

	protected final void pointerReleased(int x, int y)
	{
		// Bottom-left taps send -6 and taps on the back button area send -7; both tests read
		// Assets.backButton's size.
		if(x>0 && x<getWidth()/2 &&
		   y>getHeight()-Assets.backButton.getHeight() && y<getHeight())
		{
			keyPressed(-6);
		}

		else if(x>getWidth()-Assets.backButton.getWidth() && x<getWidth() &&
		   		y>getHeight()-Assets.backButton.getHeight() && y<getHeight())
		{
			keyPressed(-7);
		}

		repaint();
	}

	/**
	 * Direction is judged against the last press point, which drags do not update.
	 */
	protected final void pointerDragged(int _x, int _y)
	{
		// dragging down or up scrolls the help text like the matching keys
		if(_y>lastPointerY)
		{
			helpText.handleKey(-2);
		}

		else if(_y<lastPointerY)
		{
			helpText.handleKey(-1);
		}

		repaint();
	}

	public final void keyPressed(int keyCode)
	{
		helpText.handleKey(keyCode);

		if(keyCode==-7)
		{
			parent.splash.midlet.showScreen(parent);
			parent.resume();
		}
		repaint();
	}
}
