/*
 * Attaches credentials to each OkHttp request that passes through it. It reads the stored
 * credential record from the shared database manager, opening that connection first when needed.
 * It then rebuilds the request with a bearer Authorization header and a JSON Content-Type before
 * passing it down the chain, and the lookup runs on the calling thread for every request.
 */
package com.tellenex.nutshellwhatsapp.api;

import android.os.ConditionVariable;
import android.util.Log;

import androidx.annotation.NonNull;

import com.tellenex.nutshellwhatsapp.MyApp;
import com.tellenex.nutshellwhatsapp.db.DatabaseManager;
import com.tellenex.nutshellwhatsapp.model.credential.CredentialModel;

import java.io.IOException;
import java.sql.SQLDataException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class MyIntercepter  implements Interceptor {

    private DatabaseManager databaseManager;
    private static final String TAG = "MyIntercepter";



    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {

        ConditionVariable cv = new ConditionVariable();
        Log.d(TAG, "intercept: cv before close");
        cv.close();

        // Open a database connection if not open
        databaseManager = DatabaseManager.getInstance(MyApp.getContext());
        try {
            // A failed open is only logged, so the credential read below still runs against the
            // manager.
            if(!databaseManager.isOpen)
                databaseManager.open();
        } catch (SQLDataException e) {
            e.printStackTrace();
            Log.e(TAG, "Error opening database connection: " + e.getMessage());

        }

        CredentialModel model = databaseManager.getCredentialInfo();

        Log.d(TAG, "Database connection closed");

        // With no credential record the token stays empty, which gives a header of just "Bearer ".
        String token = "";

        if(model != null){
            token = model.getToken();
        }

        cv.open();

        if(token != null){
            Log.d(TAG, "intercept: cv before open");
        }
        else{
            Log.d(TAG, "intercept: cv before open");
            token = "token here";
        }

        Log.d(TAG, "intercept: token is 3### set");
        Log.d(TAG, "intercept: after block");
        cv.block();



        // header() replaces any value the request already has for these names rather than adding a
        // second one.
        Request request =  chain.request().newBuilder()
                .header("Authorization","Bearer "+token)
                .header("Content-Type","application/json")
                .build();

        return chain.proceed(request);
    }

}
