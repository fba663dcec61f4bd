import extend.MultiLineLabel;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Label;

//
// just an extension of a MultiLineLabel so that we can have a few
// different styles in one - it determines on runtime (and when initially
// created what it will be.
//
public class ScableLabel extends MultiLineLabel {
    protected int type;

   /**
    * The style values index wordsPerLine, so their order must match it: NONE 10, TITLE 5, CAPTION
    * 7, HEADING 4, INFO 10.
    */
   static int NONE = 0;

   // we can add to this if new styles are needed
   static int TITLE = 1;
   static int CAPTION = 2;
   static int HEADING = 3;
   static int INFO = 4;

   // words per line estimate for each style
   static final int[] wordsPerLine = {10, 5, 7, 4, 10};

   public ScableLabel(String lab, int align) {
      super(lab, Label.LEFT, 0, align);
      setStyle(NONE);
      setBackground(Utils.getBackgroundColor());
   }

   public ScableLabel(String label, int alignment, int style) {
      super(label, Label.LEFT, 0, alignment);
      setStyle(style);
      setBackground(Utils.getBackgroundColor());
   }

   public void setStyle(int newType) {
      // Out-of-range styles fall back to NONE, which keeps the wordsPerLine index valid.
      if ((newType >= NONE) && (newType <= INFO)) {
         type = newType;
      } else {
         type = NONE;
      }
      // The size is derived from the current font, so each call adds the style's increment again.
      super.setFont(getFontType(super.getFont()));
   }

   public void setBorder(int left, int top, int bottom, int right) {
      setMarginHeight(bottom);
      setMarginWidth(left);
   }

   public void setText(String label) {
      super.setLabel(label);
   }

   private Font getFontType(Font f) {
      int size;

      if (f == null) {
         // 12 is the base size when no font is set. INFO and NONE both get the plain font.
         size = 12;
      } else {
         size = f.getSize();
       }

      if (type == TITLE) {
         return new Font("Times New Roman", Font.BOLD, size + 4);
      } else if (type == CAPTION) {
         return new Font("Times New Roman", Font.ITALIC, size + 1);
      } else if (type == HEADING) {
         return new Font("Times New Roman", Font.BOLD + Font.ITALIC, size + 6);
      }
      return new Font("Times New Roman", Font.PLAIN, size);
   }

   /**
    * This method will determine hot much room the label should have or
    * any other containers that hold the components list any kind of
    * layout manager.
    */
   public Dimension getPreferredSize() {
      Font f = getFont();
      FontMetrics fm = getFontMetrics(f);
      int count;
      int addHeight = 0;

      // do a quick rubber stamp on this and get numlines
      // this algorithm could use improvement
      count = words.length / wordsPerLine[type];
      if (count <= 0) {
         count = 1;
      }

	// Each word that starts with a newline, or contains one after its first character, adds a
	// line.
	for(int index = 0; index < num_words; index++) {
	    if(words[index].charAt(0) == '\n') {
		count++;
		continue;
	    } else if(words[index].lastIndexOf("\n") > 0) {
		count++;
		continue;
	    }

	}

      // A leftover of at least a third of a line adds one. With 23 words in NONE, 3 >= 10/3 makes
      // 3 lines.
      if ((words.length % wordsPerLine[type]) >= (wordsPerLine[type] / 3)) {
         count++;
      }

      // now we try to take the numLines found and multiply by the
      // max ascent + max descent + leading
      //
      addHeight = (fm.getMaxAscent() + fm.getMaxDescent() + fm.getLeading());
      // The width is fixed. For example, 3 lines of 15 pixels give a height of 50.
      return (new Dimension(300, (count * addHeight) + 5));
   }
}
