/*
 * Holds a short message chosen by a code and paints it centred in a black box with a white border
 * and red text. setMessage fills lines only for codes 1 and 3; other codes keep the previous
 * lines. clear hides the box, and draw paints nothing while lines is null.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MessageBox {
	private String[] lines;

	public void setMessage(byte msg) 
	{
		switch (msg) 
		{
			case 1:
				lines = new String[] 
				{
					"请稍候..."
				};
			break;

			case 3:
				lines = new String[] 
				{
					"恭喜过关！奖",
					"励一条生命"
				};
			break;
		}

	}

	public void draw(Graphics g) 
	{
		if (lines != null) 
		{
			Font f = g.getFont();
			int lineCount = lines.length;
			// The box is one line taller than the text: two lines of 12-pixel font give 36.
			int h = f.getHeight() * lineCount + f.getHeight();
			int w = GameUtils.maxLineWidth(lines, f) + 20;
			int x = (GameUtils.screenWidth - w) / 2;
			// Only the text height is centred, so the extra line of the box extends below.
			int y = (GameUtils.screenHeight - f.getHeight() * lineCount) / 2;
			drawBox(g, x, y, w, h);
			// Both counts are the same array length, so the text starts half a line below the box
			// top, leaving half a line of padding above and below.
			drawLines(g, lines, y + f.getHeight() * (lineCount - lines.length + 1) / 2);
		}

	}

	private void drawBox(Graphics g, int x, int y, int w, int h) 
	{
		g.setColor(0x000000);
		g.fillRect(x, y, w, h);
		g.setColor(0xffffff);
		g.drawRect(x, y, w, h);
	}

	public void clear() 
	{
		lines = null;
	}

	private void drawLines(Graphics g, String[] lines, int y) 
	{
		// Lines without "T" share this left x, so they form a block centred on the widest line.
		int x = (GameUtils.screenWidth - GameUtils.maxLineWidth(lines,
				GameUtils.defaultFont)) / 2;
		int h = GameUtils.defaultFont.getHeight();
		g.setColor(0xFF0000);
		String s;

		for (int i = 0, j = 0; i < lines.length; i++, j++) 
		{
			// lines containing "T" are drawn centred, without their first character
			if (lines[i].indexOf("T") != -1) 
			{
				s = lines[i].substring(1, lines[i].length());
				g.drawString(s, (GameUtils.screenWidth - GameUtils.defaultFont
						.stringWidth(s)) / 2, y + j * h, 0);
			} 
			else 
			{
				g.drawString(lines[i], x, y + j * h, 0);
			}

		}

	}

}
