/*
 * Mutable holder for a user's u_id, u_mail, token and my_token strings, set through the full
 * constructor or through setters.
 */
package com.tellenex.nutshellwhatsapp.model;

public class WUser {

    private String u_id;
    private String u_mail;
    private String token;
    private String my_token;

    public WUser(String u_id, String u_mail, String token, String my_token) {
        this.u_id = u_id;
        this.u_mail = u_mail;
        this.token = token;
        this.my_token = my_token;
    }

    /**
     * Leaves every field null until the setters fill it.
     */
    public WUser() {}

    public String getU_id() {
        return u_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

    public String getU_mail() {
        return u_mail;
    }

    public void setU_mail(String u_mail) {
        this.u_mail = u_mail;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMy_token() {
        return my_token;
    }

    public void setMy_token(String my_token) {
        this.my_token = my_token;
    }
}
