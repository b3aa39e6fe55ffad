/*
 * Converts between bytes and standard Base64 text, using ALPHABET and '=' padding. encode packs
 * each three bytes into four characters and adds a space after every fifteenth group. decodeTo
 * skips whitespace and control characters before each four-character group, so it can read that
 * spaced output back. decode runs decodeTo into an in-memory stream and turns I/O errors into
 * unchecked exceptions. toSextet is the per-character reverse lookup that decodeTo uses.
 */
package hf.iOffice.helper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64Codec
{
	public static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

	public static byte[] decode( String s)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try
		{
			decodeTo( s, baos);
		}
		catch (IOException e)
		{
			throw new RuntimeException();
		}
		byte[] decoded = baos.toByteArray();
		try 
		{
			baos.close();
		}
		catch (IOException e) 
		{
			String err = "Error while decoding BASE64: "+e.toString();
		}
		return decoded;
	}

	public static void decodeTo( String s, OutputStream out) throws IOException
	{
		int outBuff = 0;
		int sl = s.length();
		int i = 0;

		while( i < sl)
		{
			// skip whitespace and control chars
			while( i < sl && s.charAt( i) <= ' ')
			{
				i++;
			}
			
			if( i == sl)
			{
				break;
			}
			
			// Each group must be four characters with no gaps, because whitespace is skipped only
			// before a group.
			outBuff = (toSextet( s.charAt( i)) << 18)
				+ (toSextet( s.charAt( i+1)) << 12)
				+ (toSextet( s.charAt( i+2)) << 6)
				+ (toSextet( s.charAt( i+3)));

			// convert to the triplet and write out.
			out.write( (outBuff >> 16) & 0xff);
			
			// '=' in the third slot means the group held one byte, and '=' in the fourth means two
			// bytes. Either case ends the whole decode, so any text after a padded group is
			// ignored.
			if( s.charAt(i+2) == '=')
			{
				break;
			}
			
			out.write( (outBuff >> 8) & 0xff);
			
			if( s.charAt( i+3) == '=')
			{
				break;
			}
			
			out.write( outBuff & 0xff);
			i += 4;
		}
	}

	public static int toSextet( char digit)
	{
		if( digit >= 'A' && digit <= 'Z')
		{
			return digit - 'A';
		}
		if( digit >= 'a' && digit <= 'z')
		{
			return digit - 'a' + 26;
		}
		if( digit >= '0' && digit <= '9')
		{
			return digit - '0' + 52;
		}

		switch( digit)
		{
			case '+':
				return( 62);
			case '/':
				return( 63);
			case '=':
				// Padding maps to 0, so it adds only zero bits to outBuff.
				return( 0);
			default:
				throw new RuntimeException( "unexpected code: " + digit);
		}
	}

	public static String encode(byte[] data) {
		int i;
      	int left = data.length;
		StringBuffer buffer = new StringBuffer(data.length*3/2);
		
		int lineCount = 0;
		for (i = 0; i <= (left - 3); i+= 3) {
         lineCount++;
         
            int buf = ((data[i]&0xFF) << 16) | ((data[i +1]&0xFF) << 8) | (data[i + 2]&0xFF);

            buffer.append(ALPHABET[(buf >> 18) & 0x3f]);
            buffer.append(ALPHABET[(buf >> 12) & 0x3f]);
            buffer.append(ALPHABET[(buf >> 6) & 0x3f]);
            buffer.append(ALPHABET[buf & 0x3f]);
            
            // separate every 15 groups with a space
            if(lineCount > 14)
            {
            	lineCount = 0;
            	buffer.append(" ");
            }
        }
		
		int len = 0+left;
        // Bytes left after the full triples decide the tail. Two bytes give three characters and
        // '=': 0x4D 0x61 gives buf 0x4D6100, then sextets 19, 22, 4, then "TWE=". One byte gives
        // two characters and "==". No bytes add nothing, so an empty array yields "".
        if (i == (len-2)) {
            int buf = ((data[i]&0xFF) << 16) | ((data[i+1]&0xFF) << 8);
            buffer.append(ALPHABET[(buf >> 18) & 0x3f]);
            buffer.append(ALPHABET[(buf >> 12) & 0x3f]);
            buffer.append(ALPHABET[(buf >> 6) & 0x3f]);
            buffer.append("=");
        }
        else if (i == (len-1)) 
        {
            int buf = (data[i]&0xFF) << 16;
            buffer.append(ALPHABET[(buf >> 18) & 0x3f]);
            buffer.append(ALPHABET[(buf >> 12) & 0x3f]);
            buffer.append("==");
		}
		
		return buffer.toString();
	}
	
	
}
