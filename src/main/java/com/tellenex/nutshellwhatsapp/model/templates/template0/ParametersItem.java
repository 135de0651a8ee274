/*
 * One parameter inside a component: a type string plus whichever payload fits it (text, payload,
 * Image, Video, Document, DateTime or Currency); fields that don't apply to the type stay null.
 */
package com.tellenex.nutshellwhatsapp.model.templates.template0;

public class ParametersItem{
	private Document document;
	private Video video;
	private Image image;
	/**
	 * ViewTemplate compares this case-sensitively with Text, Image, Video and Document and then
	 * reads the matching object, so an Image type with a null image fails there.
	 */
	private String type;
	private DateTime date_time;
	private Currency currency;
	private String text;
	private String payload;
	public void setDocument(Document document){
		this.document=document;
	}
	public void setVideo(Video video){
		this.video=video;
	}
	public void setImage(Image image){
		this.image=image;
	}
	public void setType(String type){
		this.type=type;
	}
	public void setDateTime(DateTime date_time){
		this.date_time=date_time;
	}
	public void setCurrency(Currency currency){
		this.currency=currency;
	}
	public void setText(String text){
		this.text=text;
	}
	public void setPayload(String payload){
		this.payload=payload;
	}
	public Image getImage(){
		return image;
	}
	public String getType(){
		return type;
	}
	public DateTime getDate_time(){
		return date_time;
	}
	public Currency getCurrency(){
		return currency;
	}
	public String getText(){
		return text;
	}
	public String getPayload(){
		return payload;
	}
	public Video getVideo(){
		return video;
	}
	public Document getDocument(){
		return document;
	}
}
