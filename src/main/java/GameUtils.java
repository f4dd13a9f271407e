/*
 * Static helpers for the fixed 240 by 320 screen: image loading, centred and clipped drawing, key
 * mapping, timed waits, random ranges and word wrapping, with one random generator shared by all
 * callers.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameUtils {
	public static int screenWidth  = 240;
	public static int screenHeight = 320;

	public static final int[] leftSoftKeys = {-6};
	public static final int[] rightSoftKeys = {-7};
	public static final Font defaultFont = Font.getDefaultFont();

	public static Image loadImage(String name) {
		Image img = null;
		// A path containing /images has its first seven characters cut, so /images/pass.png is
		// loaded as /pass.png. Any failure leaves img null, and null is returned.
		if (name.indexOf("/images")!=-1) name=name.substring(7,name.length());
		try { img = Image.createImage(name);
		} catch (Exception e) {}
		return img;
	}

	public static void drawTextLines(Graphics g, String[] lines, int start, int maxLines, int y, int color) {
		// Lines holding a T are centred one by one with their first character dropped. All other
		// lines share the left edge that centres the widest of them.
		int x = (screenWidth-maxLineWidth(lines,defaultFont))/2;
		// Rows spread evenly over the height left after y at the top and bottom: y 30, height 320
		// and 10 lines give 26 px rows. maxLines must be positive.
		int dy = (screenHeight-y*2)/maxLines;
		g.setColor(color);
		for (int i=start, j=0; i<(maxLines+start) && i<lines.length; i++, j++) {
        	 if (lines[i].indexOf("T")!=-1) {
        		 String temp = lines[i].substring(1,lines[i].length());
        		 g.drawString(temp, ((screenWidth-defaultFont.stringWidth(temp))/2), y + (j * dy), 0);
        	 } else {
          	g.drawString(lines[i], x, y + (j * dy), 0);
          }
		}
	}

	public static int maxLineWidth(String[] lines, Font f) {
		int max = 0;
		for (int i=0; i<lines.length; i++) {
			if(lines[i].indexOf("T")==-1) {
				if (max < f.stringWidth(lines[i])) {
					max = f.stringWidth(lines[i]);
				}
			}
		}
		return max;
	}

	public static void drawImageClipped(Graphics g, Image src, int dx, int dy,int sx, int sy, int w, int h) {
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth  = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		g.setClip(dx, dy, w, h);
		g.drawImage(src, dx-sx, dy-sy, Graphics.LEFT | Graphics.TOP);
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	public static boolean containsKey(int key, int[] keyList) {
		if (keyList == null) return false;
		for (int i = 0; i < keyList.length; i++) {
			if (keyList[i] == key)
				return true;
		}
		return false;
	}

	public static boolean isLeftKey(int keyCode) {
		return containsKey(keyCode, leftSoftKeys);
	}

	public static boolean isRightKey(int keyCode) {
		return containsKey(keyCode, rightSoftKeys);
	}

	public static int translateKey(int keyCode, Canvas c) {
		if (keyCode >= 0x30 && keyCode <= 0x39) {
			return keyCode;
		} else {
			return c.getGameAction(keyCode);
		}
	}

	public static void drawImageFlipped(Graphics g, Image src, int dx, int dy, int sx, int sy, int w, int h) {
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth  = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		// Mirroring reverses the columns, so the source column is measured from the right: a 64 px
		// wide image with sx 0 and w 16 uses sx 48.
		sx = src.getWidth() - sx - w;
		g.setClip(dx, dy, w, h);
		DirectUtils.getDirectGraphics(g).drawImage(src, dx-sx, dy-sy, Graphics.LEFT | Graphics.TOP, DirectGraphics.FLIP_HORIZONTAL);
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	public static void waitOn(long millis, Object obj) {
		synchronized (obj) {
			// Waiting releases the monitor of obj, so its synchronized methods can run meanwhile.
			// A notify on obj ends the wait early.
			try { obj.wait(millis); } catch (InterruptedException ie) {}
		}
	}

	private static Random random = new Random();
	
	public static int randomRange(int min, int max) {
		// The result is in min..max inclusive: for 8..10 the remainder is -2..2, its absolute
		// value 0..2, plus 8.
		return Math.abs(random.nextInt() % (max - min + 1)) + min;
	}

	public static String[] wrapText(String src, Font font, int maxWidth, char breakChar) {
		if (src==null || src.length() ==0) { return new String[] {""}; }
		Vector v = new Vector();
		int curWidth = 0, start = 0, len = 0;
		for (int i=0; i<src.length(); i++) {
			curWidth += font.charWidth(src.charAt(i));
			len++;
			// A break character ends its own line. Otherwise a line ends when the next character
			// would pass maxWidth, e.g. a limit of 20 with 6 px characters gives three per line.
			// The last character closes the final line.
			if (i >= src.length() - 1) {
				v.addElement(src.substring(start));
				break;
			} else if (src.charAt(i) == breakChar) {
				v.addElement(src.substring(start, start + len));
				start += len;
				len = 0;
				curWidth = 0;
			} else if (curWidth + font.charWidth(src.charAt(i + 1)) > maxWidth) {
				v.addElement(src.substring(start, start + len));
				start += len;
				len = 0;
				curWidth = 0;
			}
		}
		String[] lines = new String[v.size()];
		for (int i=0; i<lines.length; i++) {
			lines[i] = (String)v.elementAt(i);
		}
		v = null;
		return lines;
	}

	public static final String[] publisherInfo = {
		"\u53d1\u884c\u5546:\u793a\u4f8b\u516c\u53f8", 
		"www.publisher.example",
		"\u5ba2\u670d\u7535\u8bdd:", 
		"010-00000000",
		"\u5ba2\u670d\u90ae\u7bb1:", 
		"support", "@publisher.example"};
}
