/*
 * Holds the active Explosion effects in insertion order, advancing them in update, drawing them in
 * draw and shifting them in scrollBy. The add helpers build an effect of kind 1, 2 or 3 placed
 * relative to a sprite.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class SpriteManager {
    
  private Vector sprites = new Vector();
    
  public void update() {
    for (int i=0; i<sprites.size(); ) {
      Explosion s = (Explosion)sprites.elementAt(i);
      s.update();
      if (s.alive) {
        // The index advances only when the effect stays, because removal shifts the next one into
        // slot i.
        i++;
      } else {
        sprites.removeElementAt(i);
      }
    }
  }
    
  public void draw(Graphics g) {
    for (int i=0; i<sprites.size(); i++) {
      Explosion s = (Explosion)sprites.elementAt(i);
      s.draw(g);
    }
  }
    
  public void clear() {
    Explosion.loadImages();
    sprites.removeAllElements();
  }
    
  public void add(Explosion sprite) {
    sprites.addElement(sprite);
  }
    
  public void addSprite(int x, int y) {
    add(new Explosion(x, y, 1));
  }
    
  public void addMarkerAt(Sprite s) {
    Explosion sprite = new Explosion(3);
    sprite.x = s.x + (s.width - sprite.width) / 2;
    sprite.y = s.y - (s.height - sprite.height) / 2;
    add(sprite);
  }

  public void addExplosionAt(Sprite s) {
    Explosion sprite = new Explosion(1);
    sprite.x = s.x + (s.width - sprite.width) / 2;
    sprite.y = s.y - (s.height - sprite.height) / 2;
    add(sprite);
  }

  public void addScoreAt(Sprite s, int score) {
    Explosion sprite = new Explosion(2);
    // Kind 2 carries the score in its width field and is placed as if 16 px wide, one sprite
    // height above s.
    sprite.width = score;
    sprite.x = s.x + (s.width - 16) / 2;
    sprite.y = s.y - s.height;
    add(sprite);
  }

  public void scrollBy(int dx) {
    for (int i=0; i<sprites.size(); i++) {
      Explosion s = (Explosion)sprites.elementAt(i);
      s.x += dx;
    }
  }

}
