package com.tellenex.nutshellwhatsapp.model.templates.template0;

/**
 * Document header parameter: the Graph media id of an uploaded PDF. Gson reads the field name as the JSON key.
 */
public class Document {
	private String id;
	public void setId(String id){
		this.id=id;
	}
	public String getId(){
		return id;
	}
}
