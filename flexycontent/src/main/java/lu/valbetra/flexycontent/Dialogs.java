/*
 * Builds the application's modal Swing dialogs: small grid panels for entering a string, a date, a
 * time, a date-time or a name and key, or for picking from a list; HTML browser dialogs with back,
 * forward and home history; and JOptionPane-based alerts, confirmations, option choices and a
 * progress window. Each panel dialog creates its JDialog on the root frame the first time
 * showDialog runs. It then fills the label and value, packs and centres the dialog, and blocks in
 * show() until an OK or Cancel listener sets f_OK and hides it. The option-pane dialogs are
 * parented on the shared f_ParentComponent, which ProcessInfo points at its own window while it is
 * shown, and captions and icons are looked up in Resources by key.
 */
package lu.valbetra.flexycontent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

/**
 * This class can be used to uniform all the dialog boxes in an application.
 * It makes sure the dialog boxes have a consistent look.
 */

public class Dialogs
{
	/**
	 * Parent handed to createDialog by Error, Info, Confirm and Select; while it is null
	 * JOptionPane falls back to its default root frame. ProcessInfo.showDialog sets it to its
	 * progress dialog so alerts raised during a process appear over that window, and hideaway
	 * resets it to null; volatile makes a write from one thread visible to the others.
	 */
	public static volatile Component f_ParentComponent = null;

	/**
	 * The base class for the panel based dialogs.<p>
	 *
	 * It contains a convenience function for equalizing button sizes.
	 */

	public static class CustomDialogBase extends JPanel
	{
		/**
		 * Gives every button in the array the same preferred and maximum size, so the BoxLayout
		 * button bars do not size them unevenly. It first finds the widest and tallest text bounds
		 * across all captions in each button's own font, then adds each button's border insets.
		 * Example: captions measuring 40x14 and 55x16 with insets of 5 on every side give both
		 * buttons 65x26. An empty array changes nothing, and each button must have a border
		 * because its insets are read from it.
		 */
		void equalizeButtonSizes(JButton[] buttons)
		{
			Dimension dim = new Dimension();
			getGraphics();

			// First loop finds maximum width, height

			for (int i=0;i<buttons.length;i++)
			{
				Dimension c;
				// Only the caption text is measured, so an icon on a button is not counted in the
				// size.
				c=buttons[i].getFontMetrics(buttons[i].getFont()).getStringBounds(buttons[i].getText(), getGraphics()).getBounds().getSize();
				if (c.width>dim.width)
					dim.width=c.width;
				if (c.height>dim.height)
					dim.height=c.height;
			}

			// Second loop sets all components

			for (int i=0;i<buttons.length;i++)
			{
				// Insets come from each button's own border, so buttons with different borders end
				// up with different totals around the same text size.
				Insets insets = buttons[i].getBorder().getBorderInsets(buttons[i]);
				buttons[i].setPreferredSize(new Dimension(insets.left+insets.right+dim.width, insets.top+insets.bottom+dim.height));
				buttons[i].setMaximumSize(new Dimension(insets.left+insets.right+dim.width, insets.top+insets.bottom+dim.height));
			}
		}
	}

	/**
	 * Panel that asks for one line of text: a label in column 0, a text field in column 1 and a
	 * right-aligned OK/Cancel bar in the row below. The result is read through getValue after
	 * showDialog returns.
	 */
	public static class EnterString extends CustomDialogBase
	{
		JTextField f_JTextField;
		JLabel f_JLabel;
		/**
		 * Result flag written by the OK and Cancel listeners and returned by showDialog once the
		 * modal show call ends.
		 */
		boolean f_OK = false;
		/**
		 * Created on the first showDialog; hiding it from a listener is what makes the blocking
		 * show call return.
		 */
		JDialog f_JDialog;

		/**
		 * f_OK is set before the dialog is hidden, so the value is already final when show returns
		 * in showDialog.
		 */
		ActionListener f_OKActionListener = new ActionListener() { public void actionPerformed(ActionEvent e) {f_OK=true; f_JDialog.setVisible(false);} };
		ActionListener f_CancelActionListener = new ActionListener() { public void actionPerformed(ActionEvent e) {f_OK=false; f_JDialog.setVisible(false);} };

		JButton f_OKJButton = new JButton(Resources.getInstance().getString("OK"));
		JButton f_CancelJButton = new JButton(Resources.getInstance().getString("Cancel"));

		public EnterString()
		{
			f_OKJButton.addActionListener(f_OKActionListener);
			f_CancelJButton.addActionListener(f_CancelActionListener);

			GridBagLayout layout = new GridBagLayout();
			GridBagConstraints c = new GridBagConstraints();

			// Zero weights keep every cell at its preferred size instead of sharing extra space.
			c.weightx = 0;
			c.weighty = 0;

			setLayout(layout);

			c.gridx = 0;
			c.gridy = 0;
			c.anchor = GridBagConstraints.WEST;
			// The insets give a 12-pixel margin at the top left, 11 pixels on the right, 8 pixels
			// between label and field, and 17 pixels above the button bar.
			c.insets = new Insets(12, 12, 0, 0);
			add(f_JLabel = new JLabel("Value"), c);

			c.gridx = 1;
			c.gridy = 0;
			c.anchor = GridBagConstraints.WEST;
			c.insets = new Insets(11, 8, 0, 11);
			c.fill = GridBagConstraints.HORIZONTAL;
			// The placeholder text "Value" is replaced by showDialog before the dialog is seen.
			add(f_JTextField = new JTextField("Value"), c);
			// Pressing Enter in the field fires the same listener as the OK button, so Enter
			// accepts the input.
			f_JTextField.addActionListener(f_OKActionListener);

			// Fill is reset so the button bar keeps its own width; the EAST anchor set below then
			// pushes it to the right edge of column 1.
			c.fill = GridBagConstraints.NONE;

			Container buttonbar = new JPanel();
			buttonbar.setLayout(new BoxLayout(buttonbar, BoxLayout.X_AXIS));
			buttonbar.add(f_OKJButton);
			// Fixed 5-pixel gap between the two buttons.
			buttonbar.add(Box.createRigidArea(new Dimension(5, 0)));
			buttonbar.add(f_CancelJButton);

			c.gridx = 1;
			c.gridy = 1;
			c.gridwidth = 1;
			c.anchor = GridBagConstraints.EAST;
			c.insets = new Insets(17, 8, 11, 11);
			add(buttonbar, c);

			// Runs after the buttons are created, and their captions are not changed later.
			equalizeButtonSizes(new JButton[] {f_OKJButton, f_CancelJButton});
		}

		public void setValue(String value)
		{
			f_JTextField.setText(value);
		}

		public void setLabel(String label)
		{
			f_JLabel.setText(label);
		}

		public String getValue()
		{
			return f_JTextField.getText();
		}

		/**
		 * Returns true when the dialog was closed with OK or Enter and false after Cancel. Closing
		 * the window from its frame only hides it, because that is JDialog's default close
		 * operation, so show returns with f_OK unchanged: false on first use.
		 */
		public boolean showDialog(String title, String label, String value)
		{
			if (f_JDialog == null)
			{
				// The dialog is modal and owned by JOptionPane's root frame, so show() below
				// blocks the calling thread until a listener hides it.
				f_JDialog = new JDialog(JOptionPane.getRootFrame(), true);
				f_JDialog.getContentPane().add(this);
			}
			f_JDialog.setTitle(title);
			setLabel(label);
			setValue(value);
			// pack runs after the label and value are set, so the dialog is sized for the new
			// text.
			f_JDialog.pack();
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			// Centres on the whole screen, not on a parent window: a 1920x1080 screen and a
			// 300x120 dialog give the location (810, 480).
			f_JDialog.setLocation(screenSize.width/2-f_JDialog.getSize().width/2, screenSize.height/2-f_JDialog.getSize().height/2);
			f_JDialog.setResizable(false);
			f_JDialog.show();

			// This code runs only after the user has closed the dialog, so f_OK already holds the
			// choice.
			f_OKJButton.removeActionListener(f_OKActionListener);
			f_JTextField.removeActionListener(f_OKActionListener);
			f_CancelJButton.removeActionListener(f_CancelActionListener);
			f_OKJButton = null;
			f_CancelJButton = null;

			// dispose releases the window, but the panel keeps its field, so getValue still
			// returns the entered text after this method has returned.
			f_JDialog.dispose();

			return f_OK;
		}
	}

	/**
	 * Same layout as the string dialog, but the text is checked against the locale's short date
	 * format on every edit. OK is disabled while the text does not parse, and getDate returns the
	 * parsed value.
	 */
	public static class EnterDate extends CustomDialogBase
	{
		JTextField f_JTextField;
		JLabel f_JLabel;
		boolean f_OK = false;
		JDialog f_JDialog;
		/**
		 * Result of the last successful parse; null when the field is blank or the text does not
		 * parse.
		 */
		Date f_Date;
		/**
		 * The same locale-dependent format is used both to pre-fill the field and to parse it, so
		 * the initial text converts back to a date.
		 */
		DateFormat f_DateFormat = DateFormat.getDateInstance(DateFormat.SHORT);

		ActionListener f_OKActionListener = new ActionListener() { public void actionPerformed(ActionEvent e) { f_OK=true; f_JDialog.setVisible(false); } };
		ActionListener f_CancelActionListener = new ActionListener() { public void actionPerformed(ActionEvent e) { f_OK=false; f_JDialog.setVisible(false); } };
		/**
		 * All three document events re-run the check, so typing, deleting and the setText done by
		 * showDialog all refresh f_Date and the OK button.
		 */
		DocumentListener f_DocumentListener = new DocumentListener() { public void insertUpdate(DocumentEvent e) { checkValidDate(); } public void removeUpdate(DocumentEvent e) { checkValidDate();} public void changedUpdate(DocumentEvent e) {checkValidDate();} };

		JButton f_OKJButton = new JButton(Resources.getInstance().getString("OK"));
		JButton f_CancelJButton = new JButton(Resources.getInstance().getString("Cancel"));

		public EnterDate()
		{
			f_OKJButton.addActionListener(f_OKActionListener);
			f_CancelJButton.addActionListener(f_CancelActionListener);

			GridBagLayout layout = new GridBagLayout();
			GridBagConstraints c = new GridBagConstraints();

			c.weightx = 0;
			c.weighty = 0;

			setLayout(layout);

			c.gridx = 0;
			c.gridy = 0;
			c.anchor = GridBagConstraints.WEST;
			c.insets = new Insets(12, 12, 0, 0);
			add(f_JLabel = new JLabel("Value"), c);

			c.gridx = 1;
			c.gridy = 0;
			c.anchor = GridBagConstraints.WEST;
			c.insets = new Insets(11, 8, 0, 11);
			c.fill = GridBagConstraints.HORIZONTAL;
			add(f_JTextField = new JTextField("Value"), c);
			f_JTextField.addActionListener(f_OKActionListener);
			// Because this listener is attached in the constructor, setValue in showDialog
			// validates the initial text before the dialog appears.
			f_JTextField.getDocument().addDocumentListener(f_DocumentListener);

			c.fill = GridBagConstraints.NONE;

			Container buttonbar = new JPanel();
			buttonbar.setLayout(new BoxLayout(buttonbar, BoxLayout.X_AXIS));
			buttonbar.add(f_OKJButton);
			buttonbar.add(Box.createRigidArea(new Dimension(5, 0)));
			buttonbar.add(f_CancelJButton);

			c.gridx = 1;
			c.gridy = 1;
			c.gridwidth = 1;
			c.anchor = GridBagConstraints.EAST;
			c.insets = new Insets(17, 8, 11, 11);
			add(buttonbar, c);

			equalizeButtonSizes(new JButton[] {f_OKJButton, f_CancelJButton});
		}

		public Date getDate()
		{
			return f_Date;
		}

		/**
		 * Sets f_Date and the OK button's enabled state from the current text. Blank text means no
		 * date and is accepted; any exception from parsing, such as ParseException, clears the
		 * date and disables OK. DateFormat.parse(String) reads from the start of the text and does
		 * not have to use all of it.
		 */
		void checkValidDate()
		{
			try
			{
				String text = getValue();

				// A field holding only spaces trims to the empty string, so it also yields a null
				// date with OK enabled.
				if (text.trim().compareTo("")==0)
				{
					f_Date = null;
					f_OKJButton.setEnabled(true);
					return;
				}

				f_Date = f_DateFormat.parse(text.trim());
				f_OKJButton.setEnabled(true);
			}
			catch (Exception e)
			{
				f_Date = null;
				f_OKJButton.setEnabled(false);
			}
		}

		public void setValue(String value)
		{
			f_JTextField.setText(value);
		}

		public void setLabel(String label)
		{
			f_JLabel.setText(label);
		}

		public String getValue()
		{
			return f_JTextField.getText();
		}

		/**
		 * A null date starts with an empty field; otherwise the date is written with f_DateFormat,
		 * so the pre-filled text passes the check.
		 */
		public boolean showDialog(String title, String label, Date date)
		{
			if (f_JDialog == null)
			{
				f_JDialog = new JDialog(JOptionPane.getRootFrame(), true);
				f_JDialog.getContentPane().add(this);
			}
			f_JDialog.setTitle(title);
			setLabel(label);
			if (date==null)
				setValue("");
			else
				setValue(f_DateFormat.format(date));
			f_JDialog.pack();
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			f_JDialog.setLocation(screenSize.width/2-f_JDialog.getSize().width/2, screenSize.height/2-f_JDialog.getSize().height/2);
			f_JDialog.setResizable(false);
			f_JDialog.show();

			f_OKJButton.removeActionListener(f_OKActionListener);
			f_JTextField.removeActionListener(f_OKActionListener);
			f_JTextField.getDocument().removeDocumentListener(f_DocumentListener);
			f_CancelJButton.removeActionListener(f_CancelActionListener);
			f_OKJButton = null;
			f_CancelJButton = null;

			f_JDialog.dispose();

			return f_OK;
		}
	}

	/**
	 * Date-and-time variant of the date dialog; the same validation and result rules apply, only
	 * the format differs.
	 */
	public static class EnterDateTime extends CustomDialogBase
	{
		JTextField f_JTextField;
		JLabel f_JLabel;
		boolean f_OK = false;
		JDialog f_JDialog;
		Date f_Date;
		/**
		 * Short date style followed by short time style, both locale-dependent, so the user must
		 * type both parts for the text to parse.
		 */
		DateFormat f_DateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);

		ActionListener f_OKActionListener = new ActionListener() { public void actionPerformed(ActionEvent e) { f_OK=true; f_JDialog.setVisible(false); } };
		ActionListener f_CancelActionListener = new ActionListener() { public void actionPerformed(ActionEvent e) { f_OK=false; f_JDialog.setVisible(false); } };
		DocumentListener f_DocumentListener = new DocumentListener() { public void insertUpdate(DocumentEvent e) { checkValidDate(); } public void removeUpdate(DocumentEvent e) { checkValidDate();} public void changedUpdate(DocumentEvent e) {checkValidDate();} };

		JButton f_OKJButton = new JButton(Resources.getInstance().getString("OK"));
		JButton f_CancelJButton = new JButton(Resources.getInstance().getString("Cancel"));

		public EnterDateTime()
		{
			f_OKJButton.addActionListener(f_OKActionListener);
			f_CancelJButton.addActionListener(f_CancelActionListener);

			GridBagLayout layout = new GridBagLayout();
			GridBagConstraints c = new GridBagConstraints();

			c.weightx = 0;
			c.weighty = 0;

			setLayout(layout);

			c.gridx = 0;
			c.gridy = 0;
			c.anchor = GridBagConstraints.WEST;
			c.insets = new Insets(12, 12, 0, 0);
			add(f_JLabel = new JLabel("Value"), c);

			c.gridx = 1;
			c.gridy = 0;
			c.anchor = GridBagConstraints.WEST;
			c.insets = new Insets(11, 8, 0, 11);
			c.fill = GridBagConstraints.HORIZONTAL;
			add(f_JTextField = new JTextField("Value"), c);
			f_JTextField.addActionListener(f_OKActionListener);
			f_JTextField.getDocument().addDocumentListener(f_DocumentListener);

			c.fill = GridBagConstraints.NONE;

			Container buttonbar = new JPanel();
			buttonbar.setLayout(new BoxLayout(buttonbar, BoxLayout.X_AXIS));
			buttonbar.add(f_OKJButton);
			buttonbar.add(Box.createRigidArea(new Dimension(5, 0)));
			buttonbar.add(f_CancelJButton);

			c.gridx = 1;
			c.gridy = 1;
			c.gridwidth = 1;
			c.anchor = GridBagConstraints.EAST;
			c.insets = new Insets(17, 8, 11, 11);
			add(buttonbar, c);

			equalizeButtonSizes(new JButton[] {f_OKJButton, f_CancelJButton});
		}

		public Date getDate()
		{
			return f_Date;
		}

		/**
		 * Blank text gives a null date with OK enabled; text that does not parse in the combined
		 * date-time format clears f_Date and disables OK.
		 */
		void checkValidDate()
		{
			try
			{
				String text = getValue();

				if (text.trim().compareTo("")==0)
				{
					f_Date = null;
					f_OKJButton.setEnabled(true);
					return;
				}

				f_Date = f_DateFormat.parse(text.trim());
				f_OKJButton.setEnabled(true);
			}
			catch (Exception e)
			{
				f_Date = null;
				f_OKJButton.setEnabled(false);
			}
		}

		public void setValue(String value)
		{
			f_JTextField.setText(value);
		}

		public void setLabel(String label)
		{
			f_JLabel.setText(label);
		}

		public String getValue()
		{
			return f_JTextField.getText();
		}

		/**
		 * Pre-fills with the combined format and returns f_OK, which is true only when OK or Enter
		 * closed the dialog.
		 */
		public boolean showDialog(String title, String label, Date date)
		{
			if (f_JDialog == null)
			{
				f_JDialog = new JDialog(JOptionPane.getRootFrame(), true);
				f_JDialog.getContentPane().add(this);
			}
			f_JDialog.setTitle(title);
			setLabel(label);
			if (date==null)
				setValue("");
			else
				setValue(f_DateFormat.format(date));
			f_JDialog.pack();
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			f_JDialog.setLocation(screenSize.width/2-f_JDialog.getSize().width/2, screenSize.height/2-f_JDialog.getSize().height/2);
			f_JDialog.setResizable(false);
			f_JDialog.show();

			f_OKJButton.removeActionListener(f_OKActionListener);
			f_JTextField.removeActionListener(f_OKActionListener);
			f_JTextField.getDocument().removeDocumentListener(f_DocumentListener);
			f_CancelJButton.removeActionListener(f_CancelActionListener);
			f_OKJButton = null;
			f_CancelJButton = null;

			f_JDialog.dispose();

			return f_OK;
		}
	}

	/**
	 * Time-only variant of the date dialog: it validates against the locale's short time format
	 * and exposes the parsed Date through getDate.
	 */
	public static class EnterTime extends CustomDialogBase
	{
		JTextField f_JTextField;
		JLabel f_JLabel;
		boolean f_OK = false;
		JDialog f_JDialog;
		Date f_Date;
		/**
		 * Only time fields are in this format, so only a time typed in the locale's short style
		 * parses.
		 */
		DateFormat f_DateFormat = DateFormat.getTimeInstance(DateFormat.SHORT);

		ActionListener f_OKActionListener = new ActionListener() { public void actionPerformed(ActionEvent e) { f_OK=true; f_JDialog.setVisible(false); } };
		ActionListener f_CancelActionListener = new ActionListener() { public void actionPerformed(ActionEvent e) { f_OK=false; f_JDialog.setVisible(false); } };
		DocumentListener f_DocumentListener = new DocumentListener() { public void insertUpdate(DocumentEvent e) { checkValidDate(); } public void removeUpdate(DocumentEvent e) { checkValidDate();} public void changedUpdate(DocumentEvent e) {checkValidDate();} };

		JButton f_OKJButton = new JButton(Resources.getInstance().getString("OK"));
		JButton f_CancelJButton = new JButton(Resources.getInstance().getString("Cancel"));

		public EnterTime()
		{
			f_OKJButton.addActionListener(f_OKActionListener);
			f_CancelJButton.addActionListener(f_CancelActionListener);

			GridBagLayout layout = new GridBagLayout();
			GridBagConstraints c = new GridBagConstraints();

			c.weightx = 0;
			c.weighty = 0;

			setLayout(layout);

			c.gridx = 0;
			c.gridy = 0;
			c.anchor = GridBagConstraints.WEST;
			c.insets = new Insets(12, 12, 0, 0);
			add(f_JLabel = new JLabel("Value"), c);

			c.gridx = 1;
			c.gridy = 0;
			c.anchor = GridBagConstraints.WEST;
			c.insets = new Insets(11, 8, 0, 11);
			c.fill = GridBagConstraints.HORIZONTAL;
			add(f_JTextField = new JTextField("Value"), c);
			f_JTextField.addActionListener(f_OKActionListener);
			f_JTextField.getDocument().addDocumentListener(f_DocumentListener);

			c.fill = GridBagConstraints.NONE;

			Container buttonbar = new JPanel();
			buttonbar.setLayout(new BoxLayout(buttonbar, BoxLayout.X_AXIS));
			buttonbar.add(f_OKJButton);
			buttonbar.add(Box.createRigidArea(new Dimension(5, 0)));
			buttonbar.add(f_CancelJButton);

			c.gridx = 1;
			c.gridy = 1;
			c.gridwidth = 1;
			c.anchor = GridBagConstraints.EAST;
			c.insets = new Insets(17, 8, 11, 11);
			add(buttonbar, c);

			equalizeButtonSizes(new JButton[] {f_OKJButton, f_CancelJButton});
		}

		public Date getDate()
		{
			return f_Date;
		}

		/**
		 * Same rules as in the date dialog: blank text is accepted as null, and text that fails to
		 * parse disables OK.
		 */
		void checkValidDate()
		{
			try
			{
				String text = getValue();

				if (text.trim().compareTo("")==0)
				{
					f_Date = null;
					f_OKJButton.setEnabled(true);
					return;
				}

				f_Date = f_DateFormat.parse(text.trim());
				f_OKJButton.setEnabled(true);
			}
			catch (Exception e)
			{
				f_Date = null;
				f_OKJButton.setEnabled(false);
			}
		}

		public void setValue(String value)
		{
			f_JTextField.setText(value);
		}

		public void setLabel(String label)
		{
			f_JLabel.setText(label);
		}

		public String getValue()
		{
			return f_JTextField.getText();
		}

		/**
		 * The field starts empty for a null argument, otherwise with the time formatted in the
		 * short style.
		 */
		public boolean showDialog(String title, String label, Date date)
		{
			if (f_JDialog == null)
			{
				f_JDialog = new JDialog(JOptionPane.getRootFrame(), true);
				f_JDialog.getContentPane().add(this);
			}
			f_JDialog.setTitle(title);
			setLabel(label);
			if (date==null)
				setValue("");
			else
				setValue(f_DateFormat.format(date));
			f_JDialog.pack();
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			f_JDialog.setLocation(screenSize.width/2-f_JDialog.getSize().width/2, screenSize.height/2-f_JDialog.getSize().height/2);
			f_JDialog.setResizable(false);
			f_JDialog.show();

			f_OKJButton.removeActionListener(f_OKActionListener);
			f_JTextField.removeActionListener(f_OKActionListener);
			f_JTextField.getDocument().removeDocumentListener(f_DocumentListener);
			f_CancelJButton.removeActionListener(f_CancelActionListener);
			f_OKJButton = null;
			f_CancelJButton = null;

			f_JDialog.dispose();

			return f_OK;
		}
	}

	/**
	 * Two labelled fields, a name in row 0 and a key in row 1, with the button bar in row 2. The
	 * positive button is captioned from the "Register" key and the negative one from "Evaluate";
	 * showDialog returns true only for the positive choice.
	 */
	public static class EnterRegistrationInfo extends CustomDialogBase
	{
		JTextField f_JTextField;
		JTextField f_JTextFieldKey;
		JLabel f_JLabel;
		JLabel f_JLabelKey;
		boolean f_OK = false;
		JDialog f_JDialog;

		ActionListener f_OKActionListener = new ActionListener() { public void actionPerformed(ActionEvent e) { f_OK = true; f_JDialog.setVisible(false); } };
		ActionListener f_CancelActionListener = new ActionListener() { public void actionPerformed(ActionEvent e) { f_OK = false; f_JDialog.setVisible(false); } };

		JButton f_OKJButton = new JButton(Resources.getInstance().getString("Register"));
		JButton f_CancelJButton = new JButton(Resources.getInstance().getString("Evaluate"));

		public EnterRegistrationInfo()
		{
			f_OKJButton.addActionListener(f_OKActionListener);
			f_CancelJButton.addActionListener(f_CancelActionListener);

			GridBagLayout layout = new GridBagLayout();
			GridBagConstraints c = new GridBagConstraints();

			c.weightx = 0;
			c.weighty = 0;

			setLayout(layout);

			c.gridx = 0;
			c.gridy = 0;
			c.anchor = GridBagConstraints.WEST;
			c.insets = new Insets(12, 12, 0, 0);
			add(f_JLabel = new JLabel("Value"), c);

			c.gridx = 0;
			c.gridy = 1;
			c.anchor = GridBagConstraints.WEST;
			c.insets = new Insets(12, 12, 0, 0);
			add(f_JLabelKey = new JLabel("Value"), c);

			c.gridx = 1;
			c.gridy = 0;
			c.anchor = GridBagConstraints.WEST;
			c.insets = new Insets(11, 8, 0, 11);
			c.fill = GridBagConstraints.HORIZONTAL;
			add(f_JTextField = new JTextField("Value"), c);
			// Enter in either field counts as the positive choice, because both fields share the
			// OK listener.
			f_JTextField.addActionListener(f_OKActionListener);

			c.gridx = 1;
			c.gridy = 1;
			c.anchor = GridBagConstraints.WEST;
			c.insets = new Insets(11, 8, 0, 11);
			c.fill = GridBagConstraints.HORIZONTAL;
			add(f_JTextFieldKey = new JTextField("Value"), c);
			f_JTextFieldKey.addActionListener(f_OKActionListener);

			c.fill = GridBagConstraints.NONE;

			Container buttonbar = new JPanel();
			buttonbar.setLayout(new BoxLayout(buttonbar, BoxLayout.X_AXIS));
			buttonbar.add(f_OKJButton);
			buttonbar.add(Box.createRigidArea(new Dimension(5, 0)));
			buttonbar.add(f_CancelJButton);

			c.gridx = 1;
			c.gridy = 2;
			c.gridwidth = 1;
			c.anchor = GridBagConstraints.EAST;
			c.insets = new Insets(17, 8, 11, 11);
			add(buttonbar, c);

			equalizeButtonSizes(new JButton[] {f_OKJButton, f_CancelJButton});
		}

		public void setValue(String value)
		{
			f_JTextField.setText(value);
		}

		public void setLabel(String label)
		{
			f_JLabel.setText(label);
		}

		public String getValue()
		{
			return f_JTextField.getText();
		}

		/**
		 * Text of the second field, read after showDialog returns.
		 */
		public String getKeyValue()
		{
			return f_JTextFieldKey.getText();
		}

		/**
		 * The title, both labels and empty fields are set on every call, so no earlier entry is
		 * shown again.
		 */
		public boolean showDialog()
		{
			if (f_JDialog == null)
			{
				f_JDialog = new JDialog(JOptionPane.getRootFrame(), true);
				f_JDialog.getContentPane().add(this);
			}
			f_JDialog.setTitle(Resources.getInstance().getString("Dialog_Registration_title"));
			f_JLabel.setText(Resources.getInstance().getString("Dialog_Registration_name"));
			f_JLabelKey.setText(Resources.getInstance().getString("Dialog_Registration_key"));
			f_JTextField.setText("");
			f_JTextFieldKey.setText("");
			f_JDialog.pack();
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			f_JDialog.setLocation(screenSize.width/2-f_JDialog.getSize().width/2, screenSize.height/2-f_JDialog.getSize().height/2);
			f_JDialog.setResizable(false);
			f_JDialog.show();

			f_OKJButton.removeActionListener(f_OKActionListener);
			f_JTextField.removeActionListener(f_OKActionListener);
			f_JTextFieldKey.removeActionListener(f_OKActionListener);
			f_CancelJButton.removeActionListener(f_CancelActionListener);
			f_OKJButton = null;
			f_CancelJButton = null;

			f_JDialog.dispose();

			return f_OK;
		}
	}

	/**
	 * Modal HTML viewer with a history list and back, forward and home buttons. Its two bottom
	 * buttons decide the result: the "IAgree" caption makes showDialog return true, and "Quit" or
	 * closing the window returns false.
	 */
	public static class EvaluationBrowse extends CustomDialogBase
	{
		JEditorPane f_JEditorPane = new JEditorPane();
		boolean f_OK = false;
		JDialog f_JDialog;

		JButton f_BackButton = new JButton();
		JButton f_ForwardButton = new JButton();
		JButton f_HomeButton = new JButton();
		JButton f_JOKButton = new JButton(Resources.getInstance().getString("IAgree"));
		JButton f_JQuitButton = new JButton(Resources.getInstance().getString("Quit"));
		/**
		 * Navigation history: after setHome, f_CurrentIndex always points at an element of this
		 * list, and entries past it are the pages reachable with Forward.
		 */
		ArrayList f_URLArray;
		int f_CurrentIndex;

		ActionListener f_BackButtonActionListener;
		ActionListener f_ForwardButtonActionListener;
		ActionListener f_HomeButtonActionListener;
		HyperlinkListener f_HyperlinkListener;
		ActionListener f_OKButtonActionListener;
		ActionListener f_QuitButtonActionListener;

		public EvaluationBrowse()
		{
			f_BackButton.setIcon(Resources.getInstance().getIcon("Icon_Back24"));
			f_ForwardButton.setIcon(Resources.getInstance().getIcon("Icon_Forward24"));
			f_HomeButton.setIcon(Resources.getInstance().getIcon("Icon_Home24"));

			// The listeners are kept in fields so showDialog can remove exactly these instances
			// when the dialog closes.
			f_BackButtonActionListener = new ActionListener() { public void actionPerformed(ActionEvent e) { goBack(); } };
			f_ForwardButtonActionListener = new ActionListener() { public void actionPerformed(ActionEvent e) { goNext(); } };
			f_HomeButtonActionListener = new ActionListener() { public void actionPerformed(ActionEvent e) { goHome(); } };
			f_HyperlinkListener = new HyperlinkListener()
			{
				public void hyperlinkUpdate(HyperlinkEvent e)
				{
					// Only ACTIVATED events, which are clicks, navigate; the ENTERED and EXITED
					// hover events are ignored.
					if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
						setNextAndGo(e.getURL());
				}
			};
			f_OKButtonActionListener = new ActionListener() { public void actionPerformed(ActionEvent e) { f_OK=true; f_JDialog.setVisible(false); } };
			f_QuitButtonActionListener = new ActionListener() { public void actionPerformed(ActionEvent e) { f_OK=false; f_JDialog.setVisible(false); } };

			f_JEditorPane.setEditable(false);
			f_HomeButton.addActionListener(f_HomeButtonActionListener);
			f_BackButton.addActionListener(f_BackButtonActionListener);
			f_ForwardButton.addActionListener(f_ForwardButtonActionListener);
			f_JOKButton.addActionListener(f_OKButtonActionListener);
			f_JQuitButton.addActionListener(f_QuitButtonActionListener);
			f_JEditorPane.addHyperlinkListener(f_HyperlinkListener);

			// Alignment 0.5 centres both buttons horizontally in the vertical box.
			f_JOKButton.setAlignmentX(.5F);
			f_JQuitButton.setAlignmentX(.5F);

			setLayout(new BorderLayout());
			Container buttonbar = new JPanel();
			buttonbar.setLayout(new BoxLayout(buttonbar, BoxLayout.Y_AXIS));
			buttonbar.add(Box.createRigidArea(new Dimension(5, 5)));
			buttonbar.add(f_JOKButton);
			buttonbar.add(Box.createRigidArea(new Dimension(5, 5)));
			buttonbar.add(f_JQuitButton);
			buttonbar.add(Box.createRigidArea(new Dimension(5, 5)));
			add(buttonbar, BorderLayout.SOUTH);

			Container navbar = new JPanel();
			navbar.setLayout(new BoxLayout(navbar, BoxLayout.Y_AXIS));
			JToolBar toolBar = new JToolBar();
			toolBar.setFloatable(false);
			toolBar.add(f_BackButton);
			toolBar.add(f_ForwardButton);
			toolBar.addSeparator();
			toolBar.add(f_HomeButton);
			navbar.add(Box.createRigidArea(new Dimension(3, 3)));
			navbar.add(toolBar);
			navbar.add(Box.createRigidArea(new Dimension(3, 3)));
			// Alignment 0 keeps the toolbar at the left edge of the navigation panel.
			toolBar.setAlignmentX(.0F);
			add(navbar, BorderLayout.NORTH);

			JComponent scrollPane = new JScrollPane(f_JEditorPane);
			// The 550x300 preferred size of the scroll pane sets most of the packed dialog size;
			// the navigation and button bars add to it.
			scrollPane.setPreferredSize(new Dimension(550, 300));
			add(scrollPane, BorderLayout.CENTER);
		}

		public boolean showDialog(String title, URL url)
		{
			if (f_JDialog == null)
			{
				f_JDialog = new JDialog(JOptionPane.getRootFrame(), true);
				f_JDialog.getContentPane().add(this);
			}
			f_JDialog.setTitle(title);
			// The history is reset and the first page loaded before pack, so the dialog is sized
			// with the content already in place.
			setHome(url);
			f_JDialog.pack();
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			f_JDialog.setLocation(screenSize.width/2-f_JDialog.getSize().width/2, screenSize.height/2-f_JDialog.getSize().height/2);
			f_JDialog.setResizable(false);
			f_JDialog.show();

			f_HomeButton.removeActionListener(f_HomeButtonActionListener);
			f_BackButton.removeActionListener(f_BackButtonActionListener);
			f_ForwardButton.removeActionListener(f_ForwardButtonActionListener);
			f_JOKButton.removeActionListener(f_OKButtonActionListener);
			f_JQuitButton.removeActionListener(f_QuitButtonActionListener);
			f_JEditorPane.removeHyperlinkListener(f_HyperlinkListener);

			f_JDialog.dispose();

			return f_OK;
		}

		/**
		 * Starts a new history with the given URL as its only entry, then loads it.
		 */
		void setHome(URL url)
		{
			f_URLArray = new ArrayList();
			f_URLArray.add(url);
			f_CurrentIndex = 0;
			update();
		}

		/**
		 * Home is pushed as a new history entry instead of jumping to index 0, so Back returns to
		 * the page that was left. Example: [A,B,C] at index 2 becomes [A,B,C,A] at index 3.
		 */
		void goHome()
		{
			setNextAndGo((URL) f_URLArray.get(0));
		}

		/**
		 * Stops at the first entry; at index 0 the current page is still reloaded by update.
		 */
		void goBack()
		{
			if (f_CurrentIndex > 0)
				f_CurrentIndex--;
			update();
		}

		/**
		 * Stops at the last entry; otherwise moves one step toward the newer pages.
		 */
		void goNext()
		{
			if (f_CurrentIndex < f_URLArray.size()-1)
				f_CurrentIndex++;
			update();
		}

		/**
		 * Drops every entry after the current one, then appends the new URL, as a browser does.
		 * Example: [A,B,C] at index 0, then a click on D, gives [A,D] at index 1, and Forward
		 * becomes disabled.
		 */
		void setNextAndGo(URL url)
		{
			while (f_URLArray.size() > f_CurrentIndex+1)
				f_URLArray.remove(f_CurrentIndex+1);
			f_URLArray.add(url);
			f_CurrentIndex++;
			update();
		}

		/**
		 * Loads the current entry into the pane and refreshes the arrows. If setPage throws, for
		 * example an IOException for an unreachable URL, the pane is emptied instead of keeping
		 * the old page. Back is enabled above index 0, and Forward below the last index.
		 */
		void update()
		{
			try
			{
				f_JEditorPane.setPage((URL) f_URLArray.get(f_CurrentIndex));
			}
			catch (Exception e)
			{
				f_JEditorPane.setText("");
			}

			f_BackButton.setEnabled(f_CurrentIndex > 0);
			f_ForwardButton.setEnabled(f_CurrentIndex < (f_URLArray.size()-1));
		}
	}

	/**
	 * Same browser and history behaviour as the evaluation viewer, but with a single OK button and
	 * no result returned to the caller.
	 */
	public static class InfoBrowse extends CustomDialogBase
	{
		JEditorPane f_JEditorPane = new JEditorPane();
		boolean f_OK = false;
		JDialog f_JDialog;

		JButton f_BackButton = new JButton();
		JButton f_ForwardButton = new JButton();
		JButton f_HomeButton = new JButton();
		JButton f_JOKButton = new JButton(Resources.getInstance().getString("OK"));
		ArrayList f_URLArray;
		int f_CurrentIndex;

		ActionListener f_BackButtonActionListener;
		ActionListener f_ForwardButtonActionListener;
		ActionListener f_HomeButtonActionListener;
		HyperlinkListener f_HyperlinkListener;
		ActionListener f_OKButtonActionListener;

		public InfoBrowse()
		{
			f_BackButton.setIcon(Resources.getInstance().getIcon("Icon_Back24"));
			f_ForwardButton.setIcon(Resources.getInstance().getIcon("Icon_Forward24"));
			f_HomeButton.setIcon(Resources.getInstance().getIcon("Icon_Home24"));

			f_BackButtonActionListener = new ActionListener() { public void actionPerformed(ActionEvent e) { goBack(); } };
			f_ForwardButtonActionListener = new ActionListener() { public void actionPerformed(ActionEvent e) { goNext(); } };
			f_HomeButtonActionListener = new ActionListener() { public void actionPerformed(ActionEvent e) { goHome(); } };
			f_HyperlinkListener = new HyperlinkListener()
			{
				public void hyperlinkUpdate(HyperlinkEvent e)
				{
					if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
						setNextAndGo(e.getURL());
				}
			};
			f_OKButtonActionListener = new ActionListener() { public void actionPerformed(ActionEvent e) { f_OK=true; f_JDialog.setVisible(false); } };

			f_JEditorPane.setEditable(false);
			f_HomeButton.addActionListener(f_HomeButtonActionListener);
			f_BackButton.addActionListener(f_BackButtonActionListener);
			f_ForwardButton.addActionListener(f_ForwardButtonActionListener);
			f_JOKButton.addActionListener(f_OKButtonActionListener);
			f_JEditorPane.addHyperlinkListener(f_HyperlinkListener);

			f_JOKButton.setAlignmentX(.5F);

			setLayout(new BorderLayout());
			Container buttonbar = new JPanel();
			buttonbar.setLayout(new BoxLayout(buttonbar, BoxLayout.Y_AXIS));
			buttonbar.add(Box.createRigidArea(new Dimension(5, 5)));
			buttonbar.add(f_JOKButton);
			buttonbar.add(Box.createRigidArea(new Dimension(5, 5)));
			add(buttonbar, BorderLayout.SOUTH);

			Container navbar = new JPanel();
			navbar.setLayout(new BoxLayout(navbar, BoxLayout.Y_AXIS));
			JToolBar toolBar = new JToolBar();
			toolBar.setFloatable(false);
			toolBar.add(f_BackButton);
			toolBar.add(f_ForwardButton);
			toolBar.addSeparator();
			toolBar.add(f_HomeButton);
			navbar.add(Box.createRigidArea(new Dimension(3, 3)));
			navbar.add(toolBar);
			navbar.add(Box.createRigidArea(new Dimension(3, 3)));
			toolBar.setAlignmentX(.0F);
			add(navbar, BorderLayout.NORTH);

			JComponent scrollPane = new JScrollPane(f_JEditorPane);
			scrollPane.setPreferredSize(new Dimension(550, 300));
			add(scrollPane, BorderLayout.CENTER);
		}

		/**
		 * Blocks until OK is pressed or the window is closed, then detaches the listeners and
		 * disposes the dialog.
		 */
		public void showDialog(String title, URL url)
		{
			if (f_JDialog == null)
			{
				f_JDialog = new JDialog(JOptionPane.getRootFrame(), true);
				f_JDialog.getContentPane().add(this);
			}
			f_JDialog.setTitle(title);
			setHome(url);
			f_JDialog.pack();
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			f_JDialog.setLocation(screenSize.width/2-f_JDialog.getSize().width/2, screenSize.height/2-f_JDialog.getSize().height/2);
			f_JDialog.setResizable(false);
			f_JDialog.show();

			f_HomeButton.removeActionListener(f_HomeButtonActionListener);
			f_BackButton.removeActionListener(f_BackButtonActionListener);
			f_ForwardButton.removeActionListener(f_ForwardButtonActionListener);
			f_JOKButton.removeActionListener(f_OKButtonActionListener);
			f_JEditorPane.removeHyperlinkListener(f_HyperlinkListener);

			f_JDialog.dispose();
		}

		void setHome(URL url)
		{
			f_URLArray = new ArrayList();
			f_URLArray.add(url);
			f_CurrentIndex = 0;
			update();
		}

		void goHome()
		{
			setNextAndGo((URL) f_URLArray.get(0));
		}

		void goBack()
		{
			if (f_CurrentIndex > 0)
				f_CurrentIndex--;
			update();
		}

		void goNext()
		{
			if (f_CurrentIndex < f_URLArray.size()-1)
				f_CurrentIndex++;
			update();
		}

		/**
		 * Same truncate-then-append rule as in the evaluation viewer: following a link from an
		 * earlier page discards the pages that were ahead of it.
		 */
		void setNextAndGo(URL url)
		{
			while (f_URLArray.size() > f_CurrentIndex+1)
				f_URLArray.remove(f_CurrentIndex+1);
			f_URLArray.add(url);
			f_CurrentIndex++;
			update();
		}

		void update()
		{
			try
			{
				f_JEditorPane.setPage((URL) f_URLArray.get(f_CurrentIndex));
			}
			catch (Exception e)
			{
				f_JEditorPane.setText("");
			}

			f_BackButton.setEnabled(f_CurrentIndex > 0);
			f_ForwardButton.setEnabled(f_CurrentIndex < (f_URLArray.size()-1));
		}
	}

	/**
	 * Modal single-choice list with OK and Cancel. Unlike the other panels, its buttons and
	 * listeners are local to the constructor. The chosen row is read with getSelectedIndex after
	 * showDialog returns.
	 */
	public static class ListSelect extends CustomDialogBase
	{
		JList f_JList;
		JLabel f_JLabel;
		boolean f_OK = false;
		JDialog f_JDialog;

		public ListSelect()
		{
			GridBagLayout layout = new GridBagLayout();
			GridBagConstraints c = new GridBagConstraints();

			c.weightx = 0;
			c.weighty = 0;

			setLayout(layout);

			c.gridx = 0;
			c.gridy = 0;
			// The NORTHEAST anchor keeps the label at the top of its cell, level with the first
			// list row rather than the list's middle.
			c.anchor = GridBagConstraints.NORTHEAST;
			c.insets = new Insets(12, 12, 0, 0);
			add(f_JLabel = new JLabel("Value"), c);

			c.gridx = 1;
			c.gridy = 0;
			c.anchor = GridBagConstraints.WEST;
			c.insets = new Insets(11, 8, 0, 11);
			c.fill = GridBagConstraints.HORIZONTAL;
			f_JList = new JList();
			add(new JScrollPane(f_JList), c);
			f_JList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// Six visible rows set the height the scroll pane asks for, so longer lists scroll.
			f_JList.setVisibleRowCount(6);

			c.fill = GridBagConstraints.NONE;

			JButton f_OKJButton = new JButton(Resources.getInstance().getString("OK"));
			JButton f_CancelJButton = new JButton(Resources.getInstance().getString("Cancel"));

			ActionListener f_OKActionListener = new ActionListener() { public void actionPerformed(ActionEvent e) {f_OK=true; f_JDialog.setVisible(false);} };
			ActionListener f_CancelActionListener = new ActionListener() { public void actionPerformed(ActionEvent e) {f_OK=false; f_JDialog.setVisible(false);} };

			f_OKJButton.addActionListener(f_OKActionListener);
			f_CancelJButton.addActionListener(f_CancelActionListener);

			Container buttonbar = new JPanel();
			buttonbar.setLayout(new BoxLayout(buttonbar, BoxLayout.X_AXIS));
			buttonbar.add(f_OKJButton);
			buttonbar.add(Box.createRigidArea(new Dimension(5, 0)));
			buttonbar.add(f_CancelJButton);

			c.gridx = 1;
			c.gridy = 1;
			c.gridwidth = 1;
			c.anchor = GridBagConstraints.EAST;
			c.insets = new Insets(17, 8, 11, 11);
			add(buttonbar, c);

			equalizeButtonSizes(new JButton[] {f_OKJButton, f_CancelJButton});
		}

		/**
		 * Replaces the whole list content with the given array.
		 */
		public void setValue(Object[] value)
		{
			f_JList.setListData(value);
		}

		public void setLabel(String label)
		{
			f_JLabel.setText(label);
		}

		public void setSelectedValue(Object value)
		{
			// Matching uses equals; a null value or one not in the list clears the selection, so
			// getSelectedIndex then returns -1 until the user picks a row. The true flag scrolls
			// the match into view.
			f_JList.setSelectedValue(value, true);
		}

		public int getSelectedIndex()
		{
			return f_JList.getSelectedIndex();
		}

		/**
		 * Returns true for OK and false for Cancel. Values and selection are set before show, and
		 * show blocks until a button hides the dialog.
		 */
		public boolean showDialog(String title, String label, Object[] values, Object selected)
		{
			if (f_JDialog == null)
			{
				f_JDialog = new JDialog(JOptionPane.getRootFrame(), true);
				f_JDialog.getContentPane().add(this);
			}

			f_JDialog.setTitle(title);
			setLabel(label);
			setValue(values);
			f_JDialog.pack();
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			f_JDialog.setLocation(screenSize.width/2-f_JDialog.getSize().width/2, screenSize.height/2-f_JDialog.getSize().height/2);
			f_JDialog.setResizable(false);
			setSelectedValue(selected);

			f_JDialog.show();

			return f_OK;
		}
	}

	/**
	 * JOptionPane subclass that the alert dialogs share. It adds a helper that turns text into a
	 * styled, read-only text pane.
	 */
	public static class AlertBase extends JOptionPane
	{
		// Lines starting with '*' are rendered in bold, without the marker.
		JComponent createStyledOutput(String text)
		{
			// Splits the text on "\n" and appends each line with its own newline, using the bold
			// style for lines marked with '*'. Example: "*Title\nbody" produces a bold "Title"
			// line and a plain "body" line. Empty text gives a single empty line; on any exception
			// the pane falls back to the unformatted text.
			JTextPane textPane = new JTextPane();
			textPane.setEditable(false);
			textPane.setOpaque(false);
			textPane.setSize(300, 200);
			try
			{
				// JTextPane's default document is a DefaultStyledDocument, which this cast relies
				// on.
				DefaultStyledDocument document = (DefaultStyledDocument) textPane.getDocument();
				// A negative priority means the document is not loaded asynchronously.
				document.setAsynchronousLoadPriority(-1);

				StyleContext sc = new StyleContext();
				// Both styles are unnamed and set to SansSerif; the second one differs only by
				// being bold.
				Style defaultStyle = sc.addStyle(null, null);
				Style bold = sc.addStyle(null, null);
				StyleConstants.setBold(bold, true);
				StyleConstants.setFontFamily(bold, "SansSerif");
				StyleConstants.setFontFamily(defaultStyle, "SansSerif");

				boolean loop = true;
				int pos2 = -1;
				String remaining = text;
				while (loop)
				{
					// pos2 is the newline index in the previous slice; on the first pass it is -1,
					// so the whole text is taken.
					remaining = remaining.substring(pos2 + 1);
					int pos = remaining.indexOf("\n");
					if (pos == -1)
						pos = remaining.length();

					// A bold line skips its first character, so "*Note" is shown as "Note".
					if (remaining.startsWith("*"))
						document.insertString(document.getLength(), remaining.substring(1, pos) + "\n", bold);
					else
						document.insertString(document.getLength(), remaining.substring(0, pos) + "\n", defaultStyle);

					pos2 = remaining.indexOf("\n");
					// The loop ends after the last line. Text ending in "\n" therefore adds one
					// more empty plain line.
					loop = pos2 != -1;
				}
			}
			catch (Exception ex)
			{
				textPane.setText(text);
				ex.printStackTrace();
			}

			return textPane;
		}
	}

	/**
	 * Error alert: stop icon and a single OK option. Because the dialog is modal, show blocks
	 * until it is closed, and it is then disposed.
	 */
	public static class Error extends AlertBase
	{
		public void showDialog(String title, String message)
		{
			this.setIcon(Resources.getInstance().getIcon("Icon_Stop24"));
			this.setMessage(new StyledTextDisplay(message + "\n"));
			String okString = Resources.getInstance().getString("OK");
			// A single string option gives exactly one button, captioned from the "OK" resource
			// key.
			this.setOptions(new Object[] {okString});

			// Parented on the shared component, so during a running process the error appears over
			// the progress window.
			JDialog dialog = this.createDialog(f_ParentComponent, title);
			dialog.setResizable(false);
			dialog.pack();
			dialog.show();
			dialog.dispose();
		}
	}

	/**
	 * Progress window for a background job: a status line, a scrolling log and one button that
	 * reads Cancel while the job runs and OK once it has finished or been aborted. showDialog
	 * blocks because the dialog is modal, so addMessage, finished, aborted and hideaway must be
	 * called from other code while the caller waits. hideaway is what finally lets showDialog
	 * return.
	 */
	public static class ProcessInfo extends AlertBase
	{
		JTextArea f_JTextArea = new JTextArea("", 6, 40);
		JDialog f_JDialog = null;
		JButton f_JButton = new JButton();
		/**
		 * False while the job runs; the button interrupts the worker only in this state.
		 */
		boolean f_Finished = false;
		JFrame f_OriginalRootFrame;
		SwingWorkerWrap f_SwingWorkerWrap;
		StyledTextDisplay f_StyledTextDisplay;
		String f_ProcessName;

		public ProcessInfo()
		{
			// Attached once in the constructor, because the same button is reused on every
			// showDialog.
			f_JButton.addActionListener(new ActionListener(){ public void actionPerformed(ActionEvent e) { processButtonPressed(); } });
		}

		public void showDialog(String processName, SwingWorkerWrap swingWorkerWrap)
		{
			if (f_JDialog == null)
			{
				// Created and configured only once; later calls reuse the window and its window
				// listener.
				f_JDialog = createDialog(getRootFrame(), Resources.getInstance().getString("Dialog_Process_title"));
				f_JDialog.addWindowListener(new ProcessInfoWindowListener(this));
				f_JDialog.setResizable(false);
				// Modal, so show at the end of showDialog does not return until hideaway hides the
				// dialog.
				f_JDialog.setModal(true);
				setIcon(Resources.getInstance().getIcon("Icon_Info24"));
			}
			f_Finished = false;
			f_ProcessName = processName;
			f_SwingWorkerWrap = swingWorkerWrap;

			f_JTextArea.setEditable(false);
			f_JTextArea.setLineWrap(true);
			f_JTextArea.setWrapStyleWord(true);
			f_JTextArea.setText("");
			// Each call wraps the same text area in a new scroll pane. The vertical bar is always
			// shown and the horizontal one never, since lines wrap at word boundaries.
			JScrollPane viewport = new JScrollPane(f_JTextArea, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			f_StyledTextDisplay = new StyledTextDisplay(Resources.getInstance().getFormated("Dialog_Process_message_wait", f_ProcessName));
			setMessage(new Object[]{f_StyledTextDisplay, viewport});
			f_JButton.setText(Resources.getInstance().getString("Cancel"));
			// A Component in the options array is added as it is, so clicks reach
			// processButtonPressed instead of closing the pane through JOptionPane.
			setOptions(new Object[]{f_JButton});

			// Set before the blocking show, so alerts opened during the process are parented on
			// this dialog.
			f_ParentComponent = f_JDialog;
			f_JDialog.pack();
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			f_JDialog.setLocation(screenSize.width/2-f_JDialog.getSize().width/2, screenSize.height/2-f_JDialog.getSize().height/2);
			f_JDialog.show();
		}

		/**
		 * While the job runs, this interrupts the worker and drops the reference to it; after
		 * finished or aborted it acts as an OK button. Either way the dialog is hidden.
		 */
		public void processButtonPressed()
		{
			if (!f_Finished)
			{
				// Interrupt worker if it is running.
				f_SwingWorkerWrap.interrupt();
				f_SwingWorkerWrap = null;
			}

			hideaway();
		}


		/**
		 * The guard makes repeated calls and calls made after aborted do nothing, so an abort
		 * message is not overwritten by a late completion.
		 */
		public void finished()
		{
			if (!f_Finished)
			{
				f_Finished = true;
				f_JButton.setText(Resources.getInstance().getString("OK"));
				f_StyledTextDisplay.setText(Resources.getInstance().getFormated("Dialog_Process_message_finished", f_ProcessName));
			}
		}

		/**
		 * Has no guard, so an abort reported after completion replaces the finished message.
		 */
		public void aborted()
		{
			f_Finished = true;
			f_JButton.setText(Resources.getInstance().getString("OK"));
			f_StyledTextDisplay.setText(Resources.getInstance().getFormated("Dialog_Process_message_aborted", f_ProcessName));
		}

		/**
		 * Clears the shared parent so later alerts no longer attach to a hidden window, and hiding
		 * ends the blocking show in showDialog.
		 */
		public void hideaway()
		{
			f_ParentComponent = null;
			f_SwingWorkerWrap = null;
			f_JDialog.hide();
		}

		/**
		 * Appends text to the log and, if the window is visible, scrolls to the end.
		 */
		public void addMessage(String message)
		{
			f_JTextArea.append(message);
			f_JTextArea.setText(f_JTextArea.getText());
			if (f_JDialog.isVisible())
			{
				// Scrolling is queued with invokeLater so it runs on the event thread after the
				// appended text has been laid out. If modelToView fails, the exception is
				// swallowed and the view is simply not scrolled.
				Runnable justTheTextArea =
					new Runnable()
					{
						public void run()
						{
							try
							{
								f_JTextArea.scrollRectToVisible(f_JTextArea.modelToView(f_JTextArea.getDocument().getLength()));
							}
							catch (Exception e)
							{
							}
						}
					};
				SwingUtilities.invokeLater(justTheTextArea);
			}
		}
	}

	/**
	 * Information alert: the info icon and a single OK option. It behaves like the error alert.
	 */
	public static class Info extends AlertBase
	{
		public void showDialog(String title, String message)
		{
			this.setIcon(Resources.getInstance().getIcon("Icon_Info24"));
			this.setMessage(new StyledTextDisplay(message + "\n"));
			String okString = Resources.getInstance().getString("OK");
			this.setOptions(new Object[] {okString});

			JDialog dialog = this.createDialog(f_ParentComponent, title);
			dialog.setResizable(false);
			dialog.pack();
			dialog.show();
			dialog.dispose();
		}
	}

	/**
	 * Two-button confirmation. It returns true only when the chosen option is the same object as
	 * okString.
	 */
	public static class Confirm extends AlertBase
	{
		/**
		 * Stored in a field so a subclass can replace it before showDialog runs.
		 */
		Icon f_Icon = Resources.getInstance().getIcon("Icon_Help24");

		public boolean showDialog(String title, String message)
		{
			// The shorter overloads fill in the OK and Cancel captions from Resources.
			return showDialog(title, message, Resources.getInstance().getString("OK"), Resources.getInstance().getString("Cancel"));
		}

		public boolean showDialog(String title, String message, String okString)
		{
			return showDialog(title, message, okString, Resources.getInstance().getString("Cancel"));
		}

		public boolean showDialog(String title, String message, String okString, String cancelString)
		{
			this.setIcon(f_Icon);
			this.setMessage(new StyledTextDisplay(message + "\n"));
			this.setOptions(new Object[] {okString, cancelString});

			JDialog dialog = this.createDialog(f_ParentComponent, title);
			dialog.setResizable(false);
			dialog.show();

			// getValue holds the option object that was clicked, so comparing references
			// identifies the OK button. Closing the window leaves a different value, which yields
			// false.
			boolean ok = this.getValue() == okString;

			dialog.dispose();
			return ok;
		}
	}

	/**
	 * Same confirmation with a warning icon; the constructor runs after the field initializer, so
	 * it replaces the help icon.
	 */
	public static class ConfirmWarning extends Confirm
	{
		public ConfirmWarning()
		{
			f_Icon = Resources.getInstance().getIcon("Icon_Warning24");
		}
	}

	/**
	 * Shows the caller's options as buttons and returns the object for the one clicked. If the
	 * window is closed instead, it returns whatever value the pane holds.
	 */
	public static class Select extends AlertBase
	{
		Icon f_Icon = Resources.getInstance().getIcon("Icon_Help24");

		public Object showDialog(String title, String message, Object[] options)
		{
			this.setIcon(f_Icon);
			this.setMessage(new StyledTextDisplay(message + "\n"));
			this.setOptions(options);

			JDialog dialog = this.createDialog(f_ParentComponent, title);
			dialog.setResizable(false);
			dialog.show();

			return this.getValue();
		}
	}
}
