import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 16: 退出游戏 on the pause menu ends the game loop and destroys the MIDlet. */
public class PauseExitTest {

	@Test
	public void pauseMenuExitRowDestroysTheMidlet() {
		Phone.start(Phone.RIGHT_SOFT);
		Phone.newGame();
		Phone.pause();
		Phone.pick(3);
		Phone.waitUntil("the MIDlet to be destroyed", () -> MIDletBridge.getCurrentMIDlet() != GameMIDlet.instance);
	}
}
