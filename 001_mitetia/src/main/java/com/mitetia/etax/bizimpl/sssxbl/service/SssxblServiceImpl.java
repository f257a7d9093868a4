/*
 * Builds the current user's tax-matter menu as a flat list of up to three category levels, and
 * lists the function modules under a chosen category. Both queries pass one map to the DAO, and
 * its "sssxdm" entry holds the matter codes the user may handle. That map and the raw permission
 * XML are cached in CurrentUser, and a web service call fills them when no cached document exists
 * yet. Parent codes are written into the same map before each DAO query.
 */
package com.mitetia.etax.bizimpl.sssxbl.service;

import com.mitetia.etax.biz.sssxbl.dao.SssxblDao;
import com.mitetia.etax.biz.sssxbl.service.SssxblService;
import com.mitetia.etax.bizcall.ws.Ws;
import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etax.bizimpl.login.model.NsrzhYwfl;
import com.mitetia.etax.bizimpl.login.model.NsrzhYwgnmkdy;
import com.mitetia.etax.bizimpl.sb.util.SpelXml;
import com.mitetia.etax.common.VtdXmlOperateUtil;
import com.mitetia.etp.gui.sssxbl.menutree.SssxVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class SssxblServiceImpl implements SssxblService {

	private static Logger logger = Logger.getLogger(SssxblServiceImpl.class);

	private SssxblDao sssxblDao;
	
	/**
	 * Last permission XML fetched by this instance; null until initSssxdmObj runs.
	 */
	private String initDoc;
	@Override
	public List<SssxVo> querySssxblTree() {
		List<SssxVo> sssxVoLst = new ArrayList<SssxVo>();
		Map<String, Object> mapObj = new HashMap<String, Object>();
		SssxVo vo = null;
		// If the cached document is blank (for example after a failed web service call), the
		// service is called again on every query.
		if(StringUtils.isNotBlank(CurrentUser.get_initDoc())){
			mapObj = CurrentUser.getSssxdmObj();
		}else{
			mapObj = initSssxdmObj();
		}
		Map<NsrzhYwfl, List<NsrzhYwfl>> retMap = new LinkedHashMap<NsrzhYwfl, List<NsrzhYwfl>>();
		// "SX" is the parent code of the top level; the same map is reused below with this key
		// overwritten.
		mapObj.put("sjflbm", "SX");
		//第一层 
		List<NsrzhYwfl> rstYwflList = sssxblDao.querySssxblBySjflbmByMap(mapObj);
		if(rstYwflList != null && rstYwflList.size() > 0){
			String fgljgdm = CurrentUser.get_Fgljgdm();
			// SX7 is kept only when the authority code, or the Djxh when that code is null or
			// empty, contains "2440179". Only the first SX7 row is removed, and the break stops
			// the for-each before it iterates the modified list.
			if(fgljgdm!=null && !"".equals(fgljgdm)){
				if(fgljgdm.contains("2440179"))
				{}else{
					for(NsrzhYwfl nsrzhywfl : rstYwflList){
						if(nsrzhywfl.getFlbm().equals("SX7")){
							rstYwflList.remove(nsrzhywfl);
							break;
						}		
					}
				}
			}else{
				if(CurrentUser.get_Djxh().contains("2440179"))
				{}else{
					for(NsrzhYwfl nsrzhywfl : rstYwflList){
						if(nsrzhywfl.getFlbm().equals("SX7")){
							rstYwflList.remove(nsrzhywfl);
							break;
						}		
					}
				}
			}			
			// Depth-first order: each node is followed by its descendants, e.g. SX1, its child A,
			// A's children, then SX1's next child. Third-level rows are added without querying for
			// their children.
			for(NsrzhYwfl temp : rstYwflList){
				vo = new SssxVo();
				vo.setFlbm(temp.getFlbm());
				vo.setFlmc(temp.getFlmc());
				vo.setSjflbh(temp.getSjflbm());
				sssxVoLst.add(vo);
				// Reassigned before each query so the next DAO call fetches this node's children.
				mapObj.put("sjflbm",temp.getFlbm());
				//第二层
				List<NsrzhYwfl> rstYwflList1 = sssxblDao.querySssxblBySjflbmByMap(mapObj);
				if(rstYwflList1 != null && rstYwflList1.size() > 0){
					for(NsrzhYwfl temp1 : rstYwflList1){
						vo = new SssxVo();
						vo.setFlbm(temp1.getFlbm());
						vo.setFlmc(temp1.getFlmc());
						vo.setSjflbh(temp1.getSjflbm());
						sssxVoLst.add(vo);
						mapObj.put("sjflbm",temp1.getFlbm());
						//第三层
						List<NsrzhYwfl> rstYwflList2 = sssxblDao.querySssxblBySjflbmByMap(mapObj);
						if(rstYwflList2 != null && rstYwflList2.size() > 0){
							for(NsrzhYwfl temp2 : rstYwflList2){
								vo = new SssxVo();
								vo.setFlbm(temp2.getFlbm());
								vo.setFlmc(temp2.getFlmc());
								vo.setSjflbh(temp2.getSjflbm());
								sssxVoLst.add(vo);
							}
						}						
					}
				}
			}	
			// An empty list is returned when no top-level rows match.
			return sssxVoLst;
		}else{
			return sssxVoLst;
		}	
		
	}

	@Override
	public List<NsrzhYwgnmkdy> queryNsrzhYwgnmkdyByFlbm(String flbm) {
		Map<String, Object> mapObj = new HashMap<String, Object>();
		if(StringUtils.isNotBlank(CurrentUser.get_initDoc())){
			mapObj = CurrentUser.getSssxdmObj();
		}else{
			mapObj = initSssxdmObj();
		}
		List<NsrzhYwgnmkdy> rst = new ArrayList<NsrzhYwgnmkdy>();
		mapObj.put("flbm", flbm);
		rst = sssxblDao.queryNsrzhYwgnmkdyByFlbmByMap(mapObj);
		if(rst != null && rst.size() > 0){
			// Renumbers ids as "1", "2", "3"… in the order the DAO returned the rows, overwriting
			// any existing id.
			int i = 1;
			for(NsrzhYwgnmkdy temp : rst){
				temp.setId(String.valueOf(i));
				i++;
			}
			i = 1;
			return rst;
		}
		return rst;
	}
	

	public void setSssxblDao(SssxblDao sssxblDao) {
		this.sssxblDao = sssxblDao;
	}
	
	public String getInitXMLFromAdapter() {
		String rstXml = "";
		Map<String, String> paramMap = new HashMap<String, String>();
		// Matter code is fixed; only the authority code varies per user.
		paramMap.put("sssx_dm", "SXA000000001");// 该参数写死
		paramMap.put("swjg_dm", CurrentUser.get_Fgljgdm());
		//调用ws服务
		Ws ws = new Ws();
		boolean res = ws.querySwsxBySwjgInitDataXml(paramMap);
		// When the call fails, the empty string is returned.
		if (res) {
			rstXml = ws.getReturnxml();
			try {
				// If the XPath lookup throws, rstXml still holds the full response and that is
				// returned.
				rstXml = (String) VtdXmlOperateUtil.selectByXpath(rstXml, "/tirippackage/returntype/argument");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return rstXml;
	}
	
	/**
	 * 取当前管理机关可以办理的事项列表报文，存入CurrentUser(initDoc与其事项代码sssxdm)
	 */
	public Map<String, Object> initSssxdmObj() {
		Map<String, Object> mapObj = new HashMap<String, Object>();
		// The field and CurrentUser are set before parsing, so later queries reuse this document
		// through the cache branch.
		initDoc = getInitXMLFromAdapter();//初始化企业涉税信息 获取权限
		CurrentUser.set_initDoc(initDoc);
		logger.debug("获取当前管理机关可以办理的事项列表报文:"+initDoc);
		List<String> sssxdm = new ArrayList<String>();
		// The code list stays empty when initDoc is null.
		if(initDoc!=null){
			sssxdm = SpelXml.getSssxDMForList(initDoc);
		}
		mapObj.put("sssxdm", sssxdm);
		CurrentUser.setSssxdmObj(mapObj);
		return mapObj;
	}

	public String getInitDoc() {
		return initDoc;
	}

}
