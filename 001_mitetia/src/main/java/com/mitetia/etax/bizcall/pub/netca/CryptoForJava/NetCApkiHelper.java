/*
 * Wraps the GdctUkey driver class and the NETCAPKI library so the client can detect a key, list
 * its certificates, sign text, and check, renew or refresh certificate and seal data. Most
 * certificate calls read CurrentUser.getCa_gdsbz() to choose between getX509Certificate(true) and
 * getX509Certificate(true,2). In this class, testUKeyStatusFunction is the only code that sets
 * that flag, and it only ever sets it to 1, so it should run before listing or signing. A
 * certificate is picked by a string index that is parsed as an int into the driver's list,
 * matching the keys built by getSignX509CertificateList. Listing and thumbprint lookups call
 * registerCert and retry once if the first attempt throws, and getMessageByErrorCode turns driver
 * result codes into user messages.
 */
package com.mitetia.etax.bizcall.pub.netca.CryptoForJava;

import CryptoForJava.NETCAPKI;

import com.mitetia.etax.bizcall.signature.LocalNetCACertProvider;
import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etax.common.FileUtil;
import com.mitetia.etp.common.EtpConst;
import com.mitetia.etp.gui.EtpApp;
import com.gdct.etax.ukey.ConnectMode;
import com.gdct.etax.ukey.GdctUkey;
import com.gdct.etax.ukey.GdctUkeyException;
import com.google.gson.Gson;
import com.itextpdf.text.Image;

import craky.util.Config;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.netca.pki.Certificate;
import net.netca.pki.PkiException;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class NetCApkiHelper {
	private static final Logger logger = Logger.getLogger(NetCApkiHelper.class);
	
	/**
	 * Read once, when the class loads, from the caAddress key of tbkg.properties, and passed as
	 * the server address to checkCertValidDate and certRenewal.
	 */
	private static final String ADDRESS = new Config(EtpConst.CONFIG_DIR+"/tbkg.properties").getProperty("caAddress");
	
	/**
	 * User messages for driver result codes, looked up only by getMessageByErrorCode; a code not
	 * listed there gets a generic default message.
	 */
	private static String code_F1 = "驱动调用失败"; 
	private static String code_1001 = "连接证书失败"; 
	private static String code_1002 = "取SN码失败"; 
	private static String code_1003 = "从发行系统查找证书有效期失败";  
	private static String code_1004 = "对取回的证书内容校验不成功";  
	private static String code_100401 = "解析获取的证书出错异常"; 
	private static String code_100402 = "获取发行系统证书信息时出错"; 
	private static String code_100403 = "未获取到发行 统证书信息"; 
	private static String code_100404 = "在发行系统上的证书状态已不在可用范围内";  
	private static String code_100405 = "获取姆印为空"; 
	private static String code_100406 = "获取到的发行系统当前时间为空"; 
	private static String code_100407 = "在发行系统上的证书有效期止为空";   
	private static String code_1005 = "证书未过期，获取证书列表失败";  
	private static String code_2001 = "取证书类型失败";  
	private static String code_2002 = "从发行系统获取证书失败";  
	private static String code_2003 = "其它错误";  
	private static String code_2004 = "写证书失败";  
	
	public static void main(String[] args) throws Exception {
		// Signs a fixed sample string with the certificate at index 0 and prints the signature.
		String sSource = "MTIzNDQ1NTY2";
 		System.out.println(NetCApkiHelper.testClientCertFunction(sSource,"0"));
	}
	/**
	* 使用客户证书进行PKCS7签名
	* 
	* @param sSource 原文
	* @throws PkiException 
	*/
	public static String testClientCertFunction(String sSource) throws PkiException {
		// Always signs with the first certificate in the list; a null or empty list is logged and
		// gives an empty string rather than an exception.
		Certificate oCertSign = null;
		List<Certificate> list=null;
		// Flag value 0 selects the one-argument driver call; any other value selects the call with
		// type 2.
		if(CurrentUser.getCa_gdsbz()==0){
			list = GdctUkey.getX509Certificate(true);	
		}else{
			list = GdctUkey.getX509Certificate(true,2);	
		}
		if(list !=null && list.size() > 0){
			oCertSign = list.get(0);	
		}else{
			logger.error("获取不到证书信息:证书列表为空");
			return "";
		}
		String signedStr = NETCAPKI.signPKCS7ByX509Certificate(sSource, false,
				null, oCertSign);
		return signedStr;
	}
	/**
	 * The index must parse as an int and lie within the list, or NumberFormatException or
	 * IndexOutOfBoundsException propagates unchecked. A null or empty list returns an empty
	 * string.
	 */
	public static String testClientCertFunction(String sSource,String index) throws PkiException {
		String signedStr= "";
		List<Certificate> list = null;
		if(CurrentUser.getCa_gdsbz()==0){
			list = GdctUkey.getX509Certificate(true);	
		}else{
			list = GdctUkey.getX509Certificate(true,2);	
		}
		if(list !=null && list.size() > 0){
			Certificate oCertSign = list.get(Integer.parseInt(index));
			// If EtpApp.getSn() returns null, the test is still true and the driver path runs. The
			// indexed certificate is used only on the NETCAPKI branch.
			if (!"".equals(EtpApp.getSn())){
			    signedStr = GdctUkey.sign(sSource);
			    // Releases the driver's certificate after each driver signature, so every call
			    // re-acquires it.
			    GdctUkey.freeCert();
			}else{
				signedStr = NETCAPKI.signPKCS7ByX509Certificate(sSource, false,
						null, oCertSign);
			}
		}else{
			logger.error("获取不到证书信息:证书列表为空");
		}
		return signedStr;
	}
	/**
	 * Same certificate and driver choice as the indexed testClientCertFunction, but the NETCAPKI
	 * branch produces a PKCS1 signature. An UnsupportedEncodingException is logged and the result
	 * stays an empty string.
	 */
	public static String signPk1CertFunction(String sSource,String index) throws PkiException{
		String signedStr = "";
		List<Certificate> list=null;
		if(CurrentUser.getCa_gdsbz()==0){
			list = GdctUkey.getX509Certificate(true);	
		}else{
			list = GdctUkey.getX509Certificate(true,2);	
		}
		if(list !=null && list.size() > 0){
			Certificate oCertSign = list.get(Integer.parseInt(index));
			if (!"".equals(EtpApp.getSn())){
			    signedStr = GdctUkey.sign(sSource);
			    GdctUkey.freeCert();
			}else{
				try {
					signedStr = NETCAPKI.signPKCS1ByX509Certificate(sSource,0,null,oCertSign);
				} catch (UnsupportedEncodingException e) {
					logger.error("PK1签名失败");
					e.printStackTrace();
				}
			}
		}else{
			logger.error("获取不到证书信息:证书列表为空");
		}
		
		return signedStr;
	}
	/**
	 *  检测连接状态是否正常 
	 *  @return true：连接 
	 *  		false：未连接 
	 */
	public static boolean testUKeyStatusFunction() {
		// Becomes true only when the driver path reports uKeyConnected 0, or when the fallback
		// path finds at least one type-2 certificate.
		boolean flag = false;
		int fsKeyFlag = 0;
		try {

			// 驱动调用
			logger.info("开始检测连接方法FindFsKeyVIDPID");
			// A result of 0 takes the driver path; any other value falls through to probing for
			// type-2 certificates.
			fsKeyFlag = GdctUkey.FindFsKeyVIDPID();
			logger.info("结束检测连接方法FindFsKeyVIDPID:" + fsKeyFlag);
			if(fsKeyFlag==0){
				logger.info("开始检测连接方法uKeyConnected");
				int succ =	GdctUkey.uKeyConnected();
				logger.info("结束检测连接方法uKeyConnected");
				
				// Taxpayer data is read whatever uKeyConnected returned, so the flag can change
				// even when the key reports it is not connected.
				String content =	GdctUkey.getTaxpayerInformation();
				logger.info("结束getTaxpayerInformation");
				if(StringUtils.isNotBlank(content)){
					Gson gson = new Gson();  
					// Expects JSON with an "nsr" object. For example, a swjgCode of "14400" sets
					// the flag to 1, while "24400" or a blank value leaves it unchanged. Content
					// that is not JSON throws, and the catch below returns false before succ is
					// checked.
					Map<String, Object> map = gson.fromJson(content, Map.class);  
					Map<String, Object> nsrMap = new HashMap<String, Object>();
					nsrMap = (Map)map.get("nsr");
					if(nsrMap != null && !nsrMap.isEmpty()){
						String swjgcode = (String)nsrMap.get("swjgCode");
						logger.info("获取CA中swjgcode="+swjgcode);
						if(StringUtils.isNotBlank(swjgcode) && !swjgcode.startsWith("2")){
							CurrentUser.setCa_gdsbz(1);
						}
					}
				}
				
				// Only 0 counts as connected; any other code is logged with its value.
				if(0==succ){
					logger.info("NetCApkiHelper类：testUKeyStatusFunction() CA Ukey插入状态正常!");
					flag = true;
				}else{
					logger.info("NetCApkiHelper类：testUKeyStatusFunction() 检测到CA未插入! 接口返回状态码为："+succ);
				}
			}else{
				List<Certificate> list = GdctUkey.getX509Certificate(true,2);	
				if(list !=null && list.size() > 0){
					logger.info("CA类型：国税CA!");
					flag = true;
					// Finding type-2 certificates switches later certificate calls to the
					// two-argument driver call.
					CurrentUser.setCa_gdsbz(1);	
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			logger.info("NetCApkiHelper类：testUKeyStatusFunction() 检测到CA未插入!");
		} catch (Throwable t) {
			logger.error("NetCApkiHelper类：testUKeyStatusFunction() 驱动调用失败!", t);
		}
		return flag;
	}
	
	/**
	 * 获取客户证书指纹
	 * 
	 * @param index 证书序号
	 */
	public static String getCertThumbprint(String index){
		// Stays empty if the retry cannot run because registerCert returned false. A null from the
		// lookup is passed back to the caller as null.
		String my = "";
		try{
			// Any exception here, including a NullPointerException from a null driver list,
			// triggers one registerCert and one retry.
			my = _getCertThumbprint(index);	
		}catch(Exception e){
			try{
				if(registerCert()){
					my = _getCertThumbprint(index);
				}	
			}catch(Exception e2){
				logger.error("getCertThumbprint():获取母印失败！");
			}
		}
		if(my==null || StringUtils.isBlank(my)){
			logger.error("getCertThumbprint():获取母印失败！");				
		}
		return my;
	}
		
	/**
	 * Rethrows every failure so getCertThumbprint can register and retry; it has no retry of its
	 * own.
	 */
	public static String _getCertThumbprint(String index) throws Exception{
		try{
			List<Certificate> list=null;
			if(CurrentUser.getCa_gdsbz()==0){
				list = GdctUkey.getX509Certificate(true);	
			}else{
				list = GdctUkey.getX509Certificate(true,2);	
			}
			Certificate oCertSign = list.get(Integer.parseInt(index));
			return NETCAPKI.getX509CertificateInfo(oCertSign,1);	
		}catch(Exception e){
			throw e;
		}
	}		
	
	/**
	 * 获取客户证书列表
	 */
	public static List<Map<String,String>>  getSignX509CertificateList(){	
		// Never returns null: the initial empty list is kept if both attempts fail.
		List<Map<String,String>> calist = new ArrayList<Map<String,String>>();
		try{
			calist = _getSignX509CertificateList();		
		}catch(Exception e){
			try{
				//当第一次证书获取失败时将调用该方法，获取证书，如有有效证书则采用最新取得证书列表
				if(registerCert()){
					calist = _getSignX509CertificateList();					
				}
		    }catch(Exception e2){
		    	logger.error("getSignX509CertificateList():获取证书异常：！"+e2.getMessage());
		    }
		}
		if(calist==null || calist.size()==0){
			logger.error("getSignX509CertificateList():无有效证书！");
		}
		return calist;
	}
	
		
	public static List<Map<String,String>>  _getSignX509CertificateList() throws Exception{
		List<Map<String,String>> calist = new ArrayList<Map<String,String>>();
		try{
			List<Certificate> list=null;
			if(CurrentUser.getCa_gdsbz()==0){
				list = GdctUkey.getX509Certificate(true);	
			}else{
				list = GdctUkey.getX509Certificate(true,2);	
			}
			// A null driver list throws a NullPointerException here, which the public wrapper
			// treats as a reason to register and retry.
			for(int i=0;i< list.size();i++){
				Certificate certificate = list.get(i);	
				String name = certificate.getSubjectCN();	
				// Each entry is a one-entry map from list position to subject CN. Two certificates
				// give [{"0":cnA},{"1":cnB}], and those keys are the index strings the signing
				// methods accept.
				Map<String,String> map = new HashMap<String,String>();	
				map.put(String.valueOf(i), name);
				calist.add(map);
			}
			return calist;	
		}catch(Exception e){
			throw e;
		}
	}	
		
	/**
	 * 注册证书
	 */
	public static boolean registerCert(){
		// Returns true when registration does not throw. A GdctUkeyException leaves a prompt in
		// CurrentUser's error message and returns false; other unchecked exceptions propagate to
		// the caller.
		boolean flag = false;
		try{
			GdctUkey.registerCertificate();
			logger.info("NetCApkiHelper类：registerCert() 注册证书成功!");
			return true;
		}catch(GdctUkeyException ex){
			CurrentUser.setErrorMsg("检测到CA未插入，请插入CA！");
			logger.error("NetCApkiHelper类：registerCert() 检测到CA未插入!"+ex.getMessage());
			
		}
		return flag;
	}
	/**
	 * 反注册证书
	 */
	public static boolean unregisterCert(){
		// Same pattern as registerCert, but a failure is only logged and sets no user message.
		boolean flag = false;
		try{
			GdctUkey.unregisterCertificate();
			logger.info("NetCApkiHelper类：反注册证书成功!");
			return true;
		}catch(GdctUkeyException ex){
			logger.error("NetCApkiHelper类：反注册证书异常!"+ex.getMessage());
			
		}
		return flag;
	}
	
	/**
	 * 连接服务器
	 * 
	 * @param connectType  连接模式
	 * @param username     用户名
	 * @param password     密码
	 */
	public static String testConnect(int connectType, String username, String password) {
		// Returns readable text, not a status flag, so callers must inspect the string. The value
		// 30 is passed through to the driver unchanged.
		String str = "";
		try {
			GdctUkey.connect(connectType, username, password, 30);
			System.out.println("连接成功");
			str += "连接成功\n";
		} catch (Exception e) {
			System.out.println(e);
			str += "出错信息："+ e+"\n";
		}
		
		return str;
	}
	
	/**
	 * 获取连接模式、信号强度、连接状态
	 */
	public static String testGetConnectState() {
		// Each query has its own try so one failure does not skip the rest. RSSI and connect-state
		// failures add nothing to the text.
		String str = "";
		try {
			ConnectMode connectMode = GdctUkey.getConnectMode();
			System.out.println("获得连接模式:" + connectMode);
			str += "获得连接模式:" + connectMode+"\n";
		} catch (Exception e) {
			System.out.println(e);
		}
		
		try {
			int rssi = GdctUkey.getRssi();
			str += "获得rssi:" + rssi+"\n";
		} catch (Exception e) {
		}
		
		try {
			int connectState = GdctUkey.getConnectState();
			str += "获得连接状态:" + connectState+"\n";
		} catch (Exception e) {
		}
		
		try {
			int mobileConnect = GdctUkey.mobileConnect();
			str += "获得移动连接状态:" + mobileConnect+"\n";
		} catch (Exception e) {
			str += "出错信息："+ e+"\n";
		}
		return str;
	}
	
	/**
	 * 断开网络连接
	 * 
	 */
	public static boolean testDisconnect() {
		// True only when disconnect does not throw; the driver's return value is not examined.
		try {
			GdctUkey.disconnect();
			return true;
		}catch(Exception ex){
			logger.error("NetCApkiHelper类testDisconnect()：获取网络连接状态异常!");
		}
		return false;
	}
	
	/**
	 * 更新印章
	 */
	public static int updateSeal(){
		// Stays -1 if reading the configuration or calling the driver throws. Otherwise 0 means
		// updated, 1 means no update needed, and anything else means failure.
		int ret = -1;
		try {
			Config config = new Config(EtpConst.CONFIG_DIR+"/tbkg.properties");
			String url = config.getProperty("updateCASealUrl");
			ret = GdctUkey.updateSeal(url);
			if(ret==0){
				// Reloads the seal picture into CurrentUser. If no picture is returned, the stored
				// seal is set to null, replacing any earlier image.
				byte[] temimg = LocalNetCACertProvider.getSignaturePic();
				Image  eseal = null;
				if(temimg!=null){
					eseal = Image.getInstance(temimg);
				}
				CurrentUser.setEseal(eseal);
				logger.info("NetCApkiHelper类updateSeal()：更新印章成功!");
			}
			else if(ret==1)
			{
				logger.info("NetCApkiHelper类updateSeal()：无需更新!");
			}
			else{
				logger.info("NetCApkiHelper类updateSeal()：更新失败!");
			}
		}
		catch(Exception e){
			logger.error("NetCApkiHelper类updateSeal()：更新印章异常!");
		}
		return ret;
	}
	
	/**
	 * CA驱动注册
	 * 
	 */
	public static boolean CADllReg(){
		// Runs regsvr32 silently on CaCall.dll. Its output is read to the end before waitFor, so a
		// full output pipe cannot block the child process, and exit code 0 means success.
		String cmd = "regsvr32 /s CaCall.dll";
		boolean flag =false;
		Process p=null;
		Runtime run = Runtime.getRuntime();
		try{
			p =  run.exec(cmd);
			BufferedInputStream in = new BufferedInputStream(p.getInputStream());
			BufferedReader inBr = new BufferedReader(new InputStreamReader(in));

			String lineStr;
			while ((lineStr = inBr.readLine()) != null){
			    logger.info(lineStr);
			}
			if (p.waitFor() != 0) {
			    logger.info("新CA DLL文件注册失败!");
			}
			else{
				flag = true;
				logger.info("新CA DLL文件注册成功!");
			}
			inBr.close();
			in.close();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return flag;
	}
	
	
	/**
	 * 复制并执行一个bat文件
	 * @param path
	 */
	 public static boolean executeBatFile(String path) { 
		 	// The batch file is first copied from EtpConst.CABAT_URL into path, and runs only if
		 	// that copy succeeds.
		 	path = path+EtpConst.FILE_SEP+"ca.bat";
		 	boolean flag = false;
		 	boolean g=FileUtil.copyFile(EtpConst.CABAT_URL, path);
		 	if(g)
		 	{
		 		logger.info("executeBatFile() 成功copy批处理文件成功到:!"+path);
		 		String exeBat = path;
		 		
		 		InputStream in = null;
				try {
					Process p = Runtime.getRuntime().exec(exeBat);
					in = p.getInputStream();
					int c;
					// Drains the process output byte by byte before waiting, as CADllReg does, and
					// treats exit code 0 as success.
					while ((c = in.read()) != -1) {
						System.out.println((char) c);
					}
					if (p.waitFor() != 0) {
						logger.info("executeBatFile() 新CA DLL文件注册失败!");
					} else {
						flag = true;
						logger.info("executeBatFile() 新CA DLL文件注册成功!");
					}
				} catch (Throwable e) {
					e.printStackTrace();
					logger.info("executeBatFile() 新CA DLL文件注册失败!");
				} finally {
					try {
						if (in != null) {
							in.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
		 	}
		 	else
		 	{
		 		logger.info("executeBatFile() 批处理文件copy到:!"+path+"失败!");
		 	}
		 	return flag;
	 }
	 /**
	  * 检查CA证书过期时间
	  */
	public static String  CheckCADateOut(){
		// Returns null when the driver reports 0, a mapped message for any other code, and a fixed
		// failure text if the call throws. A blank serial number is sent as an empty string
		// instead of null.
		String errorMessage = null;
		try{
			int code = GdctUkey.checkCertValidDate(ADDRESS, StringUtils.isBlank(EtpApp.getSn())?"":EtpApp.getSn());
			if(code!=0){
				errorMessage = getMessageByErrorCode(code);
			}
			return errorMessage;
		}catch(Exception e){
			logger.error("获取Ca是否过期方法失败："+e.getMessage());
			e.printStackTrace();
			return "CA续期失败";
		}
	}
	/**
	 * 证书续期
	 */
	public static String  certRenewal(String pin){
		String errorMessage = null;
		try{
			// The PIN goes to the driver before the blank check, so a blank PIN is still sent, and
			// either a blank PIN or a nonzero result ends the method early.
			int checkFlag = GdctUkey.checkPin(pin);
			if(StringUtils.isBlank(pin)||checkFlag != 0){
				logger.error("CA密码校验失败！"+checkFlag);
				return "CA密码校验失败";
			}
		}catch(Exception e){
			logger.error("CA密码校验失败："+e.getMessage());
			e.printStackTrace();
			return "CA密码校验失败";
		}
		
		try{
			// As in CheckCADateOut, null means the renewal returned 0, and any other code is
			// mapped to a message.
			int code = GdctUkey.certRenewal(ADDRESS, pin,StringUtils.isBlank(EtpApp.getSn())?"":EtpApp.getSn());
			logger.info("自动续期返回："+code);
			if(code!=0){
				errorMessage = getMessageByErrorCode(code);
			}
			return errorMessage;
		}catch(Exception e){
			logger.error("CA续期失败："+e.getMessage());
			e.printStackTrace();
			return "CA续期失败";
		}
	}
	/**
	 * 错误代码解析
	 * @param code
	 * @return
	 */
	public static String getMessageByErrorCode(int code){
		// For example, 100404 gives the code_100404 text and 7 gives the default text, so the
		// result is never empty.
		logger.error("当前错误码："+code);
		String codeMess = "";
		switch(code){
			case -1:
				codeMess =  code_F1; 
				break;
			case 1001:
				codeMess =  code_1001; 
				break;
			case 1002:
				codeMess =  code_1002; 
				break;
			case 1003:
				codeMess =  code_1003; 
				break;
			case 1004:
				codeMess =  code_1004; 
				break;
			case 100401:
				codeMess =  code_100401; 
				break;
			case 100402:
				codeMess =  code_100402; 
				break;
			case 100403:
				codeMess =  code_100403; 
				break;
			case 100404:
				codeMess =  code_100404; 
				break;
			case 100405:
				codeMess =  code_100405; 
				break;
			case 100406:
				codeMess =  code_100406; 
				break;
			case 100407:
				codeMess =  code_100407; 
				break;
			case 1005:
				codeMess =  code_1005; 
				break;	
			case 2001:
				codeMess =  code_2001; 
				break;	
			case 2002:
				codeMess =  code_2002; 
				break;
			case 2003:
				codeMess =  code_2003; 
				break;		
			case 2004:
				codeMess =  code_2004; 
				break;
			default:
				codeMess =  "CA验证系统错误码返回异常"; 
				break;
		}
		return codeMess; 
	}
	
	/**
	 * 获取SignCert
	 * @throws Exception
	 */
	public static String getSignCert(String index) throws Exception{
		// Returns the selected certificate as Base64 of its DER encoding. Failures are rethrown
		// with no register-and-retry.
		try{
			List<Certificate> list=null;
			if(CurrentUser.getCa_gdsbz()==0){
				list = GdctUkey.getX509Certificate(true);	
			}else{
				list = GdctUkey.getX509Certificate(true,2);	
			}
			Certificate oCertSign = list.get(Integer.parseInt(index));
			return NETCAPKI.base64Encode(oCertSign.derEncode());	
		}catch(Exception e){
			throw e;
		}
	}
	public static void testCA(){
		// Loops forever with no pause, and each pass can set the Ca_gdsbz flag again.
		while(true){
			testUKeyStatusFunction();
		}
	}
	
}
