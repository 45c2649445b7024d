package lu.pridevex.system.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * Decodes base64 text from a Reader into bytes. Characters other than alphabet digits and "=" are
 * skipped, so line breaks may appear anywhere.
 */
public class Base64ReaderInputStream extends InputStream
{
  int       f_BytesBuffered  = 0;
  int       f_CurrentValue   = 0;
  boolean   f_EndOfStream    = false;
  String    f_Base64Characters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
  Reader    f_Reader;

  public Base64ReaderInputStream(Reader _reader)
  {
      f_Reader =  _reader;
  }

  // returns the number of bytes available for immediate reading from the input stream
  // this doesn't include the bytes that remain buffered in "f_Reader"
  public int available() throws IOException
  {
      // Counts only bytes left over from the current quad.
      return(f_BytesBuffered);
  }

  // returns the next decoded byte
  public int read() throws IOException
  {
      char ch = 0;
      int aChar = -1;

      // check to see if we have to read a new block of four base64 digits, and decode them
      // if we don't have any leftover decoded data that still needs to be returned
      if ( f_BytesBuffered == 0 )
      {
          String block = "";

          while( block.length() < 4 )
          {
              aChar = f_Reader.read();
              // End of input at a quad boundary is a normal end; end inside a quad, as in
              // "AP9hYg", is an IOException.
              if( aChar == -1 )
                  if( block.length() == 0 )
                      return(-1);
                  else
                      throw new IOException();
              ch = (char)aChar;
              // "=" is kept so that padding fills the quad; its indexOf is -1, which marks padding
              // below.
              if( (ch == '=') || (f_Base64Characters.indexOf(ch) >= 0) )
                  block += ch;
          }

          // decode the four base64 digits into three bytes of binary data
          int index0,index1,index2,index3;

          try
          {
              index0 = f_Base64Characters.indexOf(block.charAt(0));
              index1 = f_Base64Characters.indexOf(block.charAt(1));
              index2 = f_Base64Characters.indexOf(block.charAt(2));
              index3 = f_Base64Characters.indexOf(block.charAt(3));
          }
          catch( Exception e )
          {
              throw new IOException();
          }
          // The first two digits must be real, so a quad starting with "=" is rejected.
          if( (index0 == -1) || (index1 == -1) )
              throw new IOException();

          // put together the 3 bytes of binary data into a single integer
          f_CurrentValue = 0;
          f_CurrentValue <<= 6;
          f_CurrentValue |= index0;
          f_CurrentValue <<= 6;
          f_CurrentValue |= index1;
          // Padding in the third place yields one byte, and the fourth character is not looked at.
          if( index2 == -1 )
          {
              f_CurrentValue <<= 6;
              f_CurrentValue <<= 6;   // two padding digits cause
              f_BytesBuffered = 1;    //   a one-byte decode
          }
          else
          {
              f_CurrentValue <<= 6;
              f_CurrentValue |= index2;
              if( index3 == -1 )
              {
                  // Example: "gAA=" gives indexes 32, 0, 0, -1, so the value is 0x800000 and the
                  // two bytes are 0x80 and 0x00.
                  f_CurrentValue <<= 6;                 // one padding digit causes
                  f_BytesBuffered = 2;                  //   a two-byte decode
              }
              else
              {
                  f_CurrentValue <<= 6;
                  f_CurrentValue |= index3;
                  f_BytesBuffered = 3;
              }
          }
      }

      // return the top byte of the 24-bit value in "f_CurrentValue"
      // and shift the remaining bits up into its place
      int returnValue = (f_CurrentValue >> 16) & 0xFF;
      // Masking to 16 bits before the shift keeps the value within 24 bits, with the next byte at
      // the top.
      f_CurrentValue &= 0xFFFF;
      f_CurrentValue <<= 8;
      f_BytesBuffered -= 1;

      return( returnValue );
      }

  // no mark capability
  public boolean markSupported()
  {
     return(false);
  }

  // reads [length] bytes from the stream, placing them into [array], starting at [offset]
  // (or 0 if none is given), returns the number of bytes read from the stream, or -1 if
  // none are available because the end of the stream was reached.
  public int read(byte[] _array,
              int _length) throws IOException
  {
      // This takes a length and always starts at index 0; it is not InputStream's read(byte[]).
      return( read(_array,0,_length) );
  }

  public int read(byte[] _array,
              int _offset,int _length) throws IOException
  {
      // Bad bounds are reported as an IOException.
      if( (_offset < 0) || (_length < 0) || ((_offset + _length) > _array.length) )
          throw new IOException();

      int count = 0;
      int current = 0;

      while( count < _length )
      {
          current = read();
          // An end reached after some bytes returns the partial count, and the next call returns
          // -1.
          if( current == -1 )
              if( count == 0 )
                  return(-1);
              else
                  return(count);
          _array[_offset+count] = (byte)(current & 0xFF);
          count += 1;
      }

      return(count);
  }

  // closes the underlying reader
  public void close() throws IOException
  {
      f_Reader.close();
  }

}
