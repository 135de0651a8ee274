package com.tellenex.nutshellwhatsapp.model.templates.template0;

/**
 * Image header parameter: the Graph media id of an uploaded image. Gson reads the field name as the JSON key.
 */
public class Image {
	private String id;
	public void setId(String id){
		this.id=id;
	}
	public String getId(){
		return id;
	}
}
