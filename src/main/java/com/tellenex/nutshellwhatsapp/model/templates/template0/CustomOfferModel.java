/*
 * Message object built only through setters: a recipient in to, messaging_product, recipient_type,
 * a Template and a type string.
 */
package com.tellenex.nutshellwhatsapp.model.templates.template0;

public class CustomOfferModel {
    private String to;
    private String messaging_product;
    private String recipient_type;
    /**
     * Uses the same Template class that ViewTemplate parses, so it carries the same components
     * structure.
     */
    private Template template;
    private String type;
    public void setRecipientType(String recipient_type){
        this.recipient_type=recipient_type;
    }
    public void setTemplate(Template template){
        this.template=template;
    }
    public void setMessagingProduct(String messaging_product){
        this.messaging_product=messaging_product;
    }
    public void setTo(String to){
        this.to=to;
    }
    public void setType(String type){
        this.type=type;
    }
}
