/*
 * The first startApp records the instance for getDisplay and shows the splash screen, which hands
 * over to the game canvas. It also runs the canvas's loop on a new thread, and the app ends when
 * that loop returns.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet implements Runnable  {

	private GameCanvas canvas;
	public static GameMIDlet instance;

	public static Display getDisplay() {
		return Display.getDisplay(instance);
	}

	public void run() {
		canvas.gameLoop();
		notifyDestroyed();
	}

	public void startApp() {
		if (canvas == null) {
			instance = this;
			canvas = new GameCanvas();
			SplashCanvas splash = new SplashCanvas(Display.getDisplay(this));
			splash.setNextDisplayable(canvas);
			splash.start();
			new Thread(this).start();
		}
	}

	public void pauseApp() {}
	public void destroyApp(boolean d) {}
}
