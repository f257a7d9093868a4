/*
 * Handles the payment window's buttons. Paying runs jkProcess in a LoadingWorker. It sends a JK
 * request for the voucher, then calls GrsdsCxUtil.cxYzqsfxx and checks the list returned by
 * GrsdsCurrentUser.getWqjxxTemp. Only a null or empty list counts as paid.
 */
package com.mitetia.grsds.ui.jk;

import com.mitetia.grsds.common.GrsdsConst;
import com.mitetia.grsds.common.GrsdsCurrentUser;
import com.mitetia.grsds.common.PubWebServiceImpl;
import com.mitetia.grsds.common.VtdXmlOperateUtil;
import com.mitetia.grsds.db.model.Sbqkxxmx;
import com.mitetia.grsds.modules.webservice.GrsdsCxUtil;
import com.mitetia.grsds.ui.widget.LoadingWorker;
import com.mitetia.grsds.util.FileUtil;

import craky.componentc.JCMessageBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.axis2.AxisFault;
import org.apache.log4j.Logger;

/**
 * 缴款：向局端缴清应征凭证的税款，再按凭证查扣款情况，该凭证不再有未缴税款即缴款成功
 */
public class JKMgr implements ActionListener {

	private static Logger log = Logger.getLogger(JKMgr.class);

	private JKFrame frame;

	private Sbqkxxmx sbqk;

	public JKMgr(JKFrame frame, Sbqkxxmx sbqk) {
		this.frame = frame;
		this.sbqk = sbqk;
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("JK")) {
			// The worker is given the method name as text, so this string must keep matching
			// jkProcess.
			LoadingWorker loading = new LoadingWorker(frame, this, "jkProcess");
			loading.setProcessInfo("正在缴款,请稍后...");
			loading.execute();
		} else if (e.getActionCommand().equals("GB")) {
			frame.dispose();
		}
	}

	/**
	 * In every outcome it returns the message box to show instead of showing it itself.
	 */
	public JCMessageBox jkProcess() throws Exception {
		PubWebServiceImpl impl = new PubWebServiceImpl("GrsdsDataService", "CX");
		String reqxml = FileUtil.fileToString(GrsdsConst.WEBSERVICE_XMLFILEPATH, "UTF-8");
		impl.setRequestXml(VtdXmlOperateUtil.updateNoteToInputXml(reqxml, "<tasktype>JK</tasktype><djxh>" + GrsdsCurrentUser.getDjxh() + "</djxh><yzpzxh>"
				+ sbqk.getYzpzxh() + "</yzpzxh>", "/tirippackage/businesscontent"));
		try {
			// false means the service answered with an error, and its returnmessage becomes the
			// box text.
			if (!impl.processRequest()) {
				return JCMessageBox.createErrorMessageBox(frame, "缴款失败",
						(String) VtdXmlOperateUtil.selectByXpath(impl.getResult(), "/tirippackage/returntype/returnmessage"));
			}
		} catch (AxisFault e) {
			log.error("缴款失败", e);
			return JCMessageBox.createErrorMessageBox(frame, "缴款失败", "系统繁忙，请稍候重试。");
		}
		GrsdsCxUtil.cxYzqsfxx(sbqk.getYzpzxh());
		// If items remain, the pay button stays enabled and the status label is unchanged, so the
		// user can try again later.
		if (GrsdsCurrentUser.getWqjxxTemp() != null && !GrsdsCurrentUser.getWqjxxTemp().isEmpty()) {
			return JCMessageBox.createErrorMessageBox(frame, "缴款", "扣款尚未完成，请稍后查询缴款情况。");
		}
		// The number is taken from the JK response, not from the later query.
		String dzsphm = (String) VtdXmlOperateUtil.selectByXpath(impl.getResult(), "/tirippackage/returntype/body/dzsphm");
		// Disabling the button after success keeps the same voucher from being paid twice from
		// this window.
		frame.getJk().setEnabled(false);
		frame.getZt().setText("缴款状态：已缴款，电子税票号码 " + dzsphm);
		return JCMessageBox.createInformationMessageBox(frame, "缴款成功", "缴款成功! 电子税票号码：" + dzsphm);
	}
}
