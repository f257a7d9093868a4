// Stand-in for the UKey device SDK (the USB key holding the taxpayer's CA certificate).
// A key is present only when the system property ukey.present is "true". A present key holds a
// software RSA key pair and a self-signed certificate, made when this class loads, and signs with
// them; with no key present every call reports no device. The key's taxpayer comes from the
// system properties ukey.nsrsbh, ukey.nsrmc, ukey.djxh and ukey.swjgCode, its PIN from ukey.pin
// (changePin changes it for the run). Its e-seal (a red ring with the taxpayer's name) is written by
// updateSeal, anew for each new certificate.
// The stand-in key has no mobile (3G) network module.
package com.gdct.etax.ukey;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import net.netca.pki.Certificate;
import net.netca.pki.Der;
import net.netca.pki.PkiException;

import org.apache.log4j.Logger;

public class GdctUkey {
	private static final Logger logger = Logger.getLogger(GdctUkey.class);

	private static final boolean PRESENT = Boolean.getBoolean("ukey.present");

	private static final String NSRSBH = System.getProperty("ukey.nsrsbh", "914400000000000000");

	private static final String NSRMC = System.getProperty("ukey.nsrmc", "测试纳税人");

	private static final String DJXH = System.getProperty("ukey.djxh", "10114400000000000001");

	private static final String SWJG_CODE = System.getProperty("ukey.swjgCode", "24400000000");

	private static String pin = System.getProperty("ukey.pin", "12345678");

	private static KeyPair keyPair;

	private static Certificate cert;

	/** the seal's version: serial of the certificate it was written for; null until the first update */
	private static BigInteger sealVersion;

	/** the e-seal image (PNG) updateSeal wrote into the key; null before */
	private static byte[] seal;

	static {
		if (PRESENT) {
			try {
				KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
				g.initialize(2048);
				keyPair = g.generateKeyPair();
				cert = makeCert();
			} catch (GeneralSecurityException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** self-signed certificate of the key pair, CN = the taxpayer's name, valid for a year */
	private static Certificate makeCert() throws GeneralSecurityException {
		byte[] alg = Der.seq(Der.oid("1.2.840.113549.1.1.11"), Der.NULL);
		byte[] name = Der.seq(Der.set(Der.seq(Der.oid("2.5.4.3"), Der.utf8(NSRMC))));
		long now = System.currentTimeMillis();
		byte[] tbs = Der.seq(Der.tlv(0xa0, Der.integer(BigInteger.valueOf(2))), Der.integer(BigInteger.valueOf(now)), alg, name,
				Der.seq(Der.time(new Date(now)), Der.time(new Date(now + 365L * 24 * 3600 * 1000))), name,
				keyPair.getPublic().getEncoded());
		Signature s = Signature.getInstance("SHA256withRSA");
		s.initSign(keyPair.getPrivate());
		s.update(tbs);
		byte[] der = Der.seq(tbs, alg, Der.tlv(3, new byte[] {0}, s.sign()));
		X509Certificate x509 = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
		return new Certificate(x509, keyPair.getPrivate());
	}

	private static void checkPresent() throws GdctUkeyException {
		if (!PRESENT) {
			throw new GdctUkeyException("未检测到UKey设备");
		}
	}

	/** 0: the key is found */
	public static int FindFsKeyVIDPID() {
		return PRESENT ? 0 : -1;
	}

	/** 0: the key is connected */
	public static int uKeyConnected() {
		return PRESENT ? 0 : -1;
	}

	/** JSON {"nsr":{...}}; empty with no key */
	public static String getTaxpayerInformation() {
		if (!PRESENT) {
			return "";
		}
		return "{\"nsr\":{\"nsrsbh\":\"" + NSRSBH + "\",\"nsrmc\":\"" + NSRMC + "\",\"djxh\":\"" + DJXH
				+ "\",\"swjgCode\":\"" + SWJG_CODE + "\"}}";
	}

	public static List<Certificate> getX509Certificate(boolean signCert) {
		return PRESENT ? Collections.singletonList(cert) : Collections.<Certificate>emptyList();
	}

	public static List<Certificate> getX509Certificate(boolean signCert, int type) {
		return getX509Certificate(signCert);
	}

	/** Base64 SHA256withRSA signature of the UTF-8 source */
	public static String sign(String source) throws PkiException {
		if (!PRESENT) {
			throw new PkiException("未检测到UKey设备");
		}
		return Base64.getEncoder().encodeToString(cert.sign(source.getBytes(StandardCharsets.UTF_8)));
	}

	/** the stand-in holds no certificate handle to release */
	public static void freeCert() {
	}

	public static void registerCertificate() throws GdctUkeyException {
		checkPresent();
		logger.info("已注册UKey证书：" + cert.getX509Certificate().getSubjectX500Principal());
	}

	public static void unregisterCertificate() throws GdctUkeyException {
		checkPresent();
		logger.info("已反注册UKey证书");
	}

	public static void connect(int mode, String username, String password, int timeout) throws GdctUkeyException {
		checkPresent();
		throw new GdctUkeyException("该UKey无移动网络模块");
	}

	public static ConnectMode getConnectMode() throws GdctUkeyException {
		checkPresent();
		return ConnectMode.USB;
	}

	public static int getRssi() throws GdctUkeyException {
		checkPresent();
		throw new GdctUkeyException("该UKey无移动网络模块");
	}

	public static int getConnectState() throws GdctUkeyException {
		checkPresent();
		throw new GdctUkeyException("该UKey无移动网络模块");
	}

	public static int mobileConnect() throws GdctUkeyException {
		checkPresent();
		throw new GdctUkeyException("该UKey无移动网络模块");
	}

	/** no mobile network connection to close */
	public static void disconnect() {
	}

	/**
	 * 0 updated: the seal is written for the key's certificate (the first time, or after a renewal);
	 * 1 no need (the key's seal is for its current certificate); -1 no key or no address to update from
	 */
	public static int updateSeal(String url) {
		if (!PRESENT || url == null || url.trim().length() == 0) {
			return -1;
		}
		BigInteger serial = cert.getX509Certificate().getSerialNumber();
		if (serial.equals(sealVersion)) {
			return 1;
		}
		try {
			BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = img.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g.setColor(Color.RED);
			g.setStroke(new BasicStroke(4));
			g.drawOval(4, 4, 112, 112);
			g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 30));
			g.drawString("\u2605", 45, 72);
			g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 14));
			g.drawString(NSRMC, 60 - g.getFontMetrics().stringWidth(NSRMC) / 2, 96);
			g.dispose();
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(img, "png", png);
			seal = png.toByteArray();
		} catch (IOException e) {
			logger.error("写入电子印章失败", e);
			return -1;
		}
		sealVersion = serial;
		return 0;
	}

	/** the e-seal image (PNG) in the key; null with no key or before updateSeal wrote one */
	public static byte[] getSealPic() {
		return PRESENT ? seal : null;
	}

	/** 0: the certificate is valid today; 1001: no key */
	public static int checkCertValidDate(String address, String sn) {
		if (!PRESENT) {
			return 1001;
		}
		return cert.getX509Certificate().getNotAfter().after(new Date()) ? 0 : 100404;
	}

	/** 0: the PIN is right */
	public static int checkPin(String pin) {
		return PRESENT && GdctUkey.pin.equals(pin) ? 0 : -1;
	}

	/** 0: the PIN is changed (kept for this run); -1: no key or the old PIN is wrong */
	public static int changePin(String oldPin, String newPin) {
		if (checkPin(oldPin) != 0) {
			return -1;
		}
		pin = newPin;
		return 0;
	}

	/** renews the key's certificate for another year; 0 done */
	public static int certRenewal(String address, String pin, String sn) {
		if (!PRESENT) {
			return 1001;
		}
		if (checkPin(pin) != 0) {
			return -1;
		}
		try {
			cert = makeCert();
			return 0;
		} catch (GeneralSecurityException e) {
			logger.error("证书续期失败", e);
			return 2004;
		}
	}

	/** the stand-in holds no port to release */
	public static void comFree() {
	}

	/** the stand-in holds one key, so the key chosen by its serial is always that one */
	public static void setSN(String sn) {
	}
}
