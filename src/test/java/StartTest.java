/*
 * Boots the phone and times the splash sequence. The first logo shows in state 1, and keys are
 * ignored until the prompt appears. The second logo (state 2) comes at least 1900 ms after the
 * splash is shown, and the sound prompt (state 3) at least 2900 ms. Answering 是 with LEFT_SOFT
 * turns the sound on and shows the splash (state 4). At least 900 ms later the main menu of the
 * GameCanvas appears.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Jobs 1 and 2: the logos, the sound prompt, the answer 是, the splash and the main menu. */
public class StartTest {

	@Test
	public void logosThenSoundPromptThenSplashThenMainMenu() {
		Phone.boot();
		Phone.waitUntil("the splash canvas", () -> Phone.current() instanceof SplashCanvas);
		long shown = System.currentTimeMillis();
		assertEquals(1, Phone.splashState());
		Phone.waitUntil("logo1", () -> Phone.field(Phone.current(), "splashImage") != null);
		// keys are ignored until the prompt shows
		Phone.press(Phone.LEFT_SOFT);
		Phone.waitUntil("logo2", () -> Phone.splashState() == 2);
		assertTrue(System.currentTimeMillis() - shown >= 1900);
		Phone.waitUntil("the prompt", () -> Phone.splashState() == 3);
		assertTrue(System.currentTimeMillis() - shown >= 2900);

		// The flag is cleared first so that the later assertion proves the answer itself turned
		// the sound on.
		GameCanvas.soundEnabled = false;
		Phone.press(Phone.LEFT_SOFT);
		Phone.waitUntil("the splash", () -> Phone.splashState() == 4);
		assertTrue("是 turns the sound on", GameCanvas.soundEnabled);
		long splash = System.currentTimeMillis();
		Phone.waitUntil("the game canvas", () -> Phone.current() instanceof GameCanvas);
		assertTrue(System.currentTimeMillis() - splash >= 900);
		GameCanvas canvas = (GameCanvas) Phone.current();
		assertEquals(0, canvas.state);
		assertEquals(2, Phone.menu());
	}
}
