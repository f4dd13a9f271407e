import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts GameMIDlet on MicroEmulator's headless phone, as the emulator does, and sends keys and
 * commands to the current Displayable through the emulator's display.
 */
public class Phone {

	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

	static GameCanvas canvas;

	static void boot() {
		Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "240", "320", "GameMIDlet"});
	}

	/** Boots the phone and answers the sound prompt with the given soft key; returns at the main menu. */
	static GameCanvas start(int answer) {
		boot();
		waitUntil("the sound prompt", () -> current() instanceof SplashCanvas && splashState() == 3);
		press(answer);
		waitUntil("the main menu", () -> current() instanceof GameCanvas);
		return canvas = (GameCanvas) current();
	}

	static byte splashState() {
		return ((Byte) field(current(), "state")).byteValue();
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess(GameMIDlet.instance).getDisplayAccess();
	}

	static Displayable current() {
		return display().getCurrent();
	}

	static void press(int key) {
		display().keyPressed(key);
		display().keyReleased(key);
	}

	/** Presses a key as often as asked, each time waiting for the menu to take it. */
	static void menuKeys(int key, int times) {
		for (int i = 0; i < times; i++) {
			int before = selection();
			press(key);
			waitUntil("the flag to move", () -> selection() != before);
		}
	}

	static void waitUntil(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
			sleep(10);
		}
	}

	static void sleep(long millis) {
		try { Thread.sleep(millis); } catch (InterruptedException e) {}
	}

	/** The menu's screen: 2 main, 4 intro, 5 pause, 6 score table, 7 publisher. */
	static int menu() {
		return ((Integer) field(GameMenuScreen.class, "state")).intValue();
	}

	static int selection() {
		return ((Integer) field(field(canvas, "menu"), "selection")).intValue();
	}

	static void toMainMenu() {
		if (current() != canvas) GameMIDlet.getDisplay().setCurrent(canvas); // where a failed test left another screen
		canvas.onMenuCommand("主菜单");
		waitUntil("the main menu", () -> canvas.state == 0 && menu() == 2 && current() == canvas);
	}

	/** Picks a row of the menu on screen with the fire key. */
	static void pick(int row) {
		menuKeys(DOWN, row);
		press(FIRE);
	}

	static void newGame() {
		toMainMenu();
		pick(0);
		waitUntil("a round", () -> canvas.state == 3);
	}

	/** Opens the pause menu with the left soft key; the models stand still until it is left. */
	static void pause() {
		press(LEFT_SOFT);
		waitUntil("the pause menu", () -> canvas.state == 0 && menu() == 5);
		sleep(50); // the loop ends the frame it was in
	}

	/** Fires the current screen's command with that label, as its soft key does. */
	static void command(String label) {
		Displayable d = current();
		Vector commands = (Vector) call(d, Displayable.class, "getCommands");
		for (int i = 0; i < commands.size(); i++) {
			Command c = (Command) commands.elementAt(i);
			if (c.getLabel().equals(label)) {
				display().commandAction(c, d);
				return;
			}
		}
		fail("no command " + label + " on " + d);
	}

	static Vector sprites() {
		return (Vector) field(canvas.spriteManager, "sprites");
	}

	static Object field(Object o, String name) {
		try {
			for (Class c = o instanceof Class ? (Class) o : o.getClass(); c != null; c = c.getSuperclass()) {
				try {
					Field f = c.getDeclaredField(name);
					f.setAccessible(true);
					return f.get(o instanceof Class ? null : o);
				} catch (NoSuchFieldException e) {}
			}
			throw new NoSuchFieldException(name);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static void set(Object o, String name, Object value) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			f.set(o, value);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static Object call(Object o, Class c, String name) {
		try {
			Method m = c.getDeclaredMethod(name);
			m.setAccessible(true);
			return m.invoke(o);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
