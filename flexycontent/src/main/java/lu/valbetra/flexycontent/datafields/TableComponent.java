package lu.valbetra.flexycontent.datafields;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

import lu.valbetra.flexycontent.DataMap;

import org.jdom.Element;

/**
 *	A HTML table component.
 *
 */

public class TableComponent extends JPanel implements InterfaceComponent
{
	Hashtable f_Hashtable;

	public TableComponent()
	{
	}
	

	/**
	 * Rows are "tr" children, and each "td" becomes the cell at gridx column p and gridy row i.
	 */
	public void installWith(Element p_XMLElement, DataMap p_DataMap)
	{
		GridBagLayout l_GridBagLayout = new GridBagLayout();
		
		List l_ElementChildren = p_XMLElement.getChildren("tr");
		
		this.setLayout(l_GridBagLayout);
		this.setOpaque(false);
		this.setBorder(new LineBorder(Color.blue));
			
		// One constraints object is reused for every cell, so each field is reset per cell;
		// GridBagLayout.setConstraints stores a copy.
		GridBagConstraints l_GridBagConstraints = new GridBagConstraints();
		
		//  Transform XML tree definition in Component tree:
		JComponent l_Component = null;
		int l_HelpVariable = 0;
		
		for(int i=0; i<l_ElementChildren.size(); i++)
		{
			List l_CellChildren = ((Element)l_ElementChildren.get(i)).getChildren("td");
			
			for(int p=0; p<l_CellChildren.size(); p++)
			{
				if(l_HelpVariable < p) l_HelpVariable = p;
	
				//  Default settings:
				l_GridBagConstraints.weightx = 0;
					
				//  Set gridx and gridy as defined in the Table:
				l_GridBagConstraints.gridx = p;
				l_GridBagConstraints.gridy = i;
				
				//  Anchored to the top left:
				l_GridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
				
				//  Set resize if needed:
				l_GridBagConstraints.fill = GridBagConstraints.NONE;
				
				//  Create Component out of the XML tree definition:
				Element l_CellElement = (Element)l_CellChildren.get(p);
				// Only the first child element of a cell is built; an empty "td" throws
				// IndexOutOfBoundsException.
				l_Component = DataFieldUtils.buildJComponent((Element)(l_CellElement.getChildren().get(0)), p_DataMap);
				
				//  Check for maxwidth:
				if(l_CellElement.getAttributeValue("maxwidth") != null)
				{
					if("yes".compareTo(l_CellElement.getAttributeValue("maxwidth"))==0)
					{
						// maxwidth="yes" gives the cell horizontal weight and fill, so it takes
						// the spare width; any other value keeps its natural size.
						l_GridBagConstraints.weightx = 1.0;
						l_GridBagConstraints.fill = GridBagConstraints.BOTH;
					}
				}
				
				//  Add it to the Layout with the defined constraints:
				l_GridBagLayout.setConstraints(l_Component, l_GridBagConstraints);
				this.add(l_Component);
			}
		}
		
		this.setAlignmentX(Component.LEFT_ALIGNMENT);
		this.setAlignmentY(Component.TOP_ALIGNMENT);
	}

	
	public void addNotify()
	{
		super.addNotify();
		// Lays out the cells once the panel is part of a displayable hierarchy.
		this.validate();
	}	
}
