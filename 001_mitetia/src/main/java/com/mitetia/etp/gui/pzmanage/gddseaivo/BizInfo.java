/*
 * An empty serializable type that declares no fields or behaviour of its own.
 */
package com.mitetia.etp.gui.pzmanage.gddseaivo;

import java.io.Serializable;

public class BizInfo implements Serializable{
	
	private static final long serialVersionUID = -2805284943658356093L;
	
}
