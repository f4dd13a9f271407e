/**
 * Base class for game objects: position, size, direction, frame and type. Boxes are
 * bottom-anchored, spanning y - height to y, which collidesWith uses for overlap tests that ignore
 * itself, null and dead sprites. animate cycles frame from 0 to maxFrame.
 */
public class Sprite {
	public int direction, x, y, width, height;
	public boolean alive;
	public int frame, type;

	public void animate(int maxFrame) {
		if (frame >= maxFrame)
			resetFrame();
		else
			++frame;
	}

	public void resetFrame() {
		frame = 0;
	}

	public void moveX(int dx) {
		x += dx;
	}

	public void moveY(int dy) {
		y += dy;
	}

	public boolean collidesWith(Sprite s) 
	{
		if (s == this || s == null || s.alive == false)
			return false;

		if (s != this && x + width > s.x && x < s.x + s.width
				&& y > s.y - s.height && y - height < s.y) 
		{
			return true;
		}

		return false;
	}

	public boolean isOffScreen() {
		if (x + width < 0 || x > GameUtils.screenWidth)
			return true;
		else
			return false;
	}

}
