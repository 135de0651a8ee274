/*
 * Mutable holder of one id string, set by the constructor or setter; the no-argument form leaves
 * it null.
 */
package com.tellenex.nutshellwhatsapp.model.api_response;

public class ModelGraphResponse {
    private String id;

    public ModelGraphResponse(String Id) {
        this.id = Id;
    }

    public ModelGraphResponse() {}

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
