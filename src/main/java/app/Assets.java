/*
 * Loads each image the program draws from resources in the application's JAR into static fields,
 * so other classes read them as Assets.x without holding an instance. Constructing an Assets
 * object does all the loading in one pass, and this must happen before any class that draws these
 * images runs. One try block covers every load, so the first resource that fails stops the pass:
 * that field and every field after it keep their previous value, which is null on a first run, and
 * the error is only printed. Several menu arrays are filled from the same files, each by its own
 * createImage call.
 */
package app;

import java.io.IOException;

import javax.microedition.lcdui.Image;

//Used to store common Assets
public final class Assets
{
    public static Image menuBarTop, menuBar, background;
    /**
     * Protected fields are also visible to the other classes of package app, since Java's
     * protected includes package access.
     */
    protected static Image transparent, gameBackground, stones[], animations[];
    public static Image lockIcon, unlockIcon, fog;
    public static Image okButton, cancelButton, optionsButton, backButton, homeButton, pauseButton;
    public static Image levelComplete, goButton, levelCompleteMenu[];
    private static Image pauseMenuItems[];
    public static Image retryHomeMenu[], retryHomeMenuAlt[];
	public static Image pauseMenu[], pauseMenuSoundOn[], mainTrainImages[], enemyTrainImages[];
    public static Image selectionRectangle, selectionShow;

    /**
     * The instance holds no state; each construction reloads every image and replaces the static
     * fields.
     */
    protected Assets()
    {
        try
        {
            System.out.println("Testing ...");
            Assets.menuBarTop = Image.createImage("/menubar1.png");
            Assets.menuBar = Image.createImage("/menubar.png");
            Assets.background = Image.createImage("/background.jpg");
            Assets.gameBackground = Image.createImage("/gameBackground.jpg");
            Assets.transparent = Image.createImage("/trans.png");
            Assets.selectionRectangle = Image.createImage("/selectionrectangle.png");
            Assets.selectionShow = Image.createImage("/selectionShow.png");

            Assets.lockIcon    = Image.createImage("/lock.png");
            Assets.unlockIcon  = Image.createImage("/unlock.png");

            Assets.fog = Image.createImage("/fog.png");

            // The third pause-menu icon is the sound-off image, while pauseMenuSoundOn uses the
            // sound-on image. The other icons in the two arrays match.
            Assets.pauseMenu = new Image[4];
            Assets.pauseMenu[0] = Image.createImage("/menu/resume.png");
			Assets.pauseMenu[1] = Image.createImage("/menu/retry.png");
			Assets.pauseMenu[2] = Image.createImage("/menu/soundoff.png");
			Assets.pauseMenu[3] = Image.createImage("/menu/home.png");
			
			Assets.pauseMenuSoundOn = new Image[4];
            Assets.pauseMenuSoundOn[0] = Image.createImage("/menu/resume.png");
			Assets.pauseMenuSoundOn[1] = Image.createImage("/menu/retry.png");
			Assets.pauseMenuSoundOn[2] = Image.createImage("/menu/soundon.png");
			Assets.pauseMenuSoundOn[3] = Image.createImage("/menu/home.png");
			
			Assets.animations = new Image[10];
            for(int i = 1; i <= 10; i ++)
            {
                // Files are numbered 1 to 10 and slots 0 to 9, so /animation/1.png lands in
                // animations[0] and /animation/10.png in animations[9].
                Assets.animations[i-1] = Image.createImage("/animation/" + i + ".png");
            }
            
             Assets.mainTrainImages = new Image[3];
            for(int i = 0; i < 3; i ++)
            {
                // Train images are numbered from 0, so file i fills slot i.
                Assets.mainTrainImages[i] = Image.createImage("/maintrain/" + i + ".png");
            }
            
             Assets.enemyTrainImages = new Image[3];
            for(int i = 0; i < 3; i ++)
            {
                Assets.enemyTrainImages[i] = Image.createImage("/enemytrain/" + i + ".png");
            }
            
           
			// The count 34 is both the array size and the loop bound, so adding a stone image
			// means changing both; the files run from /stones/0.png to /stones/33.png.
			Assets.stones = new Image[34];
            for(int i = 0; i < 34; i ++)
            {
            	Assets.stones[i] = Image.createImage("/stones/" + i + ".png");
            }
			
			
			Assets.goButton = Image.createImage("/go.png");
			// The pause button of the game screen, also its top-right corner icon.
			Assets.pauseButton = Image.createImage("/pause.png");
			Assets.homeButton = Image.createImage("/home.png");

            Assets.okButton = Image.createImage("/ok.png");
            Assets.cancelButton = Image.createImage("/cancel.png");
            Assets.optionsButton = Image.createImage("/options.png");
            Assets.backButton = Image.createImage("/back.png");

            Assets.levelComplete = Image.createImage("/levelcomplete.png");
            Assets.levelCompleteMenu = new Image[3];
            Assets.levelCompleteMenu[0] = Image.createImage("/menu/retry.png");
            Assets.levelCompleteMenu[1] = Image.createImage("/menu/playnext.png");
            Assets.levelCompleteMenu[2] = Image.createImage("/menu/home.png");

            pauseMenuItems = new Image[3];
            pauseMenuItems[0] = Image.createImage("/menu/resume.png");
            pauseMenuItems[1] = Image.createImage("/menu/retry.png");
            pauseMenuItems[2] = Image.createImage("/menu/home.png");

            retryHomeMenu = new Image[2];
            retryHomeMenu[0] = Image.createImage("/menu/retry.png");
            retryHomeMenu[1] = Image.createImage("/menu/home.png");

            // Same files as retryHomeMenu but separate createImage calls, so the two arrays hold
            // distinct Image objects.
            retryHomeMenuAlt = new Image[2];
            retryHomeMenuAlt[0] = Image.createImage("/menu/retry.png");
            retryHomeMenuAlt[1] = Image.createImage("/menu/home.png");

        }
        catch (IOException e)
        {
            // A missing or undecodable resource lands here, and the rest of the pass is skipped.
            e.printStackTrace();
        }
        catch (Exception e)
        {
            // Any other exception is handled the same way, so no failure leaves the constructor.
            e.printStackTrace();
        }
    }

}
