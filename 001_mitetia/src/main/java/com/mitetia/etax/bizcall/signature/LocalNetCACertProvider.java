/*
 * Caches the first certificate that GdctUkey lists, at construction. The key pair and the
 * one-element chain are rebuilt from that cached certificate on each call, while the seal image is
 * read from the key afresh every time.
 */
package com.mitetia.etax.bizcall.signature;

import java.security.cert.X509Certificate;
import java.util.List;

import net.netca.pki.Certificate;
import net.netca.pki.KeyPair;

import org.apache.log4j.Logger;

import com.gdct.etax.ukey.GdctUkey;
import com.itextpdf.text.Image;

/**
 * 本地CA证书提供者：从UKey取签名用的密钥、证书链与电子印章；未插UKey时均为null
 */
public class LocalNetCACertProvider {
	private static final Logger logger = Logger.getLogger(LocalNetCACertProvider.class);

	/** UKey中的签名证书 */
	private Certificate cert;

	public LocalNetCACertProvider() {
		List<Certificate> list = GdctUkey.getX509Certificate(true);
		if (!list.isEmpty()) {
			cert = list.get(0);
		}
	}

	public KeyPair getPK4Siganture() {
		return cert == null ? null : new KeyPair(cert);
	}

	public X509Certificate[] getCERTCHAIN4PK4Signature() {
		return cert == null ? null : new X509Certificate[] {cert.getX509Certificate()};
	}

	public Image getMYESEALIMG() {
		byte[] pic = getSignaturePic();
		try {
			// Image decoding failures are logged and turned into null, the same result as a key
			// with no seal.
			return pic == null ? null : Image.getInstance(pic);
		} catch (Exception e) {
			logger.error("读取电子印章失败", e);
			return null;
		}
	}

	/**
	 * UKey中的电子印章图片(PNG)，未写入印章时为null
	 */
	public static byte[] getSignaturePic() {
		return GdctUkey.getSealPic();
	}
}
