/*
 * Label that scrolls a given JScrollPane while something is dragged over it. The constructor
 * registers the label with a new CustomDropTarget. During a drag, the autoscroll callback moves
 * either the horizontal or the vertical scroll bar by one block in the direction fixed at
 * construction.
 */
package lu.valbetra.flexycontent.swing;

import java.awt.Insets;
import java.awt.Point;
import java.awt.dnd.Autoscroll;

import javax.swing.JLabel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

public class AutoscrollTriggerJLabel extends JLabel implements Autoscroll {

    /**
     * Direction codes for the constructor; any other value makes autoscroll do nothing.
     */
    public final static int LEFT = 1;
    public final static int RIGHT = 2;
    public final static int UP = 3;
    public final static int DOWN = 4;
    
    JScrollPane scrollPane;
    int direction;
    
    public AutoscrollTriggerJLabel(JScrollPane sp, int dir) {
        super();
        new CustomDropTarget(this);
        this.scrollPane = sp;
        this.direction = dir;
    }
    
    public void autoscroll(Point point) {
         switch(direction) {
            case LEFT:
                JScrollBar leftBar = scrollPane.getHorizontalScrollBar();
                // Example: a value of 100 with a block increment of 40 becomes max(minimum, 60) =
                // 60; the clamp keeps the value from going below the minimum.
                leftBar.setValue(Math.max(leftBar.getMinimum(), leftBar.getValue() - leftBar.getBlockIncrement(-1)));
                break;
            case RIGHT:
                JScrollBar rightBar = scrollPane.getHorizontalScrollBar();
                // The upper clamp uses the maximum; JScrollBar's model further limits the value so
                // that value plus extent does not exceed it.
                rightBar.setValue(Math.min(rightBar.getMaximum(), rightBar.getValue() + rightBar.getBlockIncrement(1)));
                break;
            case UP:
                JScrollBar upBar = scrollPane.getVerticalScrollBar();
                upBar.setValue(Math.max(upBar.getMinimum(), upBar.getValue() - upBar.getBlockIncrement(-1)));
                break;
            case DOWN:
                JScrollBar downBar = scrollPane.getVerticalScrollBar();
                downBar.setValue(Math.min(downBar.getMaximum(), downBar.getValue() + downBar.getBlockIncrement(1)));
                break;
         }
    }
  
    /**
     * Autoscroll is triggered while the cursor is within 32 pixels of any edge of the label.
     */
    public Insets getAutoscrollInsets() {
        return new Insets(32, 32, 32, 32);
    }
  
}
