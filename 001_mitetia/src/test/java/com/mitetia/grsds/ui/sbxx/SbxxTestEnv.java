package com.mitetia.grsds.ui.sbxx;

import com.mitetia.etp.gui.GuiTestSupport;
import com.mitetia.grsds.common.GrsdsCurrentUser;
import com.mitetia.grsds.common.GrsdsSbTemplateVariable;
import com.mitetia.grsds.modules.gsjs.jsvo.GSmxjsVO;
import com.mitetia.grsds.modules.sjtb.GrsdsCommDBSjtb;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.SwingUtilities;

import taxserver.TaxServer;

/**
 * The declaration screens as a user opens them (needs a display): the server stand-in, the seeded taxpayer's
 * module opened from a client window with its database synced from the server, the month 2016-05.
 */
class SbxxTestEnv {

	/** a taxpayer of its own, so that the database under the working directory is not another test's */
	static final String DJXH = "99900000000000000013";

	private static final String[] SHIPPED = { "jkmb/WebServiceXMLMB.xml", "mb/sbxxmb03.xls", "mb/sbxxmb07.xlsx" };

	private TaxServer server;

	/** the manager of the import-mode dialog the last frame opened */
	XzsbxxdrfsMgr drfs;

	SbxxTestEnv(File tmp) throws Exception {
		server = GuiTestSupport.openGrsds(tmp, DJXH, "914400000000000000", "测试纳税人", "24401150100",
				new GregorianCalendar(2016, Calendar.JUNE, 8).getTime(), SHIPPED);
		GrsdsCommDBSjtb.sjtbExec();
		GrsdsCurrentUser.setSbqzjmxzNsqj("201605");
		GrsdsSbTemplateVariable.loadVariable("201605");
	}

	/** A new declaration frame (normal, first entry), with the import-mode dialog it opens closed. */
	SbxxFrame frame() throws Exception {
		SbxxFrame frame = onEdt(new Callable<SbxxFrame>() {
			public SbxxFrame call() {
				return new SbxxFrame("0", 0, null, null, null, null, null);
			}
		});
		final XzsbxxdrfsDialog dialog = GuiTestSupport.window(XzsbxxdrfsDialog.class, "下载模板");
		drfs = (XzsbxxdrfsMgr) GuiTestSupport.field(dialog, "mgr");
		GuiTestSupport.later(new Runnable() {
			public void run() {
				dialog.dispose();
			}
		});
		return frame;
	}

	static <T> T onEdt(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<T>(call);
		SwingUtilities.invokeAndWait(task);
		return task.get();
	}

	/** A domestic monthly wage row (0101) of a person, the month's income period */
	static GSmxjsVO gnRow(String xm, String sfzmhm, double srze) {
		GSmxjsVO vo = new GSmxjsVO();
		vo.setBgry("1");
		vo.setSfmxsb("1");
		vo.setZwxm(xm);
		vo.setSfzmlbdm("201");
		vo.setSfzmlbmc("居民身份证");
		vo.setSfzmhm(sfzmhm);
		vo.setZspmdm("101060100");
		vo.setSdxmdm("0101");
		vo.setSdxmmc("正常工资薪金");
		vo.setSdxmzmdm("010199");
		vo.setSdxmzmmc("正常工资薪金");
		vo.setFdfsdm("01");
		vo.setFdfsmc("个人负担");
		vo.setSrssqq("2016-05-01");
		vo.setSrssqz("2016-05-31");
		vo.setSrze(srze);
		return vo;
	}

	void close() throws Exception {
		GuiTestSupport.closeGrsds(server, DJXH);
	}
}
