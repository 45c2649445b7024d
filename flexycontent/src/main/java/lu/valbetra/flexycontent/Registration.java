package lu.valbetra.flexycontent;

/**
  The evaluation licence of this edition.

  The licence key scheme is not part of these sources, so no name and key validate:
  the program runs as an evaluation copy. In it, every second text field is demo-locked.
*/
public class Registration
{
//***********************************************************************************************
  static boolean f_LastDemoFlag = true;

//***********************************************************************************************
/**
  True only with a valid licence; none can be validated here.
*/
  public static boolean isRegistered()
  {
    return false;
  }

/**
  True for the full edition; this is the evaluation edition.
*/
  public static boolean isFullApplication()
  {
    return false;
  }

/**
  The demo flag for a new text model: false when licensed, otherwise false, true, false, ...
*/
  public static synchronized boolean nextDemoFlag()
  {
    if ( isRegistered() || isFullApplication() ) return false;

    // The flag is shared by all callers, and synchronized keeps the alternation strict when calls
    // overlap.
    f_LastDemoFlag = !f_LastDemoFlag;

    return f_LastDemoFlag;
  }
//***********************************************************************************************
}
