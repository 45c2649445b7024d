/*
 * Describes one block of a structure rule: a set of allowed element names that may appear
 * consecutively between f_Min and f_Max times. The constructor parses a specification string
 * twice: once into a flat name list used for matching, and once into ';'-separated groups of
 * ','-separated names. matchPart consumes names from a sequence and reports where the next block
 * should continue. addMinimumBlock supplies the default content for a new instance.
 */
package lu.valbetra.flexycontent;

import java.util.Vector;

class StructureBlock
{
//***********************************************************************************************
  private int f_Min = 0;
  private int f_Max = 0;
  /**
   * Flat list of every name in the specification. Matching and addMinimumBlock use it, while
   * f_MultiStrings keeps the ';' grouping.
   */
  private String f_BlockElements[] = new String [0];
  private String f_MultiStrings[][];

//======================================================
  public StructureBlock(String strings, int min, int max)
  {
    f_BlockElements = explodeString(strings);
    f_MultiStrings = explodeStringMulti(strings);
    f_Min = min;
    f_Max = max;
  }

//======================================================
  public int matchPart(String strings[], int index)
  {
  int i = 0;

    // Greedy: it consumes allowed names until max is reached, the sequence ends or a name is not
    // allowed. With names {a,b}, min 1 and max 2, [a,b,a] from index 0 returns 2, and [c] returns
    // -1. With min 0 the call never fails.
    while(  (i < f_Max) && (index < strings.length) && inArray(f_BlockElements, strings[index]) )
    { 
      i++;
      index++;
    }
  if ( i < f_Min ) return -1;

  // The result is the index after the last consumed name, which is where the following block
  // starts.
  return index;
  }

//======================================================
  public void addMinimumBlock(Vector vectorList)
  {
  if (f_BlockElements == null) return;
  if (f_BlockElements.length == 0) return;

  // Repeats the first listed name min times; for example, min 2 over 'a,b' adds 'a','a'.
  for (int i=0;i<f_Min;i++)
    vectorList.add(f_BlockElements[0]);
  }

//======================================================
  public int getMin()
  {
    return f_Min;
  }
//======================================================
  public int getMax()
  {
    return f_Max;
  }
//======================================================
  public String[] getElements()
  {
    return f_BlockElements;
  }
//======================================================
  public String[][] getMultiElements()
  {
    return f_MultiStrings;
  }

//======================================================
  String[] explodeString(String strings)
  {
  if ( strings == null ) 
  {
    System.out.println("'''''''''''''''''");
    return new String[0];
  }

  String tempString = strings;
  Vector vectorList = new Vector();
  int pos = 0;
  int commaPos;
  int semiCommaPos;

    // Both ',' and ';' act as separators here, and every piece is trimmed, so 'a, b; c' becomes
    // [a, b, c].
    while ( pos != -1 )
    {
      commaPos =  tempString.indexOf(",");
      semiCommaPos =  tempString.indexOf(";");

      if ( ( commaPos == -1 ) && ( semiCommaPos == -1 ) ) pos = -1;
      if ( ( commaPos == -1 ) && ( semiCommaPos != -1 ) ) pos = semiCommaPos;
      if ( ( commaPos != -1 ) && ( semiCommaPos == -1 ) ) pos = commaPos;
      if ( ( commaPos != -1 ) && ( semiCommaPos != -1 ) ) pos = Math.min(commaPos, semiCommaPos);

      if ( pos != -1 )
      {
        vectorList.add((tempString.substring(0,pos)).trim());
        tempString = tempString.substring(pos + 1);
      }
    }
    // The text after the last separator is always added. An empty specification therefore yields
    // one empty name, and a trailing separator adds an empty name at the end.
    vectorList.add(tempString.trim());

  return (String[]) vectorList.toArray(new String[0]);
  }
//======================================================
  String[][] explodeStringMulti(String strings)
  {
  if ( strings == null )
  {
    System.out.println("'''''''''''''''''");
    return new String[0][0];
  }
  String tempString = strings;
  Vector vectorList = new Vector();
  Vector groupList = new Vector();
  int pos = 0;
  int commaPos;
  int semiCommaPos;

    while ( pos != -1 )
    {
      commaPos =  tempString.indexOf(",");
      semiCommaPos =  tempString.indexOf(";");

      if ( ( commaPos == -1 ) && ( semiCommaPos == -1 ) ) pos = -1;
      if ( ( commaPos == -1 ) && ( semiCommaPos != -1 ) ) pos = semiCommaPos;
      if ( ( commaPos != -1 ) && ( semiCommaPos == -1 ) ) pos = commaPos;
      if ( ( commaPos != -1 ) && ( semiCommaPos != -1 ) ) pos = Math.min(commaPos, semiCommaPos);

      if ( pos != -1 )
        {
          groupList.add((tempString.substring(0,pos)).trim());
          tempString = tempString.substring(pos + 1);
          // A ';' closes the current group, so 'a, b; c' becomes [[a, b], [c]], and a trailing ';'
          // leaves a final group holding one empty name.
          if ( pos == semiCommaPos )
            {
              vectorList.add((String[]) groupList.toArray(new String[0]));
              groupList = new Vector();
            }
        }
    }
    groupList.add(tempString.trim());
    vectorList.add((String[]) groupList.toArray(new String[0]));

  return (String[][]) vectorList.toArray(new String[0][0]);
  }
//======================================================
  boolean inArray(String stringArray[], String searchElement)
  {
    // Exact, case-sensitive comparison.
    for (int j=0; j < stringArray.length; j++)
      if (stringArray[j].compareTo(searchElement) == 0) return true;

  return false;
  }
//======================================================
  void dumpMultiStrings()
  {
    for (int l=0; l < f_MultiStrings.length; l++)
    {
      for (int m=0; m < f_MultiStrings[l].length; m++)
        System.out.print(f_MultiStrings[l][m]);
      // Each group is followed by a blank line, because '\n' comes before println's own line
      // break.
      System.out.println("\n");
    }
  }
//======================================================
  public String toString()
  {
  String dump = "";

    // The names in a group are joined without separators, one line per group.
    for (int l=0; l < f_MultiStrings.length; l++)
    {
      for (int m=0; m < f_MultiStrings[l].length; m++)
        dump += f_MultiStrings[l][m];
      dump += "\n";
    }
  return dump;
  }
//**********************************************************
}
