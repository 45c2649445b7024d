/*
 * Draws multi-line text as a fixed-size Swing component, showing lines that start with an asterisk
 * in bold and all other lines in the default font. initLists splits the text into two parallel
 * lists, one of line strings and one of fonts. calcSize then measures those lines against a copy
 * of the root frame's graphics to fix the component's size, and paint draws each line below the
 * previous one using the same measurements. setText repeats the constructor's steps after clearing
 * both lists.
 */
package lu.valbetra.flexycontent;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

/**
 * @hidden
 */
public class StyledTextDisplay extends JComponent {

    /**
     * Lines and their fonts share indices; paint and calcSize advance both iterators together, so
     * the two lists must always have the same length.
     */
    ArrayList f_Lines = new ArrayList();
    ArrayList f_LineStyles = new ArrayList(); // containing Font objects.

    Font f_PlainFont;
    Font f_BoldFont;

    // ////////////////////////////////////////////////////////////////////// //
    // constructor //
    // ////////////////////////////////////////////////////////////////////// //

    public StyledTextDisplay(String text) {

        Graphics grafics = JOptionPane.getRootFrame().getGraphics();
        grafics = grafics.create();

        f_PlainFont = grafics.getFont();
        f_BoldFont = f_PlainFont.deriveFont(Font.BOLD);

        initLists(text);

        // All four sizes are set to the measured text box, so layouts neither stretch nor shrink
        // the component.
        Dimension dim = calcSize(grafics);

        setMinimumSize(dim);
        setMaximumSize(dim);
        setPreferredSize(dim);
        setSize(dim);

    }

    // ////////////////////////////////////////////////////////////////////// //
    // set new text //
    // ////////////////////////////////////////////////////////////////////// //

    public void setText(String text) {
        // The lists are replaced because initLists only ever appends to them.
        f_Lines = new ArrayList();
        f_LineStyles = new ArrayList();

        Graphics grafics = JOptionPane.getRootFrame().getGraphics();
        grafics = grafics.create();

        f_PlainFont = grafics.getFont();
        f_BoldFont = f_PlainFont.deriveFont(Font.BOLD);

        initLists(text);

        Dimension dim = calcSize(grafics);

        setMinimumSize(dim);
        setMaximumSize(dim);
        setPreferredSize(dim);
        setSize(dim);

    }

    // ////////////////////////////////////////////////////////////////////// //
    // write all text //
    // ////////////////////////////////////////////////////////////////////// //

    public void paint(Graphics g) {
        Iterator itr1 = f_Lines.iterator();
        Iterator itr2 = f_LineStyles.iterator();

        String line;
        Font font;
        int y = 0;

        while (itr1.hasNext()) {
            line = (String) itr1.next();
            font = (Font) itr2.next();

            // The baseline moves down by each line's own bounds height before drawing, and
            // drawString places text on that baseline, so the first line starts one line height
            // down.
            Rectangle bounds = (g.getFontMetrics(font).getStringBounds(line, g))
                    .getBounds();
            y += bounds.getSize().height;
            g.setFont(font);
            g.drawString(line, 0, y);
        }
    }

    // Splits the text into lines; lines starting with '*' are shown bold.
    void initLists(String text) {

        // i starts at -1 so that the first substring(i + 1) keeps the whole text. Trace for
        // "*A\nB": i=2 gives the bold line "A"; the next pass leaves "B", i becomes its length 1
        // and gives plain "B", then the loop stops. A trailing newline adds a final empty plain
        // line.
        int i = -1;

        boolean run = true;
        String remainingText = text;
        while (run) {
            remainingText = remainingText.substring(i + 1);
            i = remainingText.indexOf("\n");
            if (i == -1)
                i = remainingText.length();
            if (remainingText.startsWith("*")) {
                f_Lines.add(remainingText.substring(1, i));
                f_LineStyles.add(f_BoldFont);
            } else {
                f_Lines.add(remainingText.substring(0, i));
                f_LineStyles.add(f_PlainFont);
            }
            // i is looked up again because it may have been replaced by the length; -1 means this
            // was the last line.
            i = remainingText.indexOf("\n");
            run = (i != -1);
        }
    }

    // ////////////////////////////////////////////////////////////////////// //
    // calculate preferred size //
    // ////////////////////////////////////////////////////////////////////// //

    Dimension calcSize(Graphics g) {
        // The width is that of the widest line and the height is the sum of all line heights,
        // which matches how paint lays out the lines.
        Rectangle bounds;
        int height = 0, width = 0;

        Iterator itr1 = f_Lines.iterator();
        Iterator itr2 = f_LineStyles.iterator();

        String line;

        Dimension dim;
        while (itr1.hasNext()) {
            line = (String) itr1.next();
            bounds = (g.getFontMetrics((Font) itr2.next()).getStringBounds(
                    line, g)).getBounds();
            dim = bounds.getSize();
            width = Math.max(width, dim.width);
            height += dim.height;
        }
        return new Dimension(width, height);
    }

}
