import static org.junit.Assert.*;

import org.junit.Test;

/** Jobs 2 and 17 with 否: the sound stays off and a round plays nothing. */
public class SoundOffTest {

	@Test
	public void answeringNoPlaysNothing() {
		GameCanvas canvas = Phone.start(Phone.RIGHT_SOFT);
		assertFalse(GameCanvas.soundEnabled);
		Phone.newGame();
		Phone.pause();
		assertNull(Phone.field(canvas, "soundManager"));
	}
}
