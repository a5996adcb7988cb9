/*
 * Runs a full-screen rail puzzle on an MIDP Canvas. Level codes in levelMap become a rows-by-cols
 * grid of Tile objects. Tapping a train start tile sets the player trains moving, carriages start
 * by themselves from their start tile, and tapping rotatable tiles changes the track. paint both
 * draws and simulates: it moves vehicles, releases followers behind their leaders, tests
 * train/carriage collisions, runs the crash shake and picks one overlay from the state flags. A
 * java.util.Timer schedules GameTimerTask every 100 ms, taps flow through pointerPressed,
 * pointerReleased and handleMenuAction, and startLevel must reset the board before play.
 */
package app;

import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.AdManager;

/**
 * Keeps the game state in mutable fields that paint reads and changes each frame; tiles and
 * vehicles are built with a reference to this canvas, and the leaders trains[0] and carriages[0]
 * steer their groups while followers copy a start direction.
 */
public final class RailMazeCanvas extends Canvas {
  /**
   * Supplies menu (tabs, selectedIndex, tabMode), progress for saving unlocks and showNext for
   * leaving this screen.
   */
  protected GameController controller;

  /**
   * Shown with the current score when the OK button of the game-complete overlay is tapped.
   */
  private ScoreScreen scoreScreen;
  /**
   * Player trains; index 0 leads: its direction flags and stationType decide the crash branch in
   * paint, and followers are released only while it is active.
   */
  protected RailPiece[] trains;
  /**
   * Enemy carriages placed by startCarriages; index 0 leads, and a leader with no direction flag
   * set makes paint shake the carriages and remove them.
   */
  protected Carriage[] carriages;
  /**
   * Indexed [row][col]; a cell stays null where levelMap holds -1, so readers check for null
   * before using a tile.
   */
  protected Tile[][] tiles;
  /**
   * Read and toggled from the pause menu; the sound switch itself is the static Settings.soundOn.
   */
  public Settings settings;
  public SoundPlayer sound;
  /**
   * load(level) is called before levelMap is read, both in startLevel and before several menu
   * actions restart a level.
   */
  private LevelLoader levelLoader;
  /**
   * Source of the 0..2 pixel and degree jitter used while a crashed train or a stopped carriage
   * shakes.
   */
  private Random random;
  /**
   * Smoke puff, cut from Assets.fog into ten frames of equal width; it trails the lead train or
   * sits on matching station tiles.
   */
  private Sprite smokeSprite;
  /**
   * Second animation over the same fog frames, trailing the lead carriage, with its own frame
   * counter and offsets so it does not disturb the smoke cycle.
   */
  private Sprite flameSprite;
  /**
   * Current level, 1-based; being static it is shared by every instance, and levelUnlocked is
   * indexed with level - 1.
   */
  public static int level = 1;
  /**
   * Left pixel edge of the grid; column c starts at boardX + c * tileWidth.
   */
  protected int boardX = 1;
  /**
   * Set to boardTop in startLevel; tiles are placed with boardY while vehicle start positions use
   * boardTop, so the two have to stay equal.
   */
  private int boardY = 0;
  /**
   * Tile size is taken from the first stone image in the constructor, so every tile position and
   * hit box assumes that one size.
   */
  protected int tileHeight = 0;
  protected int tileWidth = 0;
  /**
   * Top pixel edge of the grid, leaving room for the HUD line; paint also draws carriages only
   * once carriages[0].y exceeds boardTop - 2.
   */
  protected int boardTop = 18;
  /**
   * Tile type code per cell, -1 for an empty cell; rotateTile and alternateTile rewrite entries
   * and then rebuild the matching Tile.
   */
  protected int[][] levelMap;
  /**
   * Grid size; the tile array, both paint passes, the carriage scan and the tap hit test all
   * iterate these bounds.
   */
  protected int rows = 8;
  protected int cols = 7;
  /**
   * Set to 2 by orientTrains when the trains start.
   */
  protected int trainSpeed;
  /**
   * Length of trains; the array is rebuilt with this length in the constructor and again in
   * startLevel.
   */
  protected int trainCount = 3;
  /**
   * Length of carriages, rebuilt with this length like trains.
   */
  protected int carriageCount = 3;
  /**
   * Cell of the train start tile that was tapped; paint reads that tile's type to give followers
   * the leader's starting direction.
   */
  protected int trainRow;
  protected int trainCol;
  /**
   * The rotation angle in degrees of the tile animation; 90 ends a rotation.
   */
  protected int rotationAngle = 0;
  /**
   * Pixels added to the stone width and height while the rotation animation draws; pointerPressed
   * ignores taps on the board until both are back to 0.
   */
  protected int rotationOffsetW = 0;
  protected int rotationOffsetH = 0;
  /**
   * Cell of the tile being rotated; read only while selectingTile is true.
   */
  private int selectedRow;
  private int selectedCol;
  /**
   * Set to 5 when trains start, the same value carriageTurnStep receives.
   */
  protected int trainTurnStep;
  /**
   * Smoke frame counter running 1..9; reaching 10 wraps it to 1, which re-anchors the puff at the
   * current position.
   */
  private int animFrame = 1;
  /**
   * Scratch bounds of the tile under test in pointerPressed, recomputed for each non-null tile of
   * the grid.
   */
  protected int hitLeft;
  protected int hitRight;
  protected int hitTop;
  protected int hitBottom;
  /**
   * Set to 2 by orientCarriages when the carriages start.
   */
  protected int carriageSpeed;
  /**
   * Clock digits shown as hourTens hourOnes : minuteTens minuteOnes : secondTens secondOnes;
   * startLevel zeroes them and they are advanced outside this class.
   */
  protected int hourTens;
  protected int minuteTens;
  protected int secondTens;
  protected int hourOnes;
  protected int minuteOnes;
  protected int secondOnes;
  /**
   * Sub-second part of the clock, zeroed in startLevel with the other digits.
   */
  protected int tenths;
  /**
   * Carries over between levels: startLevel adds each level's amount, and it is set to 0
   * explicitly before restarts and when leaving the game.
   */
  private int score = 0;
  /**
   * Multiplier in the per-level score formula of startLevel.
   */
  private int scoreFactor = 29;
  /**
   * Subtracted in that formula; this class never assigns it.
   */
  protected int scoreBase;
  /**
   * Set to 5 by orientCarriages.
   */
  protected int carriageTurnStep;
  /**
   * Drift of the smoke puff from its anchor, growing by 5 pixels per frame along one axis.
   */
  private int smokeOffsetX = 0;
  private int smokeOffsetY = 0;
  /**
   * Anchor of the current puff, taken on frame 1; the -500 start value is replaced before the
   * first draw because animFrame begins at 1.
   */
  private int smokeX = -500;
  private int smokeY = -500;
  /**
   * Flame counterparts of the smoke fields, advanced in paint while carriages[0] is active;
   * flameFrame cycles 1..9 like animFrame.
   */
  private int flameOffsetX = 0;
  private int flameOffsetY = 0;
  private int flameX = -500;
  private int flameY = -500;
  private int flameFrame = 1;
  /**
   * paint and pointerPressed pick their branch from this flag together with levelComplete, paused
   * and crashed.
   */
  protected boolean gameComplete = false;
  /**
   * Shares LevelProgress.unlocked, so marking a level here writes into that array;
   * saveLevelProgress passes it on to the progress store.
   */
  private boolean[] levelUnlocked;
  /**
   * This class only ever clears it; while it is true paint draws the level-complete overlay and
   * taps go to the menu.
   */
  public boolean levelComplete = false;
  /**
   * Set by paint once the crash shake ends; cleared by startLevel and by the crash menu actions.
   */
  public boolean crashed = false;
  /**
   * Set by the pause button in pointerReleased; while true trains do not move and the game timer
   * is stopped.
   */
  protected boolean paused = false;
  /**
   * Within the level-complete overlay it swaps the result lines for the restart question and
   * changes what menu indexes 0 and 1 do.
   */
  protected boolean restartConfirm = false;
  /**
   * Start direction of the carriages, set by orientCarriages; paint gives each follower this
   * direction once it is released.
   */
  private boolean carriageDirLeft = false;
  private boolean carriageDirDown = false;
  private boolean carriageDirUp = false;
  private boolean carriageDirRight = false;
  /**
   * True while the tapped rotatable tile animates; animateTileRotation clears it when it commits
   * the new type.
   */
  protected boolean selectingTile = false;
  /**
   * Horizontal offset of the HUD train icons on the level-complete overlay; this class reads it
   * but never changes it.
   */
  int hudOffset = 0;
  /**
   * Ticks counted by onTick to space out ad refreshes.
   */
  private int adCounter = 0;
  /**
   * At most one timer of each kind exists: the start methods create one only when the field is
   * null, and the stop methods cancel and null it.
   */
  private Timer gameTimer;
  private Timer flashTimer;

  /**
   * Builds placeholder vehicles, sprites and the score screen and marks the current level
   * unlocked; the playable board is set up later by startLevel.
   */
  public RailMazeCanvas(GameController controller) {
    this.controller = controller;
    setFullScreenMode(true);
    settings = new Settings(this);
    sound = new SoundPlayer(this);
    // Every tile position, hit box and vehicle start position derives from this size.
    tileWidth = Assets.stones[0].getWidth();
    this.tileHeight = Assets.stones[0].getHeight();
    levelUnlocked = new boolean[60];
    // Points at LevelProgress.unlocked itself, so the write below marks the current level in that
    // shared array.
    levelUnlocked = LevelProgress.unlocked;
    levelUnlocked[level - 1] = true;

    levelLoader = new LevelLoader(this);
    // Placeholder vehicles at (0, 0) so both arrays are filled before any startLevel runs;
    // startLevel replaces them.
    trains = new RailPiece[trainCount];
    for (int i = 0; i < trainCount; i++) {
      trains[i] = new RailPiece(this, 0, 0);
    }

    carriages = new Carriage[carriageCount];
    for (int i = 0; i < carriageCount; i++) {
      carriages[i] = new Carriage(this, 0, 0);
    }

    this.random = new Random();
    // Frame width is a tenth of the fog image, giving frames 0..9; drawSmoke and the flame code
    // use frames 1..9.
    this.smokeSprite = new Sprite(Assets.fog,
        Assets.fog.getWidth() / 10,
        Assets.fog.getHeight());
    this.flameSprite = new Sprite(Assets.fog,
        Assets.fog.getWidth() / 10,
        Assets.fog.getHeight());
    scoreScreen = new ScoreScreen(this);
  }

  /**
   * Resets the board for the current level. Vehicles are recreated and parked at -50 so paint's x
   * >= 0 checks skip them until a start tile places them. The level data must be loaded before the
   * tile grid is built, and the grid before startCarriages.
   */
  protected final void startLevel() {
    // Stores progress for the level being started before anything is reset.
    saveLevelProgress(level);

    this.boardX = 1;
    // From here on boardY equals boardTop, so Tile positions and vehicle start positions line up.
    this.boardY = this.boardTop;

    // Fresh carriage objects each level, so no movement state from the last attempt survives.
    carriages = new Carriage[carriageCount];
    for (int i = 0; i < carriageCount; i++) {
      carriages[i] = new Carriage(this, 0, 0);
    }

    // Direction flags, counters and speeds are cleared too, so a leader whose level has no start
    // tile stays idle.
    for (int i = 0; i < carriageCount; i++) {
      carriages[i].startX = -50;
      carriages[i].startY = -50;
      carriages[i].x = carriages[i].startX;
      carriages[i].y = carriages[i].startY;
      carriages[i].dirLeft = false;
      carriages[i].dirDown = false;
      carriages[i].dirRight = false;
      carriages[i].dirUp = false;
      carriages[i].waitTicks = 0;
      carriages[i].moves = 0;
      carriages[i].speedY = 0;
      carriages[i].speedX = 0;
      carriages[i].turns = 0;
      carriages[i].active = false;
    }

    trains = new RailPiece[trainCount];
    for (int i = 0; i < trainCount; i++) {
      trains[i] = new RailPiece(this, 0, 0);
    }

    for (int i = 0; i < trainCount; i++) {
      trains[i].startX = -50;
      trains[i].startY = -50;
      trains[i].x = trains[i].startX;
      trains[i].y = trains[i].startY;
      trains[i].dirLeft = false;
      trains[i].dirDown = false;
      trains[i].dirRight = false;
      trains[i].dirUp = false;
      trains[i].stationType = 0;
      trains[i].moves = 0;
      trains[i].speedY = 0;
      trains[i].speedX = 0;
      trains[i].turns = 0;
      trains[i].active = false;
    }

    // Lets the discarded vehicles and tiles be collected before the new grid is allocated.
    System.gc();
    System.out.println(" Current level is " + level);

    levelLoader.load(level);
    // The level clock restarts at 00:00:00.
    this.hourTens = 0;
    this.minuteTens = 0;
    this.secondTens = 0;
    this.hourOnes = 0;
    this.minuteOnes = 0;
    this.secondOnes = 0;
    this.tenths = 0;
    // Each non-empty cell gets a Tile at its pixel corner; with 30-pixel tiles, row 2 column 3
    // sits at (1 + 90, 18 + 60) = (91, 78).
    this.tiles = new Tile[this.rows][this.cols];
    for (int r = 0; r < this.rows; r++) {
      for (int c = 0; c < this.cols; c++) {
        if (this.levelMap[r][c] != -1) {
          this.tiles[r][c] = new Tile(this, this.levelMap[r][c], this.boardX
              + c * this.tileWidth, this.boardY + r * this.tileHeight);
        }

      }

    }

    // Clears the overlay and selection flags so paint takes the running branch on the next frame.
    this.paused = false;
    this.gameComplete = false;
    this.crashed = false;
    this.selectingTile = false;
    this.levelComplete = false;
    this.restartConfirm = false;
    this.carriageDirLeft = false;
    this.carriageDirDown = false;
    this.trainRow = 0;
    this.trainCol = 0;

    this.selectedRow = 0;
    this.selectedCol = 0;
    // Rotation offsets return to 0 so taps on the board are accepted again.
    this.rotationOffsetW = 0;
    this.rotationOffsetH = 0;
    this.rotationAngle = 0;
    // Adds scoreFactor * 21 - (scoreBase + 108 + level); with scoreFactor 29 that is 609 -
    // (scoreBase + 108 + level), so scoreBase 0 at level 1 gives 500. score itself is not zeroed
    // here, so it keeps summing unless a caller resets it first.
    this.score += this.scoreFactor * 21
        - (this.scoreBase + 108 + RailMazeCanvas.level);

    // Must follow the grid loop because it scans tiles for carriage start types.
    startCarriages();

    // Does nothing if the game timer is still running.
    startTimer();
    System.out.println("inside startgame");
  }

  /**
   * Scans the grid row by row and orients the carriages on each tile of type 9 or 10; when several
   * exist, the last one found decides the start position.
   */
  private void startCarriages() {
    for (int rr = 0; rr < this.rows; rr++) {
      for (int cc = 0; cc < this.cols; cc++) {
        if ((this.tiles[rr][cc] != null)
            && ((this.tiles[rr][cc].type == 9) || (this.tiles[rr][cc].type == 10))) {
          orientCarriages(rr, cc, this.tiles[rr][cc].type);
        }
      }
    }
  }

  /**
   * All carriages are stacked on the start tile and all get the same angle (down 90, left 180, up
   * 270, right 0, as GameTimerTask turns them), but only the leader gets a direction. Followers
   * get theirs in paint. The carriageDir flag set here is what paint uses to release followers.
   */
  protected final void orientCarriages(int row, int col, int type) {
    for (int i = 0; i < this.carriages.length; i++) {
      // Start position uses boardTop rather than boardY; the two are equal after startLevel.
      this.carriages[i].startX = (this.boardX + col * this.tileWidth);
      this.carriages[i].startY = (this.boardTop + row * this.tileHeight);
      this.carriages[i].x = this.carriages[i].startX;
      this.carriages[i].y = this.carriages[i].startY;

      if ((type == 10) || (type == 24) || (type == 25)) {
        this.carriages[0].dirLeft = false;
        this.carriages[0].dirDown = true;
        this.carriages[0].dirRight = false;
        this.carriages[0].dirUp = false;
        this.carriages[i].angle = 90;
        this.carriageDirDown = true;
      } else if ((type == 9) || (type == 23) || (type == 27)) {
        this.carriages[0].dirLeft = true;
        this.carriages[0].dirDown = false;
        this.carriages[0].dirRight = false;
        this.carriages[0].dirUp = false;
        this.carriages[i].angle = 180;
        this.carriageDirLeft = true;
      } else if ((type == 21) || (type == 26)) {
        this.carriages[0].dirLeft = false;
        this.carriages[0].dirDown = false;
        this.carriages[0].dirRight = false;
        this.carriages[0].dirUp = true;
        this.carriages[i].angle = 270;
        this.carriageDirUp = true;
      } else if ((type == 22) || (type == 28)) {
        this.carriages[0].dirLeft = false;
        this.carriages[0].dirDown = false;
        this.carriages[0].dirRight = true;
        this.carriages[0].dirUp = false;
        this.carriages[i].angle = 0;
        this.carriageDirRight = true;
      }
      // The leader is activated on the first loop pass only, which also starts the clip when sound
      // is on; a type matching no branch still activates it, but with no direction.
      if (!this.carriages[0].active) {
        this.carriages[0].active = true;
        if (Settings.soundOn)
          SoundPlayer.play(this.sound.clip, -1);
      }
    }
    // Speed and turn step shared by all carriages.
    this.carriageSpeed = 2;
    this.carriageTurnStep = 5;
  }

  /**
   * Places all trains on the tapped start tile and points the leader, with 11 down, 12 left, 13 up
   * and 14 right (21..28 shared with carriages) and angles 90, 180, 270 and 0. No follower flag is
   * set here: paint reads the start tile type through trainRow and trainCol instead.
   * pointerPressed calls this only while trains[0] is inactive.
   */
  protected final void orientTrains(int row, int col, int type) {
    for (int i = 0; i < this.trains.length; i++) {
      this.trains[i].startX = (this.boardX + col * this.tileWidth);
      this.trains[i].startY = (this.boardTop + row * this.tileHeight);
      this.trains[i].x = this.trains[i].startX;
      this.trains[i].y = this.trains[i].startY;

      if ((type == 11) || (type == 24) || (type == 25)) {
        this.trains[0].dirLeft = false;
        this.trains[0].dirDown = true;
        this.trains[0].dirRight = false;
        this.trains[0].dirUp = false;
        this.trains[i].angle = 90;
      } else if ((type == 12) || (type == 23) || (type == 27)) {
        this.trains[0].dirLeft = true;
        this.trains[0].dirDown = false;
        this.trains[0].dirRight = false;
        this.trains[0].dirUp = false;
        this.trains[i].angle = 180;
      } else if ((type == 13) || (type == 21) || (type == 26)) {
        this.trains[0].dirLeft = false;
        this.trains[0].dirDown = false;
        this.trains[0].dirRight = false;
        this.trains[0].dirUp = true;
        this.trains[i].angle = 270;
      } else if ((type == 14) || (type == 22) || (type == 28)) {
        this.trains[0].dirLeft = false;
        this.trains[0].dirDown = false;
        this.trains[0].dirRight = true;
        this.trains[0].dirUp = false;
        this.trains[i].angle = 0;
      }
      // Activating the leader lets the same tap continue into the track-selection check in
      // pointerPressed, which then matches nothing because start types lie below 15.
      if (!this.trains[0].active) {
        this.trains[0].active = true;
        if (Settings.soundOn)
          SoundPlayer.play(this.sound.clip, -1);
      }
    }
    // Speed and turn step shared by all trains.
    this.trainSpeed = 2;
    this.trainTurnStep = 5;
  }

  /**
   * Draws one frame of the smoke puff anchored at (fx, fy). Frames 1..9 are drawn and the call
   * after frame 9 wraps to 1, re-anchors and resets the drift, so moving fx, fy between frames
   * does not move a running puff. After each frame the puff drifts 5 pixels by trains[0]'s
   * direction: down moves it up, left moves it down, right moves it left and up moves it right, so
   * frame k sits 5 * (k - 1) pixels from its anchor.
   */
  private void drawSmoke(Graphics g, int fx, int fy) {
    if (this.animFrame == 10) {
      this.animFrame = 1;
    }
    if (this.animFrame == 1) {
      this.smokeX = fx;
      this.smokeY = fy;
      this.smokeOffsetX = 0;
      this.smokeOffsetY = 0;
    }
    if (this.animFrame < 10) {
      this.smokeSprite.setPosition(this.smokeX + this.smokeOffsetX,
          this.smokeY + this.smokeOffsetY);
      this.smokeSprite.setFrame(this.animFrame);
      this.smokeSprite.paint(g);
    }

    this.animFrame += 1;
    if (this.trains[0].dirDown) {
      this.smokeOffsetY -= 5;
    }
    if (this.trains[0].dirLeft) {
      this.smokeOffsetY += 5;
    }
    if (this.trains[0].dirRight) {
      this.smokeOffsetX -= 5;
    }
    if (this.trains[0].dirUp) {
      this.smokeOffsetX += 5;
    }
  }

  /**
   * Writes the next type for the cell into levelMap and rebuilds the Tile. Types below 18 step up
   * by one and 18 returns to 15, so 15..18 cycle; 19/20 and 65/66 swap, and 29..44 swap in pairs
   * (29-33, 30-34, 31-39, 32-37, 35-41, 36-42, 38-44, 40-43). Any other type keeps its value, yet
   * its Tile is still recreated.
   */
  private void rotateTile(int r, int c, int rotateFromType) {
    if (rotateFromType < 18) {
      this.levelMap[r][c] = (rotateFromType + 1);
    } else if (rotateFromType == 18) {
      this.levelMap[r][c] = 15;
    } else if (rotateFromType == 19) {
      this.levelMap[r][c] = 20;
    } else if (rotateFromType == 20) {
      this.levelMap[r][c] = 19;
    } else if (rotateFromType == 29) {
      this.levelMap[r][c] = 33;
    } else if (rotateFromType == 30) {
      this.levelMap[r][c] = 34;
    } else if (rotateFromType == 31) {
      this.levelMap[r][c] = 39;
    } else if (rotateFromType == 32) {
      this.levelMap[r][c] = 37;
    } else if (rotateFromType == 33) {
      this.levelMap[r][c] = 29;
    } else if (rotateFromType == 34) {
      this.levelMap[r][c] = 30;
    } else if (rotateFromType == 35) {
      this.levelMap[r][c] = 41;
    } else if (rotateFromType == 36) {
      this.levelMap[r][c] = 42;
    } else if (rotateFromType == 37) {
      this.levelMap[r][c] = 32;
    } else if (rotateFromType == 38) {
      this.levelMap[r][c] = 44;
    } else if (rotateFromType == 39) {
      this.levelMap[r][c] = 31;
    } else if (rotateFromType == 40) {
      this.levelMap[r][c] = 43;
    } else if (rotateFromType == 41) {
      this.levelMap[r][c] = 35;
    } else if (rotateFromType == 42) {
      this.levelMap[r][c] = 36;
    } else if (rotateFromType == 43) {
      this.levelMap[r][c] = 40;
    } else if (rotateFromType == 44) {
      this.levelMap[r][c] = 38;
    } else if (rotateFromType == 65) {
      this.levelMap[r][c] = 66;
    } else if (rotateFromType == 66) {
      this.levelMap[r][c] = 65;
    }

    // The old Tile is dropped and a new one built from the updated code at the same pixel
    // position.
    this.tiles[r][c] = null;
    this.tiles[r][c] = new Tile(this, this.levelMap[r][c], this.boardX + c
        * this.tileWidth, this.boardY + r * this.tileHeight);
  }

  /**
   * Rotates an image about its centre by angle degrees into a new image of the same size, keeping
   * alpha. Each destination pixel looks up its source using 8.8 fixed-point sine and cosine, and
   * source coordinates outside the image are clamped to the nearest edge, so corners repeat edge
   * pixels instead of going transparent. At 90 degrees sin is 256 and cos truncates to 0, giving
   * rotatedX = y and rotatedY = -x; in a 30 by 30 image destination (0, 0) has x = y = -15 and
   * reads source (0, 29) after clamping 30.
   */
  private static Image rotateImage(Image img, float angle) {
    int width = img.getWidth();
    int height = img.getHeight();
    int[] rgbArray = new int[width * height];
    img.getRGB(rgbArray, 0, width, 0, 0, width, height);

    int[] rotatedRgbArray = new int[width * height];

    float sin = (float) Math.sin(angle * 3.141592653589793D / 180.0D);
    float cos = (float) Math.cos(angle * 3.141592653589793D / 180.0D);

    int sinDotEight = (int) (256.0F * sin);
    int cosDotEight = (int) (256.0F * cos);

    // Coordinates are relative to the centre, starting at -(size / 2) and stepping by one per
    // pixel.
    int y = -(height >> 1);
    for (int yy = 0; yy < height; yy++) {
      int x = -(width >> 1);

      for (int xx = 0; xx < width; xx++) {
        // Shift binds looser than + here, so the whole sum is scaled back by 256; for negative
        // sums the arithmetic shift rounds down.
        int rotatedX = x * cosDotEight + y * sinDotEight >> 8;
        int rotatedY = -x * sinDotEight + y * cosDotEight >> 8;

        rotatedX += (width >> 1);
        rotatedY += (height >> 1);

        // Clamping keeps every lookup inside rgbArray for any angle.
        if (rotatedX < 0) {
          rotatedX = 0;
        }
        if (rotatedY < 0) {
          rotatedY = 0;
        }
        if (rotatedX > width - 1) {
          rotatedX = width - 1;
        }
        if (rotatedY > height - 1) {
          rotatedY = height - 1;
        }

        rotatedRgbArray[(xx + yy * width)] = rgbArray[(rotatedX + rotatedY
            * width)];

        x++;
      }
      y++;
    }
    // Passing true keeps the alpha channel of the copied pixels.
    return Image.createRGBImage(rotatedRgbArray, width, height, true);
  }

  /**
   * Draws the selected rotatable tile turned by rotationAngle degrees and grown by rotationOffsetW/H.
   * The tile image index is animTileType - 5, so for callers passing 15..20 the image index is
   * 10..15; types 65/66 arrive here as 35/36 and use index 30/31. Other code must advance
   * rotationAngle and the offsets; this method only commits the rotation.
   */
  private void animateTileRotation(int animRow, int animCol,
      int animTileType, Graphics g) {
    // Below 90 degrees each frame is rebuilt from the original stone, scaled by the offsets,
    // turned and centred on the tile cell.
    if (this.rotationAngle < 90) {
      g.drawImage(
          rotateImage(
              scaleImage(Assets.stones[(animTileType - 5)].getWidth()
                  + this.rotationOffsetW,
                  Assets.stones[(animTileType - 5)].getHeight()
                      + this.rotationOffsetH,
                  Assets.stones[(animTileType - 5)]),
              this.rotationAngle),
          this.tiles[animRow][animCol].posX + this.tileWidth / 2,
          this.tiles[animRow][animCol].posY + this.tileHeight / 2,
          Graphics.VCENTER | Graphics.HCENTER);
    } else if (this.rotationAngle == 90) {
      // At 90 degrees the rotation is committed only once rotationOffsetW is back to 0 (scaled
      // width equals the original width). While the offset is still positive the frame is drawn
      // again without committing.
      if (Assets.stones[(animTileType - 5)].getWidth()
          + this.rotationOffsetW > Assets.stones[(animTileType - 5)]
          .getWidth()) {
        g.drawImage(
            rotateImage(
                scaleImage(Assets.stones[(animTileType - 5)].getWidth()
                    + this.rotationOffsetW,
                    Assets.stones[(animTileType - 5)].getHeight()
                        + this.rotationOffsetH,
                    Assets.stones[(animTileType - 5)]),
                this.rotationAngle),
            this.tiles[animRow][animCol].posX + this.tileWidth / 2,
            this.tiles[animRow][animCol].posY + this.tileHeight / 2,
            Graphics.VCENTER | Graphics.HCENTER);
      } else if (Assets.stones[(animTileType - 5)].getWidth()
          + this.rotationOffsetW == Assets.stones[(animTileType - 5)]
          .getWidth()) {
        g.drawImage(
            rotateImage(
                scaleImage(Assets.stones[(animTileType - 5)].getWidth()
                    + this.rotationOffsetW,
                    Assets.stones[(animTileType - 5)].getHeight()
                        + this.rotationOffsetH,
                    Assets.stones[(animTileType - 5)]),
                this.rotationAngle),
            this.tiles[animRow][animCol].posX + this.tileWidth / 2,
            this.tiles[animRow][animCol].posY + this.tileHeight / 2,
            Graphics.VCENTER | Graphics.HCENTER);
        // The commit clears selectingTile, so paint stops calling this method. It then rotates the
        // map using the tile's real type (65/66 as stored, not the value minus 30) and rewinds
        // rotationAngle to 0 for the next tap.
        this.selectingTile = false;
        rotateTile(animRow, animCol, this.tiles[animRow][animCol].type);
        this.rotationAngle = 0;
      }
    }
  }

  /**
   * Nearest-neighbour resize to width by height: destination pixel (i, j) copies source row i * h
   * / height and column j * w / width, so scaling a 30-pixel source to 40 makes column 39 read 39
   * * 30 / 40 = 29, the last column. Non-positive sizes or a null image throw
   * IllegalArgumentException, so the rotation offsets must keep the stone size above 0.
   */
  private static Image scaleImage(int width, int height, Image image) {
    if ((width <= 0) || (height <= 0) || (image == null)) {
      throw new IllegalArgumentException(
          "Invalid width or height or the given image is null!");
    }
    int w = image.getWidth();
    int h = image.getHeight();
    int offset = 0;
    int len = w * h;

    int[] array = new int[len];
    image.getRGB(array, offset, w, 0, 0, w, h);
    int[] array1 = new int[width * height];
    for (int i = 0; i < height; i++) {
      int mi = i * h / height;
      for (int j = 0; j < width; j++) {
        int mj = j * w / width;
        array1[(width * i + j)] = array[(mi * w + mj)];
      }
    }

    // Passing true keeps the copied alpha values.
    Image scaledImage = Image.createRGBImage(array1, width, height, true);
    return scaledImage;
  }

  /**
   * Replaces a rotatable or paired track type with its alternate code, for example 15 becomes 5,
   * 19 becomes 2, 29 becomes 45 and 65 becomes 67, then rebuilds the Tile at the same spot. A type
   * not listed leaves levelMap unchanged but still gets a new Tile.
   */
  protected final void alternateTile(int alternateRow, int alternateCol,
      int alternateTileType) {
    if (alternateTileType == 15)
      this.levelMap[alternateRow][alternateCol] = 5;
    else if (alternateTileType == 16)
      this.levelMap[alternateRow][alternateCol] = 7;
    else if (alternateTileType == 17)
      this.levelMap[alternateRow][alternateCol] = 8;
    else if (alternateTileType == 18)
      this.levelMap[alternateRow][alternateCol] = 6;
    else if (alternateTileType == 19)
      this.levelMap[alternateRow][alternateCol] = 2;
    else if (alternateTileType == 20)
      this.levelMap[alternateRow][alternateCol] = 3;
    else if (alternateTileType == 29)
      this.levelMap[alternateRow][alternateCol] = 45;
    else if (alternateTileType == 44)
      this.levelMap[alternateRow][alternateCol] = 49;
    else if (alternateTileType == 42)
      this.levelMap[alternateRow][alternateCol] = 50;
    else if (alternateTileType == 31)
      this.levelMap[alternateRow][alternateCol] = 51;
    else if (alternateTileType == 30)
      this.levelMap[alternateRow][alternateCol] = 46;
    else if (alternateTileType == 43)
      this.levelMap[alternateRow][alternateCol] = 52;
    else if (alternateTileType == 41)
      this.levelMap[alternateRow][alternateCol] = 53;
    else if (alternateTileType == 32)
      this.levelMap[alternateRow][alternateCol] = 54;
    else if (alternateTileType == 33)
      this.levelMap[alternateRow][alternateCol] = 47;
    else if (alternateTileType == 38)
      this.levelMap[alternateRow][alternateCol] = 55;
    else if (alternateTileType == 36)
      this.levelMap[alternateRow][alternateCol] = 56;
    else if (alternateTileType == 39)
      this.levelMap[alternateRow][alternateCol] = 57;
    else if (alternateTileType == 37)
      this.levelMap[alternateRow][alternateCol] = 48;
    else if (alternateTileType == 34)
      this.levelMap[alternateRow][alternateCol] = 58;
    else if (alternateTileType == 40)
      this.levelMap[alternateRow][alternateCol] = 59;
    else if (alternateTileType == 35)
      this.levelMap[alternateRow][alternateCol] = 60;
    else if (alternateTileType == 65)
      this.levelMap[alternateRow][alternateCol] = 67;
    else if (alternateTileType == 66) {
      this.levelMap[alternateRow][alternateCol] = 68;
    }
    this.tiles[alternateRow][alternateCol] = null;
    this.tiles[alternateRow][alternateCol] = new Tile(this,
        this.levelMap[alternateRow][alternateCol], this.boardX + alternateCol
        * this.tileWidth, this.boardY + alternateRow * this.tileHeight);
  }

  /**
   * Hands the given level and the shared unlock array to controller.progress; the parameter
   * shadows the static level, so callers decide which level is stored.
   */
  private void saveLevelProgress(int level) {
    controller.progress.save(true, level, levelUnlocked);
  }

  /**
   * Clears the direction flags of both leaders. paint treats a leader with no direction as
   * stopped: the trains crash when stationType is 60 or less, and the carriages shake and are
   * removed.
   */
  private void resetTrainFlags() {
    this.trains[0].dirLeft = false;
    this.trains[0].dirDown = false;
    this.trains[0].dirUp = false;
    this.trains[0].dirRight = false;

    this.carriages[0].dirLeft = false;
    this.carriages[0].dirDown = false;
    this.carriages[0].dirUp = false;
    this.carriages[0].dirRight = false;
  }

  /**
   * Tests every train against every carriage and stops both leaders on any hit, whichever pair
   * touched. A hit needs opposing movement (a train going left or down against a carriage going
   * right or up, or a train going up or right against one going left or down) and the train's
   * corner point inside the carriage cell shrunk by a tenth on one side. With a carriage at (100,
   * 50) and 30-pixel cells, a train moving left hits when x is 100..130 and y is 50..77, since 30
   * - 30 / 10 = 27.
   */
  private void checkCollisions() {
    for (int i = 0; i < this.trainCount; i++) {
      for (int j = 0; j < this.carriageCount; j++) {
        if ((this.trains[i].dirLeft)
            && ((this.carriages[j].dirRight) || (this.carriages[j].dirUp))
            && (this.trains[i].x >= this.carriages[j].x)
            && (this.trains[i].x <= this.carriages[j].x + this.carriages[j].cellWidth)
            && (this.trains[i].y >= this.carriages[j].y)
            && (this.trains[i].y <= this.carriages[j].y
            + this.carriages[j].cellHeight - this.carriages[j].cellHeight / 10)) {
          resetTrainFlags();
        }
        if ((this.trains[i].dirDown)
            && ((this.carriages[j].dirRight) || (this.carriages[j].dirUp))
            && (this.trains[i].x >= this.carriages[j].x)
            && (this.trains[i].x <= this.carriages[j].x + this.carriages[j].cellWidth)
            && (this.trains[i].y >= this.carriages[j].y
            + this.carriages[j].cellHeight / 10)
            && (this.trains[i].y <= this.carriages[j].y + this.carriages[j].cellHeight)) {
          resetTrainFlags();
        }
        if ((this.trains[i].dirUp)
            && ((this.carriages[j].dirLeft) || (this.carriages[j].dirDown))
            && (this.trains[i].y >= this.carriages[j].y)
            && (this.trains[i].y <= this.carriages[j].y + this.carriages[j].cellHeight)
            && (this.trains[i].x >= this.carriages[j].x)
            && (this.trains[i].x <= this.carriages[j].x
            + this.carriages[j].cellWidth - this.carriages[j].cellWidth / 10)) {
          resetTrainFlags();
        }
        if ((this.trains[i].dirRight)
            && ((this.carriages[j].dirLeft) || (this.carriages[j].dirDown))
            && (this.trains[i].y >= this.carriages[j].y)
            && (this.trains[i].y <= this.carriages[j].y + this.carriages[j].cellHeight)
            && (this.trains[i].x >= this.carriages[j].x
            + this.carriages[j].cellWidth / 10)
            && (this.trains[i].x <= this.carriages[j].x + this.carriages[j].cellWidth)) {
          resetTrainFlags();
        }
      }
    }
  }

  /**
   * Draws one frame and advances the simulation, since vehicles move inside this method and so
   * their pace follows the repaint rate. Layers are background, tiles with start overlays,
   * carriages and flame, trains, smoke, start and station tiles again on top, then the HUD or one
   * state overlay.
   */
  protected final void paint(Graphics g) {
    g.setFont(Fonts.font);
    g.setColor(16753920);
    // The full-screen fill covers whatever the background image leaves uncovered.
    g.fillRect(0, 0, getWidth(), getHeight());
    if (Assets.gameBackground != null) {
      g.drawImage(Assets.gameBackground, getWidth() / 2,
          getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
    }
    for (int i = 0; i < this.rows; i++) {
      for (int j = 0; j < this.cols; j++) {
        if (this.tiles[i][j] != null) {
          // Rotatable types 15..20, 65 and 66 get stones[1] underneath as a base before their own
          // sprite.
          if (((this.tiles[i][j].type > 14) && (this.tiles[i][j].type < 21))
              || (this.tiles[i][j].type == 65)
              || (this.tiles[i][j].type == 66)) {
            g.drawImage(Assets.stones[1], this.tiles[i][j].posX,
                this.tiles[i][j].posY, Graphics.TOP | Graphics.LEFT);
          }

          this.tiles[i][j].sprite.setPosition(this.tiles[i][j].posX,
              this.tiles[i][j].posY);
          this.tiles[i][j].sprite.setFrame(0);
          this.tiles[i][j].sprite.paint(g);

          // Start and station tiles get stones[28] turned by direction: 270 degrees for 13, 21,
          // 26, 63; 90 for 14, 22, 28, 64; 0 for 9, 12, 23, 27, 62; 180 for 10, 11, 24, 25, 61.
          if ((this.tiles[i][j].type == 21) || (this.tiles[i][j].type == 26)
              || (this.tiles[i][j].type == 13) || (this.tiles[i][j].type == 63)) {
            g.drawImage(rotateImage(Assets.stones[28], 270.0F),
                this.tiles[i][j].posX,
                this.tiles[i][j].posY, Graphics.TOP | Graphics.LEFT);
          } else if ((this.tiles[i][j].type == 22)
              || (this.tiles[i][j].type == 28)
              || (this.tiles[i][j].type == 14)
              || (this.tiles[i][j].type == 64)) {
            g.drawImage(rotateImage(Assets.stones[28], 90.0F),
                this.tiles[i][j].posX,
                this.tiles[i][j].posY, Graphics.TOP | Graphics.LEFT);
          } else if ((this.tiles[i][j].type == 23)
              || (this.tiles[i][j].type == 27)
              || (this.tiles[i][j].type == 12)
              || (this.tiles[i][j].type == 9)
              || (this.tiles[i][j].type == 62)) {
            g.drawImage(rotateImage(Assets.stones[28], 0.0F),
                this.tiles[i][j].posX,
                this.tiles[i][j].posY, Graphics.TOP | Graphics.LEFT);
          } else if ((this.tiles[i][j].type == 24)
              || (this.tiles[i][j].type == 25)
              || (this.tiles[i][j].type == 11)
              || (this.tiles[i][j].type == 10)
              || (this.tiles[i][j].type == 61)) {
            g.drawImage(rotateImage(Assets.stones[28], 180.0F),
                this.tiles[i][j].posX,
                this.tiles[i][j].posY, Graphics.TOP | Graphics.LEFT);
          }

        }
      }

    }

    // The carriage block runs only once the leader has been placed on the board and activated; a
    // leader parked at -50 fails the x test.
    if ((this.carriages[0].x >= 0) && (this.carriages[0].y > this.boardTop - 2)
        && (this.carriages[0].active)) {
      Graphics g1 = g;
      RailMazeCanvas r1 = this;

      for (int i = 0; i < r1.carriageCount; i++) {
        if (r1.carriages[i].active) {
          // An active carriage is drawn at its current position before move and animate advance
          // it.
          g1.drawImage(rotateImage(Assets.enemyTrainImages[i],
              r1.carriages[i].angle), r1.carriages[i].x + r1.tileWidth / 2,
              r1.carriages[i].y + r1.tileHeight / 2, Graphics.VCENTER
              | Graphics.HCENTER);
        }
        // move and animate run for every carriage each frame, active or not, and regardless of the
        // overlay flags.
        r1.carriages[i].move(r1.carriages[i]);
        r1.carriages[i].animate(r1.carriages[i]);

        if ((r1.carriages[i].x >= 0) && (r1.carriages[i].y > 0)) {
          // A leader with no direction means the carriages stopped: each on-board carriage is
          // drawn and jittered, the leader once per loop pass, and after five frames of its own
          // counter a carriage is parked at -200 and deactivated.
          if ((!r1.carriages[0].dirLeft) && (!r1.carriages[0].dirDown)
              && (!r1.carriages[0].dirUp) && (!r1.carriages[0].dirRight)) {
            g1.drawImage(rotateImage(Assets.enemyTrainImages[i],
                r1.carriages[i].angle), r1.carriages[i].x
                + r1.tileWidth / 2,
                r1.carriages[i].y + r1.tileHeight / 2,
                Graphics.VCENTER | Graphics.HCENTER);

            r1.carriages[0].x += r1.random.nextInt(3);
            r1.carriages[0].y -= r1.random.nextInt(3);
            r1.carriages[0].angle += r1.random.nextInt(3);

            if (r1.carriages[i].dirLeft) {
              r1.carriages[i].x += r1.random.nextInt(3);
              r1.carriages[i].y -= r1.random.nextInt(3);
              r1.carriages[i].angle += r1.random.nextInt(3);
            }
            if (r1.carriages[i].dirDown) {
              r1.carriages[i].x -= r1.random.nextInt(3);
              r1.carriages[i].y += r1.random.nextInt(3);
              r1.carriages[i].angle -= r1.random.nextInt(3);
            }
            if (r1.carriages[i].dirRight) {
              r1.carriages[i].x += r1.random.nextInt(3);
              r1.carriages[i].y -= r1.random.nextInt(3);
              r1.carriages[i].angle += r1.random.nextInt(3);
            }
            if (r1.carriages[i].dirUp) {
              r1.carriages[i].x -= r1.random.nextInt(3);
              r1.carriages[i].y += r1.random.nextInt(3);
              r1.carriages[i].angle -= r1.random.nextInt(3);
            }
            r1.carriages[i].frameCount += 1;

            if (r1.carriages[i].frameCount == 5) {
              r1.carriages[i].x = -200;
              r1.carriages[i].y = -200;
              r1.carriages[i].frameCount = 0;
              r1.carriages[i].active = false;
            }

          }

          // The leader is drawn again at its moved position.
          if ((i == 0) && (r1.carriages[i].active)) {
            g1.drawImage(rotateImage(Assets.enemyTrainImages[i],
                r1.carriages[i].angle), r1.carriages[i].x + r1.tileWidth / 2,
                r1.carriages[0].y + r1.tileHeight / 2, Graphics.VCENTER
                | Graphics.HCENTER);
          } else if ((i > 0) && (r1.carriages[0].active)) {
            if ((r1.carriageDirDown)
                && (r1.carriages[i].x >= 0)
                && (r1.carriages[(i - 1)].frontX >= r1.carriages[i].backX)) {
              g1.drawImage(rotateImage(Assets.enemyTrainImages[i],
                  r1.carriages[i].angle), r1.carriages[i].x
                  + r1.tileWidth / 2, r1.carriages[i].y
                  + r1.tileHeight / 2, Graphics.VCENTER | Graphics.HCENTER);

              if (!r1.carriages[i].active) {
                r1.carriages[i].active = true;
              }
              r1.carriages[i].dirLeft = false;
              r1.carriages[i].dirDown = true;
              r1.carriages[i].dirRight = false;
              r1.carriages[i].dirUp = false;
            }

            if ((r1.carriageDirLeft)
                && (r1.carriages[i].x >= 0)
                && (r1.carriages[(i - 1)].backX <= r1.carriages[i].frontX)) {
              g1.drawImage(rotateImage(Assets.enemyTrainImages[i],
                  r1.carriages[i].angle), r1.carriages[i].x
                  + r1.tileWidth / 2, r1.carriages[i].y
                  + r1.tileHeight / 2, Graphics.VCENTER | Graphics.HCENTER);

              if (!r1.carriages[i].active) {
                r1.carriages[i].active = true;
              }
              r1.carriages[i].dirLeft = true;
              r1.carriages[i].dirDown = false;
              r1.carriages[i].dirRight = false;
              r1.carriages[i].dirUp = false;
            }

            if ((r1.carriageDirRight)
                && (r1.carriages[i].y > 0)
                && (r1.carriages[(i - 1)].frontY >= r1.carriages[i].backY)) {
              g1.drawImage(rotateImage(Assets.enemyTrainImages[i],
                  r1.carriages[i].angle), r1.carriages[i].x
                  + r1.tileWidth / 2, r1.carriages[i].y
                  + r1.tileHeight / 2, Graphics.VCENTER | Graphics.HCENTER);

              if (!r1.carriages[i].active) {
                r1.carriages[i].active = true;
              }
              r1.carriages[i].dirLeft = false;
              r1.carriages[i].dirDown = false;
              r1.carriages[i].dirRight = true;
              r1.carriages[i].dirUp = false;
            }

            if ((r1.carriageDirUp)
                && (r1.carriages[i].y > 0)
                && (r1.carriages[(i - 1)].backY <= r1.carriages[i].frontY)) {
              g1.drawImage(rotateImage(Assets.enemyTrainImages[i],
                  r1.carriages[i].angle), r1.carriages[i].x
                  + r1.tileWidth / 2, r1.carriages[i].y
                  + r1.tileHeight / 2, Graphics.TOP | Graphics.LEFT);

              if (!r1.carriages[i].active) {
                r1.carriages[i].active = true;
              }
              r1.carriages[i].dirLeft = false;
              r1.carriages[i].dirDown = false;
              r1.carriages[i].dirRight = false;
              r1.carriages[i].dirUp = true;
            }
          }
        }
      }
      // The flame runs the same nine-frame cycle as drawSmoke, anchored on carriages[0] and
      // drifting by its direction.
      if (r1.carriages[0].active) {
        if (r1.flameFrame == 10) {
          r1.flameFrame = 1;
        }
        if (r1.flameFrame == 1) {
          r1.flameX = r1.carriages[0].x;
          r1.flameY = r1.carriages[0].y;
          r1.flameOffsetX = 0;
          r1.flameOffsetY = 0;
        }
        if (r1.flameFrame < 10) {
          r1.flameSprite.setPosition(r1.flameX + r1.flameOffsetX, r1.flameY
              + r1.flameOffsetY);
          r1.flameSprite.setFrame(r1.flameFrame);
          r1.flameSprite.paint(g1);
        }
        r1.flameFrame += 1;
        if (r1.carriages[0].dirDown) {
          r1.flameOffsetY -= 5;
        }
        if (r1.carriages[0].dirLeft) {
          r1.flameOffsetY += 5;
        }
        if (r1.carriages[0].dirRight) {
          r1.flameOffsetX -= 5;
        }
        if (r1.carriages[0].dirUp) {
          r1.flameOffsetX += 5;
        }
      }
    }

    RailMazeCanvas r =  this;
    // Trains are drawn first and move only while no overlay flag is set, so every overlay freezes
    // them in place.
    for (int i = 0; i < r.trains.length; i++) {
      if (r.trains[i].active) {
        g.drawImage(
            rotateImage(Assets.mainTrainImages[i], r.trains[i].angle),
            r.trains[i].x + r.tileWidth / 2,
            r.trains[i].y + r.tileHeight / 2,
            Graphics.VCENTER | Graphics.HCENTER);
      }
      if ((!r.levelComplete) && (!r.paused) && (!r.crashed)
          && (!r.gameComplete)) {
        r.trains[i].move(r.trains[i]);
        r.trains[i].animate(r.trains[i]);
      }

      if ((r.trains[i].x >= 0) && (r.trains[i].y > 0)) {
        // A train leader with no direction is a stop. If stationType is 60 or less this becomes a
        // crash: all trains are deactivated and shaken for five frames, then crashed is set, the
        // clip plays once and the game timer stops, which halts further ticks. If stationType is
        // above 60, this branch is skipped entirely.
        if ((!r.trains[0].dirLeft) && (!r.trains[0].dirDown)
            && (!r.trains[0].dirUp) && (!r.trains[0].dirRight)
            && (r.trains[0].stationType <= 60)) {
          // Deactivating train i stops the leader redraw and the follower release below while it
          // shakes for five frames.
          r.trains[i].active = false;

          g.drawImage(rotateImage(Assets.mainTrainImages[i],
              r.trains[i].angle), r.trains[i].x + r.tileWidth / 2,
              r.trains[i].y + r.tileHeight / 2, Graphics.VCENTER
              | Graphics.HCENTER);
          r.trains[0].x += r.random.nextInt(3);
          r.trains[0].y -= r.random.nextInt(3);
          r.trains[0].angle += r.random.nextInt(3);
          if (r.trains[i].dirLeft) {
            r.trains[i].x += r.random.nextInt(3);
            r.trains[i].y -= r.random.nextInt(3);
            r.trains[i].angle += r.random.nextInt(3);
          }
          if (r.trains[i].dirDown) {
            r.trains[i].x -= r.random.nextInt(3);
            r.trains[i].y += r.random.nextInt(3);
            r.trains[i].angle -= r.random.nextInt(3);
          }
          if (r.trains[i].dirRight) {
            r.trains[i].x += r.random.nextInt(3);
            r.trains[i].y -= r.random.nextInt(3);
            r.trains[i].angle += r.random.nextInt(3);
          }
          if (r.trains[i].dirUp) {
            r.trains[i].x -= r.random.nextInt(3);
            r.trains[i].y += r.random.nextInt(3);
            r.trains[i].angle -= r.random.nextInt(3);
          }
          r.trains[i].frameCount += 1;

          // Parking at -200 takes train i off the board, so its on-board test fails on later
          // frames.
          if (r.trains[i].frameCount == 5) {
            r.trains[i].frameCount = 0;
            r.trains[i].x = -200;
            r.trains[i].y = -200;
            r.crashed = true;
            if (Settings.soundOn) {
              SoundPlayer.play(r.sound.clip);
            }
            r.stopTimer();
          }

        }

        // The leader is drawn again at its moved position.
        if ((i == 0) && (r.trains[0].active)) {
          g.drawImage(rotateImage(Assets.mainTrainImages[0],
              r.trains[0].angle), r.trains[i].x + r.tileWidth / 2,
              r.trains[i].y + r.tileHeight / 2, Graphics.VCENTER
              | Graphics.HCENTER);
        } else if ((i > 0) && (r.trains[0].active)
            && (r.tiles[r.trainRow][r.trainCol] != null)) {
          // Followers take the direction of the tapped start tile: 11, 24, 25 down; 12, 23, 27
          // left; 13, 21, 26 up; 14, 22, 28 right, the same grouping as orientTrains. A follower
          // is released once the train ahead has cleared it, and its flags are set to that
          // direction on each frame the test holds.
          if ((r.tiles[r.trainRow][r.trainCol].type == 11)
              || (r.tiles[r.trainRow][r.trainCol].type == 24)
              || (r.tiles[r.trainRow][r.trainCol].type == 25)) {
            if ((r.trains[i].x >= 0)
                && (r.trains[(i - 1)].frontX >= r.trains[i].backX)) {
              g.drawImage(rotateImage(Assets.mainTrainImages[i],
                  r.trains[i].angle), r.trains[i].x, r.trains[i].y,
                  Graphics.TOP | Graphics.LEFT);

              if (!r.trains[i].active) {
                r.trains[i].active = true;
              }
              r.trains[i].dirLeft = false;
              r.trains[i].dirDown = true;
              r.trains[i].dirRight = false;
              r.trains[i].dirUp = false;
            }
          } else if ((r.tiles[r.trainRow][r.trainCol].type == 12)
              || (r.tiles[r.trainRow][r.trainCol].type == 23)
              || (r.tiles[r.trainRow][r.trainCol].type == 27)) {
            if ((r.trains[i].x >= 0)
                && (r.trains[(i - 1)].backX <= r.trains[i].frontX)) {
              g.drawImage(rotateImage(Assets.mainTrainImages[i],
                  r.trains[i].angle), r.trains[i].x, r.trains[i].y,
                  Graphics.TOP | Graphics.LEFT);

              if (!r.trains[i].active) {
                r.trains[i].active = true;
              }
              r.trains[i].dirLeft = true;
              r.trains[i].dirDown = false;
              r.trains[i].dirRight = false;
              r.trains[i].dirUp = false;
            }
          } else if ((r.tiles[r.trainRow][r.trainCol].type == 13)
              || (r.tiles[r.trainRow][r.trainCol].type == 21)
              || (r.tiles[r.trainRow][r.trainCol].type == 26)) {
            if ((r.trains[i].y > 0)
                && (r.trains[(i - 1)].backY <= r.trains[i].frontY)) {
              g.drawImage(rotateImage(Assets.mainTrainImages[i],
                  r.trains[i].angle), r.trains[i].x + r.tileWidth
                  / 2, r.trains[i].y + r.tileHeight / 2,
                  Graphics.VCENTER | Graphics.HCENTER);

              if (!r.trains[i].active) {
                r.trains[i].active = true;
              }
              r.trains[i].dirLeft = false;
              r.trains[i].dirDown = false;
              r.trains[i].dirRight = false;
              r.trains[i].dirUp = true;
            }
          } else if ((r.tiles[r.trainRow][r.trainCol].type == 14)
              || (r.tiles[r.trainRow][r.trainCol].type == 22)
              || (r.tiles[r.trainRow][r.trainCol].type == 28)) {
            if ((r.trains[i].y > 0)
                && (r.trains[(i - 1)].frontY >= r.trains[i].backY)) {
              g.drawImage(rotateImage(Assets.mainTrainImages[i],
                  r.trains[i].angle), r.trains[i].x, r.trains[i].y,
                  Graphics.TOP | Graphics.LEFT);

              if (!r.trains[i].active) {
                r.trains[i].active = true;
              }
              r.trains[i].dirLeft = false;
              r.trains[i].dirDown = false;
              r.trains[i].dirRight = true;
              r.trains[i].dirUp = false;
            }
          }
        }
      }
    }
    // When stationType is 21..28 or 61..64, smoke is drawn on every tile whose type equals
    // stationType; otherwise the smoke trails trains[0]. Only one smoke animation state exists, so
    // several matching tiles share the same frame and offset.
    if (((r.trains[0].stationType > 60) && (r.trains[0].stationType < 65))
        || ((r.trains[0].stationType > 20) && (r.trains[0].stationType < 29))) {
      for (int i = 0; i < r.rows; i++) {
        for (int j = 0; j < r.cols; j++) {
          if ((r.tiles[i][j] != null)
              && (((r.tiles[i][j].type > 60) && (r.tiles[i][j].type < 65)) || ((r.tiles[i][j].type > 20) && (r.tiles[i][j].type < 29)))
              && (r.tiles[i][j].type == r.trains[0].stationType)) {
            r.drawSmoke(g, r.tiles[i][j].posX, r.tiles[i][j].posY);
          }
        }
      }
    } else if ((r.trains[0].active) || (r.trains[0].x > 0) || (r.trains[0].y > 0)) {
      // Smoke trails trains[0] while it is active or still has a positive coordinate; parked at
      // -50 before the start or at -200 after a crash it fails both once inactive.
      r.drawSmoke(g, r.trains[0].x, r.trains[0].y);
    }

    for (int i = 0; i < this.rows; i++) {
      for (int j = 0; j < this.cols; j++) {
        if (this.tiles[i][j] != null) {
          // Start tiles (9..14, 61..64) and station tiles (21..28) are drawn again so they cover
          // vehicles and smoke passing over them.
          if (((this.tiles[i][j].type >= 9) && (this.tiles[i][j].type < 15))
              || ((this.tiles[i][j].type > 60) && (this.tiles[i][j].type < 65))) {
            this.tiles[i][j].sprite.setPosition(this.tiles[i][j].posX,
                this.tiles[i][j].posY);
            this.tiles[i][j].sprite.setFrame(0);
            this.tiles[i][j].sprite.paint(g);
            g.setFont(Fonts.cellFont);

          } else if ((this.tiles[i][j].type > 20)
              && (this.tiles[i][j].type < 29)) {
            this.tiles[i][j].sprite.setPosition(this.tiles[i][j].posX,
                this.tiles[i][j].posY);
            this.tiles[i][j].sprite.setFrame(0);
            this.tiles[i][j].sprite.paint(g);
          }
        }
      }

    }

    // At most one branch runs, picked by the four state flags; with none set the running HUD is
    // drawn and the game logic continues.
    if ((levelComplete) && (!paused) && (!crashed) && (!gameComplete)) {
      // The same image is stacked five times over the scene before the menu is drawn.
      g.drawImage(Assets.transparent, getWidth() / 2, getHeight() / 2,
          Graphics.VCENTER | Graphics.HCENTER);
      g.drawImage(Assets.transparent, getWidth() / 2, getHeight() / 2,
          Graphics.VCENTER | Graphics.HCENTER);
      g.drawImage(Assets.transparent, getWidth() / 2, getHeight() / 2,
          Graphics.VCENTER | Graphics.HCENTER);
      g.drawImage(Assets.transparent, getWidth() / 2, getHeight() / 2,
          Graphics.VCENTER | Graphics.HCENTER);
      g.drawImage(Assets.transparent, getWidth() / 2, getHeight() / 2,
          Graphics.VCENTER | Graphics.HCENTER);
      this.controller.menu.paintMenu(g);
      g.setColor(0);

      // Result lines start 65 pixels below the top of where the levelComplete image would sit and
      // step down by the small font height; on a 320-pixel screen with a 200-pixel image the first
      // line ends at y = 160 - 100 + 65 = 125.
      if (!restartConfirm) {
        g.drawString(Fonts.levelCompleteText, getWidth() / 2
            - Fonts.font.stringWidth(Fonts.levelCompleteText) / 2, getHeight()
            / 2 - Assets.levelComplete.getHeight() / 2 + 65, Graphics.BOTTOM
            | Graphics.LEFT);
        g.drawString(Fonts.levelLabel + level, getWidth() / 2
            - Fonts.font.stringWidth(Fonts.levelLabel) / 2, getHeight() / 2
            - Assets.levelComplete.getHeight() / 2 + 65 + Fonts.smallFont.getHeight(),
            Graphics.BOTTOM | Graphics.LEFT);
        // Digits are concatenated one by one, so 0, 0, 0, 1, 2, 5 read as 00:01:25.
        g.drawString(Fonts.timeLabel + this.hourTens + this.hourOnes + ":"
            + this.minuteTens + this.minuteOnes + ":" + this.secondTens
            + this.secondOnes, getWidth() / 2
            - Fonts.font.stringWidth(Fonts.timeLabel + this.hourTens
            + this.hourOnes + ":" + this.minuteTens + this.minuteOnes + ":"
            + this.secondTens + this.secondOnes)
            / 2, getHeight() / 2 - Assets.levelComplete.getHeight() / 2 + 65
            + 2 * Fonts.smallFont.getHeight(), Graphics.BOTTOM | Graphics.LEFT);

        g.drawString(Fonts.scoreLabel + this.score, getWidth() / 2
            - Fonts.font.stringWidth(Fonts.scoreLabel + this.score) / 2,
            getHeight() / 2 - Assets.levelComplete.getHeight() / 2 + 65 + 3
            * Fonts.smallFont.getHeight(), Graphics.BOTTOM | Graphics.LEFT);
      } else if (restartConfirm) {
        g.drawString(Fonts.restartText, getWidth() / 2
            - Fonts.font.stringWidth(Fonts.restartText) / 2, getHeight() / 2
            - Assets.levelComplete.getHeight() / 2 + 50, Graphics.BOTTOM
            | Graphics.LEFT);
      }

      // Three train icons enter from the left by hudOffset, and three carriage icons, turned 180
      // degrees, enter from the right.
      for (int i = 0; i <= 2; i++) {
        g.drawImage(Assets.mainTrainImages[i], 0 + this.hudOffset - i
            * Assets.mainTrainImages[0].getWidth() - 1, getHeight() / 2
            - Assets.levelComplete.getHeight() / 2 + Assets.mainTrainImages[0].getHeight()
            / 2, Graphics.TOP | Graphics.LEFT);
        g.drawImage(rotateImage(Assets.enemyTrainImages[i], 180.0F),
            getWidth() - this.hudOffset + i
                * Assets.enemyTrainImages[0].getWidth() + 1, getHeight() / 2
            - Assets.levelComplete.getHeight() / 2 - Assets.enemyTrainImages[0].getHeight()
            / 2, Graphics.TOP | Graphics.RIGHT);
      }

    } else if ((!levelComplete) && (paused) && (!crashed) && (!gameComplete)) {
      g.drawImage(Assets.transparent, getWidth() / 2, getHeight() / 2,
          Graphics.VCENTER | Graphics.HCENTER);
      g.drawImage(Assets.transparent, getWidth() / 2, getHeight() / 2,
          Graphics.VCENTER | Graphics.HCENTER);
      g.drawImage(Assets.transparent, getWidth() / 2, getHeight() / 2,
          Graphics.VCENTER | Graphics.HCENTER);
      g.drawImage(Assets.transparent, getWidth() / 2, getHeight() / 2,
          Graphics.VCENTER | Graphics.HCENTER);
      g.drawImage(Assets.transparent, getWidth() / 2, getHeight() / 2,
          Graphics.VCENTER | Graphics.HCENTER);
      // Pause menu and title first, then both ad bars over a full-screen clip.
      this.controller.menu.paintMenu(g);

      drawCenteredText(g, Fonts.pauseText);
      g.setClip(0, 0, getWidth(), getHeight());

      AdManager.setBounds(getWidth(), getHeight(), 0, getHeight());

      AdManager.setBackgroundColor(16753920);
      AdManager.drawTopAd(g);
      AdManager.drawBottomAd(g);
    } else if ((!levelComplete) && (!paused) && (!crashed) && (!gameComplete)) {
      g.setFont(Fonts.font);
      g.setColor(0);
      // Running HUD: level at top left, clock just left of the pause button that pointerReleased
      // tests.
      g.drawString(Fonts.levelLabel + level, 1,
          Fonts.smallFont.getHeight() + 1, Graphics.BOTTOM | Graphics.LEFT);
      // The leading empty string makes + concatenate; without it hourTens + hourOnes would be
      // added as ints.
      g.drawString("" + this.hourTens + this.hourOnes + ":" + this.minuteTens
          + this.minuteOnes + ":" + this.secondTens + this.secondOnes, getWidth()
          - Assets.pauseButton.getWidth(),
          Fonts.smallFont.getHeight() + 1, Graphics.BOTTOM | Graphics.RIGHT);
      g.drawImage(Assets.pauseButton, getWidth(), 0, Graphics.TOP
          | Graphics.RIGHT);
      // Collisions are checked only in the running state, once per frame after the vehicles have
      // moved.
      checkCollisions();

      if (this.selectingTile) {
        // Only rotatable types reach the animation; any other selected type is left alone and
        // selectingTile stays set.
        if ((this.tiles[this.selectedRow][this.selectedCol] != null)
            && (this.tiles[this.selectedRow][this.selectedCol].type >= 15)
            && (this.tiles[this.selectedRow][this.selectedCol].type <= 20)) {
          animateTileRotation(this.selectedRow, this.selectedCol,
              this.tiles[this.selectedRow][this.selectedCol].type, g);
        } else if ((this.tiles[this.selectedRow][this.selectedCol].type == 65)
            || (this.tiles[this.selectedRow][this.selectedCol].type == 66)) {
          animateTileRotation(this.selectedRow, this.selectedCol,
              this.tiles[this.selectedRow][this.selectedCol].type - 30, g);
        }
      }
      g.setClip(0, 0, getWidth(), getHeight());
      AdManager.setBounds(getWidth(), getHeight(), 0, getHeight());

      AdManager.setBackgroundColor(16753920);

      AdManager.drawBottomAd(g);
    } else if ((crashed) && (!paused) && (!levelComplete)) {
      g.drawImage(Assets.transparent, getWidth() / 2, getHeight() / 2,
          Graphics.VCENTER | Graphics.HCENTER);
      g.drawImage(Assets.transparent, getWidth() / 2, getHeight() / 2,
          Graphics.VCENTER | Graphics.HCENTER);
      g.drawImage(Assets.transparent, getWidth() / 2, getHeight() / 2,
          Graphics.VCENTER | Graphics.HCENTER);
      g.drawImage(Assets.transparent, getWidth() / 2, getHeight() / 2,
          Graphics.VCENTER | Graphics.HCENTER);
      g.drawImage(Assets.transparent, getWidth() / 2, getHeight() / 2,
          Graphics.VCENTER | Graphics.HCENTER);
      // The retry/home tabs are set up again on every frame the crash overlay shows.
      this.controller.menu.initTabs("Rail Maze", null, Assets.retryHomeMenu, 0,
          getWidth(), 0, getHeight());
      this.controller.menu.paintMenu(g);
      drawCenteredText(g, Fonts.crashedText);
    } else if ((gameComplete) && (!levelComplete) && (!paused) && (!crashed)) {
      g.drawImage(Assets.transparent, getWidth() / 2, getHeight() / 2,
          Graphics.VCENTER | Graphics.HCENTER);

      // OK and cancel buttons sit in the bottom corners, the same areas pointerPressed tests on
      // this overlay.
      g.drawImage(Assets.levelComplete, getWidth() / 2, getHeight() / 2,
          Graphics.VCENTER | Graphics.HCENTER);
      g.setColor(0);
      g.drawString(Fonts.gameCompleteText, getWidth() / 2
          - Fonts.font.stringWidth(Fonts.gameCompleteText) / 2, getHeight() / 2
          - Assets.levelComplete.getHeight() / 2 + 50, Graphics.BOTTOM
          | Graphics.LEFT);

      if (Assets.okButton != null) {
        g.drawImage(Assets.okButton, 0, getHeight(), Graphics.BOTTOM
            | Graphics.LEFT);
      }
      if (Assets.cancelButton != null) {
        g.drawImage(Assets.cancelButton, getWidth(), getHeight(),
            Graphics.BOTTOM | Graphics.RIGHT);
      }
    }
  }

  /**
   * Draws text centred horizontally with its top one title-font line plus 40 pixels above the
   * middle; with a 240-pixel screen and 100-pixel text it starts at x = 70. It leaves the title
   * font set and white as the current colour.
   */
  private void drawCenteredText(Graphics g, String text) {
    g.setFont(Fonts.titleFont);
    g.setColor(16753920);
    g.drawString(text, getWidth() / 2 - Fonts.titleFont.stringWidth(text) / 2,
        getHeight() / 2 - Fonts.titleFont.getHeight() - 40, Graphics.TOP
        | Graphics.LEFT);
    g.setColor(255, 0, 0);
    g.setColor(16777215);
  }

  /**
   * Routes a tap by state: while paused, to the top or bottom ad bar or else the pause menu; while
   * running, to the bottom ad bar and the tile hit test; on the game-complete overlay, to OK or
   * cancel; on the level-complete or crash overlays, to the menu. It ends with a repaint so the
   * change shows at once.
   */
  protected final void pointerPressed(int tapX, int tapY) {
    if ((!levelComplete) && (!crashed) && (paused)) {

      // Tapping a bar only selects its ad; pointerReleased opens it.
      if ((tapY > 0) && (tapY < AdManager.topBarHeight())) {
        System.out.println("___________TOP--------------");
        if (AdManager.hasTopAd()) {
          System.out.println("__TOP------True--");
          AdManager.setTopAdSelected(true);
          AdManager.setBottomAdSelected(false);
        }
      } else if ((tapY > getHeight() - AdManager.bottomBarHeight())
          && (tapY < getHeight())) {
        System.out.println("___________BOTTOM--------------");
        if (AdManager.hasBottomAd()) {
          System.out.println("-----------BOTTOM______TRUE");
          AdManager.setBottomAdSelected(true);
          AdManager.setTopAdSelected(false);
        }
      } else {
        AdManager.setBottomAdSelected(false);
        AdManager.setTopAdSelected(false);

        // pressAt updates selectedIndex, which handleMenuAction then acts on.
        this.controller.menu.pressAt(tapX, tapY);
        handleMenuAction(this.controller.menu.selectedIndex);
      }

    } else if ((!levelComplete) && (!crashed)) {

      if ((!levelComplete) && (!paused) && (!crashed) && (!gameComplete)) {

        // The ad check does not return, so the tile hit test below still runs for the same tap.
        if ((tapY > getHeight() - AdManager.bottomBarHeight())
            && (tapY < getHeight())) {
          System.out.println("___________BOTTOM--------------");
          if (AdManager.hasBottomAd()) {
            System.out.println("-----------BOTTOM______TRUE");
            AdManager.setBottomAdSelected(true);
            AdManager.setTopAdSelected(false);
          }
        } else {
          AdManager.setBottomAdSelected(false);
          AdManager.setTopAdSelected(false);
        }

        // Strict bounds mean a tap exactly on a tile edge matches neither neighbour.
        for (int i = 0; i < this.rows; i++) {
          for (int j = 0; j < this.cols; j++) {
            if (this.tiles[i][j] != null) {
              this.hitLeft = this.tiles[i][j].posX;
              this.hitRight = (this.hitLeft + this.tileWidth);
              this.hitTop = this.tiles[i][j].posY;
              this.hitBottom = (this.hitTop + this.tileHeight);

              if ((this.rotationOffsetW == 0)
                  && (this.rotationOffsetH == 0)
                  && (tapX > this.hitLeft)
                  && (tapX < this.hitRight)
                  && (tapY > this.hitTop)
                  && (tapY < this.hitBottom)) {
                // Types 9 and 10 are left out because startCarriages starts carriages without a tap.
                if (((this.tiles[i][j].type >= 11))
                    && (this.tiles[i][j].type < 15) && (!this.trains[0].active)) {
                  // The start cell is remembered for the follower direction logic in paint.
                  this.trainRow = i;
                  this.trainCol = j;

                  orientTrains(i, j, this.tiles[i][j].type);
                  System.out.println("----------Train Start");
                }

                // Track changes only after the trains start: 15..20, 65 and 66 begin the animated
                // rotation, while 29..44 rotate at once.
                if (this.trains[0].active) {
                  if ((this.tiles[i][j].type >= 15)
                      && (this.tiles[i][j].type <= 20)) {
                    this.selectedRow = i;
                    this.selectedCol = j;
                    this.selectingTile = true;

                  } else if ((this.tiles[i][j].type == 65)
                      || (this.tiles[i][j].type == 66)) {
                    this.selectedRow = i;
                    this.selectedCol = j;
                    this.selectingTile = true;
                  } else if ((this.tiles[i][j].type > 28)
                      && (this.tiles[i][j].type < 45)) {
                    rotateTile(i, j, this.tiles[i][j].type);
                  }

                }

              }
            }
          }
        }

      } else if ((gameComplete) && (!levelComplete) && (!paused) && (!crashed)) {
        // OK area at bottom left opens the score screen with the current score.
        if ((tapX > 0)
            && (tapX < Assets.okButton.getWidth())
            && (tapY > getHeight() - Assets.okButton.getHeight())
            && (tapY < getHeight())) {
          this.scoreScreen.showScore(this.score);
        } else if ((tapX > getWidth() - Assets.cancelButton.getWidth())
            && (tapX < getWidth())
            && (tapY > getHeight() - Assets.cancelButton.getHeight())
            && (tapY < getHeight())) {
          // Cancel area at bottom right unlocks and saves the current level, clears the score and
          // leaves this screen.
          this.levelUnlocked[(level - 1)] = true;
          saveLevelProgress(level);
          this.score = 0;
          this.controller.showNext();
        }
      }
    } else {

      // Level-complete and crash overlays accept taps only through the menu.
      this.controller.menu.pressAt(tapX, tapY);
      handleMenuAction(this.controller.menu.selectedIndex);
    }
    repaint();
  }

  /**
   * Finishes ad selection and handles the pause button. An ad opens only if the release lands in a
   * bar whose pressed flag AdManager reports, and both selections are then cleared.
   */
  protected final void pointerReleased(int tapX, int tapY) {
    if ((tapY > 0) && (tapY < AdManager.topBarHeight())) {
      if (AdManager.topPressed) {
        AdManager.openTopAd();

        AdManager.setBottomAdSelected(false);
        AdManager.setTopAdSelected(false);
      }
    } else if ((tapY > getHeight() - AdManager.bottomBarHeight())
        && (tapY < getHeight())) {
      if (AdManager.bottomPressed) {
        AdManager.openBottomAd();

        AdManager.setTopAdSelected(false);
        AdManager.setBottomAdSelected(false);
      }
    }

    if ((!levelComplete) && (!paused) && (!crashed) && (!gameComplete)) {
      // Pause button area in the top-right corner, checked only in the running state.
      if ((tapX > getWidth() - Assets.pauseButton.getWidth())
          && (tapX < getWidth()) && (tapY >= 0)
          && (tapY <= Assets.pauseButton.getHeight())) {
        // -1 matches no action in handleMenuAction until a new tab is pressed.
        this.controller.menu.selectedIndex = -1;
        this.paused = true;
        stopTimer();

        if (Settings.soundOn) {
          // The pause tab set differs with the current sound setting.
          this.controller.menu.initTabs("", null, Assets.pauseMenuSoundOn, 0,
              getWidth(), 0, getHeight());
        } else {
          this.controller.menu.initTabs("", null, Assets.pauseMenu, 0,
              getWidth(), 0, getHeight());
        }
        if (Settings.soundOn) {
          SoundPlayer.play(this.sound.clip);
        }
      }
    }
    repaint();
  }

  /**
   * Acts on the chosen menu index in the current overlay. Level complete: 0 replays, 1 starts the
   * next level, 2 leaves; with restartConfirm, 0 restarts from level 1 and 1 leaves. Paused: 0
   * resumes, 1 restarts the level, 2 toggles sound and resumes, 3 leaves. Crashed: 0 retries, 1
   * leaves. Leaving may set gameComplete instead of calling showNext, keeping this canvas on the
   * game-complete overlay.
   */
  private void handleMenuAction(int index) {
    if ((this.levelComplete) && (!this.paused) && (!this.crashed)) {
      if (!this.restartConfirm) {
        if (index == 0) {
          stopFlashTimer();
          this.levelComplete = false;

          // level is 1-based, so index level is the next level's slot: replaying level 3 unlocks
          // level 4.
          this.levelUnlocked[RailMazeCanvas.level] = true;
          saveLevelProgress(level);
          this.levelLoader.load(level);
          // The score is zeroed so startLevel's addition starts from 0.
          this.score = 0;

          startLevel();
        } else if (index == 1) {
          stopFlashTimer();
          this.levelComplete = false;
          // level advances before loading, and its own slot level - 1 is marked unlocked.
          level += 1;
          this.levelLoader.load(level);

          this.levelUnlocked[(level - 1)] = true;
          saveLevelProgress(level);

          startLevel();
        } else if (index == 2) {
          stopFlashTimer();
          stopTimer();
          this.trains[(this.trainCount - 1)].active = false;
          this.levelComplete = false;
          this.controller.menu.tabMode = false;

          // This exit needs level 8 or later and a score above 5000; the other exits use
          // LEVEL_COUNT and 3500.
          if ((RailMazeCanvas.level >= 8) && (this.score > 5000))
            this.gameComplete = true;
          else {
            this.gameComplete = false;
          }
          // Otherwise the next level is unlocked and saved before the controller moves on.
          if (!this.gameComplete) {
            level += 1;

            this.levelUnlocked[(level - 1)] = true;
            saveLevelProgress(level);

            this.score = 0;
            this.controller.menu.tabMode = false;
            this.controller.showNext();
          }
        }

      } else if (this.restartConfirm) {
        if (index == 0) {
          stopFlashTimer();
          this.levelComplete = false;
          this.restartConfirm = false;
          // Restart goes back to level 1 with a zero score.
          level = 1;
          this.score = 0;
          saveLevelProgress(level);
          this.levelLoader.load(level);

          startLevel();
        } else if (index == 1) {
          stopFlashTimer();
          this.trains[(this.trainCount - 1)].active = false;
          this.levelComplete = false;
          this.restartConfirm = false;
          stopTimer();
          this.controller.menu.tabMode = false;
          saveLevelProgress(level);
          if ((RailMazeCanvas.level >= LevelLoader.LEVEL_COUNT) && (this.score > 3500))
            this.gameComplete = true;
          else {
            this.gameComplete = false;
          }
          if (!this.gameComplete) {
            this.controller.showNext();
          }
        }
      }
    } else if ((!this.levelComplete) && (this.paused) && (!this.crashed)) {
      if (index == 0) {
        this.controller.menu.tabMode = false;
        this.paused = false;
        startTimer();

        if (((this.trains[0].active) || (this.carriages[0].active))
            && (Settings.soundOn)) {
          SoundPlayer.play(this.sound.clip, -1);
        }
      }

      else if (index == 1) {
        this.controller.menu.tabMode = false;
        this.paused = false;

        saveLevelProgress(level);

        this.levelLoader.load(level);
        this.score = 0;
        startLevel();
      } else if (index == 2) {
        try {
          // The sound flag is flipped against the value loaded just before; a failure is printed
          // and the resume below still runs.
          this.settings.load();
          if (Settings.soundOn) {
            this.settings.setSound(false);
          } else {
            this.settings.setSound(true);
          }

          this.settings.load();
          // startTimer does nothing while a timer exists, so the second call below adds no timer.
          startTimer();
        } catch (Exception e) {
          e.printStackTrace();
        }

        this.controller.menu.tabMode = false;
        this.paused = false;
        startTimer();

        if (((this.trains[0].active) || (this.carriages[0].active))
            && (Settings.soundOn)) {
          SoundPlayer.play(this.sound.clip, -1);
        }
        System.out.println(".........sound option.....");
      } else if (index == 3) {
        this.controller.menu.tabMode = false;
        this.paused = false;
        stopTimer();
        // Same game-complete rule as the other LEVEL_COUNT exits.
        if ((RailMazeCanvas.level >= LevelLoader.LEVEL_COUNT) && (this.score > 3500))
          this.gameComplete = true;
        else {
          this.gameComplete = false;
        }
        if (!this.gameComplete) {
          this.score = 0;
          this.controller.showNext();
        }
      }
    } else if ((this.crashed) && (!this.levelComplete) && (!this.paused)) {
      // Retry reloads and restarts the current level with a zero score.
      if (index == 0) {
        this.crashed = false;
        this.controller.menu.tabMode = false;
        saveLevelProgress(level);

        this.levelLoader.load(level);
        this.score = 0;

        startLevel();
      } else if (index == 1) {
        this.crashed = false;
        stopTimer();
        this.controller.menu.tabMode = false;
        // Same game-complete rule as the other LEVEL_COUNT exits.
        if ((RailMazeCanvas.level >= LevelLoader.LEVEL_COUNT) && (this.score > 3500))
          this.gameComplete = true;
        else {
          this.gameComplete = false;
        }
        if (!this.gameComplete) {
          this.score = 0;
          this.controller.showNext();
        }
      }
    }
  }

  /**
   * Stops both timers while the canvas is hidden; showNotify restarts them from the state flags.
   */
  protected final void hideNotify() {
    stopTimer();
    stopFlashTimer();
    if (Settings.soundOn) {
      SoundPlayer.play(this.sound.clip);
    }
    super.hideNotify();
  }

  /**
   * Restarts the game timer unless paused, the flash timer on the level-complete overlay, and the
   * clip only in the running state with a leader active and sound on.
   */
  protected final void showNotify() {
    if (!this.paused) {
      startTimer();
    }
    if (this.levelComplete) {
      startFlashTimer();
    }
    if ((!this.levelComplete) && (!this.crashed) && (!this.paused)
        && (!this.gameComplete)
        && ((this.trains[0].active) || (this.carriages[0].active))
        && (Settings.soundOn)) {
      SoundPlayer.play(this.sound.clip, -1);
    }
    super.showNotify();
  }

  /**
   * Counts ticks and repaints; ads are requested on every 300th tick, the first at tick 300, where
   * the > 50 test already holds.
   */
  public final void onTick() {
    adCounter++;
    if (adCounter > 50 && adCounter % 300 == 0) {
      System.out.println("---In Game Requesting for updated Ads----");
      AdManager.requestAds();
    }
    repaint();
  }

  /**
   * Schedules GameTimerTask after 100 ms and then every 100 ms; a call while a timer exists does
   * nothing.
   */
  private void startTimer() {
    if (this.gameTimer == null) {
      this.gameTimer = new Timer();
      this.gameTimer.schedule(new GameTimerTask(this), 100L, 100L);
    }
    System.out.println("inside startTimer");
  }

  /**
   * A cancelled java.util.Timer cannot schedule again, so the field is nulled and the next
   * startTimer builds a new one.
   */
  public final void stopTimer() {
    if (this.gameTimer != null) {
      this.gameTimer.cancel();
      this.gameTimer = null;
    }
    System.out.println("inside stopTimer");
  }

  /**
   * Same pattern for FlashTask, started by showNotify while the level-complete overlay shows and
   * stopped by the level-complete menu actions.
   */
  public final void startFlashTimer() {
    if (this.flashTimer == null) {
      this.flashTimer = new Timer();
      this.flashTimer.schedule(new FlashTask(this), 100L, 100L);
    }
    System.out.println("inside startTimer  LLLLL ");
  }

  /**
   * Nulls the field so startFlashTimer can create a fresh Timer later.
   */
  private void stopFlashTimer() {
    if (this.flashTimer != null) {
      this.flashTimer.cancel();
      this.flashTimer = null;
    }
    System.out.println("inside stopTimer  LLLLL ");
  }
}
