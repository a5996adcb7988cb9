package app;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.Launcher;

/*
	This is the main midlet app. It shows the splash screen when created
	and hands control to the launcher when the application starts.
*/
public class StartMidlet extends MIDlet   
{

	/**
	 * Set in the constructor, before showScreen, which reads it.
	 */
	public Display display;
	private SplashCanvas splash;
	
    public StartMidlet() 
	{    	
    	System.gc();
    	splash = new SplashCanvas(this);
    	System.out.println("Welcome pageeeeeeeee="+splash);
    	display = Display.getDisplay(this);
     	showScreen(splash);
    }
	public void startApp()
	{
		try
		{
			System.gc();
			// The launcher gets this midlet before configure and start run; any exception is only
			// printed, so startApp still returns normally.
			new Launcher(this);
			Launcher.configure(240, 320, 2, 300);
			Launcher.start();
		}
		catch(Exception io_e)
		{
			io_e.printStackTrace();
		}
	}

	public void pauseApp() 
	{

	}

	public void destroyApp(boolean arg0) 
	{
		try
		{
			System.gc();
			notifyDestroyed();
		}
		catch (Exception e) 
		{

		}
	}
	
	public final void showScreen(Displayable d)
	{
		display.setCurrent(d);
	}
}
