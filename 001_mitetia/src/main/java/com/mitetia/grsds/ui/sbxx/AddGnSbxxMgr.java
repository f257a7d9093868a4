/*
 * Handles the buttons of the entry dialog for one income record: confirm, calculate, save-and-move
 * between rows, add a person, and cancel. Each of the confirm, calculate and save-and-move actions
 * starts with validate, which reads the dialog fields into a GSmxjsVO. It then runs gsjs for the
 * tax calculation unless the app type is "2" with sfmxsb "0", and then re-checks the amounts on
 * the vo. The vo carries the outcome in jsbj and jsjg: jsbj "1" means a check failed, and jsjg
 * holds the message shown in the dialog's result field. Results go back into the dialog through
 * updateView, or into the table's shared data list, which is then renumbered and refreshed. The
 * field unableBtn remembers the navigation button that was disabled last, so a later move can
 * re-enable it.
 */
package com.mitetia.grsds.ui.sbxx;

import com.mitetia.grsds.common.GrsdsCurrentUser;
import com.mitetia.grsds.common.GrsdsSbTemplateVariable;
import com.mitetia.grsds.db.model.GrsdsZsxmpmzmDm;
import com.mitetia.grsds.modules.gsjs.GSsdsJSHelper;
import com.mitetia.grsds.modules.gsjs.GSsdsjsUtilitySort;
import com.mitetia.grsds.modules.gsjs.exception.TaxBaseBizException;
import com.mitetia.grsds.modules.gsjs.jsvo.GSmxjsVO;
import com.mitetia.grsds.ui.widget.JMButton;
import com.mitetia.grsds.util.DateUtil;
import com.mitetia.grsds.util.SfzmhmHelper;

import craky.componentc.JCMessageBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Keeps only the dialog it acts on, a number format for display, and the navigation button
 * disabled most recently.
 */
public class AddGnSbxxMgr implements ActionListener{

	private AddGnSbxxDialog dialog;
	
	/**
	 * Formats amounts with exactly two decimals for updateView, e.g. 1234.5 becomes "1234.50" and
	 * 7 becomes "7.00".
	 */
	private DecimalFormat df;
	
	/**
	 * Set only in the XG_ branch when a NEXT or LAST move reaches an end of the list, and
	 * re-enabled by the next move that loads a row.
	 */
	private JMButton unableBtn; 
	
	public AddGnSbxxMgr(AddGnSbxxDialog dialog){
		this.dialog = dialog;
		df = new DecimalFormat("0.00");
		
	}
	
	/**
	 * Dispatches on the action command: YES, CANCEL, ADD, CAL, or any command starting with XG_.
	 * Other commands are ignored.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// YES validates, calculates and checks the record, then saves it into the table and closes
		// the dialog.
		if(e.getActionCommand().equals("YES")){
			try{
				GSmxjsVO vo = validate();
				// In app type "2" with sfmxsb "0" the calculation is skipped and the vo is marked
				// as passing, so only the checks below apply.
				if(GrsdsCurrentUser.getAppType().equals("2") && "0".equals(vo.getSfmxsb())){
					vo.setJsbj("0");
					vo.setJsjg("");
				}else{
					gsjs(vo);
				}
				// A jsbj of "1" here comes from gsjs; its message is shown in the result field and
				// in an error box, and the dialog stays open.
				if(vo.getJsbj().equals("1")){
					dialog.getJsjg_tf().setText(vo.getJsjg());
					dialog.getJsjg_label().setVisible(true);
					JCMessageBox commessageBox = JCMessageBox.createErrorMessageBox(dialog, "错误", vo.getJsjg());
					commessageBox.open();
				}else{
					//校验收入额
					if(vo.getSrze() < 0){
						vo.setJsbj("1");
						vo.setJsjg("收入额必须大于等于0");
					}
					// Every check in this chain runs even after an earlier one fails, and each
					// failure overwrites jsjg, so only the last failing message is shown. Example:
					// with srze 0, mssre -1 and jbyanglaobxje -1, the mssre message is overwritten
					// and the jbyanglaobxje message is the one displayed.
					if(vo.getMssre() < 0){
						vo.setJsbj("1");
						vo.setJsjg("免税所得必须大于等于0");
					}
					if(vo.getMssre() > vo.getSrze()){
						vo.setJsbj("1");
						vo.setJsjg("收入额必须大于等于免税所得");
					}
					if(vo.getJbyanglaobxje() < 0){
						vo.setJsbj("1");
						vo.setJsjg("基本养老保险必须大于等于0");
					}
					if(vo.getJbyiliaobxje() < 0){
						vo.setJsbj("1");
						vo.setJsjg("基本医疗保险必须大于等于0");
					}
					if(vo.getSybxje() < 0){
						vo.setJsbj("1");
						vo.setJsjg("失业保险必须大于等于0");
					}
					if(vo.getZfgjjje() < 0){
						vo.setJsbj("1");
						vo.setJsjg("住房公积金必须大于等于0");
					}
					if(vo.getCcyzje() < 0){
						vo.setJsbj("1");
						vo.setJsjg("财产原值必须大于等于0");
					}
					if(vo.getYxkcfye() < 0){
						vo.setJsbj("1");
						vo.setJsjg("允许扣除的税费必须大于等于0");
					}
					if(vo.getYxkcfye() > vo.getSrze()){
						vo.setJsbj("1");
						vo.setJsjg("收入额必须大于等于允许扣除的税费");
					}
					if(vo.getQtje() < 0){
						vo.setJsbj("1");
						vo.setJsjg("其他必须大于等于0");
					}
					if(vo.getSqsyjkbxje() < 0){
						vo.setJsbj("1");
						vo.setJsjg("商业健康险必须大于等于0");
					}
					if(vo.getSqnje() < 0){
						vo.setJsbj("1");
						vo.setJsjg("年金必须大于等于0");
					}
					if(vo.getYsbsrje() < 0){
						vo.setJsbj("1");
						vo.setJsjg("已申报收入额必须大于等于0");
					}
					// add sums through BigDecimal, so sqsyjkbxje 0.1 plus sqnje 0.2 compares as
					// 0.3 against a qtje of 0.3 and passes; plain double addition would give
					// 0.30000000000000004 and fail.
					if(AddGnSbxxMgr.add(vo.getSqsyjkbxje(), vo.getSqnje()) > vo.getQtje()){
						vo.setJsbj("1");
						vo.setJsjg("其他必须大于等于其他（其中）：商业健康险和其他（其中）：年金之和");
					}
					if(vo.getZykcjze() < 0){
						vo.setJsbj("1");
						vo.setJsjg("准予扣除的捐赠额必须大于等于0");
					}
					// Fails when pzjmje exceeds yingnseje. The separate non-negative checks for
					// each of the two values follow below.
					if(vo.getYingnseje() < vo.getPzjmje()){
						vo.setJsbj("1");
						vo.setJsjg("减免税额不能大于应纳税额");
					}
					if(vo.getYingnssde() < 0){
						vo.setJsbj("1");
						vo.setJsjg("应纳税所得额必须大于等于0");
					}
					if(vo.getYingnseje() < 0){
						vo.setJsbj("1");
						vo.setJsjg("应纳税额必须大于等于0");
					}
					if(vo.getPzjmje() < 0){
						vo.setJsbj("1");
						vo.setJsjg("减免税额必须大于等于0");
					}
					if(vo.getYingkjse() < 0){
						vo.setJsbj("1");
						vo.setJsjg("应扣缴税额必须大于等于0");
					}
					if(vo.getYikjse() < 0){
						vo.setJsbj("1");
						vo.setJsjg("已扣缴税额必须大于等于0");
					}
					// These three relations between the amounts are only enforced when sfmxsb is
					// "0".
					if("0".equals(vo.getSfmxsb())){
						if(vo.getYingnseje() > vo.getYingnssde()){
								vo.setJsbj("1");
								vo.setJsjg("应纳税所得额必须大于等于应纳税额");
						}
						if(vo.getYingnssde() > vo.getSrze()){
							vo.setJsbj("1");
							vo.setJsjg("收入额必须大于等于应纳税所得额");
						}
						if(vo.getBqybtseje() > vo.getYingnseje()){
							vo.setJsbj("1");
							vo.setJsjg("应纳税额必须大于等于应补（退）税额");
						}
					}
					// Any failure above leaves the dialog open with the last message shown, and
					// nothing is written to the table.
					if(vo.getJsbj().equals("1")){
						dialog.getJsjg_tf().setText(vo.getJsjg());
						dialog.getJsjg_label().setVisible(true);
						JCMessageBox commessageBox = JCMessageBox.createErrorMessageBox(dialog, "错误", vo.getJsjg());
						commessageBox.open();
						return;
					}
					boolean isMsg = false;
					// A 15-character number of type "201" is converted by
					// SfzmhmHelper.convertSfzhm, and the user is told after the save. In this
					// branch the conversion runs after the checks, so a record that fails keeps
					// its 15-character number.
					if(vo.getSfzmlbdm().equals("201") && vo.getSfzmhm().trim().length()==15){//身份证15-->18
						vo.setSfzmhm(SfzmhmHelper.convertSfzhm(vo.getSfzmhm().trim())) ;
						isMsg = true ;
					}
					//X大写
					if(vo.getSfzmlbdm().equals("201")){
						// Runs after the conversion above, so the converted number is upper-cased
						// too.
						vo.setSfzmhm(vo.getSfzmhm().toUpperCase());
					}
					if(isMsg){
						JCMessageBox commessageBox = JCMessageBox.createInformationMessageBox(dialog, "计税成功", "新系统已不支持15位身份证号，已自动转为18位身份证号。");
						commessageBox.open();
					}
					
					// The table's own data list is modified in place. A type_2 of 0 inserts the vo
					// at the top; any other value replaces dialog.getVo(), which must still be in
					// the list.
					List<GSmxjsVO> list = (List<GSmxjsVO>) dialog.getFrame().getGnTableFrame().getGnTable().getData();
					if(dialog.getType_2() == 0){
						vo.setId(1l);
						list.add(0,vo);
					}else{
						list.set(list.indexOf(dialog.getVo()), vo);
					}
					// Ids are renumbered from 1 in list order after every save. Example: inserting
					// into a list of two rows gives the new row id 1 and the old rows ids 2 and 3.
					for(int i=0;i<list.size();i++){
						list.get(i).setId(i+1);
					}
					// The refresh must follow the list change so the table shows the new order and
					// ids.
					dialog.getFrame().getGnTableFrame().getGnTable().updateTableByManipule();
					dialog.dispose();
				}
			}catch(TaxBaseBizException te){
				// A TaxBaseBizException comes from gsjs, including the case of a period outside
				// the declaration period; its message fills the result field.
				dialog.getJsjg_tf().setText(te.getMessage());
				dialog.getJsjg_label().setVisible(true);
				JCMessageBox commessageBox = JCMessageBox.createErrorMessageBox(dialog, "错误", te.getMessage());
				commessageBox.open();
			}catch(Exception e1){
				// Other failures, such as the Exceptions thrown by validate, only show an error
				// box in this branch. A non-numeric amount also lands here, because this branch
				// has no separate NumberFormatException handler.
				JCMessageBox commessageBox = JCMessageBox.createErrorMessageBox(dialog, "错误", e1.getMessage());
				commessageBox.open();
			}
		}else if(e.getActionCommand().equals("CANCEL")){
			dialog.dispose();
		}else if(e.getActionCommand().equals("ADD")){
			// Opens the person dialog with this dialog as its parent and both int arguments set to
			// 0.
			new AddYgxxDialog(dialog,0,0).setVisible(true);
			
		}else if(e.getActionCommand().equals("CAL")){
			// CAL calculates the record and shows the result in the dialog fields without touching
			// the table.
			try{
				GSmxjsVO vo = validate();
				if(GrsdsCurrentUser.getAppType().equals("2") && "0".equals(vo.getSfmxsb())){
					vo.setJsbj("0");
					vo.setJsjg("");
				}else{
					gsjs(vo);
				}				
				if(vo.getJsbj().equals("1")){
					dialog.getJsjg_tf().setText(vo.getJsjg());
					JCMessageBox commessageBox = JCMessageBox.createErrorMessageBox(dialog, "错误", vo.getJsjg());
					commessageBox.open();
				}else{
					boolean isMsg = false;
					// Unlike YES, the conversion here runs before the checks, so updateView shows
					// the converted number even when a check fails. This branch does not
					// upper-case the number.
					if(vo.getSfzmlbdm().equals("201") && vo.getSfzmhm().trim().length()==15){//身份证15-->18
						vo.setSfzmhm(SfzmhmHelper.convertSfzhm(vo.getSfzmhm().trim())) ;
						isMsg = true ;
					}
					//校验收入额
					if(vo.getSrze() < 0){
						vo.setJsbj("1");
						vo.setJsjg("收入额必须大于等于0");
					}
					if(vo.getMssre() < 0){
						vo.setJsbj("1");
						vo.setJsjg("免税所得必须大于等于0");
					}
					if(vo.getMssre() > vo.getSrze()){
						vo.setJsbj("1");
						vo.setJsjg("收入额必须大于等于免税所得");
					}
					// These are the same checks as in YES, but here a failure opens no error box.
					// It reaches the user only through jsjg, which updateView writes into the
					// result field.
					if(vo.getJbyanglaobxje() < 0){
						vo.setJsbj("1");
						vo.setJsjg("基本养老保险必须大于等于0");
					}
					if(vo.getJbyiliaobxje() < 0){
						vo.setJsbj("1");
						vo.setJsjg("基本医疗保险必须大于等于0");
					}
					if(vo.getSybxje() < 0){
						vo.setJsbj("1");
						vo.setJsjg("失业保险必须大于等于0");
					}
					if(vo.getZfgjjje() < 0){
						vo.setJsbj("1");
						vo.setJsjg("住房公积金必须大于等于0");
					}
					if(vo.getCcyzje() < 0){
						vo.setJsbj("1");
						vo.setJsjg("财产原值必须大于等于0");
					}
					if(vo.getYxkcfye() < 0){
						vo.setJsbj("1");
						vo.setJsjg("允许扣除的税费必须大于等于0");
					}
					if(vo.getYxkcfye() > vo.getSrze()){
						vo.setJsbj("1");
						vo.setJsjg("收入额必须大于等于允许扣除的税费");
					}
					if(vo.getQtje() < 0){
						vo.setJsbj("1");
						vo.setJsjg("其他必须大于等于0");
					}
					if(vo.getSqsyjkbxje() < 0){
						vo.setJsbj("1");
						vo.setJsjg("商业健康险必须大于等于0");
					}
					if(vo.getSqnje() < 0){
						vo.setJsbj("1");
						vo.setJsjg("年金必须大于等于0");
					}
					if(vo.getYsbsrje() < 0){
						vo.setJsbj("1");
						vo.setJsjg("已申报收入额必须大于等于0");
					}
					if(AddGnSbxxMgr.add(vo.getSqsyjkbxje(), vo.getSqnje()) > vo.getQtje()){
						vo.setJsbj("1");
						vo.setJsjg("其他必须大于等于其他（其中）：商业健康险和其他（其中）：年金之和");
					}
					if(vo.getZykcjze() < 0){
						vo.setJsbj("1");
						vo.setJsjg("准予扣除的捐赠额必须大于等于0");
					}
					if(vo.getYingnseje() < vo.getPzjmje()){
						vo.setJsbj("1");
						vo.setJsjg("减免税额不能大于应纳税额");
					}
					if(vo.getYingnssde() < 0){
						vo.setJsbj("1");
						vo.setJsjg("应纳税所得额必须大于等于0");
					}
					if(vo.getYingnseje() < 0){
						vo.setJsbj("1");
						vo.setJsjg("应纳税额必须大于等于0");
					}
					if(vo.getPzjmje() < 0){
						vo.setJsbj("1");
						vo.setJsjg("减免税额必须大于等于0");
					}
					if(vo.getYingkjse() < 0){
						vo.setJsbj("1");
						vo.setJsjg("应扣缴税额必须大于等于0");
					}
					if(vo.getYikjse() < 0){
						vo.setJsbj("1");
						vo.setJsjg("已扣缴税额必须大于等于0");
					}
					if("0".equals(vo.getSfmxsb())){
						if(vo.getYingnseje() > vo.getYingnssde()){
								vo.setJsbj("1");
								vo.setJsjg("应纳税所得额必须大于等于应纳税额");
						}
						if(vo.getYingnssde() > vo.getSrze()){
							vo.setJsbj("1");
							vo.setJsjg("收入额必须大于等于应纳税所得额");
						}
						if(vo.getBqybtseje() > vo.getYingnseje()){
							vo.setJsbj("1");
							vo.setJsjg("应纳税额必须大于等于应补（退）税额");
						}
					}
					// Writes every calculated amount back into the dialog, formatted by df.
					updateView(vo);
					// The information box about a converted number opens even if a check above
					// failed.
					if(isMsg){
						JCMessageBox commessageBox = JCMessageBox.createInformationMessageBox(dialog, "计税成功", "新系统已不支持15位身份证号，已自动转为18位身份证号。");
						commessageBox.open();
					}
				} 
			}catch(TaxBaseBizException te){
				dialog.getJsjg_tf().setText(te.getMessage());
				dialog.getJsjg_label().setVisible(true);
				JCMessageBox commessageBox = JCMessageBox.createErrorMessageBox(dialog, "错误", te.getMessage());
				commessageBox.open();
			}catch(NumberFormatException e2){
				// Raised by getDoubleValue when a field holds text that is not a number, e.g.
				// "12a".
				dialog.getJsjg_tf().setText("数字格式不正确");
				dialog.getJsjg_label().setVisible(true);
				JCMessageBox commessageBox = JCMessageBox.createErrorMessageBox(dialog, "错误", "数字格式不正确");
				commessageBox.open();
			}catch(Exception e1){
				e1.printStackTrace();
				dialog.getJsjg_tf().setText(e1.getMessage());
				dialog.getJsjg_label().setVisible(true);
				JCMessageBox commessageBox = JCMessageBox.createErrorMessageBox(dialog, "错误", e1.getMessage());
				commessageBox.open();
			}
		}else if(e.getActionCommand().startsWith("XG_")){
			// An XG_ command saves the current row and then moves. A command ending in NEXT or
			// LAST moves one row; any other XG_ command saves and reloads the same row.
			try{
				GSmxjsVO vo = validate();
				if(GrsdsCurrentUser.getAppType().equals("2") && "0".equals(vo.getSfmxsb())){
					vo.setJsbj("0");
					vo.setJsjg("");
				}else{
					gsjs(vo);
				}				
				// Edits were written into a copy of dialog.getVo(). After a successful check the
				// copy takes the row's place in the table.
				if(!vo.getJsbj().equals("1")){
					boolean isMsg = false;
					if(vo.getSfzmlbdm().equals("201") && vo.getSfzmhm().trim().length()==15){//身份证15-->18
						vo.setSfzmhm(SfzmhmHelper.convertSfzhm(vo.getSfzmhm().trim())) ;
						isMsg = true ;
					}
					
					//X大写
					if(vo.getSfzmlbdm().equals("201")){
						vo.setSfzmhm(vo.getSfzmhm().toUpperCase());
					}
					
					//校验收入额
					if(vo.getSrze() < 0){
						vo.setJsbj("1");
						vo.setJsjg("收入额必须大于等于0");
					}
					// These are the same checks as in YES. updateView shows the last failing
					// message, and the jsbj test after this block stops the save.
					if(vo.getMssre() < 0){
						vo.setJsbj("1");
						vo.setJsjg("免税所得必须大于等于0");
					}
					if(vo.getMssre() > vo.getSrze()){
						vo.setJsbj("1");
						vo.setJsjg("收入额必须大于等于免税所得");
					}
					if(vo.getJbyanglaobxje() < 0){
						vo.setJsbj("1");
						vo.setJsjg("基本养老保险必须大于等于0");
					}
					if(vo.getJbyiliaobxje() < 0){
						vo.setJsbj("1");
						vo.setJsjg("基本医疗保险必须大于等于0");
					}
					if(vo.getSybxje() < 0){
						vo.setJsbj("1");
						vo.setJsjg("失业保险必须大于等于0");
					}
					if(vo.getZfgjjje() < 0){
						vo.setJsbj("1");
						vo.setJsjg("住房公积金必须大于等于0");
					}
					if(vo.getCcyzje() < 0){
						vo.setJsbj("1");
						vo.setJsjg("财产原值必须大于等于0");
					}
					if(vo.getYxkcfye() < 0){
						vo.setJsbj("1");
						vo.setJsjg("允许扣除的税费必须大于等于0");
					}
					if(vo.getYxkcfye() > vo.getSrze()){
						vo.setJsbj("1");
						vo.setJsjg("收入额必须大于等于允许扣除的税费");
					}
					if(vo.getQtje() < 0){
						vo.setJsbj("1");
						vo.setJsjg("其他必须大于等于0");
					}
					if(vo.getSqsyjkbxje() < 0){
						vo.setJsbj("1");
						vo.setJsjg("商业健康险必须大于等于0");
					}
					if(vo.getSqnje() < 0){
						vo.setJsbj("1");
						vo.setJsjg("年金必须大于等于0");
					}
					if(vo.getYsbsrje() < 0){
						vo.setJsbj("1");
						vo.setJsjg("已申报收入额必须大于等于0");
					}
					if(AddGnSbxxMgr.add(vo.getSqsyjkbxje(), vo.getSqnje()) > vo.getQtje()){
						vo.setJsbj("1");
						vo.setJsjg("其他必须大于等于其他（其中）：商业健康险和其他（其中）：年金之和");
					}
					if(vo.getZykcjze() < 0){
						vo.setJsbj("1");
						vo.setJsjg("准予扣除的捐赠额必须大于等于0");
					}
					if(vo.getYingnseje() < vo.getPzjmje()){
						vo.setJsbj("1");
						vo.setJsjg("减免税额不能大于应纳税额");
					}
					if(vo.getYingnssde() < 0){
						vo.setJsbj("1");
						vo.setJsjg("应纳税所得额必须大于等于0");
					}
					if(vo.getYingnseje() < 0){
						vo.setJsbj("1");
						vo.setJsjg("应纳税额必须大于等于0");
					}
					if(vo.getPzjmje() < 0){
						vo.setJsbj("1");
						vo.setJsjg("减免税额必须大于等于0");
					}
					if(vo.getYingkjse() < 0){
						vo.setJsbj("1");
						vo.setJsjg("应扣缴税额必须大于等于0");
					}
					if(vo.getYikjse() < 0){
						vo.setJsbj("1");
						vo.setJsjg("已扣缴税额必须大于等于0");
					}
					if("0".equals(vo.getSfmxsb())){
						if(vo.getYingnseje() > vo.getYingnssde()){
								vo.setJsbj("1");
								vo.setJsjg("应纳税所得额必须大于等于应纳税额");
						}
						if(vo.getYingnssde() > vo.getSrze()){
							vo.setJsbj("1");
							vo.setJsjg("收入额必须大于等于应纳税所得额");
						}
						if(vo.getBqybtseje() > vo.getYingnseje()){
							vo.setJsbj("1");
							vo.setJsjg("应纳税额必须大于等于应补（退）税额");
						}
					}
					updateView(vo);
					if(isMsg){
						JCMessageBox commessageBox = JCMessageBox.createInformationMessageBox(dialog, "计税成功", "新系统已不支持15位身份证号，已自动转为18位身份证号。");
						commessageBox.open();
					}
				}else{
					dialog.getJsjg_tf().setText(vo.getJsjg());
					dialog.getJsjg_label().setVisible(true);
					JCMessageBox commessageBox = JCMessageBox.createErrorMessageBox(dialog, "错误", vo.getJsjg());
					commessageBox.open();
					return;
				}
				// Catches failures set by the checks above, which mark jsbj without stopping. The
				// table is left unchanged.
				if(vo.getJsbj().equals("1")){
					JCMessageBox commessageBox = JCMessageBox.createErrorMessageBox(dialog, "错误", vo.getJsjg());
					commessageBox.open();
					return;
				}
				// The saved copy takes the row's place, and the table is refreshed, before the list
				// is read for navigation.
				List<GSmxjsVO> list = (List<GSmxjsVO>) dialog.getFrame().getGnTableFrame().getGnTable().getData();
				// Precondition: dialog.getVo() must still be found in the list, since its index is
				// used to place the saved copy.
				list.set(list.indexOf(dialog.getVo()), vo);
				dialog.getFrame().getGnTableFrame().getGnTable().updateTableByManipule();
				
				// Trace with three rows and the saved row at index 1: index becomes 2, row 2 is
				// loaded and any disabled button is re-enabled; because 2 >= 3-1, this NEXT button
				// is then disabled and remembered. On the last row, index becomes 3, no row is
				// loaded and the button is disabled again.
				if(e.getActionCommand().endsWith("NEXT")){
					int index = list.indexOf(vo);
					index = index + 1;
					if(list.size()>index){//可以点击
						vo = list.get(index);
						if(unableBtn!=null)unableBtn.setEnabled(true);//前面启用
						
					}
					if(index>=list.size()-1){//禁用
						unableBtn = (JMButton) e.getSource();
						unableBtn.setEnabled(false);
					}
				}else if(e.getActionCommand().endsWith("LAST")){
					// Trace with the saved row at index 1: index becomes 0, row 0 is loaded, and
					// the button is disabled because 0 <= 0. Starting from index 0, index becomes
					// -1 and only the disabling runs.
					int index = list.indexOf(vo);
					index = index - 1;
					if(index>=0){//可以点击
						vo = list.get(index);
						if(unableBtn!=null)unableBtn.setEnabled(true);//前面启用
						
					}
					if(index<=0){//禁用
						unableBtn = (JMButton) e.getSource();
						unableBtn.setEnabled(false);
					}
				}
				
				// The dialog's vo becomes the row now shown, which is the saved copy when no move
				// happened. The next save's indexOf and the reference test in validate's duplicate
				// scan then refer to this row.
				dialog.setVo(vo);
				dialog.updateData(vo);
			}catch(TaxBaseBizException te){
				dialog.getJsjg_tf().setText(te.getMessage());
				dialog.getJsjg_label().setVisible(true);
				JCMessageBox commessageBox = JCMessageBox.createErrorMessageBox(dialog, "错误", te.getMessage());
				commessageBox.open();
			}catch(NumberFormatException e2){
				dialog.getJsjg_tf().setText("数字格式不正确");
				dialog.getJsjg_label().setVisible(true);
				JCMessageBox commessageBox = JCMessageBox.createErrorMessageBox(dialog, "错误", "数字格式不正确");
				commessageBox.open();
			}catch(Exception e1){
				dialog.getJsjg_tf().setText(e1.getMessage());
				dialog.getJsjg_label().setVisible(true);
				JCMessageBox commessageBox = JCMessageBox.createErrorMessageBox(dialog, "错误", e1.getMessage());
				commessageBox.open();
			}
		}
		
	}
	
	/**
	 * Copies the vo into the dialog fields, the reverse of what validate reads. Amounts are
	 * formatted with df, while gzfdbl and sl are written by plain string concatenation, e.g. 0.2
	 * shows as "0.2".
	 */
	private void updateView(GSmxjsVO vo){
		dialog.getSfzmhm_tf().setText(vo.getSfzmhm());//身份证件号码
		dialog.getSfzjlxbox().setSelectedValue(vo.getSfzmlbdm());//身份证件
	    // Rebuilds the same "zspmdm|sdxmdm" key that validate splits.
	    dialog.getSdxmbox().setSelectedValue(vo.getZspmdm() + "|" + vo.getSdxmdm());//所得项目
		dialog.getSdxmzmbox().setSelectedValue(vo.getSdxmzmdm());//所得项目子目
		
		dialog.getHssre_tf().setText(df.format(vo.getHssreje()));//含税收入额
	    dialog.getSre_tf().setText(df.format(vo.getSrze()));//收入额
	    dialog.getMssd_tf().setText(df.format(vo.getMssre()));//免税所得
	    dialog.getJbylbx_tf().setText(df.format(vo.getJbyanglaobxje()));//基本养老保险费（个人）
	    dialog.getJbyiliaobx_tf().setText(df.format(vo.getJbyiliaobxje()));//基本医疗保险费（个人）
	    dialog.getSybx_tf().setText(df.format(vo.getSybxje()));//失业保险费（个人）
	    dialog.getZfgjj_tf().setText(df.format(vo.getZfgjjje()));//住房公积金（个人）
	    dialog.getCcyz_tf().setText(df.format(vo.getCcyzje()));//财产原值
	    dialog.getYxkcsf_tf().setText(df.format(vo.getYxkcfye()));//允许扣除的税费
	    dialog.getQt_tf().setText(df.format(vo.getQtje()));//其他
	    dialog.getHj_tf().setText(df.format(vo.getHjje()));//合计
	    dialog.getFdjcfy_tf().setText(df.format(vo.getFdjcfye()));//法定减除费用
	    dialog.getZykcjze_tf().setText(df.format(vo.getZykcjze()));//准予扣除的捐赠额 
	    
	    dialog.getSkfdfsbox().setSelectedValue(vo.getFdfsdm());//税款计算方式
	    dialog.getGzfdbl_tf().setText(vo.getGzfdbl()+"");//雇主负担比例
	    dialog.getGzfdse_tf().setText(df.format(vo.getGzfdse()));//雇主负担税额
	    dialog.getYnssde_tf().setText(df.format(vo.getYingnssde()));//应纳税所得额
	    dialog.getSl_tf().setText(vo.getSl()+"");//税率
	    
	    dialog.getSskcs_tf().setText(df.format(vo.getSskcsje()));//速算扣除数
	    dialog.getYnse_tf().setText(df.format(vo.getYingnseje()));//应纳税额
	    dialog.getJmse_tf().setText(df.format(vo.getPzjmje()));//减免税额
	    dialog.getYkjse_tf().setText(df.format(vo.getYingkjse()));//应扣缴税额
	    dialog.getYikjse_tf().setText(df.format(vo.getYikjse()));//已扣缴税额
	    dialog.getYbtse_tf().setText(df.format(vo.getBqybtseje()));//应补(退)税额
	    dialog.getBnljxqsr_tf().setText(df.format(vo.getBnljxqsr()));//本年累计申报收入
	    dialog.getBnljynse_tf().setText(df.format(vo.getBnljynse()));//本年累计应纳税额
	    
	    dialog.getSqsyjkx_tf().setText(df.format(vo.getSqsyjkbxje()));//商业健康险
	    dialog.getSqnianjin_tf().setText(df.format(vo.getSqnje()));//年金
	    dialog.getYsbsre_tf().setText(df.format(vo.getYsbsrje()));//已申报收入(当月已申报收入额)
	    
	    // The result field and its label are made visible every time, even when jsjg is empty.
	    dialog.getJsjg_tf().setText(vo.getJsjg());
	    dialog.getJsjg_label().setVisible(true);
	    
	    // The sfmx selector is only set in app type "2".
	    if(GrsdsCurrentUser.getAppType().equals("2")){
	    	dialog.getSfmx().setSelectedValue(vo.getSfmxsb());
	    }
	}
	
	/**
	 * Checks the income period start against the declaration period start, prepares the table
	 * rows, and runs GSsdsJSHelper.calcGrsdsSingle on the vo. A start later than
	 * GrsdsSbTemplateVariable.getSdqq() marks the vo as failed and throws. A TaxBaseBizException
	 * from the calculation is passed on to the caller.
	 */
	private void gsjs(GSmxjsVO vo) throws TaxBaseBizException{
		Calendar ca = Calendar.getInstance();
		ca.setTime(DateUtil.toDate(vo.getSrssqq()));
		// Compares full timestamps in milliseconds, so a start even one day after the sdqq date
		// fails.
		if(ca.getTimeInMillis()>GrsdsSbTemplateVariable.getSdqq().getTime()){
			vo.setJsbj("1");
			vo.setJsjg("收入所属期超出本次申报的纳税期间");
			throw new TaxBaseBizException("收入所属期超出本次申报的纳税期间！");
		}
		try{
			List<GSmxjsVO> list = (List<GSmxjsVO>) dialog.getFrame().getGnTableFrame().getGnTable().getData();
			List<GSmxjsVO> temp = new ArrayList<>();
			// Each Calendar field on a row is filled only when it is null, so a value set by an
			// earlier call is kept. srssqq and srssqz are skipped when blank.
			if(list!=null && !list.isEmpty()){
				for(GSmxjsVO tvo : list){
					if(StringUtils.isNotBlank(tvo.getSrssqq()) && tvo.getSrssqq_ca()==null ){
						ca = Calendar.getInstance();
						ca.setTime(DateUtil.toDate(tvo.getSrssqq()));//收入所属期起
						tvo.setSrssqq_ca(ca);
					}
					if(tvo.getSdqq_ca()==null){//申报期间起
						ca = Calendar.getInstance();
						ca.setTime(GrsdsSbTemplateVariable.getSdqq());
						tvo.setSdqq_ca(ca);
					}
					
					if(StringUtils.isNotBlank(tvo.getSrssqz()) && tvo.getSrssqz_ca()==null ){
						ca = Calendar.getInstance();
						ca.setTime(DateUtil.toDate(tvo.getSrssqz()));//收入所属期止
						tvo.setSrssqz_ca(ca);
					}
					if(tvo.getSdqz_ca()==null){//申报期间止
						ca = Calendar.getInstance();
						ca.setTime(GrsdsSbTemplateVariable.getSdqz());
						tvo.setSdqz_ca(ca);
					}
					
					
					temp.add(tvo);
				} 
			}
			
			//排序
			GSsdsjsUtilitySort.sortAllByJsbj(temp);
			// The sorted list is handed to GrsdsCurrentUser right before calcGrsdsSingle. temp
			// holds the same row objects as the table, only in sorted order.
			GrsdsCurrentUser.setTempJsList(temp);
			GSsdsJSHelper.calcGrsdsSingle(vo);//计税
		}catch(TaxBaseBizException e){
			throw e;
		}finally{
			// Runs after both success and failure, so the list held by GrsdsCurrentUser is emptied
			// after every calculation.
			if(GrsdsCurrentUser.getTempJsList()!=null){
				GrsdsCurrentUser.getTempJsList().clear();
				
			}
		}
	}
	
	/**
	 * Reads and checks the dialog fields into a copy of the dialog's vo, or into a new one. Stops
	 * at the first failure with an Exception whose message is shown to the user.
	 */
	private GSmxjsVO validate() throws Exception{
		// Working on a copy means a failed check leaves the table row untouched.
		// PropertyUtils.copyProperties copies property values by reference, so mutable values such
		// as the Calendars are shared with the original until they are replaced below.
		GSmxjsVO vo = new GSmxjsVO();
		if(dialog.getVo()!=null)PropertyUtils.copyProperties(vo, dialog.getVo());
		
		String xm = StringUtils.trimToEmpty(dialog.getXm_tf().getText());
		// In app type "2" with an sfmx key of "0" the name is not required. In every other case it
		// must be non-blank and pass validateZywxm.
		if(GrsdsCurrentUser.getAppType().equals("2") && "0".equals(dialog.getSfmx().getSelectedKey())){
			vo.setSfmxsb("0");
		}else{
			if(GrsdsCurrentUser.getAppType().equals("2")){
				vo.setSfmxsb("1");
			}
			if(StringUtils.isBlank(xm)){
				dialog.getXm_tf().requestFocus(true);
				throw new Exception("姓名不能为空!");
			}
			GrsdsSbmxValidateUtil.validateZywxm(xm.trim(), "姓名");
		}
		
		
		String sfzmhm = StringUtils.trimToEmpty(dialog.getSfzmhm_tf().getText());//身份证号码
		// Uses the sfmxsb just set above, so the number is skipped only in that same mode.
		if(!GrsdsCurrentUser.getAppType().equals("2") || !"0".equals(vo.getSfmxsb())){
			if(StringUtils.isBlank(sfzmhm)){
				dialog.getSfzmhm_tf().requestFocus(true);
				throw new Exception("证件号码不能为空!");
			}
			GrsdsSbmxValidateUtil.validateSfzhm(sfzmhm, "证件号码");
		}
		
		String srssqq = dialog.getSrssqqbox().getDateString();//收入所属期起
		if(StringUtils.isBlank(srssqq)){
			dialog.getSrssqqbox().requestFocus(true);
			throw new Exception("收入所属期起不能为空!");
		}
		String srssqz = dialog.getSrssqzbox().getDateString();//收入所属期止
		if(StringUtils.isBlank(srssqz)){
			dialog.getSrssqzbox().requestFocus(true);
			throw new Exception("收入所属期止不能为空!");
		}
		
		String sdqj = StringUtils.trimToEmpty(dialog.getSdqj_tf().getText());
		if(StringUtils.isBlank(sdqj)){
			dialog.getSdqj_tf().requestFocus(true);
			throw new Exception("所得期间不能为空!");
		}
		
		// Equal dates are allowed; only a start after the end fails.
		if(dialog.getSrssqqbox().getDate().after(dialog.getSrssqzbox().getDate())){
			dialog.getSrssqzbox().requestFocus(true);
			throw new Exception("收入所属期止不能小于收入所属期起!");
		}
		
		String zspmdmkey = dialog.getSdxmbox().getSelectedKey();//所得项目
		String sdxmmc = dialog.getSdxmbox().getSelectedValue();//所得项目名称
		// The key must contain '|'. Example: a key "A|0101" yields zspmdm "A" and sdxmdm "0101". A
		// key without '|' fails when reading index 1, and the resulting exception's message is
		// shown.
		String zspmdm = zspmdmkey.split("\\|")[0];
		String sdxmdm = zspmdmkey.split("\\|")[1];
		// For sdxmdm 0101 and 0103, the period range is checked by validateSrssq with a mode
		// argument of 1 or 2.
		if("0101".equals(sdxmdm)){
			GrsdsSbmxValidateUtil.validateSrssq(dialog.getSrssqqbox().getDate(),dialog.getSrssqzbox().getDate(),1);
		}else if("0103".equals(sdxmdm)){
			GrsdsSbmxValidateUtil.validateSrssq(dialog.getSrssqqbox().getDate(),dialog.getSrssqzbox().getDate(),2);
		}
		
		boolean cz = false;
		// Rejects the item when any entry of GrsdsUtil.sdxmpmzmList with the same sdxmdm has an
		// xybz of "N"; the first match stops the scan.
		Iterator<GrsdsZsxmpmzmDm> it = GrsdsUtil.sdxmpmzmList.iterator();
		while(it.hasNext()){
			GrsdsZsxmpmzmDm dm = it.next();
			if(dm.getSdxmdm().equals(sdxmdm) && dm.getXybz().equals("N")){
				cz = true;
				break;
			}
		}
		if(cz){
			throw new Exception("请选择正确的所得项目!");
		}
		String sfzmlbdm = dialog.getSfzjlxbox().getSelectedKey();//身份证件
		// A type "201" number must get a blank message back from SfzmhmHelper.validateSfzhmjy, and
		// the name must pass isChinese. Any other type with an 18-character number only gets an
		// information box, and validation continues.
		if(!GrsdsCurrentUser.getAppType().equals("2") || !"0".equals(vo.getSfmxsb())){
			if(sfzmlbdm.equals("201")){//大陆身份证
				String msg = SfzmhmHelper.validateSfzhmjy(sfzmhm);
				if(StringUtils.isNotBlank(msg)){
					throw new Exception(msg);
				}
				
				if(!GrsdsSbmxValidateUtil.isChinese(xm)){//只允许汉字和.字符存在，其他全部报错
					throw new Exception("证件类型为居民身份证姓名不能包含非汉字或者“.”之外字符");
				}
			}else{
				if(sfzmhm.length()==18){
					//类型选错---
					JCMessageBox commessageBox = JCMessageBox.createInformationMessageBox(dialog, "提示", "证件类型可能选错!");
					commessageBox.open();
				}
			}
		}
		
		
		
		

		String sfzmlbmc = dialog.getSfzjlxbox().getSelectedValue();//身份证件名称
		String zspmzmdm = dialog.getSdxmzmbox().getSelectedKey();//所得项目子目
		String zspmzmmc = dialog.getSdxmzmbox().getSelectedValue();//所得项目子目
		
		// A subitem is required only for sdxmdm 0101 and 0110.
		if(("0101".equals(sdxmdm) || "0110".equals(sdxmdm)) && StringUtils.isBlank(zspmzmdm)){
			throw new Exception("所得项目子目为空!");
		}

		if(vo==null){
			vo = new GSmxjsVO();
		}
		// jsbj and jsjg are cleared so the result copied from the old row does not carry over.
		// jsjg is set again from the result field near the end.
		vo.setJsbj("");
		vo.setJsjg("");
		vo.setZwxm(xm);                            	//中文姓名
		vo.setSfzmhm(sfzmhm);                       //身份证件号码		
		vo.setSfzmlbdm(sfzmlbdm);                  	//身份证件类型代码
		vo.setSfzmlbmc(sfzmlbmc);                    //身份证件类型
		
		// In app type "2" with sfmxsb "0", the identity fields are stored as empty strings.
		if(GrsdsCurrentUser.getAppType().equals("2") && "0".equals(vo.getSfmxsb())){
			vo.setSfzmlbdm("");
			vo.setSfzmlbmc("");
			vo.setZwxm("");
			vo.setSfzmhm("");
		}
		vo.setZspmdm(zspmdm);             //征收品目
		
		vo.setSdxmdm(sdxmdm);                 //所得项目
		vo.setSdxmmc(sdxmmc);                   //所得项目
		vo.setSdxmzmdm(StringUtils.trimToEmpty(zspmzmdm));               //所得项目子目
		vo.setSdxmzmmc(StringUtils.trimToEmpty(zspmzmmc));        //所得项目子目名称
		
		vo.setSdqj(sdqj);
		vo.setSrssqq(srssqq);
		vo.setSrssqz(srssqz);
		
        // Scans the table for another row of the same person. The row being edited is skipped by
        // reference, because the vo here is a copy.
        List<GSmxjsVO> gnlist = (List<GSmxjsVO>) dialog.getFrame().getGnTableFrame().getGnTable().getData();
        if(gnlist!=null && !gnlist.isEmpty()){
        	Iterator<GSmxjsVO> git = gnlist.iterator();
        	while(git.hasNext()){
        		GSmxjsVO tvo = git.next();
        		if(dialog.getVo()==tvo){
        			continue;
        		}
        		//同一纳税人同一所得项目的月度工薪不允许重复录入
        		if(vo.getSfzmlbdm().equals(tvo.getSfzmlbdm()) && vo.getSfzmhm().equals(tvo.getSfzmhm())
        				&& vo.getZwxm().equals(tvo.getZwxm())
        				&& vo.getZspmdm().equals(tvo.getZspmdm())
        				&& vo.getSdxmdm().equals(StringUtils.trimToEmpty(tvo.getSdxmdm()))){
        			// For sdxmdm 0102 and 0103, a match on person, zspmdm and sdxmdm is enough,
        			// whatever the period.
        			if(vo.getSdxmdm().equals("0102") || vo.getSdxmdm().equals("0103")){
        				vo.setJsbj("1");
        				String error = "";
        				if(vo.getSdxmdm().equals("0102")){
        					error = "相同纳税人同一所得期间不可重复录入月度工薪";
        				}else if(vo.getSdxmdm().equals("0103")){
        					error = "相同纳税人同一所得期间不可重复录入月度工薪";
        				}
        				vo.setJsjg(error);
        				dialog.getJsjg_tf().setText(error);
        				throw new Exception(error);
        			}
        		}
        			
        		// Items 0500 and 0400, and app type "2" with sfmxsb "0", skip the full comparison
        		// below.
        		if(vo.getSdxmdm().equals("0500") || vo.getSdxmdm().equals("0400")){
        			//其他所得 非居民所得 不校验
        			continue;
        		}
        		
        		if(GrsdsCurrentUser.getAppType().equals("2") && "0".equals(vo.getSfmxsb())){
        			//非明细申报不校验
        			continue;
        		}
	        	if(dialog.getVo() == tvo){
	        		continue;
	        	}
	        	if(!vo.getSfzmlbdm().equals(tvo.getSfzmlbdm())){
	        		continue;
	        	}
	        	if(!vo.getSfzmhm().equals(tvo.getSfzmhm())){
	        		continue;
	        	}
	        	if(!vo.getZwxm().equals(tvo.getZwxm())){
	        		continue;
	        	}
	        	if(!vo.getZspmdm().equals(tvo.getZspmdm())){
	        		continue;
	        	}
	        	if(!vo.getSdxmdm().equals(StringUtils.trimToEmpty(tvo.getSdxmdm()))){
	        		continue;
	        	}
	        	if(!vo.getSdxmzmdm().equals(StringUtils.trimToEmpty(tvo.getSdxmzmdm()))){
	        		continue;
	        	}
	        	if(!vo.getSrssqq().equals(tvo.getSrssqq())){
	        		continue;
	        	}
	        	if(!vo.getSrssqz().equals(tvo.getSrssqz())){
	        		continue;
	        	}
	        	// Reached only when person, item, subitem and both period dates all equal another
	        	// row's. Example: the same person entered twice for 0101 with the same start and
	        	// end dates.
	        	vo.setJsbj("1");
	        	vo.setJsjg("该纳税人在收入所属期内有重复记录，请修改数据或删除重复数据。");
	        	dialog.getJsjg_tf().setText("该纳税人在收入所属期内有重复记录，请修改数据或删除重复数据。");
	        	throw new Exception("该纳税人在收入所属期内有重复记录，请修改数据或删除重复数据。");
        		
        	}
        }
        // Each amount comes from getDoubleValue: a blank field counts as 0.0, and any non-numeric
        // text throws NumberFormatException.
        double hssre = getDoubleValue(dialog.getHssre_tf().getText());//含税收入额
        double sre = getDoubleValue(dialog.getSre_tf().getText());//收入额
        double mssde = getDoubleValue(dialog.getMssd_tf().getText());//免税所得
        double jbyanglaobx = getDoubleValue(dialog.getJbylbx_tf().getText());//基本养老保险费（个人）
        double jbyiliaobx = getDoubleValue(dialog.getJbyiliaobx_tf().getText());//基本医疗保险费（个人）
        double sybx = getDoubleValue(dialog.getSybx_tf().getText());//失业保险费（个人）
        double zfgjj = getDoubleValue(dialog.getZfgjj_tf().getText());//住房公积金
        double ccyz = getDoubleValue(dialog.getCcyz_tf().getText());//财产原值
        double yxkcfye = getDoubleValue(dialog.getYxkcsf_tf().getText());//允许扣除的税费
        double qt = getDoubleValue(dialog.getQt_tf().getText());//其他
        double hj = getDoubleValue(dialog.getHj_tf().getText());//合计
        
        double sqsyjkx = getDoubleValue(dialog.getSqsyjkx_tf().getText());//商业健康险
        double sqnianjin = getDoubleValue(dialog.getSqnianjin_tf().getText());//年金
        double ysbsre = getDoubleValue(dialog.getYsbsre_tf().getText());//已申报收入额
        
        double fdjcfye = getDoubleValue(dialog.getFdjcfy_tf().getText());//法定减除费用
        double zykcjze = getDoubleValue(dialog.getZykcjze_tf().getText());//准予扣除的捐赠额 
        
        String skfdfsdm = dialog.getSkfdfsbox().getSelectedKey();//税款计算方式
        String skfdfsmc = dialog.getSkfdfsbox().getSelectedValue();//税款计算方式
        
        //校验雇主负担比例--->gzfdbl
        String gzfdblStr = dialog.getGzfdbl_tf().getText();
        double gzfdbl = getDoubleValue(gzfdblStr);
        
        // Accepts 0 to 1 inclusive; for example, 0.5 passes and 50 fails.
        if(gzfdbl>1 || gzfdbl<0){
        	throw new Exception("雇主负担比例不能小于0或大于1。");
        }
        
        double gzfdse = getDoubleValue(dialog.getGzfdse_tf().getText());//雇主负担税额
        
        double yingnssdeje = getDoubleValue(dialog.getYnssde_tf().getText());//应纳税所得额
        
        double sl = 0.0;
        // In app type "2" with sfmxsb "0" and item 0101, the rate field is ignored and 0.03 is
        // used.
        if(GrsdsCurrentUser.getAppType().equals("2") && "0".equals(vo.getSfmxsb()) && "0101".equals(sdxmdm)){
        	sl = 0.03;
        }else{
        	sl = getDoubleValue(dialog.getSl_tf().getText());//税率
        }
       
        if(sl>1 || sl<0){
        	throw new Exception("税率不能小于0或大于1。");
        }
        
        double sskcs = getDoubleValue(dialog.getSskcs_tf().getText());//速算扣除数
        double yingnse = getDoubleValue(dialog.getYnse_tf().getText());//应纳税额
        double jmje = getDoubleValue(dialog.getJmse_tf().getText());//减免税额
        double ykjje = getDoubleValue(dialog.getYkjse_tf().getText());//应扣缴税额
        double yikjje = getDoubleValue(dialog.getYikjse_tf().getText());//已扣缴税额
        double ybtse = getDoubleValue(dialog.getYbtse_tf().getText());//应补退税额
        double bnljxqsr = getDoubleValue(dialog.getBnljxqsr_tf().getText());//本年累计已申报收入
        double bnljynse = getDoubleValue(dialog.getBnljynse_tf().getText());//本年累计应纳税额
        
        Calendar ssqq_ca = dialog.getSrssqqbox().getDate();//收入所属期起
        Calendar ssqz_ca = dialog.getSrssqzbox().getDate();//收入所属期止
        
        String jsjg = dialog.getJsjg_tf().getText();//计算结果
		

		// sfmxsb is read again from the selector. Outside app type "2" it is always "1".
		if(GrsdsCurrentUser.getAppType().equals("2")){
			vo.setSfmxsb(dialog.getSfmx().getSelectedKey());
		}else{
			vo.setSfmxsb("1");
		}
		vo.setHssreje(hssre);               //含税收入额
		
		// Example: 150000000 asks for confirmation, 100000000000 is rejected outright, and
		// 99999999 passes silently.
		if(sre >= 1E11){
			throw new Exception("您输入的收入额数字过大，请更正您的收入额，如果您的收入额数字确实大于1000亿，请到前台进行申报。");
		}
		
		if(sre >= 1E8){
			int result = JCMessageBox.createQuestionMessageBox(dialog, "提示", "你输入收入额已超过1亿，请确认是否继续申报？").open();
			// srze and srjnqyzf are only set when the question box returns YES. Any other answer
			// stops validation with an Exception.
			if(result == JCMessageBox.YES){
				vo.setSrze(sre);                  	//收入额
				vo.setSrjnqyzf(sre); 		//收入额
			}else{
				dialog.getSre_tf().requestFocus(true);
				throw new Exception("请更正您的收入额。");
			}
		}else{
			vo.setSrze(sre);                  	//收入额
			vo.setSrjnqyzf(sre); 		//收入额
		}
		vo.setMssre(mssde);                  //免税所得额
		vo.setJbyanglaobxje(jbyanglaobx);
		vo.setJbyiliaobxje(jbyiliaobx);	
		vo.setSybxje(sybx);					
		vo.setZfgjjje(zfgjj);					
		vo.setCcyzje(ccyz);					
		vo.setYxkcfye(yxkcfye);				
		vo.setQtje(qt);                     
		vo.setHjje(hj);
		vo.setSqsyjkbxje(sqsyjkx);				
		vo.setSqnje(sqnianjin);				
		vo.setYsbsrje(ysbsre);         //已申报收入额				
		vo.setFdjcfye(fdjcfye);  				
		vo.setZykcjze(zykcjze); 				
		vo.setFdfsdm(skfdfsdm);             //--->税款计算方式
		vo.setFdfsmc(skfdfsmc);				
		vo.setGzfdbl(gzfdbl);               //--->雇主负担比例
		vo.setGzfdse(gzfdse);					
		vo.setYingnssde(yingnssdeje);				
		vo.setSl(sl); 						
		vo.setSskcsje(sskcs); 				
		vo.setYingnseje(yingnse);				
		vo.setPzjmje(jmje); 			
		vo.setYingkjse(ykjje);				
		vo.setYikjse(yikjje); 				
		vo.setBqybtseje(ybtse);				
		vo.setBnljxqsr(bnljxqsr);			
		vo.setBnljynse(bnljynse);
		vo.setJsjg(jsjg);
		
		vo.setSrssqq_ca(ssqq_ca);
		vo.setSrssqz_ca(ssqz_ca);
		// The strings are rebuilt from the Calendars through DateUtil.format, so they follow that
		// format rather than the date boxes' own strings.
		vo.setSrssqq(DateUtil.format(ssqq_ca.getTime()));                     //申报起
		vo.setSrssqz(DateUtil.format(ssqz_ca.getTime()));   			
		// The declaration period start and end come from GrsdsSbTemplateVariable, not from the
		// dialog.
		Calendar sdqq_ca = Calendar.getInstance();
		sdqq_ca.setTime(GrsdsSbTemplateVariable.getSdqq());
		vo.setSdqq_ca(sdqq_ca);
		vo.setSdqqStr(DateUtil.format(sdqq_ca.getTime()));    			
		Calendar sdqz_ca = Calendar.getInstance();
		sdqz_ca.setTime(GrsdsSbTemplateVariable.getSdqz());
		vo.setSdqz_ca(sdqz_ca);
		vo.setSdqzStr(DateUtil.format(sdqz_ca.getTime()));     			
		vo.setSdlyd("0");                 //申报来源
		vo.setSbrq(GrsdsCurrentUser.getServer_Date());
		vo.setGjdm("156");
		// Every vo leaves validate with a jsbj of "0". Any later failure is set by gsjs or by the
		// checks in actionPerformed.
		vo.setJsbj("0");	
		vo.setBgry("1");
		return vo;		
	}
	
	/**
	 * Null, empty or blank text gives 0.0. Otherwise Double.valueOf parses the text, so "1e3"
	 * gives 1000.0 and "1,000" throws NumberFormatException.
	 */
	private double getDoubleValue(String value) throws NumberFormatException{
		double d = 0.0;
		try{
			if(StringUtils.isBlank(value)){
				d = 0.0;
			}else{
				d = Double.valueOf(value);
			}
		}catch(NumberFormatException e){
			throw e;
		}
		return d;
	}	
	
	 /**
	  * Adds two doubles through their shortest decimal strings, so 0.1 + 0.2 returns 0.3 instead
	  * of 0.30000000000000004. It is used for the qtje comparison in actionPerformed.
	  */
	 public static double add(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }
	
}
