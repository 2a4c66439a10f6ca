/*
 * Each getGdprList call builds a new Retrofit client, requests companies.json against the
 * configured base address, and lets Gson map the JSON array into CompanyItem objects. The call
 * runs in the background and reports through GdprDataListener, whose callbacks Retrofit delivers
 * on Android's main thread.
 */
package com.c25k.reboot.consentmanagement;

import com.c25k.reboot.R;
import com.c25k.reboot.RunningApp;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

/**
 * Fetches the consent list from the consent server, whose address is the consent_server_url
 * setting. A failed call, an error status or a body that is no company list ends in onFailed.
 */
public class GdprRetrofitDataSource {

    interface GdprService {
        /**
         * Resolved relative to the base address, which must end in "/" or Retrofit's baseUrl
         * throws.
         */
        @GET("companies.json")
        Call<ArrayList<CompanyItem>> getCompanies();
    }

    public void getGdprList(GdprDataListener listener) {
        new Retrofit.Builder()
                .baseUrl(RunningApp.getApp().getString(R.string.consent_server_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(GdprService.class)
                .getCompanies()
                .enqueue(new Callback<ArrayList<CompanyItem>>() {
                    @Override
                    public void onResponse(Call<ArrayList<CompanyItem>> call, Response<ArrayList<CompanyItem>> response) {
                        // Any 2xx status counts, and a 204 or 205 reply reaches onSuccess with a
                        // null list.
                        if (response.isSuccessful()) {
                            listener.onSuccess(response.body());
                        } else {
                            listener.onFailed();
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<CompanyItem>> call, Throwable t) {
                        listener.onFailed();
                    }
                });
    }

    /**
     * Exactly one of its two methods runs for each getGdprList call.
     */
    public interface GdprDataListener {
        void onSuccess(ArrayList<CompanyItem> list);

        void onFailed();
    }
}
