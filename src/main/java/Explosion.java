/*
 * Short-lived effect sprite in three kinds: type 1 plays the explosion strip, type 3 a hit spark,
 * and any other value becomes type 2, a rising two-digit score. loadImages must run before a type
 * 1 is built, since the constructor copies frameWidth and frameHeight. update steps frame up to a
 * limit and then clears alive; draw takes column width*frame of the strip, with the sprite
 * anchored at its bottom edge y.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Explosion extends Sprite {
	public static int frameWidth, frameHeight;
	private static Image explodeImage, hitImage;

	public Explosion(int t) 
	{
		type = t;
		super.alive = true;
		resetFrame();

		if (type == 1) 
		{
			width = frameWidth;
			height = frameHeight;
		} 
		else if (type == 3) 
		{
			width = 18;
			height = 16;
		} 
		else 
		{
			// any other value is a score popup showing that value
			type = 2;
			width = t;
		}

	}

	public Explosion(int x, int y, int type) 
	{
		this(type);
		this.x = x;
		this.y = y;
	}

	public static void loadImages() 
	{
		if (explodeImage == null) 
		{
			explodeImage = GameUtils.loadImage("/images/explode.png");
		}

		if (hitImage == null) 
		{
			hitImage = GameUtils.loadImage("/images/hit.png");
		}

		// The explosion strip is five frames wide, so each frame is a fifth of the image width.
		frameWidth = explodeImage.getWidth() / 5;
		frameHeight = explodeImage.getHeight();
	}

	public void update() 
	{
		switch (type) 
		{
			case 1:
				if (frame >= 5) 
					super.alive = false;
				else
					frame++;
			break;

			// The score popup floats upward 3 pixels per tick until it disappears.
			case 2:
				if (frame >= 5) 
					super.alive = false;
				else 
				{
					frame++;
					moveY(-3);
				}

			break;

			case 3:
				if (frame >= 2) 
					super.alive = false;
				else
					frame++;
			break;
		}

	}

	public void draw(Graphics g) 
	{
		switch (type) 
		{
			case 1:
				GameUtils.drawImageClipped(g, explodeImage, x, y - height,
						width * frame, 0, width, height);
			break;

			case 2:
				// For a popup, width holds the score value, drawn as two digits with the shared
				// number strip.
				Background.drawNumber(g, width, 2, x, y);
			break;

			case 3:
				GameUtils.drawImageClipped(g, hitImage, x, y - height, width
						* frame, 0, width, height);
			break;
		}

	}

}
