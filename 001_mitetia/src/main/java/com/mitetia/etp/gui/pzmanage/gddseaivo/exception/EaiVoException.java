/*
 * A ForeseeException subtype whose two constructors pass every argument straight to the matching
 * superclass constructor, adding no state or behaviour.
 */
package com.mitetia.etp.gui.pzmanage.gddseaivo.exception;

public class EaiVoException extends ForeseeException {

	private static final long serialVersionUID = -2805284943658356093L;

	public EaiVoException(String appName, String gradeCode, Exception e) {
		super(appName, gradeCode, e);
	}
	
	public EaiVoException(String appName, String moduleName, String methodName, String errorCode, String errorMessage, String solution, Exception e){
		super(appName, moduleName, methodName, errorCode, errorMessage, solution, e);
	}

}
