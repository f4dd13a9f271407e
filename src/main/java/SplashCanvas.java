/*
 * Shows a splash sequence on its own thread, then hands the display to the displayable set by
 * setNextDisplayable. run steps through state 1 (first logo, 2 s), state 2 (second logo, 1 s),
 * state 3 (the sound question, repainted every 200 ms) and state 4 (last image, 1 s). After state
 * 4, finishSplash switches screens and the thread ends. Only keyPressed leaves state 3, so the
 * sequence waits there for a soft key.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashCanvas extends Canvas implements Runnable {
	
	private Image splashImage;
	
	private Display display;
	private Displayable nextDisplayable;
	private byte state;
	
	public SplashCanvas(Display display) {
		setFullScreenMode(true);
		this.display = display;
	}
	
	public void start() {
		state = 1;
		display.setCurrent(this);
		new Thread(this).start();
	}
	
	public void setNextDisplayable(Displayable d) {
		nextDisplayable = d;
	}
	
	private void finishSplash() {
		display.setCurrent(nextDisplayable);
		// Dropping the reference frees the last image once the splash is gone.
		splashImage = null;
	}
	
	public void paint(Graphics g) {
		// Every state but 3 paints a white screen with the current image centred, or a blank one
		// while the image is still null.
		if(state!=3) {
			g.setColor(0xffffff);
			g.fillRect(0, 0, GameUtils.screenWidth, GameUtils.screenHeight);
			if (splashImage!=null)
				g.drawImage(splashImage, GameUtils.screenWidth/2, GameUtils.screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
		} else {
			g.setFont(GameUtils.defaultFont);
			g.setColor(0x000000);
			g.fillRect(0, 0, GameUtils.screenWidth, GameUtils.screenHeight);
			g.setColor(0xff0000);
			String str = "是否开启音效？";
			Font f = g.getFont();
			g.drawString(str, (GameUtils.screenWidth-f.stringWidth(str))/2, GameUtils.screenHeight/2, 0);
			g.drawString("是",  1, GameUtils.screenHeight-f.getHeight(), 0);
			str = "否";
			g.drawString(str,  (GameUtils.screenWidth-f.stringWidth(str))-1, GameUtils.screenHeight-f.getHeight(), 0);
		}
	}
	
	public void run() {
		while(true) {
			switch (state) {
				case 1:
					splashImage = GameUtils.loadImage("/images/logo1.png");
					repaint();
					GameUtils.waitOn(2000,this);
					state = 2;
					break;
				case 2:
					splashImage = GameUtils.loadImage("/images/logo2.png");
					repaint();
					GameUtils.waitOn(1000,this);
					state = 3;
					break;
				case 3:
					repaint();
					GameUtils.waitOn(200,this);
					break;
				case 4:
					splashImage = GameUtils.loadImage("/images/splash.png");
					repaint();
					GameUtils.waitOn(1000,this);
					finishSplash();
					return;
			}
		}
	}
	
	public void keyPressed(int keyCode) {
		if(state==3) {
			// The right soft key answers no and the left answers yes. Both set the shared
			// GameCanvas.soundEnabled flag before moving to state 4.
			if(GameUtils.isRightKey(keyCode)||keyCode==-7) {
				//否
				GameCanvas.soundEnabled = false;
				state = 4;
			}
			else if(GameUtils.isLeftKey(keyCode)||keyCode==-6) {
				//是
				GameCanvas.soundEnabled = true;
				state = 4;
			}
		}
	}

}
