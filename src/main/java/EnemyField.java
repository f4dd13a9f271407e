/*
 * Keeps five vehicles in each of two lanes plus one car, and advances them once a frame. In
 * update, each dead lane vehicle respawns past the far end of its lane, found by maxX or minX,
 * with a random 110 to 130 gap, so every lane stays a queue. scrollBy shifts all of them, dead or
 * alive, and draw paints only the live ones. reset loads the images.
 */
import javax.microedition.lcdui.Graphics;

public class EnemyField
{

  // Set up fields
  public Vehicle[] leftSprites;
  public Vehicle[] rightSprites;
  public Vehicle carSprite;
  private GameCanvas game;

  public EnemyField(GameCanvas game) {
    this.game = game;
    leftSprites = new Vehicle[5];
    rightSprites = new Vehicle[5];
    carSprite = new Vehicle();
    for (int i = 0; i<leftSprites.length; i++) {
      leftSprites[i] = new Vehicle();
      rightSprites[i] = new Vehicle();
	  // Both arrays share one index in every loop.
	  leftSprites[i].direction = 1;
	  rightSprites[i].direction = 2;
    }
  }

  public void reset() {
    Vehicle.loadImages(game);
    // A dead car is respawned by the next update.
    carSprite.alive = false;
  }

  public void update() {
    int leftX = 0;
    int rightX = 0;
    for (int i = 0; i<leftSprites.length; i++) {
      leftSprites[i].update();
      if (!leftSprites[i].alive) {
        // maxX is at least screenW, so with every left vehicle before x 240 this one spawns at 350
        // to 370.
        leftX = maxX()+randomSpacing();
        leftSprites[i].spawn(GameUtils.randomRange(8, 10), leftX);
      }
      rightSprites[i].update();
      if (!rightSprites[i].alive) {
        rightX = minX()-randomSpacing();
        rightSprites[i].spawn(GameUtils.randomRange(8, 10), rightX);
      }
    }
    if (carSprite.alive) {
      carSprite.update();
    } else {
      // The car restarts one to two screen widths out, e.g. 240..480 on a 240 px screen.
      int startX = GameUtils.randomRange(game.screenW, game.screenW+game.screenW);
      carSprite.spawn(11, startX);
    }
  }

  public void draw(Graphics g) {
    for (int i = 0; i<leftSprites.length; i++) {
      if (leftSprites[i].alive)
        leftSprites[i].draw(g);
      if (rightSprites[i].alive)
        rightSprites[i].draw(g);
    }
    if (carSprite.alive) carSprite.draw(g);
  }

  public void scrollBy(int dx) {
    for (int i=0; i<leftSprites.length; i++) {
      leftSprites[i].x += dx;
      rightSprites[i].x += dx;
    }
    carSprite.x += dx;
  }
      
  public int maxX() {
    int max = game.screenW;
    for (int i=0; i<leftSprites.length; i++) {
      if (leftSprites[i].x>max) {
        max = leftSprites[i].x;
      }
    }
    return max;
  }

  public int minX() {
    int min = 0;
    for (int i=0; i<rightSprites.length; i++) {
      // min starts at 0, so right-lane respawns land at least 110 px left of the screen.
      if (rightSprites[i].x<min) {
        min = rightSprites[i].x;
      }
    }
    return min;
  }

  private int randomSpacing() {
    return GameUtils.randomRange(110, 130);
  }

} // End of EnemyField class
