/*
 * Holds a password field's text in a PlainSingleSpaceDocument shared with PasswordComponent,
 * together with a demo flag. It converts to and from a jdom element whose text is the password and
 * whose "demolock" attribute carries the demo state.
 */
package lu.valbetra.flexycontent.datafields;

import java.util.List;

import lu.valbetra.flexycontent.Destroyer;
import lu.valbetra.flexycontent.Registration;
import lu.valbetra.flexycontent.UndoManagement;
import lu.valbetra.flexycontent.text.PlainSingleSpaceDocument;

import org.jdom.Element;

/**
 *	Data-Model for a password text component.
 *
 */

public class PasswordDataModel extends AbstractDataModel implements InterfaceDemoMode
{
	/**
	 * Each new model takes its starting flag from Registration.nextDemoFlag().
	 */
	public boolean f_DemoMode = Registration.nextDemoFlag();
	
	/**
	 * Integer.MAX_VALUE means no limit unless init reads "maxchars".
	 */
	int f_MaxChars = Integer.MAX_VALUE;
	public PlainSingleSpaceDocument f_Document = new PlainSingleSpaceDocument();
	
	List f_KeepListeners;
	
	public PasswordDataModel()
	{
		f_Document.addUndoableEditListener(new UndoManagement.CustomUndoableEditListener());
		
		// Records the listeners present after construction, including the undo listener, so the
		// component's removeNotify keeps them.
		f_KeepListeners = Destroyer.getWeakListOfCurrentListeners(f_Document);
	}
	
	public void setDemoMode(boolean p_Flag)
	{
		f_DemoMode = p_Flag;
	}
	
	public Element getValue()
	{
		Element l_Element = new Element("dummy");
		
		l_Element.setText(f_Document.getText());
		
		// "yes" is written only when unregistered and in demo mode; otherwise the attribute is
		// removed, so "no" is never written here.
		if( !(Registration.isRegistered()) && f_DemoMode == true)
			l_Element.setAttribute("demolock", "yes");
		else
			l_Element.removeAttribute("demolock");
		
		return l_Element;
	}
	
	public void setValue(Element p_Element)
	{
		f_Document.setText(p_Element.getText());
		
		//  DemoLock Code. Only check if user is not registered.
		if( !(Registration.isRegistered()) && !(Registration.isFullApplication()) )
		{
			String l_DemoLockState = p_Element.getAttributeValue("demolock");
			if(l_DemoLockState != null && l_DemoLockState.compareTo("yes") == 0)
			{
				f_DemoMode = true;
			}
			if(l_DemoLockState != null && l_DemoLockState.compareTo("no") == 0)
			{
				f_DemoMode = false;
			}
		}
	}
	
	
	public void init(Element p_Element)
	{
		String l_ParamHelp = null;
		
		//  Adjust max-chars:
		if((l_ParamHelp=p_Element.getAttributeValue("maxchars")) != null)
			f_MaxChars = Integer.parseInt(l_ParamHelp);
		
		// The limit is set before setValue so the loaded text is subject to it.
		f_Document.setMaxChars(f_MaxChars);
		
		this.setValue(p_Element);
	}
}
