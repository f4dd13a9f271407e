/*
 * Draws the scrolling scenery, the road and the status bar, and moves the play field each scroll
 * tick. reset picks the background for the current level and zeroes both offsets. draw loads any
 * missing images, then paints two or three shifted copies of the background, tiles the road and
 * overlays score, lives and power pips. scroll moves the road dashes twice as fast as the
 * background and shifts enemies, sprites and foreground items left by the same 2 pixels as the
 * road. The static drawNumber is also used by Explosion and needs numberImage, which only
 * loadImages here loads.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Background 
{
	private Image backImage, highwayImage, lifeBarImage, lifeImage;
	private static Image numberImage;
	private GameCanvas game;
	private int dashOffset, scrollOffset;

	public Background(GameCanvas g) 
	{
		game = g;
	}

	public void reset() 
	{
		// Dropping the image forces a reload for the current level; the three backgrounds take
		// turns, as the road's variants do.
		backImage = null;
		loadImages();
		dashOffset = 0;
		scrollOffset = 0;
	}

	private void loadImages() 
	{
		if (backImage == null) 
		{
			// Maps levels to variants 1..3 cyclically: level 1 gives 1, level 4 gives 1 again,
			// level 5 gives 2.
			switch ((game.level - 1) % 3 + 1) 
			{
				case 1:
					backImage = GameUtils.loadImage("/images/back1.png");
				break;

				case 2:
					backImage = GameUtils.loadImage("/images/back2.png");
				break;

				case 3:
					backImage = GameUtils.loadImage("/images/back3.png");
				break;
			}

		}

		if (highwayImage == null) 
		{
			highwayImage = GameUtils.loadImage("/images/highway.png");
		}

		if (numberImage == null) 
		{
			numberImage = GameUtils.loadImage("/images/number.png");
		}

		if (lifeBarImage == null) 
		{
			lifeBarImage = GameUtils.loadImage("/images/lifeBar.png");
		}

		if (lifeImage == null) 
		{
			lifeImage = GameUtils.loadImage("/images/life.png");
		}

	}

	public void empty() 
	{
	}

	public void draw(Graphics g) 
	{
		loadImages();
		// The offset wraps at the image width, so with width 240 and scrollOffset 250 the copies
		// sit at -10 and 230 and join without a gap.
		int offset = scrollOffset % backImage.getWidth();
		g.drawImage(backImage, -offset, 0, 0);
		g.drawImage(backImage, backImage.getWidth() - offset, 0, 0);

		// A third copy is needed only when the screen is wider than one image, since two copies
		// then may not reach the right edge.
		if (game.screenW > backImage.getWidth()) 
		{
			g.drawImage(backImage, backImage.getWidth() * 2 - offset, 0, 0);
		}

		// Road tiles are 32 pixels wide; the highway image holds three variants side by side, each
		// a third of its width, and the level picks the column.
		int s = dashOffset % 32;

		for (int i = 0; -s + i * 32 < game.screenW; i++) 
		{
			GameUtils.drawImageClipped(g, highwayImage, -s + i * 32, game.roadY,
					highwayImage.getWidth() / 3 * ((game.level - 1) % 3), 0,
					highwayImage.getWidth() / 3, highwayImage.getHeight());
		}

		g.drawImage(lifeBarImage, 0, 0, 0);
		// The score uses 4 digits starting at x 64, lives 1 digit at x 22, both at y 2 over the
		// life bar.
		drawNumber(g, game.score, 4, 64, 2);
		drawNumber(g, game.lives, 1, 22, 2);

		if (game.player.power > 0) 
		{
			for (int i = 0; i < game.player.power; i++) 
			{
				// One pip per power point, 5 pixels apart from x 33.
				g.drawImage(lifeImage, 33 + i * 5, 5, 0);
			}

		}

	}

	public void scroll() 
	{
		dashOffset += 2;
		scrollOffset++;
		// Everything on the road moves by -2 so it keeps pace with the dashes.
		game.enemies.scrollBy(-2);
		game.spriteManager.scrollBy(-2);
		game.foreground.scrollItems(-2);
	}

	private static void drawDigit(Graphics g, int x, int y, int d) 
	{
		// Each glyph is an 8x10 cell in the number strip, digit d at column d*8.
		GameUtils.drawImageClipped(g, numberImage, x, y, d * 8, 0, 8, 10);
	}

	public static void drawNumber(Graphics g, int n, int count, int x, int y) 
	{
		// Digits are stored least significant first and padded with zeros: n 57 with count 4 gives
		// [7,5,0,0], drawn as 0057; higher digits beyond count are dropped, so 12345 shows 2345.
		int[] digits = new int[count];

		for (int i = digits.length - 1; i >= 0; i--) 
		{
			digits[i] = 0;
		}

		for (int i = 0, j = n; j != 0 && i < digits.length; i++) 
		{
			digits[i] = j % 10;
			j /= 10;
		}

		for (int i = digits.length - 1; i >= 0; i--) 
		{
			drawDigit(g, x + 8 * (digits.length - 1 - i), y, digits[i]);
		}

	}

}
