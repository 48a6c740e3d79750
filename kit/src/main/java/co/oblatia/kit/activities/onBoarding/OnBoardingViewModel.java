/*
 * Holds onboarding state shared by the activity and its last page: the pager, the two view groups,
 * and the visibles flag that marks whether the groups were swapped. onClickSkip performs that swap
 * once and moves to the last page, while getAppTokenWS fetches an app token asynchronously and
 * stores it in preferences on success. OnBoardingActivity passes in the views, and they must be
 * set before onClickSkip runs.
 */
package co.oblatia.kit.activities.onBoarding;

import android.app.Application;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.AndroidViewModel;
import androidx.viewpager.widget.ViewPager;

import co.oblatia.kit.utils.AppSafePreferences;
import co.oblatia.kit.utils.AppToast;
import co.oblatia.kit.webServices.OfftimeResponse;
import co.oblatia.kit.webServices.calls.tokens.DTOs.GetAppTokenDto;
import co.oblatia.kit.webServices.calls.tokens.GetAppToken;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OnBoardingViewModel extends AndroidViewModel {
    private String TAG = "Offtime.OnBoardingViewModel";
    private ViewPager pager;
    /**
     * False until onClickSkip swaps the groups; after that it stays true for the life of this view
     * model.
     */
    boolean visibles = false;
    private Group group1, group2;


    public OnBoardingViewModel(@NonNull Application application) {
        super(application);
    }

    public boolean getVisibles() {
        return visibles;
    }

    public void setVisibles(boolean visibles) {
        this.visibles = visibles;
    }

    public void setPager(ViewPager pager) {
        this.pager = pager;
    }

    public ViewPager getPager() {
        return pager;
    }

    public void setGroup1(Group group){
        this.group1 =group;
    }
    public Group getGroup1(){
        return group1;
    }

    public Group getGroup2() {
        return group2;
    }

    public void setGroup2(Group group2) {
        this.group2 = group2;
    }

    public void onClickSkip() {

        if (!this.visibles){
            group1.setVisibility(View.INVISIBLE);
            group2.setVisibility(View.VISIBLE);
            // The page move is wrapped so that an exception from the pager still leaves the groups
            // swapped and the flag set.
            try {
                // Skipped when the pager is already on page 3, the usual case when UnplugFragment
                // triggers this.
                if (pager.getCurrentItem() != 3){
                    pager.setCurrentItem(3);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            this.visibles = true;
        }
    }


    public void getAppTokenWS() {

        GetAppToken call = new GetAppToken();
        // enqueue runs the request off the calling thread; on Android, Retrofit delivers these
        // callbacks on the main thread by default.
        call.getCall().enqueue(new Callback<OfftimeResponse>() {
            public void onResponse(final Call<OfftimeResponse> call, Response<OfftimeResponse> response) {
                OfftimeResponse offtimeResponse = null;
                if  (response.code()==200){
                    offtimeResponse = response.body();
                } else {
                    // Any status other than 200 is read from the error body with Jackson into the
                    // same response type; if reading fails, the response stays null.
                    ObjectMapper mapper = new ObjectMapper();
                    try {
                        offtimeResponse = mapper.readValue(response.errorBody().string(), OfftimeResponse.class);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                try {
                    // Only a success flag leads to parsing and saving the token; any exception
                    // here, including one from a null response, lands in the catch, which shows
                    // the server's error text as a toast when a response exists.
                    if (offtimeResponse.isSuccess()) {
                        GetAppTokenDto getAppTokenDto = GetAppTokenDto.getFromJson(offtimeResponse.getData());
                        onGetTokenOK(getAppTokenDto);

                    }
                }catch (Exception e){
                    if (offtimeResponse != null) {
                        AppToast.showAppToast(offtimeResponse.getError(),true);
                    }
                    e.printStackTrace();
                }

            }
            // Network or conversion failures are only logged; no token is saved and nothing is
            // retried.
            public void onFailure(final Call<OfftimeResponse> call, Throwable e) {
                e.printStackTrace();
            }
        });


    }



    private void onGetTokenOK(GetAppTokenDto getAppTokenDto) {
        AppSafePreferences.saveTokenAPP(getAppTokenDto.getToken());
    }
}
