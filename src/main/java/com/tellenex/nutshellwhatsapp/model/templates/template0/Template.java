/*
 * Root of a parsed template: a name, a Language and the ordered components list; ViewTemplate
 * builds it with Gson from stored JSON and walks components in order.
 */
package com.tellenex.nutshellwhatsapp.model.templates.template0;

import java.util.List;

public class Template{
	private List<ComponentsItem> components;
	private String name;
	private Language language;
	public void setComponents(List<ComponentsItem> components){
		this.components=components;
	}
	public void setName(String name){
		this.name=name;
	}
	public void setLanguage(Language language){
		this.language=language;
	}
	public List<ComponentsItem> getComponents(){
		return components;
	}
	public String getName(){
		return name;
	}
	public Language getLanguage(){
		return language;
	}
}
