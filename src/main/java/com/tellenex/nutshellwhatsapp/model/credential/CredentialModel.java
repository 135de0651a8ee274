/*
 * Bundles six string settings (credential, gmail, phoneid, token, mytoken and webhookurl) into one
 * object with matching getters and setters; nothing is checked or transformed on the way in or
 * out.
 */
package com.tellenex.nutshellwhatsapp.model.credential;

public class CredentialModel {

    private String credential;
    private String gmail;
    private String phoneid;
    private String token;
    private String mytoken;
    private String webhookurl;

    /**
     * All six parameters are strings taken by position, so swapping two arguments at a call site
     * still compiles and stores the values in the wrong fields.
     */
    public CredentialModel(String credential, String gmail, String phoneid, String token, String mytoken, String webhookurl) {
        this.credential = credential;
        this.gmail = gmail;
        this.phoneid = phoneid;
        this.token = token;
        this.mytoken = mytoken;
        this.webhookurl = webhookurl;
    }

    /**
     * Leaves every field null until its setter is called.
     */
    public CredentialModel() {
    }

    public String getCredential() {
        return credential;
    }

    public void setCredential(String credential) {
        this.credential = credential;
    }

    public String getGmail() {
        return gmail;
    }

    public void setGmail(String gmail) {
        this.gmail = gmail;
    }

    public String getPhoneid() {
        return phoneid;
    }

    public void setPhoneid(String phoneid) {
        this.phoneid = phoneid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMytoken() {
        return mytoken;
    }

    public void setMytoken(String mytoken) {
        this.mytoken = mytoken;
    }

    public String getWebhookurl() {
        return webhookurl;
    }

    public void setWebhookurl(String webhookurl) {
        this.webhookurl = webhookurl;
    }
}
