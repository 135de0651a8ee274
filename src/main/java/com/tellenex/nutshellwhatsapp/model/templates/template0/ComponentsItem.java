/*
 * One entry in a template's components list, holding a type, sub_type, index, text and a list of
 * ParametersItem; ViewTemplate reads type and parameters from it.
 */
package com.tellenex.nutshellwhatsapp.model.templates.template0;

import java.util.List;

public class ComponentsItem{
	private String sub_type;
	private String index;
	private String type;
	private List<ParametersItem> parameters;
	private String text;
	public void setText(String text){
		this.text=text;

	}
	/**
	 * The setter name differs from the field; when Gson fills this class, as ViewTemplate does, it
	 * matches the JSON key sub_type to the field, not to this method.
	 */
	public void setSubType(String sub_type){
		this.sub_type=sub_type;
	}
	public void setIndex(String index){
		this.index=index;
	}
	public void setType(String type){
		this.type=type;
	}
	public void setParameters(List<ParametersItem> parameters){
		this.parameters=parameters;
	}
	public String getSub_type(){
		return sub_type;
	}
	public String getIndex(){
		return index;
	}
	public String getType(){
		return type;
	}
	public List<ParametersItem> getParameters(){
		return parameters;
	}
	public String getText(){
		return text;
	}
}
