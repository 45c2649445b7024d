package lu.valbetra.flexycontent;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import lu.valbetra.flexycontent.processing.Processing;
import lu.valbetra.flexycontent.swing.IconTextOverlay;
import lu.valbetra.flexycontent.swing.SplashScreen;

/**
 * Starts Flexycontent.<br>
 * Arguments: the structure definition file (its folder is the application directory) and
 * the output directory of the processes (default: the current directory).
 */
public class Flexycontent {

	public static void main(String[] args) throws Exception {
		final Resources resources = Resources.getInstance();
		resources.useLocale(Locale.getDefault());

		SplashScreen splash = new SplashScreen(new IconTextOverlay(resources.getIcon("Image_SplashScreen"), 20, 30, resources.getString("Splashscreen_unregistered")));
		splash.show(2000);

		// Only args[0] is required. Making it absolute first ensures getParentFile() below returns
		// a directory even for a bare file name.
		File definition = new File(args[0]).getAbsoluteFile();
		URL definitionURL = definition.toURI().toURL();
		resources.setUserValue("applicationdirectory", definition.getParentFile());
		resources.setUserValue("outputdirectory", new File(args.length > 1 ? args[1] : ".").getAbsolutePath());

		// Structures and Processing must be set up from the definition before the GUI is built,
		// because GUI creates its root element and its process menu from them.
		Structures.initialize(definitionURL);
		VersionManagement.initialize(new File(definition.getParentFile(), "convert"));
		Processing.initialize(definitionURL);

		// The frame is built on the event thread. invokeAndWait blocks until it is done, so the
		// frame exists before the splash is closed.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				JFrame frame = new JFrame();
				// This registers the frame so that JOptionPane.getRootFrame() below returns it.
				JOptionPane.setRootFrame(frame);
				frame.setIconImage(((ImageIcon) resources.getIcon("Image_FrameIcon")).getImage());
				try {
					frame.getContentPane().add(new GUI());
				}
				catch (Exception e) {
					// Runnable.run cannot throw checked exceptions, so a failure in the GUI
					// constructor is wrapped here.
					throw new RuntimeException(e);
				}
				// Closing the window only triggers the exit action, which decides whether the
				// application ends.
				frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
				frame.addWindowListener(new WindowAdapter() {
					public void windowClosing(WindowEvent e) {
						MainActionsController.f_ExitAction.actionPerformed(null);
					}
				});
				frame.setSize(900, 650);
				resources.setUserValue(Resources.CURRENT_FILE, null);
			}
		});

		// This keeps the splash up for at least the 2000 ms given to show(), even when loading
		// finished sooner.
		splash.waitForTimer();
		splash.dispose();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				JOptionPane.getRootFrame().setVisible(true);
			}
		});

		if (!Registration.isRegistered()) {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					if (!new Dialogs.EvaluationBrowse().showDialog(resources.getString("Dialog_Evaluation_title"), resources.getURL("Dialog_Evaluation_URL"))) {
						// Declining the evaluation dialog ends the program before any start
						// process runs.
						System.exit(0);
					}
					// no name and key validate in this edition: it goes on as evaluation copy
					if (new Dialogs.EnterRegistrationInfo().showDialog()) {
						new Dialogs.Error().showDialog(resources.getString("Dialog_RegistrationError_title"), resources.getString("Dialog_RegistrationError_message"));
					}
				}
			});
		}

		// Start processes run only after the window is visible and the evaluation dialogs are
		// closed.
		Processing.runStartProcesses();
	}
}
