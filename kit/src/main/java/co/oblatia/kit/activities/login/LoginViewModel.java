/*
 * Drives the login screen: it swaps the login, registration and password-recovery fragments into
 * one container, hands out click listeners that ignore repeated taps, and runs the web calls
 * behind those buttons. Each button that needs the server first looks for a stored app token. If
 * there is none, getAppTokenWS fetches one, and onGetTokenOK resumes the requested action by its
 * origen code. A successful password or Google login goes through onLoginOK, which writes the
 * user's details to preferences and starts SaveLoginDataTask to store the device and user in the
 * database before the LoginInterface navigates on. setLoginModel must be called before
 * setFragmentManager, because the latter immediately shows the login fragment and touches the
 * model.
 */
package co.oblatia.kit.activities.login;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.AndroidViewModel;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.activities.login.fragments.ForgotPasswordFragment;
import co.oblatia.kit.activities.login.fragments.LoginFragment;
import co.oblatia.kit.activities.login.fragments.RegisterFragment;
import co.oblatia.kit.activities.webview.WebviewActivity;
import co.oblatia.kit.utils.AppSafePreferences;
import co.oblatia.kit.utils.AppToast;
import co.oblatia.kit.webServices.OfftimeResponse;
import co.oblatia.kit.webServices.calls.events.GetUserProfiles;
import co.oblatia.kit.webServices.calls.tokens.DTOs.GetAppTokenDto;
import co.oblatia.kit.webServices.calls.tokens.GetAppToken;
import co.oblatia.kit.webServices.calls.users.DTOs.LoginDto;
import co.oblatia.kit.webServices.calls.users.DTOs.PasswordRecoveryDto;
import co.oblatia.kit.webServices.calls.users.DTOs.SignupDto;
import co.oblatia.kit.webServices.calls.users.PostLogin;
import co.oblatia.kit.webServices.calls.users.PostLoginGoogle;
import co.oblatia.kit.webServices.calls.users.PostPasswordRecovery;
import co.oblatia.kit.webServices.calls.users.PostSignup;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import org.joda.time.DateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginViewModel extends AndroidViewModel {
    String TAG = "loginVM";
    /**
     * Shared form state: every web call reads its inputs from this model, and the error paths
     * clear its loading flag.
     */
    private LoginModel loginModel;
    private FragmentManager fragmentManager;
    /**
     * Host callback used to start Google sign-in (origen 4) and, once login data is saved, to
     * navigate away.
     */
    private LoginInterface loginInterface;

    public LoginViewModel(Application application) {
        super(application);
    }

    public LoginModel getLoginModel() {
        return loginModel;
    }

    /**
     * Prefills the login form with the email and password that onLoginOK stored after the last
     * successful login. A failure reading preferences is only printed, so if the email read
     * throws, the password is not set either.
     */
    public void setLoginModel(LoginModel loginModel) {
        this.loginModel = loginModel;
        try {
            this.loginModel.setEmail(AppSafePreferences.getSafePreference("LOGGED_EMAIL"));
            this.loginModel.setPassword(AppSafePreferences.getSafePreference("LOGGED_PASSWORD"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    /**
     * Shows the login fragment at once, so loginModel must already be set or changeFragmentLogin
     * fails on the null model.
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        changeFragmentLogin();
    }

    /**
     * Login is the starting screen, so the back arrow is hidden. add places the new fragment on
     * top in the container without removing earlier ones, and no transaction here is added to the
     * back stack.
     */
    public void changeFragmentLogin(){
        getLoginModel().setFlechaAtrasVisible(false);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fragmentContainer, new LoginFragment());
        fragmentTransaction.commit();
    }

    public void changeFragmentForgotPW(){
        // Unlike the login screen, recovery shows the back arrow. After the commit, the fragment
        // back stack is popped immediately.
        getLoginModel().setFlechaAtrasVisible(true);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fragmentContainer, new ForgotPasswordFragment());
        fragmentTransaction.commit();
        fragmentManager.popBackStackImmediate();
    }

    public void changeFragmentRegister(){
        // Registration also shows the back arrow and adds its fragment on top of whatever the
        // container holds.
        getLoginModel().setFlechaAtrasVisible(true);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fragmentContainer, new RegisterFragment());
        fragmentTransaction.commit();
    }

    /**
     * Every listener in this class uses the same debounce: the view's tag holds the
     * elapsedRealtime of the last accepted click, and clicks less than 1000 ms later are dropped.
     * Example: an accepted click at 5000 ms stores 5000, a click at 5600 gives 600 < 1000 and
     * returns, and a click at 6100 gives 1100 and proceeds. A null tag counts as 0, so the first
     * click passes. The tag must hold only this Long, or the cast fails.
     */
    public OnClickListener onNavigateToRegisterClicked() {
        return view -> {
            long lastClickTime = (view.getTag() == null) ? 0 : (long) view.getTag();
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }else{
                view.setTag(SystemClock.elapsedRealtime());
            }
            changeFragmentRegister();
        };
    }

    public OnClickListener onNavigateToForgotPWClicked() {
        return view -> {
            long lastClickTime = (view.getTag() == null) ? 0 : (long) view.getTag();
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }else{
                view.setTag(SystemClock.elapsedRealtime());
            }
            changeFragmentForgotPW();
        };
    }

    public OnClickListener onNavigateToLoginClicked() {
        return view -> {
            long lastClickTime = (view.getTag() == null) ? 0 : (long) view.getTag();
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            } else {
                view.setTag(SystemClock.elapsedRealtime());
            }
            changeFragmentLogin();
        };
    }

    /**
     * Sets the loading flag before branching, so it covers the token fetch too. Without a token,
     * origen 1 makes onGetTokenOK call loginWS once the token arrives.
     */
    public OnClickListener OnLoginClicked(){
        return view -> {
            long lastClickTime = (view.getTag() == null) ? 0 : (long) view.getTag();
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            } else {
                view.setTag(SystemClock.elapsedRealtime());
            }
            String token = AppSafePreferences.getTokenApp();
            loginModel.setLoadingLogin(true);
            if (token==null || token.isEmpty()){
                getAppTokenWS(1);
            }else{
                loginWS();
            }
        };
    }

    /**
     * Same token check as the password login, with origen 4. With a token, the host starts Google
     * sign-in. The server call for a Google code is loginGoogleWS.
     */
    public OnClickListener OnGoogleLoginClicked(){
        return view -> {
            long lastClickTime = (view.getTag() == null) ? 0 : (long) view.getTag();
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            } else {
                view.setTag(SystemClock.elapsedRealtime());
            }
            String token = AppSafePreferences.getTokenApp();
            loginModel.setLoadingLogin(true);
            if (token==null || token.isEmpty()){
                getAppTokenWS(4);
            }else{
                loginInterface.signInWithGoogle();

            }
        };
    }

    /**
     * No loading flag is set here; registerWS sets it only after its form validates. A missing
     * token routes through origen 2.
     */
    public OnClickListener onRegisterClicked(){
        return view -> {
            long lastClickTime = (view.getTag() == null) ? 0 : (long) view.getTag();
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            } else {
                view.setTag(SystemClock.elapsedRealtime());
            }
            String token = AppSafePreferences.getTokenApp();
            if (token==null || token.isEmpty()){
                getAppTokenWS(2);
            }else{
                registerWS();
            }
        };
    }

    /**
     * A missing token routes through origen 3. rememberPasswordWS sets the loading flag itself, so
     * both branches show it.
     */
    public OnClickListener onForgotPasswordClicked(){
        return view -> {
            long lastClickTime = (view.getTag() == null) ? 0 : (long) view.getTag();
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            } else {
                view.setTag(SystemClock.elapsedRealtime());
            }
            String token = AppSafePreferences.getTokenApp();
            if (token==null || token.isEmpty()){
                getAppTokenWS(3);
            }else{
                rememberPasswordWS();
            }
        };
    }

    /**
     * Held as a field rather than built by a method, so data binding can reference one shared
     * instance. The extra is an int string-resource id under the key "WEBVIEW_TITTLE", so
     * WebviewActivity has to read it as an int.
     */
    public OnClickListener onClickTermsofUse = view -> {
        long lastClickTime = (view.getTag() == null) ? 0 : (long) view.getTag();
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }else{
            view.setTag(SystemClock.elapsedRealtime());
        }

        Intent intent = new Intent(view.getContext(), WebviewActivity.class);
        intent.putExtra("WEBVIEW_TITTLE", R.string.terms_of_use_webview_title);
        view.getContext().startActivity(intent);
    };

    /**
     * Same flow as the terms-of-use listener; only the title resource passed to WebviewActivity
     * differs.
     */
    public OnClickListener onClickPrivacyPolicy = view -> {
        long lastClickTime = (view.getTag() == null) ? 0 : (long) view.getTag();
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }else{
            view.setTag(SystemClock.elapsedRealtime());
        }

        Intent intent = new Intent(view.getContext(), WebviewActivity.class);
        intent.putExtra("WEBVIEW_TITTLE", R.string.privacy_policy_webview_title);
        view.getContext().startActivity(intent);
    };

    /**
     * Shows a full-screen dialog with a transparent window background. It closes through the back
     * key or a touch outside (setCancelable(true)), or through its close button.
     */
    public OnClickListener onOldUserClicked(){
        return view -> {
            long lastClickTime = (view.getTag() == null) ? 0 : (long) view.getTag();
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }

            final Dialog dialog = new Dialog(view.getContext());
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Android requires window features to be requested before content is set, so this call
            // must stay ahead of setContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.dialog_old_user);

            View btnClose = dialog.findViewById(R.id.btnCerrar);
            btnClose.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        };
    }

    /**
     * Static nested class, so the task holds no reference to the view model. The host callback is
     * passed in through setLoginInterface before execute. doInBackground runs off the main thread
     * for the database work, and onPostExecute runs back on the main thread to navigate.
     */
    private static class SaveLoginDataTask extends AsyncTask<LoginDto, Void, Void> {
        private LoginInterface loginInterface;
        public void setLoginInterface(LoginInterface loginInterface) {
            this.loginInterface = loginInterface;
        }

        @Override
        protected Void doInBackground(LoginDto... params) {
            // onLoginOK passes exactly one LoginDto, so only params[0] is read.
            LoginDto loginDto = params[0];

            // Marks the device as the app's current one, then inserts it and the user. The row id
            // returned for the device insert is what gets stored as MOBILE_DEVICE_ID below.
            OfftimeApp.get().setMobileDevice(loginDto.getMobileDevice());
            Long mobileDeviceId = OfftimeApp.get().getDB().mobileDeviceDao().insert(loginDto.getMobileDevice());
            OfftimeApp.get().getDB().userDao().insert(loginDto.getUser());

            // Points the app user in the mobileDevice
            OfftimeApp.get().getSP().edit().putInt("MOBILE_DEVICE_ID", mobileDeviceId.intValue()).apply();
            // These flags tell later launches to skip onboarding and login. Each apply writes to
            // disk asynchronously.
            OfftimeApp.get().getSP().edit().putBoolean("SKIP_ONBOARDING", true).apply();
            OfftimeApp.get().getSP().edit().putBoolean("SKIP_LOGIN", true).apply();

            // Errors while storing the auth tokens are only printed and never stop the task, so
            // navigation in onPostExecute still happens.
            try {
                AppSafePreferences.saveAuthTokens(loginDto.getAuth());
                AppSafePreferences.saveAuthTokens(loginDto.getAuth());

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                AppSafePreferences.saveAuthTokens(loginDto.getAuth());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            new GetUserProfiles().getProfilesBackgroundTask();
            loginInterface.navigateToBlock();
        }
    }

    /**
     * If the form fails validation, returns without a request and leaves the loading flag as the
     * caller set it.
     */
    private void loginWS(){
        if (!getLoginModel().validateLogin()){
            return;
        }
        PostLogin postLogin = new PostLogin();
        Call<OfftimeResponse> call = postLogin.getCallLogin(loginModel.getEmail(), loginModel.getPassword(), loginModel.getMobileDevice());
        call.enqueue(new Callback<OfftimeResponse>() {
            @Override
            public void onResponse(Call<OfftimeResponse> call, Response<OfftimeResponse> response) {
                OfftimeResponse offtimeResponse;
                // Status 200 uses the parsed body. Any other status reads the raw error body with
                // Jackson into the same OfftimeResponse type, so the server's own error text can
                // still be shown. If parsing fails, a generic toast appears and the response
                // becomes null.
                if (response.code() == 200){
                    offtimeResponse = response.body();
                }else{
                    ObjectMapper mapper =  new ObjectMapper();
                    try {
                        offtimeResponse =  mapper.readValue(response.errorBody().string(), OfftimeResponse.class);
                    } catch (IOException e) {
                        AppToast.showAppToast(R.string.info_dialog_error_server_not_response_msj, true);
                        e.printStackTrace();
                        offtimeResponse=null;
                    }
                }
                // A null response makes isSuccess throw. The catch then clears the loading flag,
                // and its null check avoids a second toast. A failure inside LoginDto.getFromJson
                // or onLoginOK lands in the same catch.
                try {
                        // On success the loading flag stays set, since SaveLoginDataTask and
                        // navigation follow.
                        if (offtimeResponse.isSuccess()){
                            onLoginOK(LoginDto.getFromJson(offtimeResponse.getData()));
                        }else{
                            AppToast.showAppToast(offtimeResponse.getError(), true);
                            loginModel.setLoadingLogin(false);
                        }
                } catch (Exception e) {
                    if (offtimeResponse != null) {
                        AppToast.showAppToast(offtimeResponse.getError(), true);
                    }
                    loginModel.setLoadingLogin(false);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<OfftimeResponse> call, Throwable t) {
                AppToast.showAppToast(R.string.info_dialog_error_server_not_response_msj, true);
                loginModel.setLoadingLogin(false);
                t.printStackTrace();
            }
        });
    }

    //----------------------------------------Login with Google APIs----------------------------------------//

    public void loginGoogleWS(String code){

        // Same response handling as loginWS, but no form validation, because only the code and the
        // model's mobile device are sent. A successful reply goes through the same onLoginOK path.
        PostLoginGoogle postLoginGoogle = new PostLoginGoogle();
        Call<OfftimeResponse> call = postLoginGoogle.getCallLogin( code, loginModel.getMobileDevice());
        call.enqueue(new Callback<OfftimeResponse>() {
            @Override
            public void onResponse(Call<OfftimeResponse> call, Response<OfftimeResponse> response) {
                OfftimeResponse offtimeResponse;
                if (response.code() == 200){
                    offtimeResponse = response.body();
                }else{
                    ObjectMapper mapper =  new ObjectMapper();
                    try {
                        offtimeResponse =  mapper.readValue(response.errorBody().string(), OfftimeResponse.class);
                    } catch (IOException e) {
                        AppToast.showAppToast(R.string.info_dialog_error_server_not_response_msj, true);
                        e.printStackTrace();
                        offtimeResponse=null;
                    }
                }
                try {
                    if (offtimeResponse.isSuccess()){
                        onLoginOK(LoginDto.getFromJson(offtimeResponse.getData()));
                    }else{
                        AppToast.showAppToast(offtimeResponse.getError(), true);
                        loginModel.setLoadingLogin(false);
                    }
                } catch (Exception e) {
                    if (offtimeResponse != null) {
                        AppToast.showAppToast(offtimeResponse.getError(), true);
                    }
                    loginModel.setLoadingLogin(false);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<OfftimeResponse> call, Throwable t) {
                AppToast.showAppToast(R.string.info_dialog_error_server_not_response_msj, true);
                loginModel.setLoadingLogin(false);
                t.printStackTrace();
            }
        });
    }

    /**
     * Stores the token date as dd/MM/yyyy (for example "07/03/2024"), the user id and name from
     * the reply, and the email and password from loginModel, not from the reply. If any write
     * throws, the remaining writes are skipped but the save task still runs.
     */
    public void onLoginOK(LoginDto loginDto){
        try {
            AppSafePreferences.setSafePreference("TOKEN_DATE",(new DateTime()).toString("dd/MM/yyyy"));
            AppSafePreferences.setSafePreference("LOGGED_ID",loginDto.getUser().getId()+"");
            AppSafePreferences.setSafePreference("LOGGED_EMAIL",loginModel.getEmail());
            AppSafePreferences.setSafePreference("LOGGED_NAME",loginDto.getUser().getName());
            AppSafePreferences.setSafePreference("LOGGED_PASSWORD",loginModel.getPassword());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs asynchronously and this method returns at once. The task carries its own reference
        // to loginInterface for the final navigation.
        SaveLoginDataTask saveLoginDataTask = new SaveLoginDataTask();
        saveLoginDataTask.setLoginInterface(loginInterface);
        saveLoginDataTask.execute(loginDto);

    }

    /**
     * Sets the loading flag itself, since onForgotPasswordClicked does not.
     */
    private void rememberPasswordWS(){
        loginModel.setLoadingLogin(true);
        PostPasswordRecovery postPasswordRecovery = new PostPasswordRecovery();
        Call<OfftimeResponse> call = postPasswordRecovery.getCall(loginModel.getEmailRememberPW());
        call.enqueue(new Callback<OfftimeResponse>() {
            @Override
            public void onResponse(Call<OfftimeResponse> call, Response<OfftimeResponse> response) {
                // Only the parsed body is used here, with no error-body parsing. Retrofit gives a
                // null body for non-2xx statuses, so those responses reach the catch, which ends
                // loading without a toast.
                OfftimeResponse offtimeResponse = response.body();
                try {
                    if (offtimeResponse.isSuccess()){
                        onPasswordRecoveryOK(PasswordRecoveryDto.getFromJson(offtimeResponse.getData()));
                    }else{
                        loginModel.setLoadingLogin(false);
                        AppToast.showAppToast(offtimeResponse.getError(), true);
                    }
                } catch (Exception e) {
                    if (offtimeResponse != null) {
                        AppToast.showAppToast(offtimeResponse.getError(), true);
                    }
                    loginModel.setLoadingLogin(false);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<OfftimeResponse> call, Throwable t) {
                loginModel.setLoadingLogin(false);
                AppToast.showAppToast(R.string.info_dialog_error_server_not_response_msj, true);
                t.printStackTrace();
            }
        });
    }

    /**
     * Passes false as the toast's second argument, where every error toast passes true. Then it
     * returns to the login fragment.
     */
    private void onPasswordRecoveryOK(PasswordRecoveryDto passwordRecoveryDto){
        loginModel.setLoadingLogin(false);
        AppToast.showAppToast(passwordRecoveryDto.getMessage(), false);
        changeFragmentLogin();
    }

    /**
     * Validation runs before the loading flag is set, so an invalid form never shows loading.
     */
    private void registerWS(){
        if (!getLoginModel().validateRegister()){
            return;
        }
        loginModel.setLoadingLogin(true);
        PostSignup postSignup = new PostSignup();
        Call<OfftimeResponse> call = postSignup.getCallSignup(loginModel.getUsernameRegister(), loginModel.getEmailRegister(), loginModel.getPasswordRegister());
        call.enqueue(new Callback<OfftimeResponse>() {
            @Override
            public void onResponse(Call<OfftimeResponse> call, Response<OfftimeResponse> response) {
                OfftimeResponse offtimeResponse;
                if (response.code() == 200){
                    offtimeResponse = response.body();
                }else{
                    ObjectMapper mapper =  new ObjectMapper();
                    try {
                        offtimeResponse =  mapper.readValue(response.errorBody().string(), OfftimeResponse.class);
                    } catch (IOException e) {
                        AppToast.showAppToast(R.string.info_dialog_error_server_not_response_msj, true);
                        e.printStackTrace();
                        offtimeResponse=null;
                    }
                }
                // Same null and error handling as loginWS, except that the loading flag is cleared
                // before the toast in the catch.
                try {
                    if (offtimeResponse.isSuccess()){
                        onRegisterOK(SignupDto.getFromJson(offtimeResponse.getData()));
                    }else{
                        AppToast.showAppToast(offtimeResponse.getError(), true);
                        loginModel.setLoadingLogin(false);
                    }
                } catch (Exception e) {
                    loginModel.setLoadingLogin(false);
                    if (offtimeResponse != null) {
                        AppToast.showAppToast(offtimeResponse.getError(), true);
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<OfftimeResponse> call, Throwable t) {
                loginModel.setLoadingLogin(false);
                AppToast.showAppToast(R.string.info_dialog_error_server_not_response_msj, true);
                t.printStackTrace();
            }
        });
    }

    /**
     * Copies the registration email and password into the login fields, so the login fragment
     * shown next is already filled in for the new account.
     */
    private void onRegisterOK(SignupDto signupDto){
        loginModel.setLoadingLogin(false);
        loginModel.setEmail(loginModel.getEmailRegister());
        loginModel.setPassword(loginModel.getPasswordRegister());
        AppToast.showAppToast(signupDto.getMessage(), false);
        changeFragmentLogin();
    }

    public void setLoginInterface(LoginInterface loginInterface){
        this.loginInterface = loginInterface;
    }

    public LoginInterface getLoginInterface(){
        return this.loginInterface;
    }

    /**
     * origen says what to resume once the token arrives: 1 password login, 2 registration, 3
     * password recovery, 4 Google sign-in. Unlike the other calls, a transport failure shows the
     * connection error message rather than the server-not-responding one.
     */
    public void getAppTokenWS(int origen){
        GetAppToken getAppToken = new GetAppToken();
        Call<OfftimeResponse> call = getAppToken.getCall();
        call.enqueue(new Callback<OfftimeResponse>() {
            @Override
            public void onResponse(Call<OfftimeResponse> call, Response<OfftimeResponse> response) {
                OfftimeResponse offtimeResponse;
                if (response.code() == 200){
                    offtimeResponse = response.body();
                }else{
                    ObjectMapper mapper =  new ObjectMapper();
                    try {
                        offtimeResponse =  mapper.readValue(response.errorBody().string(), OfftimeResponse.class);
                    } catch (IOException e) {
                        AppToast.showAppToast(R.string.info_dialog_error_server_not_response_msj, true);
                        e.printStackTrace();
                        offtimeResponse=null;
                    }
                }
                try {
                    if (offtimeResponse.isSuccess()){
                        onGetTokenOK(origen, GetAppTokenDto.getFromJson(offtimeResponse.getData()));
                    }else{
                        AppToast.showAppToast(offtimeResponse.getError(), true);
                        loginModel.setLoadingLogin(false);
                    }
                } catch (Exception e) {
                    if (offtimeResponse != null) {
                        AppToast.showAppToast(offtimeResponse.getError(), true);
                    }
                    loginModel.setLoadingLogin(false);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<OfftimeResponse> call, Throwable t) {
                AppToast.showAppToast(R.string.info_dialog_error_connection_msj, true);
                loginModel.setLoadingLogin(false);
                t.printStackTrace();
            }
        });
    }

    /**
     * The token is saved before dispatch, so the resumed action finds it if it is clicked again.
     * Example: a register click with no token calls getAppTokenWS(2), which leads here with 2 and
     * then to registerWS. An origen outside 1–4 only saves the token.
     */
    private void onGetTokenOK(int origen, GetAppTokenDto appTokenDto){
        AppSafePreferences.saveTokenAPP(appTokenDto.getToken());
        switch (origen){
            case 1:
                loginWS();
                break;
            case 2:
                registerWS();
                break;
            case 3:
                rememberPasswordWS();
                break;
            case 4:
                loginInterface.signInWithGoogle();
                break;
        }
    }
}
