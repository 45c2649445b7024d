package lu.valbetra.flexycontent;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Starts Flexycontent once on the sample application, as a user does, and answers its dialogs.
 */
public class Fixture {

	/**
	 * Directory passed to the program as its second argument; the autosave and the session log are
	 * looked for here.
	 */
	public static File f_OutputDirectory;

	/** What the dialog after Register said. */
	public static String f_Refusal;

	/** Whether the splash was still in view when the main window opened. */
	public static boolean f_SplashAtFrame;

	/**
	 * The program is started once for all test classes in the same run; start() is synchronized so
	 * two classes cannot both pass this check.
	 */
	static boolean f_Started = false;

	/**
	 * Runs the start (licence page: I Agree, registration: Register, which is refused).
	 */
	public static synchronized void start() throws Exception {
		if (f_Started) {
			return;
		}
		f_Started = true;
		// The tests find buttons, menus and messages by their English texts.
		Locale.setDefault(Locale.ENGLISH);
		// createTempFile gives a name no other run uses; deleting that file and making a directory
		// under the same name gives an empty output directory.
		f_OutputDirectory = File.createTempFile("flexy", "");
		f_OutputDirectory.delete();
		f_OutputDirectory.mkdir();

		// The dialogs shown during the start are modal, so they are answered from this thread, in
		// the order I Agree, Register, then OK on the refusal.
		Thread answers = new Thread() {
			public void run() {
				try {
					press(dialog(), "I Agree");
					press(dialog(), "Register");
					JDialog refusal = dialog();
					f_Refusal = text(refusal);
					press(refusal, "OK");
				}
				catch (Exception e) {
					// A dialog not found in time ends this thread early; f_Refusal then stays null
					// and the start assertions fail.
					e.printStackTrace();
				}
			}
		};
		answers.start();
		// Added before main so that it sees the main frame's WINDOW_OPENED. It is never removed,
		// and the |= keeps f_SplashAtFrame true once any shown JWindow was seen.
		Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
			public void eventDispatched(AWTEvent e) {
				if (e.getID() == WindowEvent.WINDOW_OPENED && e.getSource() instanceof JFrame) {
					Window[] windows = Window.getWindows();
					for (int i = 0; i < windows.length; i++) {
						f_SplashAtFrame |= windows[i] instanceof JWindow && windows[i].isShowing();
					}
				}
			}
		}, AWTEvent.WINDOW_EVENT_MASK);
		Flexycontent.main(new String[] {"app/structure.xml", f_OutputDirectory.getPath()});
		// Once this returns, all start dialogs are closed and f_Refusal is set.
		answers.join();
	}

	/** File > New, confirmed. */
	public static void newDocument() throws Exception {
		// Run without waiting, because New shows a modal dialog; invokeAndWait would not return
		// until that dialog closed.
		later(MainActionsController.f_NewAction);
		press(dialog(), "OK");
		idle();
	}

	public static CustomJTree tree() {
		return CustomJTree.getLastUsedCustomJTree();
	}

	public static DefaultTreeModel model() {
		return (DefaultTreeModel) tree().getModel();
	}

	public static DefaultMutableTreeNode root() {
		return (DefaultMutableTreeNode) model().getRoot();
	}

	/** Selects a node of the tree, as a click does. */
	public static void select(final DefaultMutableTreeNode node) throws Exception {
		edt(new Callable() {
			public Object call() {
				tree().setSelectionPath(new TreePath(node.getPath()));
				return null;
			}
		});
	}

	/** Gives the keyboard focus to a component of the main window. */
	public static void focus(final Component component) throws Exception {
		edt(new Callable() {
			public Object call() {
				frame().toFront();
				component.requestFocus();
				return null;
			}
		});
		// Focus arrives later than the request. This waits up to 100 × 20 ms = 2 s and goes on
		// even if it never arrives.
		for (int i = 0; i < 100 && !component.isFocusOwner(); i++) {
			Thread.sleep(20);
		}
		idle();
	}

	/** What the right side shows. */
	public static Component view() {
		return rightPane().getViewport().getView();
	}

	public static JScrollPane rightPane() {
		return (JScrollPane) ((JSplitPane) find(frame(), JSplitPane.class, null)).getRightComponent();
	}

	/** A child of the root of the document. */
	public static DefaultMutableTreeNode child(int index) {
		return (DefaultMutableTreeNode) root().getChildAt(index);
	}

	/** The root of the inner model of an element. */
	public static DefaultMutableTreeNode inner(DefaultMutableTreeNode element) {
		// The user object of an element holds the element's own DefaultTreeModel.
		return (DefaultMutableTreeNode) ((DefaultTreeModel) ((TreeUserObject) element.getUserObject()).getObject()).getRoot();
	}

	/** The data model of a field of a datacell ("noname" for a flat datacell). */
	public static Object field(DefaultMutableTreeNode datacell, String name) {
		return ((DataMap) ((TreeUserObject) datacell.getUserObject()).getObject()).getModel(name);
	}

	public static JFrame frame() {
		// Relies on the program having set its main window as the root frame of JOptionPane; any
		// other frame fails this cast.
		return (JFrame) JOptionPane.getRootFrame();
	}

	/** The item of a menu of the menu bar. */
	public static JMenuItem menuItem(String menu, String item) {
		JMenuBar bar = (JMenuBar) find(frame(), JMenuBar.class, null);
		for (int i = 0; i < bar.getMenuCount(); i++) {
			JMenu m = bar.getMenu(i);
			if (m.getText().equals(menu)) {
				for (int j = 0; j < m.getItemCount(); j++) {
					// getItem gives null for separators. A prefix match also finds items whose
					// text goes on past the name given; the first match wins.
					if (m.getItem(j) != null && m.getItem(j).getText().startsWith(item)) {
						return m.getItem(j);
					}
				}
			}
		}
		return null;
	}

	/** Waits for a new modal dialog and gives it, the oldest first (a dialog shown again counts as new). */
	public static JDialog dialog() throws Exception {
		// Waits up to 400 × 50 ms, about 20 s.
		for (int i = 0; i < 400; i++) {
			Window[] windows = Window.getWindows();
			for (int j = windows.length - 1; j >= 0; j--) {
				// Clearing the mark of hidden windows lets a dialog shown again be returned again.
				if (!windows[j].isShowing()) {
					windows[j].setName(null);
				}
			}
			for (int j = 0; j < windows.length; j++) {
				if (windows[j] instanceof JDialog && windows[j].isShowing() && ((JDialog) windows[j]).isModal() && !"answered".equals(windows[j].getName())) {
					// The mark keeps the next call from returning this dialog while it is still
					// open.
					windows[j].setName("answered");
					Thread.sleep(100);
					return (JDialog) windows[j];
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog");
	}

	/** Presses the button of a dialog. */
	public static void press(Container dialog, String text) throws Exception {
		AbstractButton found = null;
		// The button may be added after the dialog appears. Tries 200 times with 50 ms pauses,
		// about 10 s.
		for (int i = 0; i < 200 && found == null; i++) {
			found = (AbstractButton) find(dialog, AbstractButton.class, text);
			Thread.sleep(found == null ? 50 : 0);
		}
		if (found == null) {
			throw new AssertionError("no button " + text);
		}
		final AbstractButton button = found;
		// Not waited for, because the click may close a modal dialog or open the next one.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

	/** Chooses a file in the file chooser dialog. */
	public static void choose(Container dialog, final File file) throws Exception {
		final JFileChooser chooser = (JFileChooser) find(dialog, JFileChooser.class, null);
		// Not waited for, because approving may open another modal dialog, such as the overwrite
		// question.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				chooser.setSelectedFile(file);
				chooser.approveSelection();
			}
		});
	}

	/** The first component of a class (with the text, if given) in a container. */
	public static Component find(Container container, Class type, String text) {
		Component[] children = container.getComponents();
		for (int i = 0; i < children.length; i++) {
			// Depth first: a matching component is returned before its own children are searched.
			if (type.isInstance(children[i]) && (text == null || text.equals(text(children[i])))) {
				return children[i];
			}
			if (children[i] instanceof Container) {
				Component found = find((Container) children[i], type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The editable components of a class in a container. */
	public static List editable(Container container, Class type) {
		List found = new ArrayList();
		Component[] children = container.getComponents();
		for (int i = 0; i < children.length; i++) {
			// The type must be a JTextComponent class, or the cast fails. Children of a match are
			// searched too.
			if (type.isInstance(children[i]) && ((JTextComponent) children[i]).isEditable()) {
				found.add(children[i]);
			}
			if (children[i] instanceof Container) {
				found.addAll(editable((Container) children[i], type));
			}
		}
		return found;
	}

	/** All texts shown in a container. */
	public static String text(Component component) {
		// Later branches override earlier ones. Child texts are appended with newlines, but a
		// button's children are not. For example, a menu bar with four menus gives
		// "File\nEdit\nProcess\nHelp", because each JMenu is a button and its items are skipped.
		String text = "";
		if (component instanceof JLabel) {
			text = ((JLabel) component).getText();
		}
		if (component instanceof AbstractButton) {
			text = ((AbstractButton) component).getText();
		}
		if (component instanceof JTextComponent) {
			text = ((JTextComponent) component).getText();
		}
		if (component instanceof StyledTextDisplay) {
			text = ((StyledTextDisplay) component).f_Lines.toString();
		}
		if (component instanceof Container && !(component instanceof AbstractButton)) {
			Component[] children = ((Container) component).getComponents();
			for (int i = 0; i < children.length; i++) {
				text += (text.length() > 0 ? "\n" : "") + text(children[i]);
			}
		}
		return text;
	}

	/** Runs an action on the event thread without waiting (it may show a modal dialog). */
	public static void later(final Action action) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// The action receives a null event.
				action.actionPerformed(null);
			}
		});
	}

	public static Object edt(final Callable callable) throws Exception {
		// Slot 0 holds the result and slot 1 an Exception from the callable, rethrown on the
		// calling thread. An Error, such as a failed assertion, reaches the caller wrapped in the
		// InvocationTargetException of invokeAndWait.
		final Object[] result = new Object[2];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					result[0] = callable.call();
				}
				catch (Exception e) {
					result[1] = e;
				}
			}
		});
		if (result[1] != null) {
			throw (Exception) result[1];
		}
		return result[0];
	}

	/** Waits until the event thread has handled what is queued. */
	public static void idle() throws Exception {
		// Returns once everything queued before it has run. Tasks those tasks queue in turn are
		// not waited for.
		edt(new Callable() {
			public Object call() {
				return null;
			}
		});
	}
}
