package lu.valbetra.flexycontent;

import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Scrolls a container to make its whole area visible, on a later pass of the Swing event queue.
 */
class ScrollToVisible implements Runnable {
	final JComponent container;

	ScrollToVisible(JComponent container) {
		this.container = container;
	}


	/**
	 * Posting again lets the events already queued run before the scroll takes the container's
	 * size.
	 */
	public void run() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// The rectangle starts at 0,0 in the container's own coordinates and has its size,
				// so it covers the whole area.
				container.scrollRectToVisible(new Rectangle(container.getSize()));
			}
		});
	}
}
