package lu.valbetra.flexycontent;

/**
  The user object of every tree node: the structure reference, the name and id of named
  elements, the inner tree model (element) or the DataMap (datacell).
*/
public class TreeUserObject
{
//***********************************************************************************************
  String f_Reference;
  String f_Name;
  int f_ID;
  Object f_Object;
  StructureElement f_StructureElement;

  public TreeUserObject(String reference, String name, int id, Object object, StructureElement se)
  {
    f_Reference = reference;
    setName(name);
    f_ID = id;
    f_Object = object;
    f_StructureElement = se;
  }

//***********************************************************************************************
  public String getReference()
  {
    return f_Reference;
  }

  public String getName()
  {
    return f_Name;
  }

  public void setName(String name)
  {
    f_Name = (name == null) ? "" : name;
  }

  public int getID()
  {
    return f_ID;
  }

  public Object getObject()
  {
    return f_Object;
  }

  public StructureElement getStructureElement()
  {
    return f_StructureElement;
  }

/**
  The label of the node: the structure label, followed by the name for named structures.
*/
  public String toString()
  {
    if ( f_StructureElement.getNamed() ) return f_StructureElement.getLabel() + ": " + f_Name;

    return f_StructureElement.getLabel();
  }
//***********************************************************************************************
}
