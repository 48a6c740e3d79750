/*
 * Holds the NewsModel across configuration changes and offers two actions bound from the screen. A
 * click listener asks the model's NewsInterface to close the news. markNewAsRead reports the
 * current item as read through an asynchronous web call.
 */
package co.oblatia.kit.activities.news;

import android.app.Application;
import android.os.SystemClock;
import android.view.View;

import androidx.lifecycle.AndroidViewModel;

import co.oblatia.kit.webServices.OfftimeResponse;
import co.oblatia.kit.webServices.calls.news.PostNewAsRead;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsViewModel extends AndroidViewModel {

    private String TAG = "Offtime.NewsViewModel";
    private NewsModel newsModel;

    public NewsViewModel(Application application) {
        super(application);
    }

    public NewsModel getNewsModel() {
        return newsModel;
    }

    public void setNewsModel(NewsModel newsModel) {
        this.newsModel = newsModel;
    }

    public View.OnClickListener onClickExitNews() {
        return v -> {

            // A click is dropped when the view's tag holds an elapsed-realtime time less than 1000
            // ms ago. With no tag the start value is 0, so the click goes through.
            long lastClickTime = 0;
            if (v.getTag()!=null) lastClickTime = (long) v.getTag();
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                return;
            }

            newsModel.getNewsInterface().exitNews();
        };
    }



    public void markNewAsRead(){
        // Sin noticia... o id invalido que no se da de alta para esta marca? salgo...
        if (getNewsModel().getNoticia() == null || getNewsModel().getNoticia().getId() <= 0) return;
        // Marco como vista
        PostNewAsRead postNewAsRead = new PostNewAsRead();
        Call<OfftimeResponse> call = postNewAsRead.getCall(getNewsModel().getNoticia().getId());
        // enqueue sends the request without blocking and delivers the callback later, so onCreate
        // does not wait for it.
        call.enqueue(new Callback<OfftimeResponse>() {
            @Override
            public void onResponse(Call<OfftimeResponse> call, Response<OfftimeResponse> response) {
                OfftimeResponse offtimeResponse = null;
                if (response.code() == 200) {
                    offtimeResponse = response.body();
                } else {
                    // A non-200 reply is parsed from the error body into the same response type
                    // with Jackson; a parse failure ends the callback.
                    ObjectMapper mapper = new ObjectMapper();
                    try{
                        offtimeResponse = mapper.readValue(response.errorBody().string(), OfftimeResponse.class);
                    }catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                // This is wrapped in try so that a null body, such as a 200 with no content, is
                // printed instead of thrown.
                try {
                    offtimeResponse.isSuccess();
                }
                catch (Exception ex){
                    ex.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<OfftimeResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

}
