/*
 * Runs the financial statement submission query screen and refreshes its data from the server.
 * actionPerformed sends the query button to executeQuery and hands the refresh button to a
 * LoadingWorker. executeQuery reads the selected date type and the matching pair of pickers into
 * the fields type, rqq and rqz, checks them, and starts cwbbcxProcess on a LoadingWorker.
 * cwbbcxProcess reads those fields, so executeQuery must set them before it runs. It builds the
 * request, calls the web service, fills the frame's table and returns a message box or null.
 */
package com.mitetia.etp.gui.sbjnqkcx;

import com.mitetia.etax.bizcall.pub.PubWebServiceImpl;
import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etax.common.Base64Util;
import com.mitetia.etax.common.DateUtil;
import com.mitetia.etax.common.VtdSelectResultWrapper;
import com.mitetia.etax.common.VtdXmlOperateUtil;
import com.mitetia.etp.gui.MainFrame;
import com.mitetia.etp.gui.pzmanage.BcpzVO;
import com.mitetia.etp.gui.pzmanage.gddseaivo.PzUtil;
import com.mitetia.etp.gui.sfzh.syncdata.SfzhSyncTimer;
import com.mitetia.etp.gui.widget.LoadingWorker;

import craky.componentc.JCMessageBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 财务报表报送情况查询Mgr
 * 
 */
public class CwbbbsqkcxFrameMgr implements ActionListener {

	private CwbbbsqkcxFrame sbjnqkcxFrame;
	private MainFrame frame;
	/**
	 * "0" picks the ssrq date cells and the rqssb1/rqssb2 pickers, and "1" picks the bsrq cells
	 * and rqssb3/rqssb4; cwbbcxProcess treats any value other than "0" as the bsrq case.
	 */
	private String type;
	/**
	 * Kept as strings because executeQuery parses them with java.sql.Date.valueOf, which accepts
	 * only yyyy-[m]m-[d]d text.
	 */
	private String rqq;
	private String rqz;

	/** 构造函数 */
	public CwbbbsqkcxFrameMgr(CwbbbsqkcxFrame sbjnqkcxFrame) {
		this.sbjnqkcxFrame = sbjnqkcxFrame;
		this.frame = sbjnqkcxFrame.getEtpApp().getMainFrame();
	}

	// 执行事件监听处理
	@Override
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		if (cmd.equals("SBJNQKCH_BUT_CX")) {
			executeQuery();
		} else if (cmd.equals("REFESH_BUT")) {
			// The worker is given this manager and the method name as a string, so the name must
			// match the refresh method.
			LoadingWorker loading = new LoadingWorker(sbjnqkcxFrame, this,
					"refresh");
			loading.setProcessInfo("程序将重新从服务器上下载最新申报数据,可能需要一定时间，请稍后...");
			loading.execute();
		}
	}

	/** 查询财务报表报送情况主控制函数 */
	public JCMessageBox cwbbcxProcess() {

		JCMessageBox box = null;
		String inputXml = PzUtil.transXml("cwbbbscx");
		boolean flag = false;
		try {
			inputXml = VtdXmlOperateUtil.removeNoteToInputXml(inputXml, "",
					"/rootVo/properties/cell");
			// With type "0" this yields three cells named djxh, ssrqq and ssrqz; with type "1" the
			// date cells are named bsrqq and bsrqz, and the values are inserted as they are.
			String params = new StringBuilder("<cell name=\"djxh\" value=\"")
					.append(CurrentUser.get_Fdjxh()).append("\" />")
					.append("<cell name=\"")
					.append("0".equals(type) ? "ssrqq" : "bsrqq")
					.append("\" value=\"").append(rqq).append("\" />")
					.append("<cell name=\"")
					.append("0".equals(type) ? "ssrqz" : "bsrqz")
					.append("\" value=\"").append(rqz).append("\" />")
					.toString();

			inputXml = VtdXmlOperateUtil.updateNoteToInputXml(inputXml, params,
					"/rootVo/properties");

			PubWebServiceImpl impl = null;
			impl = new PubWebServiceImpl("ssbBcpz", "CX");
			Map<String, String> map = new LinkedHashMap<String, String>();
			map.put("type", "03");
			map.put("djxh", CurrentUser.get_Fdjxh());
			map.put("nsrbm", CurrentUser.getNsrbm());
			// The filled query XML travels Base64-encoded inside the xmlcontent entry of the outer
			// request.
			map.put("xmlcontent", Base64Util.encode(inputXml));

			String reqxml = impl.getDefaultRequestXML(map);
			impl.setRequestXml(reqxml);
			flag = impl.processRequest();
			if (flag) {
				List<VtdSelectResultWrapper> rst = (List<VtdSelectResultWrapper>) VtdXmlOperateUtil
						.selectByXpath(impl.getResult(),
								"/tirippackage/returntype/body/item");
				List<BcpzVO> pzlist = new ArrayList<BcpzVO>();
				// Each item's text is queried again with paths rooted at /item, and the server
				// fields bsrq and bsfs fill sbrq and sbfs.
				for (VtdSelectResultWrapper temp : rst) {
					BcpzVO pzvo = new BcpzVO();
					pzvo.setSssqlsh((String) VtdXmlOperateUtil.selectByXpath(
							temp.getText(), "/item/sssqlsh"));
					pzvo.setSssxmc((String) VtdXmlOperateUtil.selectByXpath(
							temp.getText(), "/item/sssxmc"));
					pzvo.setSbrq((String) VtdXmlOperateUtil.selectByXpath(
							temp.getText(), "/item/bsrq"));
					pzvo.setSfssrqq((String) VtdXmlOperateUtil.selectByXpath(
							temp.getText(), "/item/ssrqq"));
					pzvo.setSfssrqz((String) VtdXmlOperateUtil.selectByXpath(
							temp.getText(), "/item/ssrqz"));
					pzvo.setSbfs((String) VtdXmlOperateUtil.selectByXpath(
							temp.getText(), "/item/bsfs"));
					pzlist.add(pzvo);
				}
				// 查询无数据弹窗提示
				if (pzlist.isEmpty()) {
					box = JCMessageBox.createWarningMessageBox(sbjnqkcxFrame,
							"提示", "此所属期内没有财务报表报送数据", 1);
				}
				sbjnqkcxFrame.ssbTable.setPageData(pzlist);
			} else {
				// On a false result, the warning text comes from CurrentUser.getErrorMsg() and the
				// table is cleared.
				box = JCMessageBox.createWarningMessageBox(sbjnqkcxFrame, "提示",
						CurrentUser.getErrorMsg(), 1);
				sbjnqkcxFrame.ssbTable.setPageData(null);
			}
		} catch (Exception e1) {
			box = JCMessageBox
					.createErrorMessageBox(
							sbjnqkcxFrame,
							"错误",
							"查询财务报表明细异常，<br/>详情请点击<font color='blue'>&nbsp;[详细信息]&nbsp;</font>进行查看！");
			// The full exception text goes into the box's detail area behind the short message.
			box.setDetailMess(new StringBuilder().append(e1).toString());
			sbjnqkcxFrame.ssbTable.setPageData(null);
		}
		// Null means the query found rows and nothing needs to be shown.
		return box;

	}

	/** 更新目录信息 */
	public void refresh() {
		// 更新数据完成后，默认查询所属期间
		sbjnqkcxFrame.ra1.setSelected(true);
		// 获取所选时间
		Date ssqqDate = new Date(sbjnqkcxFrame.rqssb1.getDate().getTime()
				.getTime());
		Date ssqzDate = new Date(sbjnqkcxFrame.rqssb2.getDate().getTime()
				.getTime());
		// 所选期间内的月数
		int mouths = DateUtil.getMonthBetweenTwoDate(ssqqDate, ssqzDate);
		SfzhSyncTimer sync = new SfzhSyncTimer();
		// 循环拉取报表目录信息
		if (mouths != 0) {
			for (int i = 0; i <= mouths; i++) {
				String temp = DateUtil.getNsqjByDate(DateUtil.dateMonthAdd(
						ssqqDate, i));
				sync.syncAllData(temp);
			}
		} else {
			sync.firstSync(DateUtil.getNsqjByDate(ssqzDate));
		}
		// After the sync, the query runs again so the table shows the downloaded data.
		executeQuery();
	}

	/** 查询财务报表报送数据 */
	public void executeQuery() {
		// 判断所选日期类型
		type = sbjnqkcxFrame.groupssb.getSelection().getActionCommand();

		// 获取查询日期起止
		if (type.equals("0")) {
			rqq = sbjnqkcxFrame.rqssb1.getDateString();
			rqz = sbjnqkcxFrame.rqssb2.getDateString();
		} else if (type.equals("1")) {
			rqq = sbjnqkcxFrame.rqssb3.getDateString();
			rqz = sbjnqkcxFrame.rqssb4.getDateString();
		}
		// 进行参数校验
		if (StringUtils.isBlank(rqq) || StringUtils.isBlank(rqz)) {
			JCMessageBox.createWarningMessageBox(
					sbjnqkcxFrame,
					"提示",
					("0".equals(type) ? "所属日期" : "报送日期") + "起止日期未输入完整！",
					1).open();
			return;
		}
		// 判断日期大小 起始日期大于截止日期
		if (!java.sql.Date.valueOf(rqq).after(java.sql.Date.valueOf(rqz))) {
			LoadingWorker loading = new LoadingWorker(sbjnqkcxFrame, this,
					"cwbbcxProcess");
			loading.setProcessInfo("正在查询财务报表明细数据，请稍候...");
			loading.execute();
		} else {
			JCMessageBox.createWarningMessageBox(sbjnqkcxFrame, "提示",
					"截止日期不能小于起始日期！").open();
		}
	}
}
