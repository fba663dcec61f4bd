package extend;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Label;
import java.util.StringTokenizer;

//
// A label that wraps its words to its width.  The words are split at
// spaces and tabs; a word may hold a '\n', which starts a new line.
// The alignment is one of Label.LEFT, Label.CENTER and Label.RIGHT.
//
public class MultiLineLabel extends Canvas {
   protected String[] words;
   protected int num_words;
   protected int marginWidth;
   protected int marginHeight;
   protected int alignment;

   public MultiLineLabel(String label, int marginWidth, int marginHeight, int alignment) {
      this.marginWidth = marginWidth;
      this.marginHeight = marginHeight;
      this.alignment = alignment;
      setLabel(label);
   }

   public void setLabel(String label) {
      // Splitting only at spaces and tabs drops empty tokens, so a label of blanks alone gives no
      // words, and a '\n' stays inside its word.
      StringTokenizer st = new StringTokenizer(label, " \t");

      num_words = st.countTokens();
      words = new String[num_words];
      for (int i = 0; i < num_words; i++) {
         words[i] = st.nextToken();
      }
      repaint();
   }

   public void setMarginWidth(int marginWidth) {
      this.marginWidth = marginWidth;
      repaint();
   }

   public void setMarginHeight(int marginHeight) {
      this.marginHeight = marginHeight;
      repaint();
   }

   // the room its words take, a line for each '\n'
   public Dimension getPreferredSize() {
      Font f = getFont();
      // Before the label is added to a container getFont can be null, so sizes are measured with a
      // 12-point Dialog font.
      FontMetrics fm = getFontMetrics(f != null ? f : new Font("Dialog", Font.PLAIN, 12));
      int lines = 1, width = 0, lineWidth = 0;

      for (int i = 0; i < num_words; i++) {
         // With the delimiter returned, each '\n' comes back as its own token, so "a\n\nb" counts
         // three lines.
         StringTokenizer parts = new StringTokenizer(words[i], "\n", true);

         while (parts.hasMoreTokens()) {
            String part = parts.nextToken();

            if (part.equals("\n")) {
               lines++;
               lineWidth = 0;
            } else {
               // Words on one line are joined by one space: widths 20 and 30 with a space of 4
               // give 54.
               lineWidth += (lineWidth > 0 ? fm.stringWidth(" ") : 0) + fm.stringWidth(part);
               width = Math.max(width, lineWidth);
            }
         }
      }
      // The width is the longest line between '\n's, unwrapped; with 54 and a margin of 5 this
      // gives 64.
      return new Dimension(width + 2 * marginWidth, lines * fm.getHeight() + 2 * marginHeight);
   }

   // a label needs the room that shows its words
   public Dimension getMinimumSize() {
      return getPreferredSize();
   }

   public void paint(Graphics g) {
      FontMetrics fm = g.getFontMetrics();
      int width = getSize().width - 2 * marginWidth;
      int y = marginHeight + fm.getAscent();
      String line = "";

      for (int i = 0; i < num_words; i++) {
         StringTokenizer parts = new StringTokenizer(words[i], "\n", true);

         while (parts.hasMoreTokens()) {
            String part = parts.nextToken();

            if (part.equals("\n")) {
               y = drawLine(g, fm, line, y);
               line = "";
            } else if (line.length() > 0 && fm.stringWidth(line + " " + part) > width) {
               y = drawLine(g, fm, line, y);
               line = part;
            } else if (line.length() > 0) {
               line = line + " " + part;
            } else {
               line = part;
            }
         }
      }
      // The last line is drawn even when it is empty.
      drawLine(g, fm, line, y);
   }

   // draws one line at the label's alignment and returns the next baseline
   private int drawLine(Graphics g, FontMetrics fm, String line, int y) {
      Dimension d = getSize();
      int x = marginWidth;

      if (alignment == Label.CENTER) {
         // Centring uses the whole width and ignores marginWidth.
         x = (d.width - fm.stringWidth(line)) / 2;
      } else if (alignment == Label.RIGHT) {
         x = d.width - marginWidth - fm.stringWidth(line);
      }
      g.drawString(line, x, y);
      return y + fm.getHeight();
   }
}
