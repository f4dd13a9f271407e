/*
 * Pages a list of text lines: setText or setLines fills it and returns to the first page, draw
 * shows one page with an (n/m) counter, and onKey moves between pages. One of the setters must run
 * before draw.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TextPager
{

  // Fields
  private int pageIndex = 0;
  private int linesPerPage = (GameUtils.screenHeight-15-30)/GameUtils.defaultFont.getHeight();
  private int pageCount;
  private String[] lines;
  private GameMenuScreen owner;

  // Set up
  private final static int textWidth = GameUtils.screenWidth-100;

  public TextPager(GameMenuScreen g) {
    this.owner = g;
    // This replaces the field's initial value: with a 16 px font on a 320 px screen, the first
    // branch gives 16 lines per page.
    if(30>GameUtils.defaultFont.getHeight())
      linesPerPage = (GameUtils.screenHeight - 60) / GameUtils.defaultFont.getHeight();
    else
      linesPerPage = (GameUtils.screenHeight - GameUtils.defaultFont.getHeight() - 2 - 30) / GameUtils.defaultFont.getHeight();
  }

  public void draw(Graphics g) {
    GameUtils.drawTextLines(g, lines, pageIndex*linesPerPage, linesPerPage, 30, 0xff0000);
    String page = new StringBuffer().append("(").append((pageIndex + 1)).append("/").append(pageCount).append(")").toString();
    Font f = g.getFont();
    g.drawString(page, (GameUtils.screenWidth-f.stringWidth(page))/2, GameUtils.screenHeight-f.getHeight()-1, 0);
  }

  public void setLines(String[] s) {
    lines = s;
    pageIndex = 0;
    pageCount = lines.length/linesPerPage;
    // Rounds up, so 17 lines at 16 per page make 2 pages.
    if (lines.length%linesPerPage!=0) pageCount++;
  }

  public void setText(String text) {
    // Wraps at screenWidth minus 100, which is 140 px on the default screen, and also at every
    // newline.
    lines = GameUtils.wrapText(text, GameUtils.defaultFont, textWidth, '\n');
    pageIndex = 0;
    pageCount = lines.length/linesPerPage;
    if (lines.length%linesPerPage!=0) pageCount++;
  }

  public void onKey(int action) {
	// Paging stops at the first and last page, and -7 hands control back to the owner.
	switch (action) {
      case Canvas.UP:
        if (pageIndex>0) pageIndex--;
        break;
      case Canvas.DOWN:
        if (pageIndex<(pageCount-1)) pageIndex++;
        break;
      case -7:
        owner.restoreState();
        break;
    }
  }

} // End of TextPager class
