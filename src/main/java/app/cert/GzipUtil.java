/*
 * Compresses and decompresses byte arrays and strings with GZIP; null or empty input is returned
 * unchanged. The string pair stores compressed bytes as an ISO-8859-1 string so
 * gzipDecompressString can recover exactly the bytes gzipCompressString produced.
 */
package app.cert;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtil {

	public static String gzipCompressString(String str) throws IOException{
		   if(str == null || str.length() == 0) return str;
		   ByteArrayOutputStream out = new ByteArrayOutputStream();
		   GZIPOutputStream gzip = new GZIPOutputStream(out);
		   // Text is encoded with the platform default charset, which is the charset
		   // gzipDecompressString decodes with.
		   gzip.write(str.getBytes());
		   gzip.close();
		   return out.toString("ISO-8859-1");// ISO-8859-1 keeps each byte as one char
	}
	
	public static byte[] gzipCompressBytes(byte[] str) throws IOException{
		   if(str == null || str.length  == 0) return str;
		   ByteArrayOutputStream out = new ByteArrayOutputStream();
		   GZIPOutputStream gzip = new GZIPOutputStream(out);
		   gzip.write(str);
		   gzip.close();
		   return out.toByteArray();
	}

	
	
	public static String gzipDecompressString(String gizpInput) throws IOException{
		   if(gizpInput == null || gizpInput.length() == 0) return gizpInput;
		   ByteArrayOutputStream out = new ByteArrayOutputStream();
		   // ISO-8859-1 reverses the one-char-per-byte mapping; any other charset would alter
		   // bytes of 0x80 and above and corrupt the GZIP data.
		   ByteArrayInputStream in = new ByteArrayInputStream(gizpInput.getBytes("ISO-8859-1"));
		   GZIPInputStream gunzip = new GZIPInputStream(in);
		   byte[] buffer = new byte[256];
		   int n;
		   // read returns -1 at end of stream; a read of 0 bytes keeps the loop going.
		   while((n = gunzip.read(buffer)) >= 0){
			   out.write(buffer,0,n);
		   }
		   return out.toString(); // decoded with the platform default charset
	}
	
	public static byte[] gzipDecompressBytes(byte[] gizpInput) throws IOException{
		   if(gizpInput == null || gizpInput.length == 0) return gizpInput;
		   ByteArrayOutputStream out = new ByteArrayOutputStream();
		   ByteArrayInputStream in = new ByteArrayInputStream(gizpInput);
		   GZIPInputStream gunzip = new GZIPInputStream(in);
		   byte[] buffer = new byte[256];
		   int n;
		   while((n = gunzip.read(buffer)) >= 0){
			   out.write(buffer,0,n);
		   }
		   return out.toByteArray();
	}
	
	
	public static void selfTest(String[] args) throws IOException{
		// Round-trips 34 'a' characters, printing the compressed form, mostly unprintable, and
		// then the restored text.
		String testStr = "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa";
		String gzipStr = gzipCompressString(testStr);
		System.out.println(gzipStr);  
        String decomStr = gzipDecompressString(gzipStr);
        System.out.println(decomStr);  
	}
	
}
