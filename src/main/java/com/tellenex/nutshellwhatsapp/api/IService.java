/*
 * Declares the HTTP calls the app makes through Retrofit; each method returns a Call that the
 * caller must run, and relative paths resolve against the base URL of the Retrofit instance that
 * builds it. A phone number id fills the path for sending messages and uploading media, while a
 * media id addresses one media item to read or delete.
 */
package com.tellenex.nutshellwhatsapp.api;

import com.tellenex.nutshellwhatsapp.model.api_response.ModelGraphResponse;
import com.tellenex.nutshellwhatsapp.model.api_response.WAResponse;
import com.tellenex.nutshellwhatsapp.model.templates.template0.CustomOfferModel;
import com.tellenex.nutshellwhatsapp.model.upload.ModelDownloadMedia;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

public interface IService {

    @POST("{phoneNoId}/messages")
    Call<WAResponse> sendMessageOffer(@Path("phoneNoId") String id, @Body CustomOfferModel customModel);

    @POST("{phoneNoId}/media")
    Call<ModelGraphResponse> uploadImageToGraph(@Path("phoneNoId") String id, @Body RequestBody requestBody);

    @GET
    Call<ResponseBody> getImage(@Url String url);

    @GET("{media_id}")
    Call<ModelDownloadMedia> getMediaURL(@Path("media_id") String id);

    @DELETE("{media_id}")
    Call<ResponseBody> deleteMedia(@Path("media_id") String id);
}
