package lu.valbetra.flexycontent.datafields;

import java.util.Hashtable;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

import lu.valbetra.flexycontent.CustomTableLayout;
import lu.valbetra.flexycontent.DataMap;

import org.jdom.Element;

public class GridComponent extends JPanel implements InterfaceComponent, CustomTableLayout.FillArea {

	Hashtable f_Hashtable;
	
	public GridComponent() { }
	
	public boolean isRequestingFillArea() {
		return true;
	}

	public void installWith(Element element, DataMap map) {		

		// Prepare the layout manager
		CustomTableLayout ctl = new CustomTableLayout();
		String weights = element.getAttributeValue("weights");
		if (weights != null) {
			ctl.setWeightsArrayFromString(weights);
		}
		
		String widths = element.getAttributeValue("widths");
		if (widths != null) {
			ctl.setWidthArrayFromString(widths);
		}

		setLayout(ctl);

		setOpaque(false);
				
		CustomTableLayout.Constraints ctlc = new CustomTableLayout.Constraints();
		JComponent c = null;
		ctlc.f_X = 0;
		ctlc.f_Y = 0;

		String temp = element.getAttributeValue("padx");
		if (temp != null) {
			ctl.setXCellPadding(Integer.parseInt(temp));
		}
		temp = element.getAttributeValue("pady");
		if (temp != null) {
			ctl.setYCellPadding(Integer.parseInt(temp));
		}
		
		List children = element.getChildren("Cell");
		
		for (int i = 0; i < children.size(); i++) {
			Element subsubElement = (Element)children.get(i);

			temp = subsubElement.getAttributeValue("x");
			if (temp != null) {
				if (temp.startsWith("+")) {
					ctlc.f_X = ctlc.f_X + Integer.parseInt(temp.substring(1));
				}
				if (temp.startsWith("-")) {
					ctlc.f_X = ctlc.f_X - Integer.parseInt(temp.substring(1));
				}
				if (!temp.startsWith("+") &&  !temp.startsWith("-")) {
					ctlc.f_X = Integer.parseInt(temp);
				}
			}

			temp = subsubElement.getAttributeValue("y");
			if (temp != null) {
				if (temp.startsWith("+")) {
					ctlc.f_Y = ctlc.f_Y + Integer.parseInt(temp.substring(1));
				}
				if (temp.startsWith("-")) {
					ctlc.f_Y = ctlc.f_Y - Integer.parseInt(temp.substring(1));
				}
				if (!temp.startsWith("+") &&  !temp.startsWith("-")) {
					ctlc.f_Y = Integer.parseInt(temp);
				}
			}
			
			temp = subsubElement.getAttributeValue("colspan");
			if (temp != null) {
				ctlc.f_ColSpan = Integer.parseInt(temp);
			} else {
				ctlc.f_ColSpan = 1;
			}
			
			temp = subsubElement.getAttributeValue("rowspan");
			if (temp != null) {
				ctlc.f_RowSpan = Integer.parseInt(temp);
			} else {
				ctlc.f_RowSpan = 1;
			}			
			
			int halign = 0;
			int valign = 0;
			
			temp = subsubElement.getAttributeValue("align");
			if (temp != null) {
				if ( temp.toLowerCase().compareTo("center") == 0) {
					halign = 1;
				}
				if ( temp.toLowerCase().compareTo("right") == 0) {
					halign = 2;
				}
			}
			
			temp = subsubElement.getAttributeValue("valign");
			if (temp != null) {
				if ( temp.toLowerCase().compareTo("middle") == 0) {
					valign = 1;
				}
				if ( temp.toLowerCase().compareTo("bottom") == 0) {
					valign = 2;
				}
			}

			switch (halign+valign*3) {
				case 0:
					ctlc.f_Align = CustomTableLayout.Constraints.NORTHWEST;
					break;
				case 1:
					ctlc.f_Align = CustomTableLayout.Constraints.NORTH;
					break;
				case 2:					
					ctlc.f_Align = CustomTableLayout.Constraints.NORTHEAST;
					break;
				case 3:
					ctlc.f_Align = CustomTableLayout.Constraints.WEST;
					break;
				case 4:
					ctlc.f_Align = CustomTableLayout.Constraints.CENTER;
					break;
				case 5:
					ctlc.f_Align = CustomTableLayout.Constraints.EAST;					
					break;
				case 6:
					ctlc.f_Align = CustomTableLayout.Constraints.SOUTHWEST;
					break;
				case 7:
					ctlc.f_Align = CustomTableLayout.Constraints.SOUTH;
					break;
				case 8:
					ctlc.f_Align = CustomTableLayout.Constraints.SOUTHEAST;
					break;
			}

			// Now determine the child
			c = DataFieldUtils.buildJComponent((Element)subsubElement.getChildren().get(0),map);

			ctl.addLayoutComponent(c,ctlc);
			add(c);			
		}
	}

	public void addNotify() {
		super.addNotify();
		validate();
	}
}
