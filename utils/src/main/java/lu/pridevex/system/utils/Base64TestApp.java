/*
 * Copies file args[1] to args[2] byte by byte. With "encode" as args[0] the output goes through
 * Base64WriterOutputStream; with any other word the input is Base64-decoded by
 * Base64ReaderInputStream.
 */
package lu.pridevex.system.utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;

public class Base64TestApp {
public static void main(String[] args) throws Exception
{
	InputStream reader = null;
	OutputStream writer = null;
	int current;

	if( args[0].compareTo("encode") == 0 )
	{
		reader = new FileInputStream(args[1]);
		writer = new Base64WriterOutputStream(new FileWriter(args[2]));
	}
	else
	{
		reader = new Base64ReaderInputStream(new FileReader(args[1]));
		writer = new FileOutputStream(args[2]);
	}

	while( (current=reader.read()) != -1 )
		writer.write(current);
	writer.flush();
	writer.close();
	reader.close();
	}
}
