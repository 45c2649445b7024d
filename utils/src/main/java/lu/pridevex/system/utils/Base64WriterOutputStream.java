package lu.pridevex.system.utils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

public class Base64WriterOutputStream extends OutputStream
{
  int       f_BytesBuffered  = 0;
  int       f_CurrentValue   = 0;
  String    f_Base64Characters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
  Writer    f_Writer;

  public Base64WriterOutputStream(Writer _writer)
  {
      f_Writer = _writer;
  }

  // collects three bytes, then writes them as four base64 digits
  public void write(int _byte) throws IOException
  {
      // Bytes collect in the low 24 bits, with the first byte ending up highest.
      f_CurrentValue <<= 8;
      f_CurrentValue |= (_byte & 0xFF);
      f_BytesBuffered += 1;

      if( f_BytesBuffered == 3 )
      {
          writeBlock(4);
          f_BytesBuffered = 0;
          f_CurrentValue  = 0;
      }
  }

  // writes the first [digits] digits of the 24-bit value in "f_CurrentValue"
  void writeBlock(int _digits) throws IOException
  {
      // Digit i takes bits 18-6i up to 23-6i, so the first digit is the top six bits.
      for(int i=0; i<_digits; i++)
          f_Writer.write(f_Base64Characters.charAt((f_CurrentValue >> (18-6*i)) & 0x3F));
  }

  // flushes the underlying writer, a pending partial block stays buffered
  public void flush() throws IOException
  {
      // Only close() writes a pending partial block, so output is incomplete until the stream is
      // closed.
      f_Writer.flush();
  }

  // writes the pending bytes with "=" padding and closes the underlying writer
  public void close() throws IOException
  {
      if( f_BytesBuffered > 0 )
      {
          // Example: a single byte 0x62 becomes 0x620000, giving the digits "Yg" and then "==".
          f_CurrentValue <<= 8*(3-f_BytesBuffered);
          writeBlock(f_BytesBuffered+1);
          for(int i=f_BytesBuffered; i<3; i++)
              f_Writer.write('=');
          f_BytesBuffered = 0;
          f_CurrentValue  = 0;
      }
      f_Writer.close();
  }

}
