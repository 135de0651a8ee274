package com.tellenex.nutshellwhatsapp.model.templates.template0;

/**
 * Video header parameter: a link to the video. Gson reads the field name as the JSON key.
 */
public class Video {
	private String link;
	public void setLink(String link){
		this.link=link;
	}
	public String getLink(){
		return link;
	}
}
