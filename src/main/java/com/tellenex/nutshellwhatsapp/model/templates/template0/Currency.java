/*
 * Holds a currency parameter as three strings, amount_1000, code and fallback_value; the amount
 * stays text, so nothing here parses or validates it.
 */
package com.tellenex.nutshellwhatsapp.model.templates.template0;

public class Currency{
	private String amount_1000;
	private String code;
	private String fallback_value;
	public void setFallbackValue(String fallback_value){
		this.fallback_value=fallback_value;
	}
	public void setCode(String code){
		this.code=code;
	}
	public void setAmount1000(String amount_1000){
		this.amount_1000=amount_1000;
	}
	public String getFallback_value(){
		return fallback_value;
	}
	public String getCode(){
		return code;
	}
	public String getAmount_1000(){
		return amount_1000;
	}
}
