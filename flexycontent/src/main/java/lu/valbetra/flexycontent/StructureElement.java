/*
 * Models one kind of structure element: a label, flags and an ordered list of StructureBlocks that
 * together decide which sequences of child element names are valid. match runs the blocks in turn,
 * each one consuming names from where the previous one stopped. It accepts only when every block
 * succeeds and no names are left over. The list methods repeat the same walk to report which names
 * may be added at each insertion slot and which positions may be removed. createNewInstance builds
 * the default child sequence.
 */
package lu.valbetra.flexycontent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

class StructureElement
{
//***********************************************************************************************
  Vector f_Blocks = new Vector();

  String f_Label  = "";
  /**
   * When true, LinkManager collects elements of this kind by name and ID.
   */
  boolean f_Named = false;
  /**
   * LinkManager compares this with the Structures type constants to decide where to look for links
   * to remove.
   */
  int f_Type      = 0;
  boolean f_Flat  = false;

  public String toString()
  {
    return f_Label + " ( "+f_Blocks.toString()+" )";
  }
//======================================================
  public boolean match(String strings[])
  {
  int index = 0;

    for (int i=0;i<f_Blocks.size();i++)
    {
      // Example: title(min 1, max 1) followed by para(min 0, max 5) accepts [title, para, para],
      // since the blocks return 1 and then 3, but rejects [para], because the first block returns
      // -1.
      index = ((StructureBlock)f_Blocks.get(i)).matchPart(strings, index);
      if ( index == -1) return false;
    }
    // All names must be consumed; leftover names that no block takes make the sequence invalid.
    if ( index != strings.length ) return false;

  return true;
  }
//======================================================
  public String[] createNewInstance()
  {
  Vector vectorList = new Vector();

    // Concatenates the minimum repetitions of each block's first name in block order.
    for (int i=0;i<f_Blocks.size();i++) ((StructureBlock)f_Blocks.get(i)).addMinimumBlock(vectorList);

  return (String[]) vectorList.toArray(new String[0]);
  }
//======================================================
  public String[][] getAddList(String strings[])
  {
  int index = 0;
  int j = 0;
  int matchPart = 0;
  // Slot i is the insertion point before name i, so there are length + 1 slots, each starting
  // empty.
  String[][] addList = new String[strings.length + 1][];

    for (int i = 0; i < (strings.length + 1); i++) addList[i] = new String[0];

    for (int i = 0; i < f_Blocks.size(); i++)
    {
      matchPart = ((StructureBlock)f_Blocks.get(i)).matchPart(strings, index);
      // A block that matched and is still below its max offers its names at every slot from its
      // start through its end, inclusive.
      if ( matchPart != -1 && ( matchPart - index ) < ((StructureBlock)f_Blocks.get(i)).getMax() )
        for ( j = index; j < ( matchPart + 1 ) ; j++ )
         {
          addList[j] = mergeArrays(addList[j], ((StructureBlock)f_Blocks.get(i)).getElements());
          Arrays.sort(addList[j]);
        }
      // A failing block leaves index unchanged, so the next block tries the same position.
      if ( matchPart != -1 ) index = matchPart;
    }

  // With the title and para blocks above, [title, para] gives [[], [para], [para]]; title is
  // already at its max, so it adds nothing.
  return addList;
  }

  public String[][][] getMultiAddList(String strings[])
  {
  int index = 0;
  int j = 0;
  int matchPart = 0;
  String[][][] addList = new String[strings.length + 1][][];

    for (int i = 0; i < (strings.length + 1); i++) addList[i] = new String[0][0];

    for (int i = 0; i < f_Blocks.size(); i++)
    {
      StructureBlock block = (StructureBlock)f_Blocks.get(i);
      matchPart = block.matchPart(strings, index);
      // Same rule as getAddList, but the block's ';' groups are appended unchanged, with
      // duplicates kept and no sorting.
      if ( matchPart != -1 && ( matchPart - index ) < block.getMax() )
        for ( j = index; j < ( matchPart + 1 ) ; j++ )
          addList[j] = mergeMultiArrays(addList[j], block.getMultiElements());

      if ( matchPart != -1 ) index = matchPart;
    }
  return addList;
  }
//======================================================
  public String[][] getMinimumAddList(String strings[])
  {
  int index = 0;
  int matchPart = 0;
  String[][] minimumAddList = new String[strings.length + 1][];

    for (int i = 0; i < (strings.length + 1); i++) minimumAddList[i] = new String[0];

    for (int i = 0; i < f_Blocks.size(); i++)
    {
      matchPart = ((StructureBlock)f_Blocks.get(i)).matchPart(strings, index);
      if ( matchPart != -1 && ( matchPart - index ) < ((StructureBlock)f_Blocks.get(i)).getMax() )
      {
        // Only the slot right after the block's last matched name receives its names, so the
        // example above gives [[], [], [para]].
        minimumAddList[matchPart] = mergeArrays(minimumAddList[matchPart], ((StructureBlock)f_Blocks.get(i)).getElements());
        Arrays.sort(minimumAddList[matchPart]);
      }
      if ( matchPart != -1 ) index = matchPart;
    }

  return minimumAddList;
  }
  public String[][][] getMultiMinimumAddList(String strings[])
  {
  int index = 0;
  int matchPart = 0;
  String[][][] minimumAddList = new String[strings.length + 1][][];

    for (int i = 0; i < (strings.length + 1); i++)
      minimumAddList[i] = new String[0][0];

    for (int i = 0; i < f_Blocks.size(); i++)
    {
      StructureBlock block = (StructureBlock)f_Blocks.get(i);
      matchPart = block.matchPart(strings, index);
      if ( ( matchPart != -1 ) && ( ( matchPart - index ) < block.getMax() ) )
      {
        minimumAddList[matchPart] = mergeMultiArrays(minimumAddList[matchPart], block.getMultiElements());
      }
      if ( matchPart != -1 ) index = matchPart;
    }

  return minimumAddList;
  }
//======================================================
  String[] mergeArrays(String array1[], String array2[])
  {
  // The set union drops duplicate names; its order is arbitrary, which is why callers sort the
  // result.
  Set set = new HashSet(Arrays.asList(array1));

    set.addAll    (Arrays.asList(array2));

  return (String[]) set.toArray(new String[0]);
  }
//======================================================
  String[][] mergeMultiArrays(String array1[][], String array2[][])
  {
  // Concatenation keeps both order and duplicates.
  List list = new ArrayList(Arrays.asList(array1));

    list.addAll    (Arrays.asList(array2));

  return (String[][]) list.toArray(new String[0][0]);
  }

//======================================================
  public boolean[] getRemoveList(String strings[])
  {
  int index = 0;
  int j = 0;
  int matchPart = 0;
  boolean removeDoubleList[] = new boolean[strings.length];

    for (int i = 0; i < f_Blocks.size(); i++)
    {
      matchPart = ((StructureBlock)f_Blocks.get(i)).matchPart(strings, index);
      // Names of a block that holds more than its minimum are marked removable. With a
      // non-negative minimum, a failed match gives a negative difference and marks nothing. With
      // the blocks above, [title, para, para] gives [false, true, true].
      if ( ( matchPart - index ) > ((StructureBlock)f_Blocks.get(i)).getMin() )
        for ( j = index; j < ( matchPart ) ; j++ ) removeDoubleList[j] = true;
      if ( matchPart != -1 ) index = matchPart;
    }

  return removeDoubleList; 
  }
//======================================================
  public boolean[] isPossibleDragSource(String strings[])
  {
return null;
  }

//======================================================
  public void addBlock(StructureBlock block)
  {
    f_Blocks.add(block);
  }

//======================================================
  public String getLabel()
  {
  return f_Label;
  }
//======================================================
  public void setLabel(String label)
  {
    f_Label = label;
  }
//======================================================
  public boolean getNamed()
  {
  return f_Named;
  }
//======================================================
  public void setNamed(boolean named)
  {
    f_Named = named;
  }
//======================================================
  public boolean getFlat()
  {
    return f_Flat;
  }
//======================================================
  public void setFlat(boolean flat)
  {
    f_Flat = flat;
  }
//======================================================
  public int getType()
  {
  return f_Type;
  }
//======================================================
  public void setType(int type)
  {
    f_Type = type;
  }
//**********************************************************
}
