package lu.valbetra.flexycontent;

import javax.swing.JLabel;

/**
 * This class provides a static implementation of the InfoLabel in the Bottom of the window. It
 * allows changing the text without notifying the Window.
 */
public class InfoLabel extends JLabel {

	/**
	 * Stays null until setJLabel is called, and until then both display methods silently drop
	 * their text.
	 */
	static JLabel f_JLabel = null;

	static String f_DefaultText;

	/**
	 * Set the JLabel, which displays the text.
	 */
	public static void setJLabel(JLabel l_JLabel) {
		f_JLabel = l_JLabel;
	}

	/**
	 * The text to display if there is no other text and no problem.
	 */
	public static void setDefaultText(String Text) {
		f_DefaultText = Text;
	}

	/**
	 * Reset the InfoLabel to the Default Text.
	 */
	public static void displayDefaultText() {
		if (f_JLabel != null) {
			// Passes null if setDefaultText was never called.
			f_JLabel.setText(f_DefaultText);
		}
	}

	/**
	 * Display this text in the infoLabel.
	 * 
	 * @param newText
	 */
	public static void displayText(String newText) {
		if (f_JLabel != null) {
			f_JLabel.setText(newText);
		}
	}
}
