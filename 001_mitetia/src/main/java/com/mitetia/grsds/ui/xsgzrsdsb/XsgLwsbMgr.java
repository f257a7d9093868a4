/*
 * Drives the restricted-share transfer filing frame by reacting to the SB, FH and GB action
 * commands. SB refuses offline users and empty selections, then hands sbProcess to a
 * LoadingWorker. FH reopens the entry frame, and GB closes this frame after a confirmation.
 * updateData groups the detail rows into summary rows and loads both tables. sbProcess queries the
 * filing status, asks the user to confirm, submits the detail rows and, on success, updates the
 * local summary records and opens the payment frame.
 */
package com.mitetia.grsds.ui.xsgzrsdsb;

import com.mitetia.grsds.GrsdsAPP;
import com.mitetia.grsds.common.GrsdsCurrentUser;
import com.mitetia.grsds.common.GrsdsSbTemplateVariable;
import com.mitetia.grsds.db.dao.gsjs.GsjsDAO;
import com.mitetia.grsds.db.model.NfSbzsGssbhzjl;
import com.mitetia.grsds.db.model.Sbqkxxmx;
import com.mitetia.grsds.modules.webservice.GrsdsCxUtil;
import com.mitetia.grsds.ui.jk.JKFrame;
import com.mitetia.grsds.ui.widget.JMFileDialog;
import com.mitetia.grsds.ui.widget.LoadingWorker;
import com.mitetia.grsds.ui.widget.ModelUtil;
import com.mitetia.grsds.util.DateUtil;

import craky.componentc.JCMessageBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 限售股转让所得申报-逻辑管理器
 *
 */
public class XsgLwsbMgr implements ActionListener {

    /**
     * The frame whose tables and buttons this manager reads and updates; every message box is
     * parented to it.
     */
    private XsgLwsbFrame       frame;
    private JMFileDialog       fileDialog;
    /**
     * Only the SB branch of actionPerformed assigns this; sbProcess hides and shows it around its
     * confirmations, so that branch must run first.
     */
    private LoadingWorker      loading;

    DecimalFormat              df = new DecimalFormat("0.00");

    public XsgLwsbMgr(XsgLwsbFrame frame, XsgSbxxFrame sbxxframe) {
        this.frame = frame;
        fileDialog = new JMFileDialog();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("SB")) {
            // Offline login (LxBz 1) blocks submission before the selection is read.
            if (GrsdsCurrentUser.getLxBz() == 1) {
                JCMessageBox.createInformationMessageBox(frame, "提示",
                        "您当前是离线登陆本系统，无法提交申报。").open();
                return;
            }
            // sbProcess reads the same selected row again without a null check, so this check is
            // its precondition.
            NfSbzsGssbhzjl hzjl = (NfSbzsGssbhzjl) this.frame.getTophzTable().getModel().getSelectedRowData();
            if (hzjl == null) {
                JCMessageBox box = JCMessageBox.createInformationMessageBox(this.frame, "申报", "请选择要申报的数据!");
                box.open();
                return;
            }
            // The worker is given this manager and the method name sbProcess, which holds the
            // submission itself.
            loading = new LoadingWorker(this.frame, this, "sbProcess");
            loading.execute();
        } else if (e.getActionCommand().equals("FH")) {
            this.frame.dispose();
            // Reopens the entry frame with the current Sblxdm and the detail rows this frame
            // holds, parented to the enterprise window when SyfsBz is 1 and to the main frame
            // otherwise.
            XsgSbxxFrame sbxxFrame = new XsgSbxxFrame(GrsdsCurrentUser.getSblxdm(), 1, this.frame.getXsgmxvos());
            if (GrsdsCurrentUser.getSyfsBz() == 1) {
                ModelUtil.newInstance().setModel(GrsdsCurrentUser.getEtpWindow(), sbxxFrame);
            } else {
                ModelUtil.newInstance().setModel(GrsdsAPP.grsdsAPP.getMainFrame(), sbxxFrame);
            }
        } else if (e.getActionCommand().equals("GB")) {
            int option = JCMessageBox.createQuestionMessageBox(frame, "关闭", "确认关闭当前界面吗？").open();
            // Only YES closes the frame; any other answer leaves it open. sbProcess uses
            // the same code for its confirmations.
            if (option == JCMessageBox.YES) {
                frame.dispose();
            }
        }
    }

    /**
     * Groups detail rows whose sl has the same string form into one summary record that counts
     * them in sbzrs and sums zrsre and kjse. For example, rates 0.2, 0.2 and 0.1 with zrsre 100,
     * 50 and 30 give one record for 0.2 (2 rows, 150) and one for 0.1 (1 row, 30). Detail rows are
     * also numbered 1, 2, 3 in list order.
     */
    public void updateData(NfSbzsGssbhzjl hzjl, List<XsgZrsdVo> xsglist) {
        long hzxh=hzjl.getXh();
        XsgZrsdVo vo = new XsgZrsdVo();
        vo.setHzxh(hzxh);
        Map<String, NfSbzsGssbhzjl> map = new HashMap<String, NfSbzsGssbhzjl>();
        int xsgid = 1;
        // With a null or empty list, the summary table gets an empty list and the detail table
        // gets xsglist as passed.
        if (xsglist != null && !xsglist.isEmpty()) {
            NfSbzsGssbhzjl jl = null;
            String key = null;
            for (XsgZrsdVo tvo : xsglist) {
                key = tvo.getSl() + "";
                if (map.get(key) == null) {
                    jl = new NfSbzsGssbhzjl();
                    jl.setSbzrs(1L);
                    jl.setSrehzje(tvo.getZrsre());
                    jl.setSkzeje(tvo.getKjse());
                    map.put(key, jl);
                } else {
                    jl = map.get(key);
                    jl.setSbzrs(jl.getSbzrs() + 1L);
                    jl.setSrehzje(jl.getSrehzje() + tvo.getZrsre());
                    jl.setSkzeje(jl.getSkzeje() + tvo.getKjse());
                }
                tvo.setId(xsgid);
                xsgid++;
            }
        }
        
        // 计算汇总数据项
        Iterator<Map.Entry<String, NfSbzsGssbhzjl>> it = map.entrySet().iterator();
        Map.Entry<String, NfSbzsGssbhzjl> en;
        List<NfSbzsGssbhzjl> list = new ArrayList<NfSbzsGssbhzjl>();
        List<NfSbzsGssbhzjl> hzlist = new ArrayList<NfSbzsGssbhzjl>();
        NfSbzsGssbhzjl tjl;
        // Summary rows come out in HashMap iteration order, not in the order rates first appear,
        // and are then numbered "1", "2" and so on in that order.
        while (it.hasNext()) {
            en = it.next();
            tjl = en.getValue();
            list.add(tjl);
        }
        int i = 0;
        for (NfSbzsGssbhzjl zvo : list) {
            i++;
            zvo.setId(String.valueOf(i));
            hzlist.add(zvo);
        }

        // 设置UI数据
        this.frame.getHzTable().setPageData(hzlist);
        this.frame.getHzTable().updateTableByManipule();
        this.frame.getXsgTable().setPageData(xsglist);
        this.frame.getXsgTable().updateTableByManipule();
    }

    /**
     * Returns the message box for the caller to show, or null when the user declines a
     * confirmation. It queries the status for the selected period, confirms, submits, and on
     * success writes local records and opens the payment frame.
     */
    public JCMessageBox sbProcess() {
        JCMessageBox box = null;
        NfSbzsGssbhzjl hzjl = (NfSbzsGssbhzjl) this.frame.getTophzTable().getModel().getSelectedRowData();
        // The period bounds are formatted as yyyyMMdd for the status query and also stored as
        // dates in the static GrsdsSbTemplateVariable.
        String skssqq = DateUtil.format(DateUtil.toDate(hzjl.getSrssqq()), "yyyyMMdd");
        String skssqz = DateUtil.format(DateUtil.toDate(hzjl.getSrssqz()), "yyyyMMdd");
        GrsdsSbTemplateVariable.setSdqq(DateUtil.toDate(hzjl.getSrssqq()));
        GrsdsSbTemplateVariable.setSdqz(DateUtil.toDate(hzjl.getSrssqz()));
        Map<String, String> sbztmap = GrsdsCxUtil.cxxsgzrsdsbzt(skssqq, skssqz);
        // A null or empty status map ends here with an error box, and nothing is submitted.
        if (sbztmap == null || sbztmap.isEmpty()) {
            box = JCMessageBox.createErrorMessageBox(this.frame, "申报失败", "查询申报状态出错,请稍后重试!");
            return box;
        }
        if (sbztmap != null && !sbztmap.isEmpty()) {
            String sbztdm = sbztmap.get("sbztDm");
            if (StringUtils.isBlank(sbztdm)) {
                box = JCMessageBox.createErrorMessageBox(this.frame, "申报失败", "查询申报状态出错,请稍后重试!");
                return box;
            }
            // Status 03 asks for a correction filing and sets Sblxdm to 1, while 01 or 02 ask for
            // a normal filing and set it to 0. Any other non-blank code skips confirmation, leaves
            // Sblxdm unchanged and goes straight to submission.
            if (sbztdm.equals("03")) {
                box = JCMessageBox.createQuestionMessageBox(this.frame, "已申报", new StringBuilder("税款所属期<font color='red'>【")
                        .append(skssqq).append(" - ").append(skssqz).append("】已申报</font>。<br/>本次申报为更正申报，确认更正申报吗？")
                        .append("<br/><br/><font color='red'>更正申报后，系统会根据以往申报记录自动产生应补差额税款。")
                        .append("<br/>若应补退税额大于已缴款金额，请在缴款期限内补交税款；")
                        .append("<br/>若应补退税额小于已缴款金额，请联系税管员办理退抵税流程。</font>").toString());
                box.setWidth(500);
                // The loading indicator stays hidden while the dialog is open and is shown again
                // only after YES; any other answer returns null with it still hidden.
                loading.setVisible(false);
                int option = box.open();
                if (option != JCMessageBox.YES) {
                    return null;
                }
                loading.setVisible(true);
                GrsdsCurrentUser.setSblxdm("1");
            } else if (sbztdm.equals("01") || sbztdm.equals("02")) {
                GrsdsCurrentUser.setSblxdm("0");
                box = JCMessageBox.createQuestionMessageBox(this.frame, "申报",
                        new StringBuilder("确认申报税款所属期【").append(skssqq).append(" - ").append(skssqz)
                                .append("】的申报数据吗?").toString());

                loading.setVisible(false);
                int option = box.open();
                if (option != JCMessageBox.YES) {
                    return null;
                }
                loading.setVisible(true);
                GrsdsCurrentUser.setSblxdm("0");
            }
        }
        List<XsgZrsdVo> xsglist = (List<XsgZrsdVo>) this.frame.getXsgTable().getData();
        List<XsgZrsdVo> temp = new ArrayList<>();
        // sbtj gets its own list holding the same row objects, so changes to that list leave the
        // table's list alone, while changes to the rows reach it.
        temp.addAll(xsglist);
        Map<String, String> map = GrsdsXsgSbTjUtil.sbtj(temp, false);
        if (map == null || map.isEmpty()) {
            box = JCMessageBox.createErrorMessageBox(this.frame, "申报提交", new StringBuilder("系统繁忙，请稍候重试。").toString());
            return box;
        }
        // A non-empty result is checked in this order: jkres other than 1 shows jkresMsg;
        // otherwise nfzcyb, then nfzcMsg, then ywcode other than 000 each end with a message. Only
        // ywcode 000 counts as success.
        if (map.get("jkres").equals("1")) {
            if (StringUtils.isNotBlank(map.get("nfzcyb"))) {
                if (StringUtils.isNotBlank(map.get("nfzcyb"))) {
                    box = JCMessageBox.createInformationMessageBox(this.frame, "申报提交", map.get("nfzcyb"));
                    // After an nfzcyb message the submit and back buttons stay disabled, which
                    // leaves closing as the only action on this frame.
                    this.frame.getSb().setEnabled(false);
                    this.frame.getFh().setEnabled(false);
                } else {
                    box = JCMessageBox.createErrorMessageBox(this.frame, "申报提交", map.get("nfzcyb"));
                }

                return box;
            } else if (StringUtils.isNotBlank(map.get("nfzcMsg"))) {
                box = JCMessageBox.createErrorMessageBox(this.frame, "申报失败", map.get("nfzcMsg") + "<BR>请稍后重试!");
            } else if (!map.get("ywcode").equals("000")) {
                box = JCMessageBox.createErrorMessageBox(this.frame, "申报失败", map.get("ywmessage") + "<BR>" + map.get("ywreason"));
            } else {
                box = JCMessageBox.createInformationMessageBox(this.frame, "申报成功", "申报成功!");

                Sbqkxxmx xx = new Sbqkxxmx();
                xx.setYbtsehj(map.get("sbsk"));
                xx.setYzpzxh(map.get("yzpzxh"));

                // zfqtHzjl gets a new record carrying only the returned yzpzxh and status 02; the
                // selected record then gets the same yzpzxh and 03 through updateHzjl.
                NfSbzsGssbhzjl zfhzjl = new NfSbzsGssbhzjl();
                zfhzjl.setZgsbxh(map.get("yzpzxh"));
                zfhzjl.setSbzt("02");
                GsjsDAO.zfqtHzjl(zfhzjl);

                hzjl.setZgsbxh(map.get("yzpzxh"));
                hzjl.setSbzt("03"); // 已申报状态
                GsjsDAO.updateHzjl(hzjl);

                // The payment frame receives sbsk and yzpzxh in an Sbqkxxmx and is made modal on
                // the same window choice as the FH branch, before this frame is disposed.
                JKFrame jkframe = new JKFrame(xx);
                jkframe.setVisible(true);
                if (GrsdsCurrentUser.getSyfsBz() == 1) {
                    ModelUtil.newInstance().setModel(GrsdsCurrentUser.getEtpWindow(), jkframe);
                } else {
                    ModelUtil.newInstance().setModel(GrsdsAPP.grsdsAPP.getMainFrame(), jkframe);
                }
                this.frame.dispose();
            }
        } else {
            box = JCMessageBox.createErrorMessageBox(this.frame, "申报失败", map.get("jkresMsg"));
        }
        return box;

    }

}
