import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

/** A class that implements a simple progress bar. The Observer object should
 * supply the total number of packages to extract at creation time.
 */
public class ProgBar extends Component {

   Image  gWorld = null;     // Off screen graphix context
   private int  currentCount; // The number of packages so far
   private int  totalCount;   // Total number of packages being extracted
   private int  compWidth = 267;
   private int  compHeight = 25;

   private int  clipx = 0;
   private int  clipy = 0;
   private int  clipw = 0;

   public ProgBar() {
      super();
      currentCount = 0;
      // A total of 1 keeps the division in paint well defined until a real maximum is set.
      totalCount = 1;
   }

   public ProgBar (int maxCount) {
      this();
      totalCount = maxCount;
   }

   /** Increment the bar count by 1.  If the current count is equal
       of greater the the total count then return without doing a
       thing.
   */
   public void incrementCount() {
      // The count is capped at the total, so the bar never passes 100%.
      if (currentCount < totalCount) {
         currentCount++;
         if (isVisible()) {
            this.repaint();
         }
      }
   }

   /** Set the maximum count for the packages that are to be extracted.
       @param maxCount Max number of packages to extract.
    */
   public void setMaxCount(int maxCount) {
      totalCount = maxCount;
   }

   public void reset() {
      currentCount = 0;
   }

   public void paint(Graphics g) {

      Dimension contsize = getSize();
      float percentdone;
      String percent;
      int strwidth, ypos, xpos;
      Graphics wg;
      FontMetrics fm = g.getFontMetrics();

      // Calculate the number of packages currently extracted
      percentdone = ((float)currentCount/totalCount) * 100.0F;
      percent = Integer.toString((int)percentdone) + "%";

      // The off-screen image is created once at the fixed 267x25 size and reused on every paint.
      if (gWorld == null) {
          gWorld = this.createImage(compWidth, compHeight);
      }
      // Set the offscreen image with a white background
      wg = gWorld.getGraphics();
      wg.setColor(Color.white);
      wg.fillRect(0, 0, compWidth, compHeight);
      wg.setColor(Color.black);
      wg.drawLine(0,0,0,compHeight);
      wg.drawLine(1,1,1,compHeight);
      wg.drawLine(0,0,compWidth,0);
      wg.drawLine(1,1,compWidth,1);

      // draw the blue bar
      int pixels = (int) (((int)percentdone/100.0F) * compWidth);
      wg.setColor(Color.blue);
      wg.fillRect(2,2,pixels,compHeight-2);

      // Determine where to display the percent text
      strwidth = fm.stringWidth(percent);
      xpos = (compWidth - strwidth - 2)/2;
      // determine where the font goes in this y co-ordinate
      ypos = fm.getHeight() + 3;

      // The text stays black while its right edge is past the filled part, and turns white once
      // the bar covers it.
      if ((strwidth + xpos) > pixels) {
         wg.setColor(Color.black);
      } else {
         wg.setColor(Color.white);
      }
      wg.drawString(percent,xpos,ypos);
      wg.dispose();
      g.drawImage(gWorld, 0, 0, null);
   }

   public Dimension getPreferredSize() {
       return new Dimension(compWidth, compHeight);
   }
 }
