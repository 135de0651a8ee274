package com.tellenex.nutshellwhatsapp.model.templates.template0;

/**
 * Template language, such as en_US. Gson reads the field name as the JSON key.
 */
public class Language {
	private String code;
	public void setCode(String code){
		this.code=code;
	}
	public String getCode(){
		return code;
	}
}
