// Stand-in for the tax authority's message compressor, which packs several business messages
// (file name -> XML) into one string. Layout, which the tax-bureau server stand-in reverses:
// Base64 of GZIP of, for each message, DataOutputStream.writeUTF(file name), writeInt(length of
// the XML in UTF-8), the XML's UTF-8 bytes.
package gov.gt3.iitms.base.app.comp.nfjr;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public class IitmsNfjrMessageCompressor {

	public static String compressAndBase64(Map<String, String> messages) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			DataOutputStream out = new DataOutputStream(new GZIPOutputStream(bytes));
			for (Map.Entry<String, String> e : messages.entrySet()) {
				byte[] xml = e.getValue().getBytes(StandardCharsets.UTF_8);
				out.writeUTF(e.getKey());
				out.writeInt(xml.length);
				out.write(xml);
			}
			out.close();
		} catch (IOException e) {
			// in-memory streams do not fail
			throw new IllegalStateException(e);
		}
		return Base64.getEncoder().encodeToString(bytes.toByteArray());
	}
}
