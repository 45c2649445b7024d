package lu.valbetra.flexycontent;

import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Scrolls a container to make its whole area visible, on a later pass of the Swing event queue.
 */
class JBoxedTreeClosure implements Runnable {
	final JComponent container;

	private final JBoxedTree.InternalTreeModelListener listener;

	JBoxedTreeClosure(JBoxedTree.InternalTreeModelListener listener, JComponent container) {
		this.listener = listener;
		this.container = container;
	}


	public void run() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				container.scrollRectToVisible(new Rectangle(container.getSize()));
			}
		});
	}
}
