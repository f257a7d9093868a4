/*
 * Turns the fields of an AddGwSbxxDialog into a GSmxjsVO record and runs the single-record tax
 * calculation on it. Depending on the button pressed, it then shows the results, saves the record
 * into the table data list held by the dialog's frame, or steps to the neighbouring row. Each
 * calculating command runs in one order: validate builds a fresh record from the dialog, then gsjs
 * (unless the non-detailed skip applies) publishes a sorted temporary list through
 * GrsdsCurrentUser and runs GSsdsJSHelper. A chain of range checks then marks failures in jsbj and
 * jsjg, and only after that is the view or the table touched. Any exception ends the action with
 * its message in the dialog's result field and in an error box.
 */
package com.mitetia.grsds.ui.sbxx;

import com.mitetia.grsds.common.GrsdsCurrentUser;
import com.mitetia.grsds.common.GrsdsSbTemplateVariable;
import com.mitetia.grsds.db.model.GrsdsZsxmpmzmDm;
import com.mitetia.grsds.modules.gsjs.GSsdsJSHelper;
import com.mitetia.grsds.modules.gsjs.GSsdsjsUtilityCalc;
import com.mitetia.grsds.modules.gsjs.GSsdsjsUtilitySort;
import com.mitetia.grsds.modules.gsjs.exception.TaxBaseBizException;
import com.mitetia.grsds.modules.gsjs.jsvo.GSmxjsVO;
import com.mitetia.grsds.ui.widget.JMButton;
import com.mitetia.grsds.util.DateUtil;

import craky.componentc.JCMessageBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Button listener for one dialog. The action command string selects the branch; commands other
 * than YES, CANCEL, ADD, CAL or a name starting with XG_ do nothing.
 */
public class AddGwSbxxMgr implements ActionListener{
	/**
	 * The dialog whose fields are read and written. Through its frame it also reaches the table
	 * data list that validate, gsjs and the save paths all use.
	 */
	private AddGwSbxxDialog dialog;
	/**
	 * Two-decimal pattern used by updateView for amounts and day counts, so 1234.5 is shown as
	 * "1234.50".
	 */
	private DecimalFormat df;

	public AddGwSbxxMgr(AddGwSbxxDialog dialog){
		this.dialog = dialog;
		df = new DecimalFormat("0.00");
	}
	/**
	 * YES validates, calculates, checks, saves and closes. CAL does the same work but only
	 * refreshes the fields. XG_ commands save the edited row in place and, for the NEXT or LAST
	 * suffix, load the adjacent row. The three calculating branches repeat the same checks, so
	 * keep them in step when a rule changes.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getActionCommand().equals("YES")){
			try {
				// validate returns a new record, so the row object the dialog was opened with
				// stays unchanged in the table until it is replaced below.
				GSmxjsVO vo = validate();
				//个税2系统网报且不明细申报，则不进行个税申报计算
				if(GrsdsCurrentUser.getAppType().equals("2") && "0".equals(vo.getSfmxsb())){
					vo.setJsbj("0");
					vo.setJsjg("");
				} else {
					gsjs(vo);
				}
				// jsbj "1" here means the calculation itself flagged the record; its jsjg text is
				// shown and nothing is saved.
				if(vo.getJsbj().equals("1")){
		            //显示计算结果中的错误
	            	dialog.getJsjg_label().setVisible(true);
	            	dialog.getJsjg_tf().setText(vo.getJsjg());
		            JCMessageBox box = JCMessageBox.createErrorMessageBox(dialog, "错误",vo.getJsjg());
		            box.open();
					return;
	            }else {
	                // Each check below only sets jsbj to "1" and overwrites jsjg, without
	                // returning. All of them run, so the message finally shown comes from the last
	                // failing check in this order. For example, a negative 失业保险 together with a
	                // negative 已扣缴税额 reports only the 已扣缴税额 message.
	                if (vo.getByzhgzts() < 0) {
	                    vo.setJsbj("1");
	                    vo.setJsjg("本月在华工作天数必须大于等于0");
	                }
	                if (vo.getByjwgzts() < 0) {
	                    vo.setJsbj("1");
	                    vo.setJsjg("本月境外工作天数必须大于等于0");
	                }
	                if (vo.getJnhssreje() < 0) {
	                    vo.setJsbj("1");
	                    vo.setJsjg("境内企业支付收入额必须大于等于0");
	                }
	                if (vo.getJwhssreje() < 0) {
	                    vo.setJsbj("1");
	                    vo.setJsjg("境外企业支付收入额必须大于等于0");
	                }
	                if (vo.getYcljzcts() < 0) {
	                    vo.setJsbj("1");
	                    vo.setJsjg("一次离境最长天数必须大于等于0");
	                }
	                if (vo.getMssre() < 0) {
	                    vo.setJsbj("1");
	                    vo.setJsjg("免税所得必须大于等于0");
	                }
	                // Exempt income above total income is refused, e.g. 免税所得 5000 against 收入总额
	                // 3000.
	                if(vo.getMssre()>vo.getSrze()){
	                	vo.setJsbj("1");
	                    vo.setJsjg("收入额总额必须大于等于免税所得");
	                }
	                if (vo.getYsbjnqyzfje() < 0) {
	                    vo.setJsbj("1");
	                    vo.setJsjg("境内企业支付已申报收入额必须大于等于0");
	                }
	                if (vo.getYsbjwqyzfje() < 0) {
	                    vo.setJsbj("1");
	                    vo.setJsjg("境外企业支付已申报收入额必须大于等于0");
	                }
	                if (vo.getYsbsrje() < 0) {
	                    vo.setJsbj("1");
	                    vo.setJsjg("已申报收入额总额必须大于等于0");
	                }
	                if (vo.getJbyanglaobxje() < 0) {
	                    vo.setJsbj("1");
	                    vo.setJsjg("基本养老保险必须大于等于0");
	                }
	                if (vo.getJbyiliaobxje() < 0) {
	                    vo.setJsbj("1");
	                    vo.setJsjg("基本医疗保险必须大于等于0");
	                }
	                if (vo.getSybxje() < 0) {
	                    vo.setJsbj("1");
	                    vo.setJsjg("失业保险必须大于等于0");
	                }
	                if (vo.getZfgjjje() < 0) {
	                    vo.setJsbj("1");
	                    vo.setJsjg("住房公积金必须大于等于0");
	                }
	                if (vo.getCcyzje() < 0) {
	                    vo.setJsbj("1");
	                    vo.setJsjg("财产原值必须大于等于0");
	                }
	                if (vo.getYxkcfye() < 0) {
	                    vo.setJsbj("1");
	                    vo.setJsjg("允许扣除的税费必须大于等于0");
	                }
	                // Deductible taxes and fees may not exceed total income, e.g. 允许扣除的税费 800
	                // against 收入总额 500 fails.
	                if(vo.getYxkcfye()>vo.getSrze()){
	                	vo.setJsbj("1");
	                    vo.setJsjg("收入额总额必须大于等于允许扣除的税费");
	                }
	                if (vo.getQtje() < 0) {
	                    vo.setJsbj("1");
	                    vo.setJsjg("其他必须大于等于0");
	                }
	                if (vo.getSqsyjkbxje() < 0) {
	                    vo.setJsbj("1");
	                    vo.setJsjg("商业健康险必须大于等于0");
	                }
	                if (vo.getSqnje() < 0) {
	                    vo.setJsbj("1");
	                    vo.setJsjg("年金必须大于等于0");
	                }
	                // The sum goes through add so that parts such as 0.1 and 0.2 compare as 0.3.
	                // 其他 must cover the health-insurance and annuity parts it contains: 其他 300
	                // with parts 200 and 150 fails.
	                if (add(vo.getSqsyjkbxje(), vo.getSqnje()) > vo.getQtje()) {
	                    vo.setJsbj("1");
	                    vo.setJsjg("其他必须大于等于其他（其中）：商业健康险和其他（其中）：年金之和");
	                }
	                if (vo.getZykcjze() < 0) {
	                    vo.setJsbj("1");
	                    vo.setJsjg("准予扣除的捐赠额必须大于等于0");
	                }
	                if (vo.getGzfdbl() < 0) {
	                    vo.setJsbj("1");
	                    vo.setJsjg("雇主负担比例必须大于等于0");
	                }
	                if (vo.getGzfdse() < 0) {
	                    vo.setJsbj("1");
	                    vo.setJsjg("雇主负担税额必须大于等于0");
	                }
	                // Relief is capped by the tax due: 应纳税额 100 with 减免税额 120 fails.
	                if (vo.getYingnseje() < vo.getPzjmje()) {
	                    vo.setJsbj("1");
	                    vo.setJsjg("减免税额不能大于应纳税额");
	                }
	                if (vo.getYingnssde() < 0) {
	                    vo.setJsbj("1");
	                    vo.setJsjg("应纳税所得额必须大于等于0");
	                }
	                if (vo.getYingnseje() < 0) {
	                    vo.setJsbj("1");
	                    vo.setJsjg("应纳税额必须大于等于0");
	                }
	                if (vo.getPzjmje() < 0) {
	                    vo.setJsbj("1");
	                    vo.setJsjg("减免税额必须大于等于0");
	                }
	                if (vo.getYikjse() < 0) {
	                    vo.setJsbj("1");
	                    vo.setJsjg("已扣缴税额必须大于等于0");
	                }
	                // These checks apply only to non-detailed filing, where gsjs may have been
	                // skipped and the amounts come straight from the form. They require income ≥
	                // taxable income ≥ tax due ≥ tax to pay or refund.
	                if("0".equals(vo.getSfmxsb())){
	                    if (vo.getYingnseje() > vo.getYingnssde()) {
	                        vo.setJsbj("1");
	                        vo.setJsjg("应纳税所得额必须大于等于应纳税额");
	                    }
	                    if (vo.getYingnssde() > vo.getSrze()) {
	                        vo.setJsbj("1");
	                        vo.setJsjg("收入额必须大于等于应纳税所得额");
	                    }
	                    if (vo.getBqybtseje() > vo.getYingnseje()) {
	                        vo.setJsbj("1");
	                        vo.setJsjg("应纳税额必须大于等于应补（退）税额");
	                    }
	                }
	                // Second gate: if any check above failed, the save stops and the last message
	                // is shown.
	                if(vo.getJsbj().equals("1")){
	                	dialog.getJsjg_label().setVisible(true);
	                	dialog.getJsjg_tf().setText(vo.getJsjg());
	                	JCMessageBox box = JCMessageBox.createErrorMessageBox(dialog, "错误",vo.getJsjg());
	                	box.open();
	                	return;
	                }
		            //更新界面上的数据
	            	@SuppressWarnings("unchecked")
					List<GSmxjsVO> list = (List<GSmxjsVO>)dialog.getFrame().getGwTableFrame().getGwTable().getData();
	            	//新增到第一条
	            	if(dialog.getType_2() == 0){
	            		// A getType_2() of 0 is the adding case, and the record goes to the top of
	            		// the list. Any other value replaces the row the dialog was opened with.
	            		vo.setId(1L);
	            		list.add(0, vo);
	            	}else{
	            		// The replaced row keeps its position. indexOf finds the dialog's record
	            		// by equals; if it is absent, indexOf gives -1 and set throws, and the
	            		// generic handler below shows that exception.
	            		list.set(list.indexOf(dialog.getVo()), vo);
	            	}
	            	// Ids are renumbered 1..n in list order after every insert or replace. After
	            	// an insert the new row ends with id 1 and old ids 1,2 become 2,3.
	            	for(int i = 0 ; i < list.size() ; i ++){
	            		//重置id
	            		list.get(i).setId(i + 1);
	            	}
	            	
	            	// The table is redrawn from the list it shares before the dialog closes.
	            	dialog.getFrame().getGwTableFrame().getGwTable().updateTableByManipule();
		            dialog.dispose();
				}
			} catch (TaxBaseBizException te) {
				// Raised by gsjs, e.g. when the income period starts after the filing period. The
				// message goes to the result field and a box, and the dialog stays open for
				// correction.
				dialog.getJsjg_label().setVisible(true);
				dialog.getJsjg_tf().setText(te.getMessage());
	            JCMessageBox box = JCMessageBox.createErrorMessageBox(dialog, "错误",te.getMessage());
	            box.open();
				return;
			} catch (Exception e1) {
				// Every other failure, including validate's field messages and a declined
				// large-income confirmation, is shown the same way.
				dialog.getJsjg_label().setVisible(true);
				dialog.getJsjg_tf().setText(e1.getMessage());
	            JCMessageBox box = JCMessageBox.createErrorMessageBox(dialog, "错误",e1.getMessage());
	            box.open();
				return;
			}
			
		} else if(e.getActionCommand().equals("CANCEL")){
			// Closes without touching the table.
			dialog.dispose();
		} else if(e.getActionCommand().equals("ADD")){
			// Opens AddYgxxDialog over this dialog with arguments 1 and 0.
			new AddYgxxDialog(dialog, 1, 0).setVisible(true);
		} else if(e.getActionCommand().equals("CAL")){
			try {
				// CAL runs the same validation, calculation and checks as YES but never writes to
				// the table.
				GSmxjsVO vo = validate();
				//个税2系统网报且不明细申报，则不进行个税申报计算
				if(GrsdsCurrentUser.getAppType().equals("2") && "0".equals(vo.getSfmxsb())){
					vo.setJsbj("0");
					vo.setJsjg("");
				} else {
					gsjs(vo);
				}
				if(vo.getJsbj().equals("1")){
		            //显示计算结果中的错误
	            	dialog.getJsjg_label().setVisible(true);
	            	dialog.getJsjg_tf().setText(vo.getJsjg());
		            JCMessageBox box = JCMessageBox.createErrorMessageBox(dialog, "错误",vo.getJsjg());
		            box.open();
				} else {
				    // Same check chain as YES, with the same rule that the last failing check's
				    // message wins.
				    if (vo.getByzhgzts() < 0) {
				        vo.setJsbj("1");
				        vo.setJsjg("本月在华工作天数必须大于等于0");
				    }
				    if (vo.getByjwgzts() < 0) {
				        vo.setJsbj("1");
				        vo.setJsjg("本月境外工作天数必须大于等于0");
				    }
				    if (vo.getJnhssreje() < 0) {
				        vo.setJsbj("1");
				        vo.setJsjg("境内企业支付收入额必须大于等于0");
				    }
				    if (vo.getJwhssreje() < 0) {
				        vo.setJsbj("1");
				        vo.setJsjg("境外企业支付收入额必须大于等于0");
				    }
				    if (vo.getYcljzcts() < 0) {
				        vo.setJsbj("1");
				        vo.setJsjg("一次离境最长天数必须大于等于0");
				    }
				    if (vo.getMssre() < 0) {
				        vo.setJsbj("1");
				        vo.setJsjg("免税所得必须大于等于0");
				    }
				    if(vo.getMssre()>vo.getSrze()){
				    	vo.setJsbj("1");
				        vo.setJsjg("收入额总额必须大于等于免税所得");
				    }
				    if (vo.getYsbjnqyzfje() < 0) {
				        vo.setJsbj("1");
				        vo.setJsjg("境内企业支付已申报收入额必须大于等于0");
				    }
				    if (vo.getYsbjwqyzfje() < 0) {
				        vo.setJsbj("1");
				        vo.setJsjg("境外企业支付已申报收入额必须大于等于0");
				    }
				    if (vo.getYsbsrje() < 0) {
				        vo.setJsbj("1");
				        vo.setJsjg("已申报收入额总额必须大于等于0");
				    }
				    if (vo.getJbyanglaobxje() < 0) {
				        vo.setJsbj("1");
				        vo.setJsjg("基本养老保险必须大于等于0");
				    }
				    if (vo.getJbyiliaobxje() < 0) {
				        vo.setJsbj("1");
				        vo.setJsjg("基本医疗保险必须大于等于0");
				    }
				    if (vo.getSybxje() < 0) {
				        vo.setJsbj("1");
				        vo.setJsjg("失业保险必须大于等于0");
				    }
				    if (vo.getZfgjjje() < 0) {
				        vo.setJsbj("1");
				        vo.setJsjg("住房公积金必须大于等于0");
				    }
				    if (vo.getCcyzje() < 0) {
				        vo.setJsbj("1");
				        vo.setJsjg("财产原值必须大于等于0");
				    }
				    if (vo.getYxkcfye() < 0) {
				        vo.setJsbj("1");
				        vo.setJsjg("允许扣除的税费必须大于等于0");
				    }
				    if(vo.getYxkcfye()>vo.getSrze()){
				    	vo.setJsbj("1");
				        vo.setJsjg("收入额总额必须大于等于允许扣除的税费");
				    }
				    if (vo.getQtje() < 0) {
				        vo.setJsbj("1");
				        vo.setJsjg("其他必须大于等于0");
				    }
				    if (vo.getSqsyjkbxje() < 0) {
				        vo.setJsbj("1");
				        vo.setJsjg("商业健康险必须大于等于0");
				    }
				    if (vo.getSqnje() < 0) {
				        vo.setJsbj("1");
				        vo.setJsjg("年金必须大于等于0");
				    }
				    if (add(vo.getSqsyjkbxje(), vo.getSqnje()) > vo.getQtje()) {
				        vo.setJsbj("1");
				        vo.setJsjg("其他必须大于等于其他（其中）：商业健康险和其他（其中）：年金之和");
				    }
				    if (vo.getZykcjze() < 0) {
				        vo.setJsbj("1");
				        vo.setJsjg("准予扣除的捐赠额必须大于等于0");
				    }
				    if (vo.getGzfdbl() < 0) {
				        vo.setJsbj("1");
				        vo.setJsjg("雇主负担比例必须大于等于0");
				    }
				    if (vo.getGzfdse() < 0) {
				        vo.setJsbj("1");
				        vo.setJsjg("雇主负担税额必须大于等于0");
				    }
				    if (vo.getYingnseje() < vo.getPzjmje()) {
				        vo.setJsbj("1");
				        vo.setJsjg("减免税额不能大于应纳税额");
				    }
				    if (vo.getYingnssde() < 0) {
				        vo.setJsbj("1");
				        vo.setJsjg("应纳税所得额必须大于等于0");
				    }
				    if (vo.getYingnseje() < 0) {
				        vo.setJsbj("1");
				        vo.setJsjg("应纳税额必须大于等于0");
				    }
				    if (vo.getPzjmje() < 0) {
				        vo.setJsbj("1");
				        vo.setJsjg("减免税额必须大于等于0");
				    }
				    if (vo.getYikjse() < 0) {
				        vo.setJsbj("1");
				        vo.setJsjg("已扣缴税额必须大于等于0");
				    }
				    if("0".equals(vo.getSfmxsb())){
				        if (vo.getYingnseje() > vo.getYingnssde()) {
				            vo.setJsbj("1");
				            vo.setJsjg("应纳税所得额必须大于等于应纳税额");
				        }
				        if (vo.getYingnssde() > vo.getSrze()) {
				            vo.setJsbj("1");
				            vo.setJsjg("收入额必须大于等于应纳税所得额");
				        }
				        if (vo.getBqybtseje() > vo.getYingnseje()) {
				            vo.setJsbj("1");
				            vo.setJsjg("应纳税额必须大于等于应补（退）税额");
				        }
				    }
				    
				    // Reached whether or not the checks above failed. There is no gate here, so
				    // updateView writes the record, including any jsjg failure text, back into the
				    // fields without a message box.
				    updateView(vo);
				}
			} catch (TaxBaseBizException te) {
				dialog.getJsjg_tf().setText(te.getMessage());
				dialog.getJsjg_label().setVisible(true);
	            JCMessageBox box = JCMessageBox.createErrorMessageBox(dialog, "错误",te.getMessage());
	            box.open();
				return;
			} catch (Exception e1) {
				e1.printStackTrace();
				dialog.getJsjg_tf().setText(e1.getMessage());
				dialog.getJsjg_label().setVisible(true);
	            JCMessageBox box = JCMessageBox.createErrorMessageBox(dialog, "错误",e1.getMessage());
	            box.open();
				return;
			}
		} else if(e.getActionCommand().startsWith("XG_")){
			try {
				// XG_ commands edit the current row in place: validate, calculate, check, refresh
				// the view, then save.
				GSmxjsVO vo = validate();
				//个税2系统网报且不明细申报，则不进行个税申报计算
				if(GrsdsCurrentUser.getAppType().equals("2") && "0".equals(vo.getSfmxsb())){
					vo.setJsbj("0");
					vo.setJsjg("");
				} else {
					gsjs(vo);
				}
				// A record flagged by the calculation is reported and neither the view nor the
				// list is updated.
				if(vo.getJsbj().equals("1")){
					dialog.getJsjg_tf().setText(vo.getJsjg());
					dialog.getJsjg_label().setVisible(true);
		            JCMessageBox box = JCMessageBox.createErrorMessageBox(dialog, "错误",vo.getJsjg());
		            box.open();
				} else {
				    if (vo.getByzhgzts() < 0) {
				        vo.setJsbj("1");
				        vo.setJsjg("本月在华工作天数必须大于等于0");
				    }
				    if (vo.getByjwgzts() < 0) {
				        vo.setJsbj("1");
				        vo.setJsjg("本月境外工作天数必须大于等于0");
				    }
				    if (vo.getJnhssreje() < 0) {
				        vo.setJsbj("1");
				        vo.setJsjg("境内企业支付收入额必须大于等于0");
				    }
				    if (vo.getJwhssreje() < 0) {
				        vo.setJsbj("1");
				        vo.setJsjg("境外企业支付收入额必须大于等于0");
				    }
				    if (vo.getYcljzcts() < 0) {
				        vo.setJsbj("1");
				        vo.setJsjg("一次离境最长天数必须大于等于0");
				    }
				    if (vo.getMssre() < 0) {
				        vo.setJsbj("1");
				        vo.setJsjg("免税所得必须大于等于0");
				    }
				    if(vo.getMssre()>vo.getSrze()){
				    	vo.setJsbj("1");
				        vo.setJsjg("收入额总额必须大于等于免税所得");
				    }
				    // As in the YES and CAL paths, the three already-declared income amounts are
				    // range-checked here.
				    if (vo.getYsbjnqyzfje() < 0) {
				        vo.setJsbj("1");
				        vo.setJsjg("境内企业支付已申报收入额必须大于等于0");
				    }
				    if (vo.getYsbjwqyzfje() < 0) {
				        vo.setJsbj("1");
				        vo.setJsjg("境外企业支付已申报收入额必须大于等于0");
				    }
				    if (vo.getYsbsrje() < 0) {
				        vo.setJsbj("1");
				        vo.setJsjg("已申报收入额总额必须大于等于0");
				    }
				    if (vo.getJbyanglaobxje() < 0) {
				        vo.setJsbj("1");
				        vo.setJsjg("基本养老保险必须大于等于0");
				    }
				    if (vo.getJbyiliaobxje() < 0) {
				        vo.setJsbj("1");
				        vo.setJsjg("基本医疗保险必须大于等于0");
				    }
				    if (vo.getSybxje() < 0) {
				        vo.setJsbj("1");
				        vo.setJsjg("失业保险必须大于等于0");
				    }
				    if (vo.getZfgjjje() < 0) {
				        vo.setJsbj("1");
				        vo.setJsjg("住房公积金必须大于等于0");
				    }
				    if (vo.getCcyzje() < 0) {
				        vo.setJsbj("1");
				        vo.setJsjg("财产原值必须大于等于0");
				    }
				    if (vo.getYxkcfye() < 0) {
				        vo.setJsbj("1");
				        vo.setJsjg("允许扣除的税费必须大于等于0");
				    }
				    if(vo.getYxkcfye()>vo.getSrze()){
				    	vo.setJsbj("1");
				        vo.setJsjg("收入额总额必须大于等于允许扣除的税费");
				    }
				    if (vo.getQtje() < 0) {
				        vo.setJsbj("1");
				        vo.setJsjg("其他必须大于等于0");
				    }
				    if (vo.getSqsyjkbxje() < 0) {
				        vo.setJsbj("1");
				        vo.setJsjg("商业健康险必须大于等于0");
				    }
				    if (vo.getSqnje() < 0) {
				        vo.setJsbj("1");
				        vo.setJsjg("年金必须大于等于0");
				    }
				    if (add(vo.getSqsyjkbxje(), vo.getSqnje()) > vo.getQtje()) {
				        vo.setJsbj("1");
				        vo.setJsjg("其他必须大于等于其他（其中）：商业健康险和其他（其中）：年金之和");
				    }
				    if (vo.getZykcjze() < 0) {
				        vo.setJsbj("1");
				        vo.setJsjg("准予扣除的捐赠额必须大于等于0");
				    }
				    if (vo.getGzfdbl() < 0) {
				        vo.setJsbj("1");
				        vo.setJsjg("雇主负担比例必须大于等于0");
				    }
				    if (vo.getGzfdse() < 0) {
				        vo.setJsbj("1");
				        vo.setJsjg("雇主负担税额必须大于等于0");
				    }
				    if (vo.getYingnseje() < vo.getPzjmje()) {
				        vo.setJsbj("1");
				        vo.setJsjg("减免税额不能大于应纳税额");
				    }
				    if (vo.getYingnssde() < 0) {
				        vo.setJsbj("1");
				        vo.setJsjg("应纳税所得额必须大于等于0");
				    }
				    if (vo.getYingnseje() < 0) {
				        vo.setJsbj("1");
				        vo.setJsjg("应纳税额必须大于等于0");
				    }
				    if (vo.getPzjmje() < 0) {
				        vo.setJsbj("1");
				        vo.setJsjg("减免税额必须大于等于0");
				    }
				    if (vo.getYikjse() < 0) {
				        vo.setJsbj("1");
				        vo.setJsjg("已扣缴税额必须大于等于0");
				    }
				    if("0".equals(vo.getSfmxsb())){
				        if (vo.getYingnseje() > vo.getYingnssde()) {
				            vo.setJsbj("1");
				            vo.setJsjg("应纳税所得额必须大于等于应纳税额");
				        }
				        if (vo.getYingnssde() > vo.getSrze()) {
				            vo.setJsbj("1");
				            vo.setJsjg("收入额必须大于等于应纳税所得额");
				        }
				        if (vo.getBqybtseje() > vo.getYingnseje()) {
				            vo.setJsbj("1");
				            vo.setJsjg("应纳税额必须大于等于应补（退）税额");
				        }
				    }
					
					// Unlike YES, the fields are refreshed before the check result is read. A
					// failing record is therefore shown in the dialog but not written to the list.
					updateView(vo);
					if(vo.getJsbj().equals("1")){
						JCMessageBox box = JCMessageBox.createErrorMessageBox(dialog, "错误",vo.getJsjg());
						box.open();
						return;
					}
					//更新界面上的数据
	            	@SuppressWarnings("unchecked")
					List<GSmxjsVO> list = (List<GSmxjsVO>)dialog.getFrame().getGwTableFrame().getGwTable().getData();
	            	// The edited copy replaces the dialog's current row at the same position. No
	            	// renumbering is needed because the list order does not change.
	            	list.set(list.indexOf(dialog.getVo()), vo);
	            	dialog.getFrame().getGwTableFrame().getGwTable().updateTableByManipule();
	            	// NEXT/LAST moves to the adjacent row after saving, vo (the saved copy) now
	            	// being in the list. With 3 rows and vo at index 1, NEXT moves to index 2 and
	            	// disables NEXT, since 2 >= size-1.
	            	if(e.getActionCommand().endsWith("NEXT")){
	            		// The saved copy is now the element in the list, so indexOf(vo) finds the
	            		// position just written.
	            		int index = list.indexOf(vo) + 1;
		            	if(list.size() > index){
		            		vo = list.get(index);
		            		// A button disabled earlier at a list end is re-enabled once a move
		            		// succeeds, since the row shown is no longer at that end.
		            		if(unableBtn != null){
		            			unableBtn.setEnabled(true);
		            		}
		            	}
		            	if(index >= list.size() - 1){
		            		// The pressed button is remembered so that a later move the other way
		            		// can re-enable it.
		            		unableBtn = (JMButton)e.getSource();
		            		unableBtn.setEnabled(false);
		            	}
	            	}
	            	if(e.getActionCommand().endsWith("LAST")){
		            	int index = list.indexOf(vo) - 1;
		            	if(index >= 0){
		            		vo = list.get(index);
		            		if(unableBtn != null){
		            			unableBtn.setEnabled(true);
		            		}
		            	}
		            	// An index of 0, or -1 when already on the first row, disables LAST. With
		            	// vo at index 1, LAST moves to index 0 and disables itself.
		            	if(index <= 0){
		            		unableBtn = (JMButton)e.getSource();
		            		unableBtn.setEnabled(false);
		            	}
	            	}
	            	// The dialog now refers to the row shown, so the next XG_ save replaces that
	            	// row. Without a NEXT or LAST suffix it stays on the saved copy.
	            	dialog.setVo(vo);
	            	dialog.updateData(vo);
				}
			} catch (TaxBaseBizException te) {
				dialog.getJsjg_tf().setText(te.getMessage());
				dialog.getJsjg_label().setVisible(true);
	            JCMessageBox box = JCMessageBox.createErrorMessageBox(dialog, "错误",te.getMessage());
	            box.open();
				return;
			} catch (NumberFormatException e2) {
				// Only this branch turns a malformed number into the fixed 数字格式不正确 text; YES and
				// CAL show the exception's own message.
				dialog.getJsjg_tf().setText("数字格式不正确");
				dialog.getJsjg_label().setVisible(true);
	            JCMessageBox box = JCMessageBox.createErrorMessageBox(dialog, "错误","数字格式不正确");
	            box.open();
				return;
			} catch (Exception e1) {
				dialog.getJsjg_tf().setText(e1.getMessage());
				dialog.getJsjg_label().setVisible(true);
	            JCMessageBox box = JCMessageBox.createErrorMessageBox(dialog, "错误",e1.getMessage());
	            box.open();
				return;
			}
		}
	}
	
	/**
	 * Copies a record back into the dialog. Amounts and day counts go through the two-decimal
	 * format, codes are applied by selecting combo entries, and the calculation text goes into the
	 * result field, which is made visible.
	 */
	private void updateView(GSmxjsVO vo){
        // 更新界面上的数据
		dialog.getSfzjlxbox().setSelectedValue(vo.getSfzmlbdm());
		dialog.getGjdqdmbox().setSelectedValue(vo.getGjdm());
		// The item combo is selected with the "zspmdm|sdxmdm" key that validate splits on "|", so
		// both sides depend on this format.
		dialog.getSdxmbox().setSelectedValue(vo.getZspmdm() + "|" + vo.getSdxmdm());
		dialog.getSdxmzmbox().setSelectedValue(vo.getSdxmzmdm());
        dialog.getHssre_tf().setText(df.format(vo.getHssreje()));
        dialog.getJnqyzfhssre_tf().setText(df.format(vo.getJnhssreje()));
        dialog.getJwqyzfhssre_tf().setText(df.format(vo.getJwhssreje()));
        dialog.getJwqyzfsre_tf().setText(df.format(vo.getSrjwqyzf()));
        dialog.getSre_tf().setText(df.format(vo.getSrze()));
        dialog.getMssd_tf().setText(df.format(vo.getMssre()));
        dialog.getJbylbx_tf().setText(df.format(vo.getJbyanglaobxje()));
        dialog.getJbyiliaobx_tf().setText(df.format(vo.getJbyiliaobxje()));
        dialog.getSybx_tf().setText(df.format(vo.getSybxje()));
        dialog.getZfgjj_tf().setText(df.format(vo.getZfgjjje()));
        dialog.getCcyz_tf().setText(df.format(vo.getCcyzje()));
        dialog.getYxkcsf_tf().setText(df.format(vo.getYxkcfye()));
        dialog.getQt_tf().setText(df.format(vo.getQtje()));
        dialog.getHj_tf().setText(df.format(vo.getHjje()));
        dialog.getFdjcfy_tf().setText(df.format(vo.getFdjcfye()));
        dialog.getZykcjze_tf().setText(df.format(vo.getZykcjze()));
        dialog.getSkfdfsbox().setSelectedValue(vo.getFdfsdm());
        // The employer share and, below, the tax rate are written by string concatenation rather
        // than df. A share of 0.5 shows as "0.5" and a rate of 0.03 as "0.03", unpadded.
        dialog.getGzfdbl_tf().setText(vo.getGzfdbl()+"");
        dialog.getGzfdse_tf().setText(df.format(vo.getGzfdse()));
        dialog.getYnssde_tf().setText(df.format(vo.getYingnssde()));
        dialog.getSl_tf().setText(vo.getSl()+"");
        dialog.getSskcs_tf().setText(df.format(vo.getSskcsje()));
        dialog.getYnse_tf().setText(df.format(vo.getYingnseje()));
        dialog.getJmse_tf().setText(df.format(vo.getPzjmje()));
        dialog.getYkjse_tf().setText(df.format(vo.getYingkjse()));
        dialog.getYikjse_tf().setText(df.format(vo.getYikjse()));
        dialog.getYbtse_tf().setText(df.format(vo.getBqybtseje()));
        dialog.getBnljxqsr_tf().setText(df.format(vo.getBnljxqsr()));
        // Day counts also use df, so 2.5 days shows as "2.50".
        dialog.getByzhgzts_tf().setText(df.format(vo.getByzhgzts()));
        dialog.getByjwgzts_tf().setText(df.format(vo.getByjwgzts()));
        dialog.getBnljynse_tf().setText(df.format(vo.getBnljynse()));
        dialog.getSqsyjkx_tf().setText(df.format(vo.getSqsyjkbxje()));
        dialog.getSqnianjin_tf().setText(df.format(vo.getSqnje()));
        dialog.getYsbjnqyzf_tf().setText(df.format(vo.getYsbjnqyzfje()));
        dialog.getYsbjwqyzf_tf().setText(df.format(vo.getYsbjwqyzfje()));
        dialog.getYsbsre_tf().setText(df.format(vo.getYsbsrje()));
        
        dialog.getJsjg_tf().setText(vo.getJsjg());
        dialog.getJsjg_label().setVisible(true);
        // The detail/non-detail selector is only set for app type "2", matching validate, which
        // reads it only for that type.
        if(GrsdsCurrentUser.getAppType().equals("2")){
            dialog.getSfmx().setSelectedValue(vo.getSfmxsb());
        }
	}
	
	/**
	 * Runs the single-record calculation. It first rejects an income period starting after the
	 * filing period start. It then builds a temporary list from every table row, sorts it by
	 * calculation flag and hands it through GrsdsCurrentUser to GSsdsJSHelper.calcGrsdsSingle. The
	 * caller reads vo's jsbj and jsjg afterwards to learn the outcome.
	 */
	private void gsjs(GSmxjsVO vo) throws TaxBaseBizException {
		Calendar ca = Calendar.getInstance();
        // The record's period start string is parsed and compared in milliseconds with the
        // template's sdqq. A later start sets jsbj and jsjg and throws, so the caller's
        // TaxBaseBizException handler reports it.
        ca.setTime(DateUtil.toDate(vo.getSrssqq()));
        //校验收入所属期不能超出本次申报的纳税期间
        if(ca.getTimeInMillis() > GrsdsSbTemplateVariable.getSdqq().getTime()){
        	vo.setJsbj("1");
        	vo.setJsjg("收入所属期超出本次申报的纳税期间");
        	throw new TaxBaseBizException("收入所属期超出本次申报的纳税期间！");
        }
        try {
        	@SuppressWarnings("unchecked")
			List<GSmxjsVO> list = (List<GSmxjsVO>)dialog.getFrame().getGwTableFrame().getGwTable().getData();
        	List<GSmxjsVO> temp = new ArrayList<GSmxjsVO>();
        	// Table rows are completed in place. A missing income-period Calendar is parsed from
        	// its string when that string is not blank, and missing filing-period Calendars take
        	// the template dates. As a result every row in temp carries sdqq_ca and sdqz_ca. A
        	// null or empty table leaves temp empty, and the calculation still runs.
        	if(list != null && !list.isEmpty()){
        		//补全表格中各条记录缺失的日期
        		for(GSmxjsVO tvo : list){
        			if(StringUtils.isNotBlank(tvo.getSrssqq()) && tvo.getSrssqq_ca() == null){
        				ca = Calendar.getInstance();
        				ca.setTime(DateUtil.toDate(tvo.getSrssqq()));
        				tvo.setSrssqq_ca(ca);
        			}
        			if(tvo.getSdqq_ca() == null){
        				ca = Calendar.getInstance();
        				ca.setTime(GrsdsSbTemplateVariable.getSdqq());
        				tvo.setSdqq_ca(ca);
        			}
        			if(StringUtils.isNotBlank(tvo.getSrssqz()) && tvo.getSrssqz_ca() == null){
        				ca = Calendar.getInstance();
        				ca.setTime(DateUtil.toDate(tvo.getSrssqz()));
        				tvo.setSrssqz_ca(ca);
        			}
        			if(tvo.getSdqz_ca() == null){
        				ca = Calendar.getInstance();
        				ca.setTime(GrsdsSbTemplateVariable.getSdqz());
        				tvo.setSdqz_ca(ca);
        			}
    				temp.add(tvo);
            	}
            }
        	//按计算标记排序后作为临时计算列表
        	GSsdsjsUtilitySort.sortAllByJsbj(temp);
        	// temp is a separate ArrayList holding the same row objects, so sorting it leaves the
        	// table's own order unchanged. The finally block clears the list GrsdsCurrentUser
        	// holds, whether or not the calculation threw.
        	GrsdsCurrentUser.setTempJsList(temp);
			GSsdsJSHelper.calcGrsdsSingle(vo);
        } catch (TaxBaseBizException e) {
        	throw e;
        } finally {
        	// 结束计算
            GrsdsCurrentUser.getTempJsList().clear();
        }
	}
	
	/**
	 * Reads and checks every dialog field and writes the values into a copy of the dialog's vo, or
	 * a new one when adding. Any failed check throws Exception with a user message, and some checks
	 * focus the offending field first.
	 */
	private GSmxjsVO validate() throws Exception {
		// Starting from a property copy of the dialog's record keeps values this method never
		// sets, such as the id. The row object in the table is left as it is.
		GSmxjsVO vo = new GSmxjsVO();
		if(dialog.getVo() != null){
			PropertyUtils.copyProperties(vo, dialog.getVo());
		}
		// Trimmed English name, stored later as ywxm.
		String xme = StringUtils.trimToEmpty(dialog.getXm_e_tf().getText());
		//个税2系统网报且不明细申报，则不进行校验
		if(GrsdsCurrentUser.getAppType().equals("2") && "0".equals(dialog.getSfmx().getSelectedKey())){
			// In app type "2" with the detail selector on "0", the record is marked non-detailed
			// and both name checks are skipped.
			vo.setSfmxsb("0");
		} else {
			// Other app types leave sfmxsb as copied here. The flag is set for every type near the
			// end of this method.
			if(GrsdsCurrentUser.getAppType().equals("2")){
				vo.setSfmxsb("1");
			}
			if(StringUtils.isBlank(xme)){
				dialog.getXm_e_tf().requestFocus(true);
				throw new Exception("英文姓名不能为空!");
			}
			GrsdsSbmxValidateUtil.validateZywxm(xme.trim(), "英文姓名");
			if(StringUtils.isBlank(dialog.getXm_tf().getText())){
				dialog.getXm_tf().requestFocus(true);
				throw new Exception("中文姓名不能为空!");
			}
			GrsdsSbmxValidateUtil.validateZywxm(dialog.getXm_tf().getText().trim(), "中文姓名");
		}
		String sfzmhm = StringUtils.trimToEmpty(dialog.getSfzmhm_tf().getText());
		// The flag set just above decides this skip. For app types other than "2" the && fails
		// first, so the identity number is always required there.
		if(GrsdsCurrentUser.getAppType().equals("2") && "0".equals(vo.getSfmxsb())){
			
		} else {
			if(StringUtils.isBlank(sfzmhm)){
				dialog.getSfzmhm_tf().requestFocus(true);
				throw new Exception("证件号码不能为空!");
			}
			GrsdsSbmxValidateUtil.validateSfzhm(sfzmhm, "证件号码");
		}
		// Both period dates and the 所得期间 text are required. They are checked in screen order, so
		// focus lands on the first empty one.
		String srssqq = dialog.getSrssqqbox().getDateString();
		if(StringUtils.isBlank(srssqq)){
			dialog.getSrssqqbox().requestFocus(true);
			throw new Exception("收入所属期起不能为空!");
		}
		String srssqz = dialog.getSrssqzbox().getDateString();
		if(StringUtils.isBlank(srssqz)){
			dialog.getSrssqzbox().requestFocus(true);
			throw new Exception("收入所属期止不能为空!");
		}
		String sdqj = StringUtils.trimToEmpty(dialog.getSdqj_tf().getText());
		if(StringUtils.isBlank(sdqj)){
			dialog.getSdqj_tf().requestFocus(true);
			throw new Exception("所得期间不能为空!");
		}
		// The end may equal the start; only an end before the start is refused.
		if(dialog.getSrssqqbox().getDate().after(dialog.getSrssqzbox().getDate())){
			dialog.getSrssqzbox().requestFocus(true);
			throw new Exception("收入所属期止不能小于收入所属期起!");
		}
		//证件类别代码
		String sfzmlbdm = dialog.getSfzjlxbox().getSelectedKey();
		String sfzmlbmc = dialog.getSfzjlxbox().getSelectedValue();
		//税目代码
		String pmsdxmdm = dialog.getSdxmbox().getSelectedKey();
		// Splits the combo key "zspmdm|sdxmdm". The key must contain "|", or reading dms[1] throws
		// ArrayIndexOutOfBoundsException.
		String[] dms = pmsdxmdm.split("\\|");
		String zspmdm = dms[0];
		String sdxmdm = dms[1];
		//代码表中选用标志为N的所得项目不允许选择
		for(GrsdsZsxmpmzmDm dm : GrsdsUtil.sdxmpmzmList){
			// Items whose code-table entry has xybz "N" can appear in the combo but are refused
			// here.
			if(dm.getSdxmdm().equals(sdxmdm) && dm.getXybz().equals("N")){
				throw new Exception("请选择正确的所得项目!");
			}
        }
		String sdxmmc = dialog.getSdxmbox().getSelectedValue();
		String sdxmzmdm = dialog.getSdxmzmbox().getSelectedKey();
		String sdxmzmmc = dialog.getSdxmzmbox().getSelectedValue();
		double mssde = getDoubleValue(dialog.getMssd_tf().getText());
		double jbyanglaobx = getDoubleValue(dialog.getJbylbx_tf().getText());
		double jbyiliaobx = getDoubleValue(dialog.getJbyiliaobx_tf().getText());
		double sybx = getDoubleValue(dialog.getSybx_tf().getText());
		double zfgjj = getDoubleValue(dialog.getZfgjj_tf().getText());
		double ccyz = getDoubleValue(dialog.getCcyz_tf().getText());
		double yxkcfye = getDoubleValue(dialog.getYxkcsf_tf().getText());
		double qt = getDoubleValue(dialog.getQt_tf().getText());
		double sqsyjkx = getDoubleValue(dialog.getSqsyjkx_tf().getText());
		double sqnianjin = getDoubleValue(dialog.getSqnianjin_tf().getText());
		double ysbjnqyzf = getDoubleValue(dialog.getYsbjnqyzf_tf().getText());
		double ysbjwqyzf = getDoubleValue(dialog.getYsbjwqyzf_tf().getText());
		
		double fdjcfye = getDoubleValue(dialog.getFdjcfy_tf().getText());
		double zykcjze = getDoubleValue(dialog.getZykcjze_tf().getText());
		
		//税款负担方式代码
		String skfdfsdm = dialog.getSkfdfsbox().getSelectedKey();
		String skfdfsmc = dialog.getSkfdfsbox().getSelectedValue();
		
		double gzfdbl = getDoubleValue(dialog.getGzfdbl_tf().getText());
		// The employer share is a fraction from 0 to 1 inclusive, e.g. 0.5 for half.
		if(gzfdbl > 1 || gzfdbl < 0){
			throw new Exception("雇主负担比例不能小于0或大于1。");
		}
		double gzfdse = getDoubleValue(dialog.getGzfdse_tf().getText());
		
		double yingnssdeje = getDoubleValue(dialog.getYnssde_tf().getText());
		
		// For app type "2", non-detailed filing and item "0102", the rate field is ignored and
		// 0.03 is used. Otherwise the rate comes from the form; either way it must lie in 0..1.
		double sl = 0;
		
		if(GrsdsCurrentUser.getAppType().equals("2") && "0".equals(vo.getSfmxsb()) && "0102".equals(sdxmdm)){
			//个税2不明细申报，则采用默认税率
			sl = 0.03;
		} else {
			sl = getDoubleValue(dialog.getSl_tf().getText());
		}
		
		if(sl < 0 || sl > 1){
			throw new Exception("税率不能小于0或大于1。");
		}
		double sskcs = getDoubleValue(dialog.getSskcs_tf().getText());
		double yingnse = getDoubleValue(dialog.getYnse_tf().getText());
		
		double jmje = getDoubleValue(dialog.getJmse_tf().getText());
		
		double ykjje = getDoubleValue(dialog.getYkjse_tf().getText());
		double yikjje = getDoubleValue(dialog.getYikjse_tf().getText());
		
		double ybtse = getDoubleValue(dialog.getYbtse_tf().getText());
		double bnljxqsre = getDoubleValue(dialog.getBnljxqsr_tf().getText());
		
		double ygynse = getDoubleValue(dialog.getYgynse_tf().getText());
		
		double bnljynse = getDoubleValue(dialog.getBnljynse_tf().getText());
		
		//国籍(地区)
		String gjdqdm = dialog.getGjdqdmbox().getSelectedKey();
		String gjdqmc = dialog.getGjdqdmbox().getSelectedValue();
		//个税2系统网报且不明细申报，则不进行校验
		if(GrsdsCurrentUser.getAppType().equals("2") && "0".equals(vo.getSfmxsb())){
			
		} else {
			if(StringUtils.isEmpty(gjdqdm)){
				throw new Exception("请选择国籍。");
			}
			// When the combo returns the name itself as its key, the name is looked up in
			// GrsdsUtil.GjdqVector and the matching code replaces the key. A name with no match is
			// refused.
			if(gjdqdm.equals(gjdqmc)){
				boolean notFund = true;
				for(Map<String,String> map : GrsdsUtil.GjdqVector){
					// Only the first entry of each map is read, as a code-to-name pair.
					Map.Entry<String,String> entry = map.entrySet().iterator().next();
					if(entry.getValue().equals(gjdqmc)){
						gjdqdm = entry.getKey();
						notFund = false;
						break;
					}
				}
				if(notFund){
					throw new Exception("本系统没有此国籍："+gjdqmc);
				}
			}
			vo.setGjdm(gjdqdm);
			vo.setGjmc(gjdqmc);
		}
		Calendar ssqq_ca = dialog.getSrssqqbox().getDate();
		Calendar ssqz_ca = dialog.getSrssqzbox().getDate();
		
		String jsjg = dialog.getJsjg_tf().getText();
		
		vo.setSrssqq_ca(ssqq_ca);
		vo.setSrssqz_ca(ssqz_ca);
		// These formatted strings are the ones the duplicate check below compares. They are
		// overwritten later by the combos' own date strings.
		vo.setSrssqq(DateUtil.format(ssqq_ca.getTime()));
		vo.setSrssqz(DateUtil.format(ssqz_ca.getTime()));
		
        // Items 0102 and 0103 have their period checked by validateSrssq with modes 1 and 2; other
        // items skip this check.
        if(sdxmdm.equals("0102")){
        	GrsdsSbmxValidateUtil.validateSrssq(ssqq_ca, ssqz_ca, 1);
        } else if(sdxmdm.equals("0103")) {
        	GrsdsSbmxValidateUtil.validateSrssq(ssqq_ca, ssqz_ca, 2);
        }
		double byzhgzts = getDoubleValue(dialog.getByzhgzts_tf().getText());
		double byjwgzts = getDoubleValue(dialog.getByjwgzts_tf().getText());
		try {
			GrsdsSbmxValidateUtil.validateGzts(ssqq_ca, byjwgzts);
			// Days must be whole or half: ten times the value must divide by 5. So 2.5 gives 25
			// and passes, while 2.3 leaves a remainder and fails.
			if(byjwgzts * 10 % 5 != 0){
				throw new Exception("最小为半天");
			}
        } catch (Exception e) {
        	// Any failure in this block, including the half-day rule, is rethrown with the field's
        	// name as a prefix.
        	throw new Exception("本月境外工作天数"+e.getMessage());
        }
        try {
        	GrsdsSbmxValidateUtil.validateGzts(ssqq_ca, byzhgzts);
			if(byzhgzts * 10 % 5 != 0){
				throw new Exception("最小为半天");
			}
			if(byzhgzts == 0 && byjwgzts == 0){
				// When both day counts are 0, the days in China default to the length of the start
				// month, e.g. 30 for a 30-day month.
				byzhgzts = ssqq_ca.getActualMaximum(Calendar.DAY_OF_MONTH);
			}
        } catch (Exception e) {
        	throw new Exception("本月在华工作天数"+e.getMessage());
        }
        try {
        	// The total is checked against the same month limit. A failure is ignored when the
        	// days-in-China field on the form reads 0, so a value defaulted above never triggers
        	// it.
        	GrsdsSbmxValidateUtil.validateGzts(ssqq_ca, byzhgzts + byjwgzts);
        } catch (Exception e) {
			//仅当界面上填写的在华工作天数不为0时才报错
			if(getDoubleValue(dialog.getByzhgzts_tf().getText()) != 0){
        		throw new Exception("本月境内、外工作天数"+e.getMessage());
        	} 
        }
        double ycljzcts = getDoubleValue(dialog.getYcljzcts_tf().getText());
		// The longest single absence follows the same half-day rule.
		if(ycljzcts * 10 % 5 != 0){
			throw new Exception("一次离境最长天数不能为"+ycljzcts);
		}
		//所得期起止
		Calendar sdqq_ca = Calendar.getInstance();
		// Filing period dates come from GrsdsSbTemplateVariable, not from the form.
		sdqq_ca.setTime(GrsdsSbTemplateVariable.getSdqq());
		vo.setSdqq_ca(sdqq_ca);
		vo.setSdqqStr(DateUtil.format(sdqq_ca.getTime()));
		Calendar sdqz_ca = Calendar.getInstance();
		sdqz_ca.setTime(GrsdsSbTemplateVariable.getSdqz());
		vo.setSdqz_ca(sdqz_ca);
		vo.setSdqzStr(DateUtil.format(sdqz_ca.getTime()));
		
		
		//处理附加选择的参数
		String jnsfyjsdm = dialog.getJnsfyjsbox().getSelectedKey();
		String jnsfyjsmc = dialog.getJnsfyjsbox().getSelectedValue();
		vo.setJnsfyjsdm(jnsfyjsdm);
		vo.setJnsfyjsmc(jnsfyjsmc);
		
		String ywxm = dialog.getXm_e_tf().getText();
		// Set from the raw field here and replaced by the trimmed value further down.
		vo.setYwxm(ywxm);
		String zwxm = dialog.getXm_tf().getText();
		// An empty Chinese name leaves the copied value in place.
		if(StringUtils.isNotEmpty(zwxm)){
			vo.setZwxm(zwxm);
		}
		
		String sfssxdgdm = dialog.getSfssxdgbox().getSelectedKey();
		String sfssxdgmc = dialog.getSfssxdgbox().getSelectedValue();
		vo.setSfssxdgdm(sfssxdgdm);
		vo.setSfssxdgmc(sfssxdgmc);
		
		String zwdm = dialog.getZwbox().getSelectedKey();
		String zwmc = dialog.getZwbox().getSelectedValue();
		vo.setZwdm(zwdm);
		vo.setZwmc(zwmc);
		
		String zhjzqkdm = dialog.getZhjzqkbox().getSelectedKey();
		String zhjzqkmc = dialog.getZhjzqkbox().getSelectedValue();
		vo.setZhjzqkdm(zhjzqkdm);
		vo.setZhjzqkmc(zhjzqkmc);
		
		
		//判断个税2系统网报时是否进行明细申报：0-不明细，1-明细
		if(GrsdsCurrentUser.getAppType().equals("2")){
			// Final flag: the selector's key for app type "2", and "1" for every other type.
			vo.setSfmxsb(dialog.getSfmx().getSelectedKey());
		} else {
			vo.setSfmxsb("1");
		}
		
		//对vo赋值 
		vo.setYwxm(xme);
		vo.setSfzmhm(sfzmhm);
		vo.setSfzmlbdm(sfzmlbdm);
		vo.setSfzmlbmc(sfzmlbmc);
		vo.setZspmdm(zspmdm);
		vo.setZspmmc("");
		vo.setSdxmdm(sdxmdm);
		vo.setSdxmmc(sdxmmc);
		vo.setSdxmzmdm(sdxmzmdm);
		vo.setSdxmzmmc(sdxmzmmc);
		
	    // 判断待添加数据与当前数据是否重复
		@SuppressWarnings("unchecked")
		List<GSmxjsVO> gwlist = (List<GSmxjsVO>)dialog.getFrame().getGwTableFrame().getGwTable().getData();
    	// Duplicate search over the table rows. The row being edited is skipped by identity, so
    	// re-saving it does not collide with itself.
    	if(gwlist != null && !gwlist.isEmpty()){
    		for(GSmxjsVO tvo : gwlist){
    			//跳过自身
    			if(dialog.getVo() == tvo){
    				continue;
    			}
    			//0102、0103所得项目：相同纳税人同一项目不可重复录入
    			if(vo != tvo && vo.getSfzmlbdm().equals(tvo.getSfzmlbdm())
    					&& vo.getSfzmhm().equals(tvo.getSfzmhm())
    					&& StringUtils.trimToEmpty(vo.getZwxm()).equals(StringUtils.trimToEmpty(tvo.getZwxm()))
    					&& vo.getZspmdm().equals(tvo.getZspmdm())
    					&& vo.getSdxmdm().equals(StringUtils.trimToEmpty(tvo.getSdxmdm()))
    					&& (vo.getSdxmdm().equals("0102") || vo.getSdxmdm().equals("0103"))){
    				// For items 0102 and 0103, one taxpayer may have only one row whatever the
    				// period. A taxpayer here means the same id type, id number, trimmed Chinese
    				// name, tax item and income item. This check runs before the non-detail skip
    				// below, so it applies in both modes.
    				vo.setJsbj("1");
    				String error = "";
    				if(vo.getSdxmdm().equals("0102")){
    					error = "相同纳税人同一所得期间不可重复录入月度工薪";
    				} else if(vo.getSdxmdm().equals("0103")){
    					error = "相同纳税人同一所得期间不可重复录入月度工薪";
    				}
    				vo.setJsjg(error);
    				dialog.getJsjg_tf().setText(error);
    				throw new Exception(error);
    			}
    			//0500、0400所得项目不校验收入所属期重复
    			if(vo.getSdxmdm().equals("0500") || vo.getSdxmdm().equals("0400")){
    				// For items 0500 and 0400 the period-duplicate check below is skipped for this
    				// row.
    				continue;
    			}
    			//个税2系统网报且不明细申报，则不进行校验
    			if(GrsdsCurrentUser.getAppType().equals("2") && "0".equals(vo.getSfmxsb())){
    				// Non-detailed records in app type "2" skip the period-duplicate check as
    				// well.
    				continue;
    			}
	    		// Other items count as duplicates only when the sub-item and both period strings
	    		// also match exactly. Periods that overlap but differ pass.
	    		if(vo != tvo && vo.getSfzmlbdm().equals(tvo.getSfzmlbdm()) 
	    				&& vo.getSfzmhm().equals(tvo.getSfzmhm())
	    				&& StringUtils.trimToEmpty(vo.getZwxm()).equals(StringUtils.trimToEmpty(tvo.getZwxm()))
	    				&& vo.getZspmdm().equals(tvo.getZspmdm()) 
	    				&& vo.getSdxmdm().equals(StringUtils.trimToEmpty(tvo.getSdxmdm()))
	    				&& vo.getSdxmzmdm().equals(StringUtils.trimToEmpty(tvo.getSdxmzmdm()))
	    				&& vo.getSrssqq().equals(tvo.getSrssqq())
	    				&& vo.getSrssqz().equals(tvo.getSrssqz())){
	    				vo.setJsbj("1");
	    				vo.setJsjg("该纳税人在收入所属期内有重复记录，请修改数据或删除重复数据。");
	                    dialog.getJsjg_tf().setText("该纳税人在收入所属期内有重复记录，请修改数据或删除重复数据。");
	                    throw new Exception("该纳税人在收入所属期内有重复记录，请修改数据或删除重复数据。");
	    		}
	        }
    	}
		//境内企业支付收入额
		double jnhssreje = getDoubleValue(dialog.getJnqyzfhssre_tf().getText());
		//境外企业支付收入额
		double jwhssreje = getDoubleValue(dialog.getJwqyzfhssre_tf().getText());
		//境内支付收入额
		double jnsreje = getDoubleValue(dialog.getJnqyzfsre_tf().getText());
		//境外支付收入额
		double srjwqyzf = getDoubleValue(dialog.getJwqyzfsre_tf().getText());
		// Two pairs are read. The first pair is summed into hssreje. The second pair is summed
		// into srze, which the size limits and the range checks use.
		vo.setJnhssreje(jnhssreje);
		vo.setJwhssreje(jwhssreje);
		//合计收入额
		vo.setHssreje(GSsdsjsUtilityCalc.addMany(new double[]{jnhssreje, jwhssreje}));
		//收入总额
		double srze = GSsdsjsUtilityCalc.addMany(new double[]{jnsreje, srjwqyzf});
		//对收入总额进行校验
		if(srze >= 100000000000.00){
			// Totals of 100000000000.00 or more are refused. From 100000000.00 upward the user
			// must confirm, and declining aborts with 已取消申报.
			throw new Exception("您输入的收入额数字过大，请更正您的收入额，如果您的收入额数字确实大于1000亿，请到前台进行申报。");
		} else if(srze >= 100000000.00){ 
			JCMessageBox box = JCMessageBox.createQuestionMessageBox(dialog, "提示", "你输入收入额已超过1亿，请确认是否继续申报？");
			// Only a YES answer stores the income amounts. A total of 150000000.00 asks for
			// confirmation, while 90000000.00 is stored without asking.
			if(box.open() == JCMessageBox.YES){
				vo.setSrjnqyzf(jnsreje);
				vo.setSrjwqyzf(srjwqyzf);
				vo.setSrze(srze);
			} else {
				throw new Exception("已取消申报。");
			}
		} else {
			vo.setSrjnqyzf(jnsreje);
			vo.setSrjwqyzf(srjwqyzf);
			vo.setSrze(srze);
		}
		vo.setByzhgzts(byzhgzts);
		vo.setByjwgzts(byjwgzts);
		vo.setYcljzcts(ycljzcts);
		vo.setYgyingnse(ygynse);
		vo.setSdqj(sdqj);
		// Replaces the formatted period strings set earlier with the strings the date combos
		// return.
		vo.setSrssqq(srssqq);
		vo.setSrssqz(srssqz);
		vo.setMssre(mssde);
		vo.setJbyanglaobxje(jbyanglaobx);
		vo.setJbyiliaobxje(jbyiliaobx);
		vo.setSybxje(sybx);
		vo.setZfgjjje(zfgjj);
		vo.setCcyzje(ccyz);
		vo.setYxkcfye(yxkcfye);
		vo.setQtje(qt);
		vo.setSqsyjkbxje(sqsyjkx);
		vo.setSqnje(sqnianjin);
		vo.setYsbjnqyzfje(ysbjnqyzf);
		vo.setYsbjwqyzfje(ysbjwqyzf);
		//已申报收入额
		double ysbsre = GSsdsjsUtilityCalc.addMany(new double[]{ysbjnqyzf, ysbjwqyzf});
		// Already-declared income is the domestic plus the foreign declared amount, added with
		// addMany.
		vo.setYsbsrje(ysbsre);
		//扣除项目合计
		double hj = GSsdsjsUtilityCalc.addMany(new double[]{jbyanglaobx, jbyiliaobx, sybx, zfgjj, ccyz, yxkcfye, qt});
		// The deduction total covers seven fields. The health-insurance and annuity parts are not
		// added again; the check on 其他 requires them to fit inside it.
		vo.setHjje(hj);
		vo.setFdjcfye(fdjcfye);
		//准予扣除的捐赠金额
		vo.setZykcjze(zykcjze);
		vo.setFdfsdm(skfdfsdm);
		vo.setFdfsmc(skfdfsmc);
		//雇主负担比例
		vo.setGzfdbl(gzfdbl);
		//雇主负担税额
		vo.setGzfdse(gzfdse);
		
		// 应纳税所得额
		vo.setYingnssde(yingnssdeje);
		// 税率
		vo.setSl(sl);
		// 速算扣除数
		vo.setSskcsje(sskcs);
		// 应纳税额
		vo.setYingnseje(yingnse);
		// 减免税额
		vo.setPzjmje(jmje);
		// 应扣缴税额
		vo.setYingkjse(ykjje);
		// 已扣缴税额
		vo.setYikjse(yikjje);
		// 本期应补（退）税额
		vo.setBqybtseje(ybtse);
		// 本年累计取得收入额
		vo.setBnljxqsr(bnljxqsre);
		// 本年累计应纳税额
		vo.setBnljynse(bnljynse);
		// The current result text is carried into the record and jsbj reset to "0". The record
		// always returns unflagged, because failures before this point throw instead.
		vo.setJsjg(jsjg);
		vo.setJsbj("0");
		vo.setSbrq(GrsdsCurrentUser.getServer_Date());
		vo.setBgry("0");
		//个税2网报且不明细申报时，清空明细属性
		if(GrsdsCurrentUser.getAppType().equals("2") && "0".equals(vo.getSfmxsb())){
			// Non-detailed records drop identity, nationality, position and day fields after the
			// checks above have used them. Saved rows then carry empty strings and zero days.
			vo.setSfzmlbdm("");
			vo.setSfzmlbmc("");
			vo.setGjdm("");
			vo.setGjmc("");
			vo.setSfzmhm("");
			vo.setZwxm("");
			vo.setYwxm("");
			vo.setZwdm("");
			vo.setZwmc("");
			vo.setZhjzqkdm("");
			vo.setZhjzqkmc("");
			vo.setSfssxdgdm("");
			vo.setSfssxdgmc("");
			vo.setJnsfyjsdm("");
			vo.setJnsfyjsmc("");
			vo.setByzhgzts(0);
			vo.setByjwgzts(0);
			vo.setYcljzcts(0);
		}
		
		return vo;
	}
	//解决精度丢失问题
    /**
	 * 提供精确的加法运算。
	 * 
	 * @param v1
	 * @param v2
	 * @return 两个参数的和
	 */
	public static double add(double v1, double v2) {
		// Each double passes through Double.toString before BigDecimal, so the sum is exact on the
		// printed digits: 0.1 + 0.2 returns 0.3 rather than 0.30000000000000004.
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.add(b2).doubleValue();
	}

	/**
	 * Blank or null text counts as 0. Text Double.valueOf cannot parse prints its stack trace and
	 * is rethrown, and the caller's handler shows the message.
	 */
	private double getDoubleValue(String value) throws NumberFormatException {
		double d = 0;
		try {
			d = StringUtils.isBlank(value) ? 0 : Double.valueOf(value);
			return d;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	private int getIntValue(String value) throws NumberFormatException {
		int d = 0;
		try {
			// Parses like getDoubleValue, then intValue truncates toward zero, so "3.9" gives 3
			// and "-3.9" gives -3.
			d = StringUtils.isBlank(value) ? 0 : Double.valueOf(value).intValue();
			return d;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * The navigation button disabled on reaching a list end. It is kept across events so the next
	 * successful move can re-enable it, and is null until an end is first reached.
	 */
	private JMButton unableBtn;
}
