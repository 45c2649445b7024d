/*
 * Walks the directory tree named by the first argument, depth first. Each regular file whose name
 * ends in "base64" is decoded into a sibling file without that suffix. One dot is printed per
 * decoded file. A failure prints a message and the walk moves on to the next file.
 */
package lu.valbetra.flexycontent.utils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.OutputStream;

/**
 *  Decodes Base64 files in a directory.
 *
 *  Files to decode must end in "base64"
 */
public class Base64DecodeAll {

	/**
	 * Run Base64 decoding in a base directory
	 */
	public static void main(String[] args) throws Exception {
		Base64DecodeAll theBase64DecodeAll = new Base64DecodeAll();
		System.out.print("BASE64 decoding :");
		theBase64DecodeAll.recurseDirectory(new File(args[0]));
		System.out.println(" ");
	}

	void recurseDirectory(File rootDir) {
		File[] theFiles = rootDir.listFiles();

		// listFiles returns null when the path is not a readable directory.
		if (theFiles == null) {
			System.out.println("  * Error : cannot read " + rootDir);
			return;
		}

		for (int i = 0; i < theFiles.length; i++) {
			if (theFiles[i].isDirectory()) {
				recurseDirectory(theFiles[i]);
			}
			if (theFiles[i].isFile() && theFiles[i].getName().endsWith("base64")) {
				decodeFile(theFiles[i]);
			}
		}
	}

	void decodeFile(File theFile) {
		String fch = theFile.getAbsolutePath();
		// Strips seven characters for ".base64" or six otherwise, so "a.base64" and "abase64" both
		// give "a"; an existing file of that name is overwritten.
		String fchout = fch.substring(0, fch.length() - (fch.endsWith(".base64") ? 7 : 6));
		try {
			InputStream theBase64ReaderInputStream = new Base64ReaderInputStream(new BufferedReader(new FileReader(theFile)));
			OutputStream theFileOutputStream = new BufferedOutputStream(new FileOutputStream(new File(fchout)));
			int theByte;
			while ((theByte = theBase64ReaderInputStream.read()) != -1) {
				theFileOutputStream.write(theByte);
			}

			theFileOutputStream.flush();
			theFileOutputStream.close();
			theBase64ReaderInputStream.close();
		}
		catch (Exception theException) {
			System.out.println("  * Error : " + theException.getMessage());
			return;
		}
		System.out.print(".");
	}

}
