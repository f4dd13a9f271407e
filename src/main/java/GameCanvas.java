import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas {

  public int screenW;
  public int screenH;
  public int roadY;

  // Constants for the different states of the game
  private final byte loadPhase = 1;
  /**
   * States are 0 menu, 1 load, 3 playing, 5 pass, 7 round end, 8 win, 9 fail; 0 and 3 are written
   * as numbers. Being final with constant values, these fields can serve as case labels.
   */
  private final byte passPhase = 5;

  public final byte roundEndPhase = 7;
  public final byte     winPhase    = 8;
  public final byte     failPhase    = 9;
  public byte state;

  // Player progress: level, score and remaining lives
  public int level, score, lives;
      
  // These are various game models used by the game
  private GameMenuScreen menu;
  private MessageBox     hud;
  public PlayerTank player;
  public Background background;
  public BombManager bullets;
  public EnemyField enemies;
  public SpriteManager spriteManager;
  public PickupSpawner foreground;
  private HighScoreScreen scoreBoard;
  private Image resultImage;
  private SoundManager soundManager;

  public static boolean soundEnabled = true;
      
  // Pauses the loop while the canvas is hidden
  private boolean visible = true;
  private boolean exitRequested = false;

  public GameCanvas() {
    setFullScreenMode(true);
    menu  = new GameMenuScreen(this);
    hud   = new MessageBox();
    background = new Background(this);
    player   = new PlayerTank(this);
    bullets   = new BombManager(this);
    enemies    = new EnemyField(this);
    spriteManager = new SpriteManager();
    foreground = new PickupSpawner(this);
    state = 0;
    screenW = GameUtils.screenWidth;
    screenH = GameUtils.screenHeight;
    // The road band starts 48 px above the bottom edge.
    roadY = screenH - 48;
  }
      
  public HighScoreScreen getScoreBoard() {
    if (scoreBoard == null) {
      scoreBoard = new HighScoreScreen(this);
    }
    return scoreBoard;
  }

  public SoundManager getSoundManager() {
    if (soundManager== null) soundManager= new SoundManager();
    return soundManager;
  }
      
  private void playStartSound() {
	// soundEnabled is set by the answer to the splash prompt.
	if(soundEnabled)
    getSoundManager().play("start", -1);
  }
   
  private void stopSound() {
	if(soundEnabled)
    getSoundManager().stop();
  }
      
  // Called for the new-game menu command
  private void startNewGame() {
    // Resets progress and the tank's power and gun; the loop then shows the loading message and
    // calls startRound.
    score = 0;
    level = 1;
    lives = 5;
    player.resetState();
    state = loadPhase;
  }

  // This happens when a new round starts
  private void startRound() {
    // Every model is reset before the state becomes playing, so the first update sees a fresh
    // round.
    background.reset();
    player.reset();
    bullets.clear();
    enemies.reset();
    spriteManager.clear();
    foreground.reset();
    state = 3;
    hud.clear();

    playStartSound();
  }
      
  private void drawWorld(Graphics g) {
    // Drawn back to front; the front tiles are drawn over explosions and markers.
    background.draw(g);
    enemies.draw(g);
    foreground.drawObstacles(g);
    player.paint(g);
    bullets.draw(g);
    spriteManager.draw(g);
    foreground.drawFrontTiles(g);
  }
  
  public void paint(Graphics g) {
    g.setFont(GameUtils.defaultFont);
    switch (state) {
      case 0: // Menu
        menu.paint(g);
        break;
      case 3: // Playing
        drawWorld(g);
        menu.drawButtons(g, 0);
        break;
      case passPhase: // Passing Level
        drawWorld(g);
        // The result image is loaded again on every repaint in this state.
        resultImage = GameUtils.loadImage("/images/pass.png");
        g.drawImage(resultImage, (screenW/2), (screenH/2), Graphics.HCENTER | Graphics.VCENTER);
        menu.drawButtons(g, -1);
        break;
      case roundEndPhase: // Round end
        drawWorld(g);
        menu.drawButtons(g, -1);
        break;
      case winPhase: // Game over, you won.
        drawWorld(g);
        resultImage = GameUtils.loadImage("/images/win.png");
        g.drawImage(resultImage, (screenW/2), (screenH/2), Graphics.HCENTER | Graphics.VCENTER);
        menu.drawButtons(g, -1);
        break;
      case failPhase: // Game Over, you lost
    	drawWorld(g);
        resultImage = GameUtils.loadImage("/images/fail.png");
        g.drawImage(resultImage, (screenW/2), (screenH/2), Graphics.HCENTER | Graphics.VCENTER);
        menu.drawButtons(g, -1);
        break;
    }
    hud.draw(g);
  }

  private void checkPassScore() {
    // Score needed to clear each level; any level outside 1..8 needs 50.
    int passScore = 50;
    switch(level){
      case 1: passScore = 100; break;
      case 2: passScore = 200; break;
      case 3: passScore = 400; break;
      case 4: passScore = 800; break;
      case 5: passScore = 1500; break;
      case 6: passScore = 3000; break;
      case 7: passScore = 5000; break;
      case 8: passScore = 9000; break;
    }
    if(score>=passScore) {
      state = passPhase;
    }
  }
      
  public void keyPressed(int keyCode) {
     // Soft keys are normalised to -6 and -7 before translation, so handleGameKey matches them by
     // those codes.
     if(GameUtils.isRightKey(keyCode))
    	 handleGameKey(-7);
     else if(GameUtils.isLeftKey(keyCode))
    	 handleGameKey(-6);
     else
    	 handleGameKey(GameUtils.translateKey(keyCode,this));
  }

  public synchronized void handleGameKey(int action) {
   
    switch (state) {
      case 0: // menu
        menu.onKey(action);
        break;
      case 3: // playing
    	switch(action){
    	// Key 9 is swallowed during play and never reaches the player.
    	case KEY_NUM9:
    		break;
    	case -6:
    		onMenuCommand("游戏菜单");
    		break;
    	case KEY_POUND:
    		onMenuCommand("保存进度");
    		break;
    	default:
    		player.onKeyPressed(action);
    	}
        break;
      default:
        break;
    }
  }
      
  public void keyReleased(int keyCode) {
    int action = GameUtils.translateKey(keyCode,this);
    // Releases reach the player only while playing.
    if (state == 3) {
      player.onKeyReleased(action);
    }
  }
      
  public void onMenuCommand(String command) {
    if (command.equals("主菜单")) {
 	  // Leaving for the menu clears the background and stops the start sound.
 	  if(background != null) background.empty();
      stopSound();
      state = 0;
      menu.handleCommand("主菜单");
    } else if (command.equals("游戏菜单")) {
      if(background != null) background.empty();
      stopSound();
      state = 0;
      menu.handleCommand("游戏菜单");
    } else if (command.equals("新游戏")) {
      startNewGame();
    } else if (command.equals("继续游戏")) {
      // Resumes the current round as is; nothing is reset.
      state = 3;
      playStartSound();
    } else if (command.equals("开始游戏")) {
      state = 3;
    } else if (command.equals("退出游戏")) {
      exitRequested = true;
    }
  }
  
  public void hideNotify() { onHide(); }
  public void showNotify() { onShow(); }
      
  private synchronized void onHide() {
    // Hiding mid-game releases held input and opens the game menu, so play does not run on unseen.
    if (state == 3) {
      player.onKeyReleased(0);
      onMenuCommand("游戏菜单");
    }
    visible = false;
  }

  private void onShow() {		
    visible = true;
  }

  public void gameLoop() {			
    visible = true;
    byte frames;
    while(!exitRequested) {
      // No updates or repaints happen while the canvas is hidden; the loop waits 100 ms and looks
      // again.
      if (!visible || !isShown()) { GameUtils.waitOn(100, this); continue; }
      switch (state) {
        case 0: // The menu
          repaintAndWait(100);
          break;
        case loadPhase: // Loading
          // Shows the loading message for 300 ms before the round is reset.
          hud.setMessage((byte) 1);
          repaintAndWait(300);
          startRound();
          break;
        case 3: // Playing (default)
          // A frame holds the lock that keys and hiding take, so neither changes the state midway,
          // and one that came first has already left play.
          synchronized (this) {
            if (state == 3) {
              // Update the models
              background.scroll();
              enemies.update();
              player.update();
              bullets.update();
              spriteManager.update();
              foreground.update();
              // Runs after all updates and may switch the state to passPhase for the next
              // iteration.
              checkPassScore();
            }
          }
          // Redraw the screen
          repaintAndWait(100);
          break;
        case passPhase: // Pass
          repaintAndWait(1500);
          // Level 8 is the last; clearing it wins the game.
          if(level>=8){
            state = winPhase;
          } else {
            level++;
            state = loadPhase;
          }
          break;
        case roundEndPhase: // Round end
          // The first loop runs 10 frames and leaves frames at 11; the second runs 14 more, about
          // 2.4 s of explosion at 100 ms a frame.
          frames = 0;
          spriteManager.addSprite(player.x, player.y);
          while(frames++ < 10) {
            spriteManager.update();
            repaintAndWait(100);
          }
          player.alive = false;
          // Keep updating the effects for a few more frames
          while(frames++ < 25) {
            spriteManager.update();
            repaintAndWait(100);
          }
          // lives was already decremented in loseLife.
          if (lives>0) {
            player.resetState();
            state = 3;
          } else {
            state = failPhase;
          }
          break;
        case winPhase: // Win
        case failPhase: // Failed
          repaintAndWait(1500);
          if (getScoreBoard().isHighScore(score)) {
        	  getScoreBoard().show(GameMIDlet.getDisplay(), this, score);
          }
          // Returns to the main menu whether or not a high score was recorded.
          onMenuCommand("主菜单");
          break;
      }
    }
  }

  public void loseLife() {
    // The game loop picks up the death animation on its next pass.
    state = roundEndPhase;
    lives--;
    player.alive = false;
  }

  private void repaintAndWait(int delay) {
    repaint();
    GameUtils.waitOn(delay, this);
  }
      
} // End of GameCanvas class
