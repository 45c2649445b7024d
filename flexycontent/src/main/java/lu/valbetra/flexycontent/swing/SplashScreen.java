/*
 * Undecorated window that shows one icon centered on the screen for at least a given time. The
 * window is packed to the icon's size at construction. show records a deadline and displays the
 * window, waitForTimer holds the calling thread until that deadline, and dispose hides and
 * releases the window.
 */
package lu.valbetra.flexycontent.swing;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JWindow;

public class SplashScreen {

    JWindow window = new JWindow();
    long time;
    
    public SplashScreen(Icon icon) {
        JLabel label = new JLabel(icon);
        window.getContentPane().add(label);
        window.pack();        
    }
    
    public void show(int millis) {
        // If show is never called, time stays 0 and waitForTimer returns at once.
        time = System.currentTimeMillis() + millis;
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // Example: a 1024x768 screen and a 400x300 window give the location (312, 234).
        window.setLocation(d.width/2 - window.getSize().width/2, d.height/2 - window.getSize().height/2);                
        window.show();
    }
    
    /**
     * Spins on the system clock, without sleeping, until the deadline set by show has passed.
     */
    public void waitForTimer() {
       while (System.currentTimeMillis() < time);
    }
    
    public void dispose() {
        // Nulling the window after disposing it makes repeated calls, including the one from
        // finalize, do nothing.
        if (window != null) {
            window.setVisible(false);
            window.dispose();
            window = null;
        }        
    }
    
    protected void finalize() throws Throwable {
        dispose();
    }

}
