/*
 * A nestable exception that remembers whether it has been logged, so log writes it only once
 * unless the flag is reset. The wrapping constructors copy that flag from a wrapped
 * CustomException, so wrapping one does not log it again.
 */
package com.mitetia.etp.gui.pzmanage.gddseaivo.exception;

import org.apache.commons.lang.exception.NestableException;
import org.apache.log4j.Logger;

public class CustomException extends NestableException{
	
	private static final long serialVersionUID = 2617526923391124023L;
	private boolean isLoged=false;
	
	public CustomException(){
		super();
	}
	
	public CustomException(String msg){
		super(msg);
	}
	
	public CustomException(Throwable e){
		super(e);
		
		// The flag is copied only when the cause is a CustomException; for any other cause it
		// stays false.
		if(e instanceof CustomException){
			setIsLoged(((CustomException)e).getIsLoged());
		}
	}
	
	public CustomException(Exception e){
		super(e);
		
		if(e instanceof CustomException){
			setIsLoged(((CustomException)e).getIsLoged());
		}
	}
	
	public CustomException(String msg,Throwable e){
		super(msg,e);
		
		if(e instanceof CustomException){
			setIsLoged(((CustomException)e).getIsLoged());
		}
	}
	
	public CustomException(String msg,Exception e){
		super(msg,e);
		
		if(e instanceof CustomException){
			setIsLoged(((CustomException)e).getIsLoged());
		}
	}
	
	public void log(Logger logger){
		if(!isLoged){
			// The stack trace goes only to debug level and the bare message to warn, before the
			// flag is set.
			logger.debug(this.getMessage(),this);
			logger.warn(this.getMessage());
			this.setIsLoged(true);
		}
	}

	public boolean getIsLoged() {
		return isLoged;
	}

	public void setIsLoged(boolean isLoged) {
		this.isLoged = isLoged;
	}
	
}
