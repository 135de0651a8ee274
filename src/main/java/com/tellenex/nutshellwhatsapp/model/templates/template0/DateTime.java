/*
 * Wraps a single fallback_value string for a date-time parameter.
 */
package com.tellenex.nutshellwhatsapp.model.templates.template0;

public class DateTime{
	private String fallback_value;
	public void setFallbackValue(String fallback_value){
		this.fallback_value=fallback_value;
	}
	public String getFallback_value(){
		return fallback_value;
	}
}
