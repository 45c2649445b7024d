/*
 * Converts between byte arrays and Base64 text in memory. To encode, it copies one byte at a time
 * through a Base64WriterOutputStream into a StringWriter. To decode, it copies bytes through
 * Base64ReaderInputStream out of a StringReader.
 */
package lu.valbetra.flexycontent.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;

import lu.pridevex.system.utils.Base64WriterOutputStream;

/**
 *  Helper for Base64 encoding/decoding.
 */
public class Base64Codec {
  /**
   * @return Base64 String
   */
	public static String encode(byte[] bytes) throws IOException {
		StringWriter theStringWriter = new StringWriter();
		InputStream theInputStream = new ByteArrayInputStream(bytes);
		OutputStream theOutputStream = new Base64WriterOutputStream(theStringWriter);
		int theByte;
		while ((theByte = theInputStream.read()) != -1) {
			theOutputStream.write(theByte);
		}

		theInputStream.close();
		// The encoder is flushed and closed before the writer is read, so any output it still
		// holds reaches the string.
		theOutputStream.flush();
		theOutputStream.close();

		return theStringWriter.toString();
	}

  /**
   * @return bytes array
   */
	public static byte[] decode(String s) throws IOException {
		ByteArrayOutputStream theByteArrayOutputStream = new ByteArrayOutputStream();
		// Characters outside the Base64 alphabet are skipped, and an incomplete trailing group
		// raises IOException.
		InputStream theInputStream = new Base64ReaderInputStream(new StringReader(s));
		OutputStream theOutputStream = theByteArrayOutputStream;
		int theByte;
		while ((theByte = theInputStream.read()) != -1) {
			theOutputStream.write(theByte);
		}

		theInputStream.close();
		theOutputStream.flush();
		theOutputStream.close();

		return theByteArrayOutputStream.toByteArray();
	}
}
