/*
 * Copies a file through the Base64 streams one byte at a time. If the first argument is "encode",
 * it writes the Base64 text of the second file to the third. Any other first argument decodes the
 * second file into the third.
 */
package lu.valbetra.flexycontent.utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;

import lu.pridevex.system.utils.Base64WriterOutputStream;

/**
 *  Encode/Decode from file.
 */
public class Base64TestApp {

	/**
	 * Encode/Decode from file
	 */
	public static void main(String[] args) throws Exception {

		InputStream theInputStream;
		OutputStream theOutputStream;
		if (args[0].compareTo("encode") == 0) {
			theInputStream = new FileInputStream(args[1]);
			theOutputStream = new Base64WriterOutputStream(new FileWriter(args[2]));
		} else {
			theInputStream = new Base64ReaderInputStream(new FileReader(args[1]));
			theOutputStream = new FileOutputStream(args[2]);
		}

		int theByte;
		while ((theByte = theInputStream.read()) != -1) {
			theOutputStream.write(theByte);
		}

		// Flushing and closing the output first makes all written data reach the file.
		theOutputStream.flush();
		theOutputStream.close();
		theInputStream.close();
	}

}
