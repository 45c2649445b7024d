/*
 * Decodes Base64 text from a Reader as an InputStream of bytes. Each group of four alphabet
 * characters or '=' yields up to three bytes, held in currentValue. read() hands these out high
 * byte first, counting bytesBuffered down. The next group is read only once that count reaches
 * zero.
 */
package lu.valbetra.flexycontent.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 *  Implementation for BASE64 decoding, reading characters from a Reader.
 */
public class Base64ReaderInputStream extends InputStream {
	/**
	 * Decoded bytes still waiting in currentValue, from zero to three.
	 */
	int bytesBuffered = 0;

	int currentValue = 0;

	boolean endOfStream = false;

	/**
	 * A character's position in this string is its six-bit value.
	 */
	String base64Characters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

	Reader reader;

	public Base64ReaderInputStream(Reader inReader) {
		super();
		reader = inReader;
	}

	/** (non-Javadoc)
	 * @see java.io.InputStream#available()
	 */
	public int available() throws IOException {
		// Counts only bytes already decoded, not those the reader could still supply.
		return bytesBuffered;
	}

	/** (non-Javadoc)
	 * @see java.io.InputStream#read()
	 */
	public int read() throws IOException {
		int returnValue = 0;
		int theIndex1 = 0;
		int theIndex2 = 0;
		int theIndex3 = 0;
		int theIndex4 = 0;
		if (bytesBuffered == 0) {
			String theValue = "";
			while (theValue.length() < 4) {
				int i = reader.read();
				if (i == -1) {
					// End of input is clean only between groups; a partial group raises
					// IOException.
					if (theValue.length() == 0) {
						return -1;
					} else {
						throw new IOException();
					}
				}
				char ch = (char) i;
				// Whitespace, line breaks and other characters are skipped; '=' is kept so it can
				// mark padding.
				if (ch == '=' || base64Characters.indexOf(ch) >= 0) {
					theValue += ch;
				}
			}
			try {
				theIndex1 = base64Characters.indexOf(theValue.charAt(0));
				theIndex2 = base64Characters.indexOf(theValue.charAt(1));
				theIndex3 = base64Characters.indexOf(theValue.charAt(2));
				theIndex4 = base64Characters.indexOf(theValue.charAt(3));
			} catch (Exception theException) {
				throw new IOException();
			}
			if (theIndex1 == -1 || theIndex2 == -1) {
				throw new IOException();
			}
			currentValue = 0;
			currentValue <<= 6;
			currentValue |= theIndex1;
			currentValue <<= 6;
			currentValue |= theIndex2;
			// '=' has index -1, so "TWE=" gives 19, 22, 4, which makes the value 0x4D6100 with two
			// bytes buffered, returned as 0x4D then 0x61.
			if (theIndex3 == -1) {
				currentValue <<= 6;
				currentValue <<= 6;
				bytesBuffered = 1;
			} else {
				currentValue <<= 6;
				currentValue |= theIndex3;
				if (theIndex4 == -1) {
					currentValue <<= 6;
					bytesBuffered = 2;
				} else {
					currentValue <<= 6;
					currentValue |= theIndex4;
					bytesBuffered = 3;
				}
			}
		}
		returnValue = (currentValue >> 16) & 0xFF;
		// Keeps the lower 16 bits and shifts them up, so the next byte sits in bits 16 to 23.
		currentValue = (currentValue & 0xFFFF) << 8;
		--bytesBuffered;
		return returnValue;
	}

	/** (non-Javadoc)
	 * @see java.io.InputStream#markSupported()
	 */
	public boolean markSupported() {
		return false;
	}

	/**
	 * Reads up to len bytes into the start of the array.
	 */
	public int read(byte bytes[], int len) throws IOException {
		return read(bytes, 0, len);
	}

	/** (non-Javadoc)
	 * @see java.io.InputStream#read(byte[], int, int)
	 */
	public int read(byte bytes[], int ofs, int len) throws IOException {
		// An invalid range raises IOException, and -1 is returned only when no byte was read.
		if (ofs < 0 || len < 0 || ofs + len > bytes.length) {
			throw new IOException();
		} else {
			int i = 0;
			int b = 0;
			while (i < len) {
				b = read();
				if (b == -1) {
					if (i == 0) {
						return -1;
					} else {
						return i;
					}
				}
				bytes[ofs + i++] = ((byte) (b & 0xFF));
			}
			return i;
		}
	}

	/** (non-Javadoc)
	 * @see java.io.InputStream#close()
	 */
	public void close() throws IOException {
		reader.close();
	}
}
