package com.mitetia.etax.bizcall.pub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mitetia.etax.common.VtdXmlOperateUtil;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Properties;
import org.apache.axis2.AxisFault;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import taxserver.TaxServer;

public class PubWebServiceImplTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void clearUrl() {
		System.clearProperty("wsUrl");
	}

	private TaxServer server(String dzbsxybh) throws Exception {
		Properties settings = new Properties();
		settings.setProperty("port", "0");
		settings.setProperty("dl.dzbsxyqd", "true");
		settings.setProperty("dl.dzbsxybh", dzbsxybh);
		TaxServer server = new TaxServer(settings, new File(tmp.getRoot(), "data"));
		System.setProperty("wsUrl", "http://127.0.0.1:" + server.start() + "/ws");
		return server;
	}

	/** The DL request of EtpApp.analogLogin: the shipped template with signtype 0. */
	private PubWebServiceImpl login() throws Exception {
		String xml = new String(Files.readAllBytes(Paths.get("home/xmlmb/dl.xml")), "UTF-8");
		PubWebServiceImpl impl = new PubWebServiceImpl("", "DL", 30000);
		impl.setRequestXml(VtdXmlOperateUtil.updateNoteToInputXml(xml, "0", "/tirippackage/signdatatype/signtype"));
		assertTrue(impl.processRequest());
		return impl;
	}

	@Test
	public void loginAnswersServerDateAndTheTaxpayersStoredFlags() throws Exception {
		TaxServer first = server("XY001");
		PubWebServiceImpl impl = login();
		first.stop();
		long serverDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.parse(impl.getValueByRgx(impl.getResult(), "<timestamp>(.+?)</timestamp>")).getTime();
		assertTrue(Math.abs(System.currentTimeMillis() - serverDate) < 60000);
		assertEquals("true", impl.getValueByRgx(impl.getResult(), "<dzbsxyqd>(.+?)</dzbsxyqd>"));
		// A restarted server with other defaults still answers what it stored for this taxpayer.
		TaxServer second = server("XY002");
		impl = login();
		second.stop();
		assertEquals("XY001", impl.getValueByRgx(impl.getResult(), "<dzbsxybh>(.+?)</dzbsxybh>"));
	}

	@Test
	public void serverDownRaisesAxisFault() throws Exception {
		server("").stop();
		com.mitetia.grsds.common.PubWebServiceImpl impl = new com.mitetia.grsds.common.PubWebServiceImpl("GrsdsDataService", "CX");
		impl.setRequestXml("<tirippackage><businesscontent/></tirippackage>");
		try {
			impl.processRequest();
			fail("a request to a stopped server must fail");
		} catch (AxisFault e) {
			assertTrue(e.getMessage().contains("GrsdsDataService/CX"));
		}
	}
}
