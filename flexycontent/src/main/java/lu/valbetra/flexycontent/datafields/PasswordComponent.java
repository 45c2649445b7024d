/*
 * A Swing password field built from an XML element. installWith reads the font, "pattern" and
 * "maxwidth" attributes and measures a fixed size from a run of "X" characters. It then switches
 * the field to the document owned by the PasswordDataModel found in the DataMap under the
 * element's name. Key and caret events rerun a Perl5 regex check that colours the background, and
 * caret and focus changes set the shared static cut/copy/paste actions and switch off the
 * TextAreaComponent formatting actions. In demo mode the field is read-only and an icon is painted
 * over it. installWith must run before sizing or removal, because the size methods and
 * removeNotify use the size and model it sets.
 */
package lu.valbetra.flexycontent.datafields;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Reader;
import java.io.StringWriter;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.border.EmptyBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.Caret;
import javax.swing.text.PlainDocument;

import lu.valbetra.flexycontent.ClipboardAccess;
import lu.valbetra.flexycontent.CustomTableLayout;
import lu.valbetra.flexycontent.DataMap;
import lu.valbetra.flexycontent.Destroyer;
import lu.valbetra.flexycontent.MainActionsController;
import lu.valbetra.flexycontent.Resources;
import lu.valbetra.flexycontent.TitledBoxPanel;

import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternMatcher;
import org.apache.oro.text.regex.PatternMatcherInput;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;
import org.jdom.Element;

/**
 *	A password text component.
 *
 */

public class PasswordComponent extends JPasswordField implements InterfaceComponent, CustomTableLayout.FillArea
{
	/**
	 * These three actions are static and shared by every instance, so whichever field last ran
	 * updateActionEnable decides their enabled state.
	 */
	public static Action f_CutAction = MainActionsController.f_TextCutAction;
	public static Action f_CopyAction = MainActionsController.f_TextCopyAction;
	public static Action f_PasteAction = MainActionsController.f_TextPasteAction;
	
	/**
	 * One notifier is shared by all password fields, and processFocusEvent fires every focus
	 * change into it.
	 */
	public static FocusNotify f_FocusNotify = new FocusNotify();
	
	/**
	 * The default ".*" matches any text, so without a "pattern" attribute every value counts as
	 * valid.
	 */
	String f_ValidationPattern = ".*";
	PatternMatcher f_PatternMatcher = new Perl5Matcher();
	/**
	 * Stays null if the pattern fails to compile, and hasValidValue and inlineValidate then accept
	 * any text.
	 */
	Pattern f_Pattern = null;
	
	/**
	 * Zero means no "maxwidth": the field asks for the fill area and takes its width from the
	 * superclass at query time.
	 */
	int f_MaxWidth = 0;
	
	String f_StateTextValue;
	int f_StateCaretPosition;
	
	/**
	 * The size measured in installWith, either for maxwidth "X" characters or for a single "X";
	 * only its height is used when there is no maxwidth.
	 */
	Dimension f_Dimension = null;
	
	String f_DefaultContent;
	String f_Name;
	PasswordDataModel f_PasswordDataModel;
	
	Hashtable f_Hashtable;
	

	//  Popup-Menu
	static JPopupMenu f_PopupMenu = new JPopupMenu();
	
	/**
	 * The popup is built once with the shared actions and reused by every instance; removeNotify
	 * hides it and clears its invoker.
	 */
	static
	{
		f_PopupMenu.add(f_CopyAction);
		f_PopupMenu.add(f_PasteAction);
		f_PopupMenu.add(f_CutAction);
	}

	/**
	 * Loaded per instance here, but paint draws it only while the model is in demo mode.
	 */
	Icon f_Icon;

	
	/**
	 * The popup is checked on both press and release because platforms report the popup trigger on
	 * different events; it only opens while this field has focus.
	 */
	public PasswordComponent()
	{
		//  Die rechte Maustaste ist nicht als Accelerator definiert worden, daher
		//  muss hier die Popup Menu beruecksichtigt werden.
		addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent p_Event)
			{
				if(p_Event.isPopupTrigger() && PasswordComponent.this.hasFocus())
				{
					f_PopupMenu.show(p_Event.getComponent(), p_Event.getX(), p_Event.getY());
					this.adjustPopupLocation(f_PopupMenu);
				}
			}


			public void mouseReleased(MouseEvent p_Event)
			{
				if(p_Event.isPopupTrigger() && PasswordComponent.this.hasFocus())
				{
					f_PopupMenu.show(p_Event.getComponent(), p_Event.getX(), p_Event.getY());
					this.adjustPopupLocation(f_PopupMenu);
				}
			}
			
			// Moves the popup up when its bottom passes the bottom of the root frame. For example,
			// with the frame at y 100 and height 600 (bottom 700) and a popup at y 650 with height
			// 80, 730 > 700, so the popup moves to y 620. If the popup is taller than the frame,
			// its top is pinned to the frame top instead; x never changes.
			void adjustPopupLocation(JPopupMenu p_PopupMenu)
			{
				//  Adjust position of Popup if it reuires more space than available
				
				Dimension l_PopupDimension = p_PopupMenu.getBounds().getSize();
				Dimension l_FrameDimension = JOptionPane.getRootFrame().getBounds().getSize();
				Point l_Position = p_PopupMenu.getLocationOnScreen();
				Point l_FrameOrigin = JOptionPane.getRootFrame().getLocationOnScreen();
				
				if(l_Position.y + l_PopupDimension.height > l_FrameOrigin.y + l_FrameDimension.height)
				{
					if(l_FrameDimension.height > l_PopupDimension.height)
					{
						p_PopupMenu.setLocation(l_Position.x, (l_FrameOrigin.y+l_FrameDimension.height)-l_PopupDimension.height);
					}
					else
					{
						p_PopupMenu.setLocation(l_Position.x, l_FrameOrigin.y);
					}
				}
			}
		});
		
		f_Icon = Resources.getInstance().getIcon("Icon_DemoBackground");
	}

	/**
	 * The fill area is requested only when no maxwidth was set.
	 */
	public boolean isRequestingFillArea()
	{
		return (f_MaxWidth==0);
	}

	/**
	 * Hides and detaches the shared popup, then removes listeners. On the model, only those
	 * recorded in f_KeepListeners when it was built survive. All listeners are removed from this
	 * field, and a fresh PlainDocument is installed so the model's document no longer points back
	 * to it.
	 */
	public void removeNotify()
	{
		super.removeNotify();
		
		f_PopupMenu.setVisible(false);
		f_PopupMenu.setInvoker(null);
		
		this.removeAll();
		
		Destroyer.removeAllUnlistedListeners(f_PasswordDataModel, f_PasswordDataModel.f_KeepListeners);
		Destroyer.removeAllListeners(this);
		
		this.setDocument(new PlainDocument());
	}
	
	
	/**
	 * Does its own paste only when the field is editable and enabled and the system clipboard can
	 * be reached; otherwise it falls back to super.paste(). Empty clipboard contents, or any
	 * exception while reading, cause a beep instead of a paste.
	 */
	public void paste()
	{
		Clipboard l_Clipboard;
		if(this.isEditable()==true && this.isEnabled()==true && (l_Clipboard=this.getSysClipboard())!=null)
		{
			Transferable l_Contents = l_Clipboard.getContents(this);
			
			if(l_Contents != null)
			{
				try
				{
					//  Get the best available data flavor.
					DataFlavor l_DataFlavors[] = l_Contents.getTransferDataFlavors();
					DataFlavor l_Flavor = null;
					// The loop keeps the last text/plain flavor whose MIME type has no charset
					// parameter, not the first one.
					for(int p = 0; p < l_DataFlavors.length; p ++)
					{
						if(l_DataFlavors[p].getMimeType().toLowerCase().indexOf("charset") == -1 && l_DataFlavors[p].isMimeTypeEqual("text/plain"))
						{
							l_Flavor = l_DataFlavors[p];
						}
					}
					
					if(l_Flavor == null)
					{
						Vector l_PlainTextFlavors = new Vector();
						for(int p = 0; p < l_DataFlavors.length; p ++)
						{
							if(l_DataFlavors[p].getMimeType().indexOf("text/plain") != -1)
							{
								l_PlainTextFlavors.add(l_DataFlavors[p]);
							}
						}
						// Fallback: picks the best of all flavors whose MIME type contains
						// "text/plain". For an empty array this yields null, and getReaderForText
						// then throws into the catch, which beeps.
						l_Flavor = DataFlavor.selectBestTextFlavor((DataFlavor[])l_PlainTextFlavors.toArray(new DataFlavor[]{}));
					}
					
					//  Create a reader for the data flavor:
					Reader l_DataReader = l_Flavor.getReaderForText(l_Contents);
					
					//  Paste reader content in document:
					StringWriter l_StringWriter = new StringWriter();
					// Reads the clipboard text in 1024-character chunks until the reader returns
					// -1.
					char[] l_Buffer = new char[1024];
					int l_ReadSize=0;
					
					while((l_ReadSize = l_DataReader.read(l_Buffer)) != -1)
					{
						l_StringWriter.write(l_Buffer,0,l_ReadSize);
					}
					
					l_DataReader.close();
					l_StringWriter.flush();
					l_StringWriter.close();
					
					// The text replaces the current selection, or is inserted at the caret if
					// there is none.
					this.replaceSelection(l_StringWriter.toString());
					return;
				}
				catch(Exception l_Exception)
				{
					this.getToolkit().beep();
					return;
				}
			}
			else
			{
				this.getToolkit().beep();
				return;
			}
		}
		
		super.paste();
	}
	
	
	/**
	 * Returns null when a security manager refuses clipboard access, which sends paste to
	 * super.paste().
	 */
	private Clipboard getSysClipboard()
	{
		SecurityManager l_SecurityManager;
		
		l_SecurityManager = System.getSecurityManager();
		
		if(l_SecurityManager == null)
		{
			return this.getToolkit().getSystemClipboard();
		}
		else
		{
			try
			{
				l_SecurityManager.checkSystemClipboardAccess();
				return this.getToolkit().getSystemClipboard();
			}
			catch(SecurityException l_ExcSec)
			{
				return null;
			}
		}
	}	
	
	/**
	 * Uses the same test as inlineValidate. contains() only needs the pattern to match somewhere
	 * in the text, so "[0-9]" accepts "ab1".
	 */
	public boolean hasValidValue()
	{
		if(f_Pattern!=null && !(f_PatternMatcher.contains(new PatternMatcherInput(this.getText()), f_Pattern)))
			return false;
		else
			return true;
	}
	
	/**
	 * With maxwidth, the measured fixed size is returned; otherwise the superclass width is used
	 * with the height pinned to the measured one-line height.
	 */
	public Dimension getMaximumSize()
	{
		if(f_MaxWidth != 0)
		{
			return f_Dimension;
		}
		
		Dimension l_Dimension = super.getMaximumSize();
		
		l_Dimension.height = f_Dimension.height;
		
		return l_Dimension;
	}

	/**
	 * Same rule as getMaximumSize; installWith calls super.getPreferredSize directly so that its
	 * measurement does not read this override.
	 */
	public Dimension getPreferredSize()
	{
		if(f_MaxWidth != 0)
		{
			return f_Dimension;
		}
		
		Dimension l_Dimension = super.getPreferredSize();
		
		l_Dimension.height = f_Dimension.height;
		
		return l_Dimension;
	}
	
	/**
	 * Inside a TitledBoxPanel the normal minimum applies; anywhere else the minimum equals the
	 * preferred size, so layouts cannot shrink the field.
	 */
	public Dimension getMinimumSize()
	{
		//  Dimension des im TitledBox Panel beinhaltenem Component
		if(this.getParent() instanceof TitledBoxPanel)
		{
			return super.getMinimumSize();
		}
		else
		{
			return this.getPreferredSize();
		}
	}

	/**
	 * The order matters: font first, because the size measurement below depends on it, and the
	 * model's document is installed only after the measuring text has been set and cleared.
	 */
	public void installWith(Element p_XMLElement, DataMap p_DataMap)
	{
		f_Name = p_XMLElement.getAttributeValue("name");
		
		//  Font-Manipulation:
		if(p_XMLElement.getAttributeValue("font") != null)
		{
			// A "font" attribute changes only the family and keeps the current style and size.
			int l_OldFontStyle = this.getFont().getStyle(); 
			int l_OldFontSize = this.getFont().getSize(); 
			this.setFont(new Font(p_XMLElement.getAttributeValue("font"), l_OldFontStyle, l_OldFontSize));
		}
		
		if(p_XMLElement.getAttributeValue("fontsize") != null)
		{
			this.setFont(this.getFont().deriveFont(Float.parseFloat(p_XMLElement.getAttributeValue("fontsize"))));
		}

		if(p_XMLElement.getAttributeValue("fontstyle") != null)
		{
			// The style is built from substrings: "bolditalic" gives BOLD|ITALIC, and any other
			// text gives PLAIN. It is applied last, so it overrides the style kept by the "font"
			// step.
			int l_Style = 0;
			
			String l_StyleCommand = p_XMLElement.getAttributeValue("fontstyle");
			
			if(l_StyleCommand.indexOf("bold")!=-1) l_Style |= Font.BOLD;
			if(l_StyleCommand.indexOf("italic")!=-1) l_Style |= Font.ITALIC;
			
			this.setFont(this.getFont().deriveFont(l_Style));
		}		
		

		// The model registered under this name must be a PasswordDataModel, or the cast throws.
		f_PasswordDataModel = (PasswordDataModel)p_DataMap.getModel(f_Name);

		this.setBorder(new EmptyBorder(0,0,0,0));

		String l_ParamHelp = null;
		
		//  Check for parameter "pattern" to perform an inline validation.
		if((l_ParamHelp=p_XMLElement.getAttributeValue("pattern")) != null)
			f_ValidationPattern = l_ParamHelp;

		//  Adjust maxwidth:
		if((l_ParamHelp=p_XMLElement.getAttributeValue("maxwidth")) != null)
		{
			// A non-numeric maxwidth throws NumberFormatException.
			f_MaxWidth = Integer.parseInt(l_ParamHelp);
			
			String l_Text = "";
			// Measures the width of maxwidth "X" characters; for example, maxwidth 8 sizes the
			// field for "XXXXXXXX".
			for(int p = 0; p < f_MaxWidth; p++)
			{
				l_Text += "X";
			}
			
			this.setText(l_Text);
			f_Dimension = super.getPreferredSize();
			
			this.setText("");
		}
		else
		{
			// A single "X" is measured only to get the one-line height.
			this.setText("X");
			f_Dimension = super.getPreferredSize();
			
			this.setText("");
		}
			
		//  Der Text wird jetzt korrekt in das Document eing'forumuliert'.
		String l_Content = p_XMLElement.getTextTrim();
		
		// Content longer than maxwidth is cut, for example maxwidth 4 turns "secret" into "secr".
		if(f_MaxWidth>0 && l_Content.length()>f_MaxWidth)
		{
			this.setText(l_Content.substring(0, f_MaxWidth));
		}
		else
		{
			this.setText(l_Content);
		}
		
		
		// From here on, the field edits the model's document, so typed text lands directly in the
		// model.
		this.setDocument(f_PasswordDataModel.f_Document);
		
		//  Keylistener:
		this.addKeyListener(new KeyListener()
		{
			// Every key press, release and typed event reruns the pattern check.
			public void keyPressed(KeyEvent p_Event)
			{
				inlineValidate();
			}
			
			public void keyReleased(KeyEvent p_Event)
			{
				inlineValidate();
			}
			
			public void keyTyped(KeyEvent p_Event)
			{
				inlineValidate();
			}
		});
		
		//  Pattern fuer die inline Validation:
		try
		{
			// The pattern is compiled only after the "pattern" attribute is read; on failure a
			// message is printed and f_Pattern stays null.
			f_Pattern = new Perl5Compiler().compile(f_ValidationPattern);
		}
		catch(MalformedPatternException p_MalformedPatternException)
		{
			System.out.println("Bad pattern.");
			System.out.println(p_MalformedPatternException.getMessage());
		}
		
		// Sets the initial background colour before any key is pressed.
		this.inlineValidate();
		
		//  Caret Listener:
		this.addCaretListener(new CaretListener()
		{
			public void caretUpdate(CaretEvent p_Event)
			{
				// Moving the caret changes the selection, which decides whether cut and copy are
				// enabled.
				updateActionEnable();
			}
		});

		// Editability comes from the model's demo flag at the time of installation.
		this.setEditable(!(f_PasswordDataModel.f_DemoMode));
	}


	public void processFocusEvent(FocusEvent p_Event)
	{
		// The shared FocusNotify listeners are called before super processes the event, so they
		// see it before this component's own FocusListeners.
		if(p_Event.getID()==FocusEvent.FOCUS_GAINED)
		{
			f_FocusNotify.fireFocusGained(this);

			// On focus gain the shared actions are set for this field, since another field may
			// have set them last.
			this.updateActionEnable();
		}

		if(p_Event.getID()==FocusEvent.FOCUS_LOST)
		{
			f_FocusNotify.fireFocusLost(this);
		}

		super.processFocusEvent(p_Event);
	}


	/**
	 * Works out a centred icon origin, paints normally, and in demo mode overlays the icon.
	 */
	public void paint(Graphics p_Graphics)
	{
		//  Hintergrund ermitteln
		Dimension l_Dimension = new Dimension();
		
		this.getSize(l_Dimension);
		
		//  Bildverhaeltniss und Skalierung feststellen:
		int l_IconWidth = f_Icon.getIconWidth();
		int l_IconHeight = f_Icon.getIconHeight();
	
		// For example, a 200x20 field with a 100x40 icon gives startX 50 and startY -10.
		int l_StartX = (l_Dimension.width-l_IconWidth)/2;
		int l_StartY = (l_Dimension.height-l_IconHeight)/2;
		
		//  Standard Paint ausfuehren:
		super.paint(p_Graphics);
		
		//  Falls keine Vollversion:
		if(f_PasswordDataModel != null && f_PasswordDataModel.f_DemoMode == true)
		{
			// Standard case:
			if(l_StartY >= 0 && l_StartX >= 0)
				f_Icon.paintIcon(this, p_Graphics, l_StartX, l_StartY);
	
			// Icon too tall: it is scaled into the full field height at the centred x, so the
			// example draws it over x 50..150 and y 0..20.
			if(l_StartY<0 && l_StartX>=0)
			{
				p_Graphics.drawImage(((ImageIcon)f_Icon).getImage(), l_StartX, 0, l_StartX+l_IconWidth, l_Dimension.height, 0, 0, l_IconWidth, l_IconHeight, this);
			}
	
			// Icon too wide: it is scaled into the full field width at the centred y.
			if(l_StartY>=0 && l_StartX<0)
			{
				p_Graphics.drawImage(((ImageIcon)f_Icon).getImage(), 0, l_StartY, l_Dimension.width, l_StartY + l_IconHeight, 0, 0, l_IconWidth, l_IconHeight, this);
			}
	
			// Icon too large both ways: it is scaled to cover the whole field.
			if(l_StartY<0 && l_StartX<0)
			{
				p_Graphics.drawImage(((ImageIcon)f_Icon).getImage(), 0, 0, l_Dimension.width, l_Dimension.height, 0, 0, l_IconWidth, l_IconHeight, this);
			}
		}
	}


	void updateActionEnable()
	{
		//  Selektion feststellen:
		Caret l_Caret = this.getCaret();
		// A selection exists whenever dot and mark differ.
		boolean l_Selected = (l_Caret.getDot()!=l_Caret.getMark());

		//  Cut und Copy Actions nur aktivieren wenn Selektion vorhanden:
		if(f_PasswordDataModel != null && f_PasswordDataModel.f_DemoMode == true)
		{
			// In demo mode only copy is possible, and only with a selection.
			f_CutAction.setEnabled(false);								//  Cut
			f_CopyAction.setEnabled(l_Selected);						//  Copy
			f_PasteAction.setEnabled(false);							//  Paste
		}
		else
		{
			f_CutAction.setEnabled(l_Selected);							//  Cut
			f_CopyAction.setEnabled(l_Selected);						//  Copy
			f_PasteAction.setEnabled(this.isPasteOK());					//  Paste
		}
		
		// The rich-text actions never apply to a plain password field, so they are always switched
		// off here.
		TextAreaComponent.f_ActionStrong.setEnabled(false);				//  Bold
		TextAreaComponent.f_ActionEmphasize.setEnabled(false);			//  Italic
		
		TextAreaComponent.f_ActionSetLink.setEnabled(false);			//  Link
		TextAreaComponent.f_ActionSetInnerLink.setEnabled(false);		//  Inner Link
		
		TextAreaComponent.f_ActionInsertFile.setEnabled(false);			//  Insert Binary
		
		TextAreaComponent.f_ActionSetPlainText.setEnabled(false);		//  Plain Text
		TextAreaComponent.f_ActionModify.setEnabled(false);				//  HTML Code

		this.inlineValidate();
	}
	
	
	/**
	 * Returns true only if the clipboard from ClipboardAccess has contents offering stringFlavor;
	 * any exception gives false.
	 */
	boolean isPasteOK()
	{
		boolean l_Result = true;
		
		//  Feststellen ob paste Operation eventuell nicht gestattet:
		try
		{
			//  Feststellen ob in der Zwischenablage text vorhanden:
			Clipboard l_Clipboard = ClipboardAccess.getInstance().getClipboard();
			
			Transferable l_Contents = l_Clipboard.getContents(null);
			if(l_Contents == null || (l_Contents.isDataFlavorSupported(DataFlavor.stringFlavor) == false))
			{
				l_Result = false;
			}
		}
		catch(Exception p_Exception)
		{
			l_Result = false;
		}
		
		return ( l_Result );
	}
	
	
	/**
	 * Colours the background from the Resources colour for a good or bad match; with a null
	 * pattern the colour is always the good one.
	 */
	void inlineValidate()
	{
		if(f_Pattern!=null && !(f_PatternMatcher.contains(new PatternMatcherInput(this.getText()), f_Pattern)))
			this.setBackground(Resources.getInstance().getColor("Color_BadPatternBackground"));
		else
			this.setBackground(Resources.getInstance().getColor("Color_GoodPatternBackground"));
	}
	
	
	/**
	 * Relays focus events to listeners that span all password fields. Each listener receives a new
	 * FocusEvent whose source is the field. Because a HashSet holds them, a listener added twice
	 * is called once and the call order is not defined.
	 */
	public static class FocusNotify
	{
		HashSet f_FocusListeners = new HashSet();

			
		public FocusNotify(){}
		
		public void addFocusListener(FocusListener p_FocusListener)
		{
			f_FocusListeners.add(p_FocusListener);
		}
		
		public void removeFocusListener(FocusListener p_FocusListener)
		{
			f_FocusListeners.remove(p_FocusListener);
		}

		public void fireFocusGained(Component p_Component)
		{
			// Listeners must not add or remove themselves during notification, since the HashSet
			// iterator would then throw ConcurrentModificationException.
			Iterator l_It = f_FocusListeners.iterator();
			while(l_It.hasNext())
			{
				((FocusListener)l_It.next()).focusGained(new FocusEvent(p_Component, FocusEvent.FOCUS_GAINED));
			}
		}

		public void fireFocusLost(Component p_Component)
		{
			Iterator l_It = f_FocusListeners.iterator();
			while(l_It.hasNext())
			{
				((FocusListener)l_It.next()).focusLost(new FocusEvent(p_Component, FocusEvent.FOCUS_LOST));
			}
		}
	}
}
