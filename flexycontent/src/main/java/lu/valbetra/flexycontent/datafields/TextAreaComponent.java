/*
 * Provides a styled text editor for the StyledDocument held by a TextAreaDataModel. installWith
 * looks that model up by name in a DataMap, applies the meta element's line, font and tab
 * settings, and attaches the document. Formatting, link and embedded-file edits are static
 * StyledTextAction instances shared by every instance; each one finds its target editor from the
 * event and changes the character attributes of the selection, or of the attribute run under the
 * caret. Mouse, caret and focus events refresh the shared actions' enabled state and the InfoLabel
 * text, and one static popup menu offers the actions. Paste inserts clipboard text without its
 * formatting, demo mode makes the editor read-only and paints a background icon, and removeNotify
 * detaches the model and swaps in an empty document.
 */
package lu.valbetra.flexycontent.datafields;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextPane;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.Caret;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.JTextComponent;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;

import lu.valbetra.flexycontent.ClipboardAccess;
import lu.valbetra.flexycontent.CustomJTree;
import lu.valbetra.flexycontent.CustomTableLayout;
import lu.valbetra.flexycontent.DataMap;
import lu.valbetra.flexycontent.Destroyer;
import lu.valbetra.flexycontent.Dialogs;
import lu.valbetra.flexycontent.InfoLabel;
import lu.valbetra.flexycontent.LinkManager;
import lu.valbetra.flexycontent.MainActionsController;
import lu.valbetra.flexycontent.Resources;
import lu.valbetra.flexycontent.text.ExtraConstants;
import lu.valbetra.flexycontent.text.ExtraDocument2JDOM;
import lu.valbetra.flexycontent.text.SingleSpaceDocument;

import org.jdom.Element;

/** 
 * Replacement for JTextPane, allows customized interfacing with the user
 */
public class TextAreaComponent extends JTextPane implements InterfaceComponent, CustomTableLayout.FillArea
{
	/** Generic focus gained/lost notification */
	public static class FocusNotify
	{
		/** HashSet of FocusListeners */
		HashSet f_FocusListeners = new HashSet();

		/** Add a FocusListener */
		public void addFocusListener(FocusListener p_Listener) {
			// The set holds each listener once, so adding the same listener twice registers it a
			// single time and one remove drops it.
			f_FocusListeners.add(p_Listener);
		}
		
		/** Remove a FocusListener */
		public void removeFocusListener(FocusListener p_Listener) {
			f_FocusListeners.remove(p_Listener);
		}
		
		/** Generate focusGained event for all listeners */
		public void fireFocusGained(Component p_Component) 
		{
			// Iteration follows HashSet order, so listeners are called in no defined order; each
			// receives its own new event whose source is the given component.
			for (Iterator i = f_FocusListeners.iterator(); i.hasNext(); ) 
			{
				FocusListener l = (FocusListener)i.next();
				l.focusGained(new FocusEvent(p_Component,FocusEvent.FOCUS_GAINED));
			}
		}
		
		/** Generate focusLost event for all listeners */
		public void fireFocusLost(Component p_Component) 
		{
			// Mirrors fireFocusGained with FOCUS_LOST events.
			for (Iterator i = f_FocusListeners.iterator(); i.hasNext(); ) 
			{
				FocusListener l = (FocusListener)i.next();
				l.focusLost(new FocusEvent(p_Component,FocusEvent.FOCUS_LOST));
			}
		}

	}

	/** The Cut Action */
	public static Action f_CutAction = MainActionsController.f_TextCutAction;

	/** The Copy Action */
	public static Action f_CopyAction = MainActionsController.f_TextCopyAction;

	/** The Paste Action */
	public static Action f_PasteAction = MainActionsController.f_TextPasteAction;

	/* Actions  */

	/** Add a strong attribute */
	public static Action f_ActionStrong = 
		new StyledEditorKit.StyledTextAction(Resources.getInstance().getString("Strong")) 
		{
			public void actionPerformed(ActionEvent e) 
			{
				JEditorPane editor = getEditor(e);
				if (editor != null) {
					// The new value is the inverse of the input attributes at the caret, so
					// repeating the action toggles strong; for example, if the input attributes
					// are strong, b is false and the selection loses strong.
					boolean b = !ExtraConstants.isStrong(getStyledEditorKit(editor).getInputAttributes());
					SimpleAttributeSet sas = new SimpleAttributeSet();
					ExtraConstants.setStrong(sas,b);
					// With replace false, only the strong flag is merged into the selection's
					// existing attributes, and the input attributes for further typing are updated
					// as well.
					setCharacterAttributes(editor,sas,false);
				}
			}
		};

	/** Add an emphasize attribute */
	public static Action f_ActionEmphasize = 
		new StyledEditorKit.StyledTextAction(Resources.getInstance().getString("Emphasize")) 
		{
			public void actionPerformed(ActionEvent e) 
			{
				JEditorPane editor = getEditor(e);
				if (editor != null) 
				{
					// Uses the same toggle rule as the strong action, reading the emphasized flag
					// from the input attributes.
					boolean b = !ExtraConstants.isEmphasized(getStyledEditorKit(editor).getInputAttributes());
					SimpleAttributeSet sas = new SimpleAttributeSet();
					ExtraConstants.setEmphasized(sas,b);
					setCharacterAttributes(editor,sas,false);
				}
			}
		};

	/** Add a link attribute */
	public static Action f_ActionSetLink = 
		new StyledEditorKit.StyledTextAction(Resources.getInstance().getString("SetLink")) 
		{
			public void actionPerformed(ActionEvent e) 
			{
				JEditorPane editor = getEditor(e);
				if (editor != null) 
				{
					Dialogs.EnterString dialog = new Dialogs.EnterString();
					// The dialog opens with an empty field; the link is applied only when
					// showDialog returns true, and the entered text is stored as the URL as typed.
					if (dialog.showDialog(Resources.getInstance().getString("Dialog_NewLink_title"),Resources.getInstance().getString("Dialog_NewLink_field"),""))
					{
						SimpleAttributeSet sas = new SimpleAttributeSet();
						ExtraConstants.setLink(sas,new ExtraConstants.Link(dialog.getValue()));
						setCharacterAttributes(editor,sas,false);
					}
				}
			}
		};

	/** Modify an existing link, inner link or file attribute */
	public static Action f_ActionModify = 
		new StyledEditorKit.StyledTextAction(Resources.getInstance().getString("Modify")) 
		{
			public void actionPerformed(ActionEvent e) 
			{
				JTextComponent editor = getEditor(e);
				if (editor != null) 
				{
					StyledDocument doc = (StyledDocument)editor.getDocument();
					// Attributes come from the character element at the caret position, not from
					// the selection.
					AttributeSet as = doc.getCharacterElement(editor.getCaretPosition()).getAttributes();
					if (ExtraConstants.getLink(as) != null)
					{
						// The three tests are independent, so a run carrying more than one of
						// link, inner link and file opens each matching editor in turn; -1 is the
						// value meaning no inner link.
						f_ActionEditLink.actionPerformed(e);
					}
					if (ExtraConstants.getInnerLink(as) != -1) 
					{
						f_ActionEditInnerLink.actionPerformed(e);
					}
					if (ExtraConstants.getFile(as) != null) 
					{
						f_ActionEditFile.actionPerformed(e);
					}
				}
			}
		};

	/** Edit an existing link attribute */
	public static Action f_ActionEditLink = 
		new StyledEditorKit.StyledTextAction("Edit Link") 
		{
			public void actionPerformed(ActionEvent e) 
			{
				JEditorPane editor = getEditor(e);
				if (editor != null) 
				{
					StyledDocument doc = (StyledDocument)editor.getDocument();
					int offset = editor.getCaretPosition();

					/* check for the element */
					ExtraConstants.Link l = ExtraConstants.getLink(doc.getCharacterElement(offset).getAttributes());
					// Nothing happens unless the character at the caret already carries a link.
					if (l == null) return;

					/* enter new URL */
					Dialogs.EnterString dialog = new Dialogs.EnterString();
					// The current URL prefills the dialog.
					if (dialog.showDialog(Resources.getInstance().getString("Dialog_EditLink_title"),Resources.getInstance().getString("Dialog_EditLink_field"),l.getURL()))
					{
						int savedSelectionStart = editor.getSelectionStart();
						int savedSelectionEnd = editor.getSelectionEnd();

						String link = l.getURL();
						int i;

						// Walks left from the character before the caret while each character has
						// a link with the same URL, then steps one right so that i is the first
						// character of the run; compareTo returning zero means the URLs are equal
						// strings.
						for (i = offset-1; i >= 0 &&
							ExtraConstants.getLink(doc.getCharacterElement(i).getAttributes()) != null &&
							ExtraConstants.getLink(doc.getCharacterElement(i).getAttributes()).getURL().compareTo(link) == 0; i--);
						i++;

						int max = doc.getLength();
						// Walks right from the character after the caret to the first character
						// past the run, so the range from i to offset covers the whole link. For
						// example, a link on positions 2 to 5 with the caret at 3 gives i of 2 and
						// offset of 6.
						for (offset++; offset < max &&
							ExtraConstants.getLink(doc.getCharacterElement(offset).getAttributes()) != null &&
							ExtraConstants.getLink(doc.getCharacterElement(offset).getAttributes()).getURL().compareTo(link) == 0; offset++);

						// The run is selected temporarily because setCharacterAttributes applies
						// to the selection; the user's selection is restored afterwards.
						editor.setSelectionStart(i); editor.setSelectionEnd(offset);

						/* set new link */
						SimpleAttributeSet sas = new SimpleAttributeSet();
						ExtraConstants.setLink(sas,new ExtraConstants.Link(dialog.getValue()));
						// With replace false, other attributes of the run such as strong are kept
						// and only the link value changes.
						setCharacterAttributes(editor,sas,false);

						// Restores the selection saved before the run was selected.
						editor.setSelectionStart(savedSelectionStart);
						editor.setSelectionEnd(savedSelectionEnd);
					}
				}
			}
		};

	/** Edit an existing file attribute */
	public static Action f_ActionEditFile = 
		new StyledEditorKit.StyledTextAction("Edit File") 
		{
			public void actionPerformed(ActionEvent e) 
			{
				JEditorPane editor = getEditor(e);
				if (editor != null) 
				{
					StyledDocument doc = (StyledDocument)editor.getDocument();
					int offset = editor.getCaretPosition();

					/* check for the element */
					ExtraConstants.EmbeddedFile l = ExtraConstants.getFile(doc.getCharacterElement(offset).getAttributes());
					// Only a character that carries an embedded file is handled.
					if (l == null) return;

					String cancel = Resources.getInstance().getString("Cancel");
					String load = Resources.getInstance().getString("LoadNewFile");
					String save = Resources.getInstance().getString("SaveFile");

					/* get action type from user */
					Dialogs.Select dialog = new Dialogs.Select();
					// The message shows the file name and its size in bytes; the choice comes back
					// as one of the three option strings, which the checks below compare against.
					Object selected = dialog.showDialog(Resources.getInstance().getString("Dialog_InlineSelect_File_title"),
						Resources.getInstance().getFormated("Dialog_InlineSelect_File_message",new Object[]{l.getName(),new Integer(l.getBytes().length)}),
						new Object[]{load,save,cancel});

					/* cancel ? */
					if (selected.equals(cancel)) return;

					/* save file */
					if (selected.equals(save))
					{
						/* choose filename */
						JFileChooser fc = new JFileChooser();
						// The chooser starts in the last remembered files location, with the
						// embedded name proposed as the file name.
						fc.setSelectedFile(new File((File)Resources.getInstance().getUserValue(Resources.CURRENT_FILE_FOR_FILES),l.getName()));
						// Cancelling the chooser ends the action without writing anything.
						if (fc.showSaveDialog(JOptionPane.getRootFrame()) != JFileChooser.APPROVE_OPTION) return;
						File f = fc.getSelectedFile();

						try
						{
							// An existing path that is not a regular file, such as a directory, is
							// reported and not written.
							if (f.exists() && (! f.isFile()))
							{
								/* signal error */
								Dialogs.Error d = new Dialogs.Error();
								d.showDialog(Resources.getInstance().getString("Dialog_Error_CannotWrite_title"),
									Resources.getInstance().getFormated("Dialog_Error_CannotWrite_message",f.getName()));
								return;
							}

							// An existing file is overwritten only after the user confirms.
							if (f.exists() && f.isFile())
							{
								/* confirm overwrite */
								Dialogs.Confirm confirm = new Dialogs.Confirm();
								if (! confirm.showDialog(Resources.getInstance().getString("Dialog_Confirm_OverwriteFile_title"),
									Resources.getInstance().getFormated("Dialog_Confirm_OverwriteFile_message",f.getName()),
									Resources.getInstance().getString("Dialog_Confirm_OverwriteFile_action"))) return;
							}

							/* write file to disk */
							f.createNewFile();
							// The whole embedded byte array is written in one call, and the
							// finally block closes the stream even when the write fails.
							OutputStream out = new BufferedOutputStream(new FileOutputStream(f));
							byte[] bytes = l.getBytes();
							try
							{
								out.write(bytes,0,bytes.length);
							}
							finally
							{
								out.close();
							}

							/* store as selected file */
							Resources.getInstance().setUserValue(Resources.CURRENT_FILE_FOR_FILES,f);

						}
						catch (Exception ex)
						{
							/* signal error */
							Dialogs.Error d = new Dialogs.Error();
							// Any failure during creation or writing is shown together with the
							// file name and the exception.
							d.showDialog(Resources.getInstance().getString("Dialog_Error_WhileWrite_title"),
								Resources.getInstance().getFormated("Dialog_Error_WhileWrite_message",new Object[]{f.getName(),ex}));
						}

						// Saving ends here, so the code below runs only when the user chose load.
						return;
					}	

					/* load file */
					JFileChooser fc = new JFileChooser((File)Resources.getInstance().getUserValue(Resources.CURRENT_FILE_FOR_FILES));
					// The chooser opens in the remembered files location, and cancelling it
					// changes nothing.
					if (fc.showOpenDialog(JOptionPane.getRootFrame()) != JFileChooser.APPROVE_OPTION) return;
					File f = fc.getSelectedFile();
					FileInputStream fis = null;
					try
					{
						fis = new FileInputStream(f);
						String fileName = f.getName();
						// The buffer is sized from the file length cast to int, and readFully
						// either fills it completely or throws, so the stored bytes match the file
						// as it was read.
						byte[] bytes = new byte[(int)f.length()];
						try
						{
							new DataInputStream(fis).readFully(bytes);
						}
						finally
						{
							// Closing happens in finally, so the stream is released even when
							// reading fails.
							fis.close();
						}

						/* store as selected file */
						Resources.getInstance().setUserValue(Resources.CURRENT_FILE_FOR_FILES,f);

						// The current selection is saved so it can be restored after the run is
						// replaced.
						int savedSelectionStart = editor.getSelectionStart();
						int savedSelectionEnd = editor.getSelectionEnd();

						String name = l.getName(); long adler = l.getAdler();
						int i;

						// A character belongs to the same embedded file only when both the name
						// and the Adler value match, so neighbouring files with equal names but
						// different content stay separate; the scan then steps one right to the
						// run's first character.
						for (i = offset-1; i >= 0 &&
							ExtraConstants.getFile(doc.getCharacterElement(i).getAttributes()) != null &&
							ExtraConstants.getFile(doc.getCharacterElement(i).getAttributes()).getName().compareTo(name) == 0 &&
							ExtraConstants.getFile(doc.getCharacterElement(i).getAttributes()).getAdler() == adler; i--);
						i++;

						int max = doc.getLength();
						// Scans right to the first character past the run, so i to offset spans
						// the whole run, as in the link editor.
						for (offset++; offset < max &&
							ExtraConstants.getFile(doc.getCharacterElement(offset).getAttributes()) != null &&
							ExtraConstants.getFile(doc.getCharacterElement(offset).getAttributes()).getName().compareTo(name) == 0 &&
							ExtraConstants.getFile(doc.getCharacterElement(offset).getAttributes()).getAdler() == adler; offset++);

						editor.setSelectionStart(i); editor.setSelectionEnd(offset);

						/* set new file */
						SimpleAttributeSet sas = new SimpleAttributeSet();
						// The new attachment takes the loaded file's name and bytes and replaces
						// the old file on every character of the run.
						ExtraConstants.setFile(sas,new ExtraConstants.EmbeddedFile(fileName,bytes));
						setCharacterAttributes(editor,sas,false);

						editor.setSelectionStart(savedSelectionStart);
						editor.setSelectionEnd(savedSelectionEnd);
					}
					catch (Exception ex)
					{
						/* signal error */
						Dialogs.Error d = new Dialogs.Error();
						// Any failure while opening, reading or replacing is reported as a file
						// that could not be loaded.
						d.showDialog(Resources.getInstance().getString("Dialog_Error_CannotLoadFile_title"),
							Resources.getInstance().getFormated("Dialog_Error_CannotLoadFile_message",f.getName()));
					}
				}
			}
		};

	/** Add an attachment */
	public static Action f_ActionInsertFile = 
		new StyledEditorKit.StyledTextAction(Resources.getInstance().getString("InsertFile")) 
		{
			public void actionPerformed(ActionEvent e) 
			{
				try 
				{
					JEditorPane editor = getEditor(e);
					if (editor != null) 
					{
						/* let the user choose the file */
						JFileChooser fc = new JFileChooser();
						// Cancelling the chooser attaches nothing.
						if (fc.showOpenDialog(JOptionPane.getRootFrame()) != JFileChooser.APPROVE_OPTION) return;
						File f = fc.getSelectedFile();
						// A missing path or a directory is reported and nothing is attached.
						if ((!f.exists()) || (!f.isFile()))
						{
							/* signal error */
							Dialogs.Error d = new Dialogs.Error();
							d.showDialog(Resources.getInstance().getString("Dialog_Error_NoSuchFile_title"),
								Resources.getInstance().getFormated("Dialog_Error_NoSuchFile_message",f.getName()));
							return;
						}
						FileInputStream fis = new FileInputStream(f);

						// The whole file is read into memory; readFully throws if fewer bytes
						// arrive than the length promised.
						byte[] bytes = new byte[(int)f.length()];
						try
						{
							new DataInputStream(fis).readFully(bytes);
						}
						finally
						{
							fis.close();
						}

						SimpleAttributeSet sas = new SimpleAttributeSet();
						ExtraConstants.setFile(sas,new ExtraConstants.EmbeddedFile(f.getName(),bytes));
						// The file attribute is merged into the selected characters, so the
						// attachment is carried by existing text rather than inserted as new text.
						setCharacterAttributes(editor,sas,false);
					}
				}
				catch (Exception ex) 
				{
					// Failures here, such as an unreadable file, are only printed to the error
					// stream, and the document stays unchanged.
					ex.printStackTrace();
				}
			}
		};

	/** Current internal link list */
	static List f_InternalLinkList;

	/** Add an inner link attribute */
	public static Action f_ActionSetInnerLink = 
		new StyledEditorKit.StyledTextAction(Resources.getInstance().getString("SetInnerLink")) 
		{
			public void actionPerformed(ActionEvent e) 
			{
				JEditorPane editor = getEditor(e);
				if (editor != null) 
				{
					// A TreeMap keeps the names sorted, so the dialog list and map.values() follow
					// the same key order.
					TreeMap map = new TreeMap();

					// Without an internal link list the map stays empty and the dialog offers no
					// entries; the list is the one recorded by the last updateActionEnable call.
					if (f_InternalLinkList != null)
					{
						LinkManager m = LinkManager.getInstance();
						// Fills the map from the model of the most recently used CustomJTree,
						// limited by the internal link list; its values are read below as Integer
						// ids.
						m.recurseCollectSelectedNamedElements(CustomJTree.f_LastUsedCustomJTree.getModel(),null,map,f_InternalLinkList);
					}

					Dialogs.ListSelect dialog = new Dialogs.ListSelect();
					if (dialog.showDialog(Resources.getInstance().getString("Dialog_InnerLinkSelect_title"),
						Resources.getInstance().getString("Dialog_InnerLinkSelect_field"),map.keySet().toArray(),null))
					{
						int sel = dialog.getSelectedIndex();
						// A negative index means nothing was chosen.
						if (sel < 0) return;

						// The selected list index maps to the id at the same position in values(),
						// which works because both views follow key order; for example, keys A and
						// B with ids 7 and 3 and index 1 yield id 3.
						sel = ((Integer)map.values().toArray()[sel]).intValue();

						SimpleAttributeSet sas = new SimpleAttributeSet();
						ExtraConstants.setInnerLink(sas,sel);
						// Merging with replace false adds the inner link id to the selection and
						// keeps its other attributes.
						setCharacterAttributes(editor,sas,false);
					}
				}
			}
		};

	/** Edit an inner link attribute */
	static Action f_ActionEditInnerLink = 
		new StyledEditorKit.StyledTextAction("Edit Inner Link") 
		{
			public void actionPerformed(ActionEvent e) 
			{
				JEditorPane editor = getEditor(e);
				if (editor != null) 
				{
					// Builds the same sorted name-to-id map as the set action; it is empty when no
					// internal link list is known.
					TreeMap map = new TreeMap();
					if (f_InternalLinkList != null)
					{
						LinkManager m = LinkManager.getInstance();
						m.recurseCollectSelectedNamedElements(CustomJTree.f_LastUsedCustomJTree.getModel(),null,map,f_InternalLinkList);
					}

					StyledDocument doc = (StyledDocument)editor.getDocument();
					int offset = editor.getCaretPosition();

					/* check for the element */
					int link = ExtraConstants.getInnerLink(doc.getCharacterElement(offset).getAttributes());
					// -1 means the character at the caret carries no inner link, so there is
					// nothing to edit.
					if (link == -1) return;

					/* find the right name */
					Iterator it = map.keySet().iterator();
					// Finds the first name whose id matches the current link so the dialog can
					// preselect it; defsel stays null when the id is not in the map.
					Object defsel = null;
					while (defsel == null && it.hasNext())
					{
						Object o = it.next();
						if (((Integer)map.get(o)).intValue() == link)
						{
							defsel = o;
						}
					}

					Dialogs.ListSelect dialog = new Dialogs.ListSelect();
					if (dialog.showDialog(Resources.getInstance().getString("Dialog_InnerLinkSelect_title"),
						Resources.getInstance().getString("Dialog_InnerLinkSelect_field"),map.keySet().toArray(),defsel))
					{
						int sel = dialog.getSelectedIndex();
						if (sel < 0) return;

						// The index into values() matches the key order of the displayed list.
						sel = ((Integer)map.values().toArray()[sel]).intValue();

						int savedSelectionStart = editor.getSelectionStart();
						int savedSelectionEnd = editor.getSelectionEnd();

						// Unlike the URL and file scans, the run is bounded by equal ids alone;
						// after the step back, i is the first character of the run.
						int i = offset-1;
						while (i >= 0 && ExtraConstants.getInnerLink(doc.getCharacterElement(i).getAttributes()) == link) i--;
						i++;

						int max = doc.getLength();
						// offset stops on the first character after the run, so i to offset covers
						// the whole run.
						offset++;
						while (offset < max && ExtraConstants.getInnerLink(doc.getCharacterElement(offset).getAttributes()) == link) offset++;

						editor.setSelectionStart(i); editor.setSelectionEnd(offset);

						/* set new link */
						SimpleAttributeSet sas = new SimpleAttributeSet();
						ExtraConstants.setInnerLink(sas,sel);
						// Merging with replace false changes only the inner link id of the run.
						setCharacterAttributes(editor,sas,false);

						editor.setSelectionStart(savedSelectionStart);
						editor.setSelectionEnd(savedSelectionEnd);
					}
				}
			}
		};

	/** Reset the selected text to the plain document style */
	public static Action f_ActionSetPlainText =
		new StyledEditorKit.StyledTextAction(Resources.getInstance().getString("PlainText")) 
		{
			public void actionPerformed(ActionEvent e) 
			{
				JEditorPane editor = getEditor(e);
				if (editor != null) 
				{
					// The cast requires the editor's document to be a SingleSpaceDocument, whose
					// style supplies the plain attributes.
					SingleSpaceDocument doc = (SingleSpaceDocument)editor.getDocument();
					AttributeSet asPlain = doc.getStyle().copyAttributes();
					// With replace true, all character attributes of the selection are dropped,
					// including links and files, and a copy of the document style is applied.
					setCharacterAttributes(editor,asPlain,true);
				}
			}
		};

	/** Standard Popup menu for this class */
	static JPopupMenu f_PopupMenu = new JPopupMenu();
	static
	{
		// The menu and its actions are static and shared by every instance; show makes the clicked
		// component the invoker.
		f_PopupMenu.add(f_CopyAction); f_PopupMenu.add(f_PasteAction); f_PopupMenu.add(f_CutAction); 
		f_PopupMenu.addSeparator();
		f_PopupMenu.add(f_ActionStrong); f_PopupMenu.add(f_ActionEmphasize);
		f_PopupMenu.addSeparator();
		f_PopupMenu.add(f_ActionSetLink); f_PopupMenu.add(f_ActionSetInnerLink); f_PopupMenu.add(f_ActionInsertFile); f_PopupMenu.add(f_ActionModify);
		f_PopupMenu.addSeparator();
		f_PopupMenu.add(f_ActionSetPlainText);
	}

	/* CustomTableLayout.FillArea support */
	
	/** Implements interface CustomTableLayout.FillArea */
	public boolean isRequestingFillArea() { return true; }
	
	/** TextAreaDataModel providing our user data */
	TextAreaDataModel f_TextAreaDataModel;

	/** Background icon image for demo mode */
	Icon f_Icon;

	/** Paint the demo background icon centered, scaled down where it does not fit */
	public void paint(Graphics g)
	{
		// The icon position is computed up front from the component size and the icon size.
		Dimension d = new Dimension();
		getSize(d);
		int iwidth = f_Icon.getIconWidth();
		int iheight = f_Icon.getIconHeight();
		// A negative xpos or ypos means the icon is wider or taller than the component.
		int xpos = (d.width-iwidth)/2;
		int ypos = (d.height-iheight)/2;
		super.paint(g);
		// The icon is drawn only in demo mode and after super.paint, so it lies on top of the
		// text.
		if (f_TextAreaDataModel != null && f_TextAreaDataModel.f_DemoMode)
		{
			// When the icon fits both ways, it is painted centred at its natural size.
			if (ypos >= 0 && xpos >= 0) f_Icon.paintIcon(this,g,xpos,ypos);
			// When the icon is too tall only, it is drawn centred at its natural width and
			// squeezed to the full height; for example, a 150 by 120 icon on a 200 by 100
			// component covers x 25 to 175 and y 0 to 100. The scaled branches take the image from
			// an ImageIcon.
			if (ypos < 0 && xpos >= 0) g.drawImage(((ImageIcon)f_Icon).getImage(),xpos,0,xpos+iwidth,d.height,0,0,iwidth,iheight,this);
			// When the icon is too wide only, it is squeezed to the full width and centred
			// vertically at its natural height.
			if (ypos >= 0 && xpos < 0) g.drawImage(((ImageIcon)f_Icon).getImage(),0,ypos,d.width,ypos+iheight,0,0,iwidth,iheight,this);
			// When the icon is too large both ways, it is scaled to cover the whole component.
			if (ypos < 0 && xpos < 0) g.drawImage(((ImageIcon)f_Icon).getImage(),0,0,d.width,d.height,0,0,iwidth,iheight,this);
		}
	}

	/** Destroy ourself */
	public void removeNotify()
	{
		super.removeNotify();

		/* remove any popup menu */
		f_PopupMenu.setVisible(false);
		// The static menu may still point to this component, so it is hidden and its invoker is
		// cleared.
		f_PopupMenu.setInvoker(null);

		/* remove child components */
		removeAll();
		
		/* need to destroy some links manually */
		f_TextAreaDataModel = null;
		// Clearing the model makes later updateActionEnable calls do nothing, so the shared
		// actions stop reading this instance's model.
		Destroyer.removeAllListeners(this);
		
		/* remove all text / default document*/
		getEditorKit().deinstall(this);
		// The kit is deinstalled before an empty document and a fresh kit replace the model's
		// document, so the data model's document is no longer attached to this component.
		setDocument(new DefaultStyledDocument());
		setEditorKit(new StyledEditorKit());
	}

	/* Paste Action */
	public void paste()
	{
		Clipboard clipboard;
		// A read-only or disabled editor, or one without system clipboard access, falls back to
		// the standard JTextPane paste.
		if (!isEditable() || !isEnabled() || ((clipboard = getSysClipboard()) == null)) {
			super.paste();
			return;
		}

		// A null content means the clipboard is empty, which only causes a beep.
		Transferable content = clipboard.getContents(this);

		if (content != null) 
		{
			try 
			{
				DataFlavor[] flavors = content.getTransferDataFlavors();
				DataFlavor useFlavor = null;

				/* find a 'clean' flavor */
				for (int i = 0; i < flavors.length; i++) 
				{
					// Keeps the last flavor whose MIME type is text/plain without a charset
					// parameter; later matches overwrite earlier ones.
					if (flavors[i].getMimeType().toLowerCase().indexOf("charset") != -1 || !flavors[i].isMimeTypeEqual("text/plain"))
						continue;

					useFlavor = flavors[i];
				}

				if (useFlavor == null)
				{
					/* try to find a text flavor using the mime type filter */
					Vector v = new Vector();
					// The fallback collects every flavor whose MIME type contains text/plain and
					// lets DataFlavor pick the best one; with no candidate it yields null, and the
					// next call then fails into the beep below.
					for (int i = 0; i < flavors.length; i++)
					{
						if (flavors[i].getMimeType().indexOf("text/plain") != -1) v.add(flavors[i]);
					}
					useFlavor = DataFlavor.selectBestTextFlavor((DataFlavor[])v.toArray(new DataFlavor[0]));
				}

				Reader r = useFlavor.getReaderForText(content);
				StringWriter sw = new StringWriter();

				/* read from clipboard */
				char[] cb = new char[1024];
				// Reads the text in 1024-character chunks until the end of the stream.
				int nch;
				while ((nch = r.read(cb)) != -1) sw.write(cb,0,nch);
				// Only the characters are inserted through replaceSelection, so formatting from
				// the clipboard never reaches the document and the text takes the editor's input
				// attributes.
				r.close(); sw.flush(); sw.close();

				/* insert as plain text */
				replaceSelection(sw.toString());

				return;
			}
			catch (Exception e) 
			{
				// A failure while choosing a flavor or reading causes a beep instead of an
				// insertion.
				getToolkit().beep();
			}
		} 
		else 
		{
			getToolkit().beep();
		}
	}

	/**	Get the system clipboard */
	private Clipboard getSysClipboard() 
	{
		// Without a security manager the clipboard is returned directly; with one, access must
		// pass checkSystemClipboardAccess.
		SecurityManager securityManager = System.getSecurityManager();
		if (securityManager == null) 
		{
			return getToolkit().getSystemClipboard();
		} 
		else 
		{
			try 
			{
				securityManager.checkSystemClipboardAccess();
				return getToolkit().getSystemClipboard();
			} 
			catch (SecurityException e) 
			{
			}
		}
		// Reached only when the access check throws, which makes paste use the standard behaviour.
		return null;
	}

	/** Constructor */
	public TextAreaComponent()
	{
		super();
		// The shared clipboard actions are enabled on construction; updateActionEnable narrows
		// them later.
		f_CutAction.setEnabled(true);
		f_CopyAction.setEnabled(true);
		f_PasteAction.setEnabled(true);
		setEditable(true);		

		addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e) 
			{
				// A press refreshes the info text and the action states before the popup shows, so
				// the menu reflects the clicked component.
				updateInfoLine();
				updateActionEnable();
				// The popup trigger is checked on both press and release because platforms raise
				// it on different events.
				if (e.isPopupTrigger()) f_PopupMenu.show(TextAreaComponent.this,e.getX(),e.getY());
			}
			public void mouseReleased(MouseEvent e) 
			{ 
				if (e.isPopupTrigger()) f_PopupMenu.show(TextAreaComponent.this,e.getX(),e.getY());
			}
		});

		// paint reads this icon on every repaint.
		f_Icon = Resources.getInstance().getIcon("Icon_DemoBackground");
	}

	/** Install ourself for the specified data model */
	public void installWith(org.jdom.Element meta,DataMap map)
	{
		// The meta name selects the model from the DataMap, and that model must be a
		// TextAreaDataModel.
		f_Name = meta.getAttributeValue("name");
		f_TextAreaDataModel = (TextAreaDataModel)map.getModel(f_Name);
		StyledDocument document = f_TextAreaDataModel.f_Document;
	
		/* document is multiline ? */
		if (meta.getAttributeValue("multiline") == null || meta.getAttributeValue("multiline").compareTo("yes") != 0) 
		{
			// Any multiline value other than exactly yes, including a missing one, makes a
			// SingleSpaceDocument single-line.
			if (document instanceof SingleSpaceDocument)
			{
				((SingleSpaceDocument)document).setMultiline(false);
			}
		}

		/* document is preformatted ? */
		if (meta.getAttributeValue("preformatted") != null && meta.getAttributeValue("preformatted").compareTo("yes") == 0) 
		{
			// Preformatting is turned on only by an exact yes.
			if (document instanceof SingleSpaceDocument)
			{
				((SingleSpaceDocument)document).setPreformatted(true);
			}
		}

		/* override document attributes */
		if (meta.getAttributeValue("font") != null)
		{
			// The font, size and tab overrides change the document's style and cast the document
			// to SingleSpaceDocument.
			StyleConstants.setFontFamily(((SingleSpaceDocument)document).getStyle(),meta.getAttributeValue("font"));
		}

		if (meta.getAttributeValue("fontsize") != null)
		{
			// A non-numeric fontsize makes parseInt throw NumberFormatException.
			StyleConstants.setFontSize(((SingleSpaceDocument)document).getStyle(),Integer.parseInt(meta.getAttributeValue("fontsize")));
		}

		if (meta.getAttributeValue("tabsize") != null)
		{
			// tabsize sets the spacing of the evenly spaced stops built by createNewTabSet.
			StyleConstants.setTabSet(((SingleSpaceDocument)document).getStyle(),createNewTabSet(Integer.parseInt(meta.getAttributeValue("tabsize"))));
		}

		/* set the document */
		setDocument(document);

		// Each call adds another caret listener, which keeps the action states and info text in
		// step with caret moves.
		addCaretListener(new CaretListener()
		{
			public void caretUpdate(CaretEvent e) { updateActionEnable(); updateInfoLine(); }
		});

		/* read-only for demo mode */
		setEditable(!f_TextAreaDataModel.f_DemoMode);
	}

	/**
	 * One notifier is shared by all instances, so a listener added here hears focus changes from
	 * every TextAreaComponent.
	 */
	public static FocusNotify f_FocusNotify = new FocusNotify();

	/** Catch FOCUS_GAINED and FOCUS_LOST */
	public void processFocusEvent(FocusEvent e) 
	{
		// On focus gain, listeners are notified and the shared actions are refreshed for this
		// component, since another instance may have set them last.
		if (e.getID() == FocusEvent.FOCUS_GAINED)
		{
			f_FocusNotify.fireFocusGained(this);
			updateActionEnable();
			updateInfoLine();
		}
		if (e.getID() == FocusEvent.FOCUS_LOST)
		{
			// On focus loss, the info label returns to its default text.
			f_FocusNotify.fireFocusLost(this);
			InfoLabel.displayDefaultText();
		}
		// The event is still passed on, so normal focus handling goes ahead.
		super.processFocusEvent(e);
	}

	/** On addNotify */
	public void addNotify()
	{
		super.addNotify();
		// The layout and display are refreshed once the component has been attached.
		revalidate();
		repaint();
	}

	/** name of Component */
	String f_Name;

	/* ------------------------------------------------------- */

	/** Update the enabled state of the actions for the current selection and caret */
	void updateActionEnable()
	{
		Caret cp = getCaret();
		// A selection exists when dot and mark differ.
		boolean selection = cp.getDot() != cp.getMark();

		// Without an installed model nothing changes, as after removeNotify; otherwise the static
		// internal link list used by the inner link actions is also taken from this model.
		if (f_TextAreaDataModel != null)
		{
			// Demo mode allows only copying a selection.
			if (f_TextAreaDataModel.f_DemoMode)
			{
				f_CutAction.setEnabled(false);
				f_CopyAction.setEnabled(selection);
				f_PasteAction.setEnabled(false);
				f_ActionStrong.setEnabled(false);
				f_ActionEmphasize.setEnabled(false);
				f_ActionSetLink.setEnabled(false);
				f_ActionSetInnerLink.setEnabled(false);
				f_ActionInsertFile.setEnabled(false);
				f_ActionSetPlainText.setEnabled(false);
				f_ActionModify.setEnabled(false);
			}
			else
			{
				f_CutAction.setEnabled(selection);
				f_CopyAction.setEnabled(selection);
				// Paste depends on clipboard text and Modify on the attributes at the caret, while
				// each formatting action also needs a selection and the model's matching
				// permission flag.
				f_PasteAction.setEnabled(isPasteOK());
				f_ActionStrong.setEnabled(f_TextAreaDataModel.f_CanSetStrong && selection);
				f_ActionEmphasize.setEnabled(f_TextAreaDataModel.f_CanSetEmphasize && selection);
				f_ActionSetLink.setEnabled(f_TextAreaDataModel.f_CanSetLink && selection);
				f_ActionSetInnerLink.setEnabled(f_TextAreaDataModel.f_CanSetInternalLink && selection);
				f_ActionInsertFile.setEnabled(f_TextAreaDataModel.f_CanSetFile && selection);
				f_ActionSetPlainText.setEnabled(selection);
				f_ActionModify.setEnabled(isModifyOK());
			}

			/* remember the internal link list for the link actions */
			f_InternalLinkList = f_TextAreaDataModel.f_InternalLinkList;
		}
	}

	/** Check if the current offset contains link based attributes */
	void updateInfoLine()
	{
		// The attributes at the caret are checked in the order external link, inner link, embedded
		// file, and only the first one found is shown.
		AttributeSet as = getCharacterAttributes();
	
		/* External Link */
		ExtraConstants.Link l = ExtraConstants.getLink(as);
		if (l != null)
		{
			InfoLabel.displayText(Resources.getInstance().getFormated("InfoLink_Link",new Object[]{l.getURL()}));
			return;
		}

		/* Internal Link */
		int link = ExtraConstants.getInnerLink(as);
		// Only positive inner link ids are displayed.
		if (link > 0)
		{
			TreeMap map = new TreeMap();
			LinkManager m = LinkManager.getInstance();
			// Names are looked up by id over the whole tree, without the internal link list filter
			// used by the edit dialogs; map.get returns null for an id that is not found.
			m.recurseCollectNamedElementsByID(CustomJTree.f_LastUsedCustomJTree.getModel(),null,map);
			InfoLabel.displayText(Resources.getInstance().getFormated("InfoLink_InnerLink",new Object[]{map.get(new Integer(link))}));
			return;
		}

		/* Embedded File */
		ExtraConstants.EmbeddedFile file = ExtraConstants.getFile(as);
		if (file != null)
		{
			// Shows the file name and its size in bytes.
			InfoLabel.displayText(Resources.getInstance().getFormated("InfoLink_File",new Object[]{file.getName(),new Integer(file.getBytes().length)}));
			return;
		}

		// With no link or file at the caret, the default text is restored.
		InfoLabel.displayDefaultText();
	}

	/** Is modify should be enabled? */
	boolean isModifyOK()
	{
		StyledDocument doc = (StyledDocument)getDocument();
		AttributeSet as = doc.getCharacterElement(getCaretPosition()).getAttributes();
		// Uses the same three tests that decide which editor f_ActionModify opens.
		return ExtraConstants.getLink(as) != null || ExtraConstants.getInnerLink(as) != -1 || ExtraConstants.getFile(as) != null;
	}

	/** Is paste should be enabled? */
	boolean isPasteOK()
	{
		try
		{
			// Reads the ClipboardAccess clipboard, not the one paste uses, and requires support
			// for the string flavor.
			Clipboard c = ClipboardAccess.getInstance().getClipboard();
			Transferable t = c.getContents(null);
			return (t != null && t.isDataFlavorSupported(DataFlavor.stringFlavor));
		}
		catch (Exception ex)
		{
			// Any exception while querying the clipboard disables paste.
			return false;
		}
	}

	/* -------------------------------------------------------- */

	/** Create a TabSet of given size for displayed text */
	TabSet createNewTabSet(int sz)
	{
		// Stops are placed every sz units up to 2000; for example, sz of 40 gives 50 stops at 40,
		// 80 and so on up to 2000. An sz of zero throws ArithmeticException, and an sz above 2000
		// gives an empty tab set.
		int max = 2000 / sz;
		TabStop[] ts = new TabStop[max];
		for (int i = 0; i < max; ++i) ts[i] = new TabStop(sz * (i + 1));
		return new TabSet(ts);
	}

	/** Move the caret from its current position */
	void moveCaret(int delta)
	{
		// setCaretPosition throws IllegalArgumentException when the resulting position falls
		// outside the document.
		setCaretPosition(getCaretPosition()+delta);
	}

	/** Get TextAreaDataModel contents into DOM element */
	Element getDataFromDocument(StyledDocument doc)
	{
		/* create DOM element from the styled document */
		return new ExtraDocument2JDOM().convertToJDOM(doc);
	}

	/** Create a styled document from data coming as a DOM element */
	StyledDocument getDocumentFromData(Element elemData)
	{
		/* create styled document from the DOM element */
		return new ExtraDocument2JDOM().convertFromJDOM(elemData);
	}
}
