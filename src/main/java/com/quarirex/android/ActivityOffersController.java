/*
 * Fetches the available offers over Retrofit and reports each stage to an OffersFetchListener.
 * onOfferPreFetching runs before the request, and then each response leads to one call of either
 * onOfferFetchComplete with the offer list or onOfferFetchFailed. A failure passes the HTTP code
 * with an empty message, or code 0 with the exception message when the call itself fails.
 */
package com.quarirex.android;

import com.quarirex.android.models.Offers.Offer;
import com.quarirex.android.models.Offers.OfferResp;
import com.quarirex.android.retrofit_utils.restUtils.RestCallInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ActivityOffersController {

    private OffersFetchListener offersFetchListener;
    private Retrofit retrofit;
    public static final String TAG = ActivityOffersController.class.getSimpleName() + "Tag";


    public ActivityOffersController(OffersFetchListener offersFetchListener, Retrofit retrofit) {
        this.offersFetchListener = offersFetchListener;
        this.retrofit = retrofit;
    }

    public void getAvailableOffers(){
        offersFetchListener.onOfferPreFetching();
        retrofit.create(RestCallInterface.class).getAvailableOffers().enqueue(new Callback<OfferResp>() {
            @Override
            public void onResponse(Call<OfferResp> call, Response<OfferResp> response) {
                if (response.isSuccessful()){
                    // A successful status with no body is reported as a failure carrying that
                    // status code.
                    if (response.body() != null){
                        offersFetchListener.onOfferFetchComplete(response.body().getData());
                    }else{
                        offersFetchListener.onOfferFetchFailed(response.code(),"");
                    }
                }else{
                    offersFetchListener.onOfferFetchFailed(response.code(),"");
                }
            }

            @Override
            public void onFailure(Call<OfferResp> call, Throwable t) {
                t.printStackTrace();
                // Code 0 marks a failure in which no HTTP response was received.
                offersFetchListener.onOfferFetchFailed(0,""+t.getMessage());
            }
        });
    }

    public interface OffersFetchListener{
        void onOfferPreFetching();
        void onOfferFetchComplete(ArrayList<Offer> offers);
        void onOfferFetchFailed(int code, String message);
    }
}
