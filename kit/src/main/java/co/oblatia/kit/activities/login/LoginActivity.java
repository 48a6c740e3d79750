/*
 * Runs the login flow around a LoginViewModel that outlives the activity. onCreate fetches or
 * creates the view model's LoginModel, binds both to the layout, registers itself as the
 * LoginInterface and then hands over the fragment manager, which shows the login page. The view
 * model calls back into signInWithGoogle and navigateToBlock. The Google result comes back through
 * onActivityResult: a token goes to the view model's loginGoogleWS, and a failure turns off the
 * loading flag on the model.
 */
package co.oblatia.kit.activities.login;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.main.MainActivity;
import co.oblatia.kit.databinding.ActivityLoginBinding;
import co.oblatia.kit.db.entities.MobileDevice_;

/**
 * The login screen: binds activity_login to the LoginViewModel and its LoginModel (this device
 * included), opens on the login page, signs in with Google when asked and opens the main screen
 * after a login.
 */
public class LoginActivity extends AppCompatActivity implements LoginInterface {

    /**
     * The request code for the Google sign-in; onActivityResult acts only on results carrying it
     * and passes every other code on to super alone.
     */
    private final int RC_SIGN_IN = 6667;
    private LoginViewModel loginViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityLoginBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        // ViewModelProviders returns the same view model after a configuration change, so the
        // model may already exist here.
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);

        // A null model means this is the first creation: the model gets a fresh device instance
        // before the layout is bound to it.
        if (loginViewModel.getLoginModel() == null) {
            LoginModel loginModel = new LoginModel();
            loginModel.setMobileDevice(MobileDevice_.getInstance_(this));
            loginViewModel.setLoginModel(loginModel);
        } else {
            // The kept model's device is bound to this activity instead of the destroyed one.
            ((MobileDevice_) loginViewModel.getLoginModel().getMobileDevice()).rebind(this);
        }
        // Set again on every creation, so the view model always calls back the live activity and
        // not the destroyed one.
        loginViewModel.setLoginInterface(this);

        binding.setLoginM(loginViewModel.getLoginModel());
        binding.setLoginVM(loginViewModel);

        // Shows the login page; the model must be set before.
        loginViewModel.setFragmentManager(getSupportFragmentManager());
    }

    @Override
    public void signInWithGoogle() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build();
        GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(this, gso);
        // The account comes back through onActivityResult with RC_SIGN_IN.
        startActivityForResult(googleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            // Only the ID token goes on to the view model; the loading state stays on until that
            // call finishes it.
            task.addOnSuccessListener(googleSignInAccount -> loginViewModel.loginGoogleWS(googleSignInAccount.getIdToken()));
            task.addOnFailureListener(exception -> {
                exception.printStackTrace();
                // On failure the loading flag is cleared here, because no login call was made that
                // would clear it.
                loginViewModel.getLoginModel().setLoadingLogin(false);
            });
        }
    }

    @Override
    public void navigateToBlock() {
        Intent intent = new Intent(this, MainActivity.class);
        // Clearing the task removes the login screen from the back stack; finish() also ends this
        // instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
