/*
 * Holds the state of the login, registration and password-reminder forms as an observable
 * data-binding model. Each form field setter stores its value, re-runs the checks for that form
 * and sets the form's button-enabled flag, then notifies the binding with the generated BR id. The
 * private validators serve two callers. The setters use them to decide whether a button is
 * enabled. validateLogin and validateRegister use them to recheck a whole form on submit, show a
 * toast for the first failing field and clear the loading flag.
 */
package co.oblatia.kit.activities.login;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import co.oblatia.kit.BR;
import co.oblatia.kit.R;
import co.oblatia.kit.db.entities.MobileDevice;
import co.oblatia.kit.utils.AppToast;

public class LoginModel extends BaseObservable {
    private String email;
    private String password;
    private String emailRegister;
    private String passwordRegister;
    private String usernameRegister;
    private String fcmToken;
    private String emailRememberPW;
    private boolean rememberPassword;
    /**
     * loadingLogin starts false, and the validate methods set it back to false on any failure.
     */
    private boolean loadingLogin = false;
    private boolean flechaAtrasVisible;
    private MobileDevice mobileDevice;
    /**
     * The three button flags start false, so each button stays disabled until its setters have
     * seen valid input.
     */
    private boolean btnRegisterEnabled = false;
    private boolean btnLoginEnabled = false;
    private boolean btnRememberPWEnabled = false;


    @Bindable
    public boolean getLoadingLogin() {
        return loadingLogin;
    }

    public void setLoadingLogin(boolean loadingLogin) {
        this.loadingLogin = loadingLogin;
        notifyPropertyChanged(BR.loadingLogin);
    }

    @Bindable
    public String getEmail() {
        return email;
    }

    /**
     * Recomputes btnLoginEnabled from the new email and the password already stored, so the button
     * enables on whichever field becomes valid last. For example, email "a@b" with password still
     * null leaves it disabled.
     */
    public void setEmail(String email) {
        this.email = email;
        if (validateEmail(email) && validatePasswordLogin()) {
            setBtnLoginEnabled(true);
        } else {
            setBtnLoginEnabled(false);
        }
        notifyPropertyChanged(BR.email);
    }

    @Bindable
    public String getEmailRememberPW() {
        return emailRememberPW;
    }

    /**
     * Only this one field decides whether the reminder button is enabled.
     */
    public void setEmailRememberPW(String emailRememberPW) {
        this.emailRememberPW = emailRememberPW;
        if (validateEmail(emailRememberPW)) {
            setBtnRememberPWEnabled(true);
        } else {
            setBtnRememberPWEnabled(false);
        }
        notifyPropertyChanged(BR.emailRememberPW);
    }

    @Bindable
    public boolean getFlechaAtrasVisible() {
        return flechaAtrasVisible;
    }

    public void setFlechaAtrasVisible(boolean flechaAtrasVisible) {
        this.flechaAtrasVisible = flechaAtrasVisible;
        notifyPropertyChanged(BR.flechaAtrasVisible);
    }

    @Bindable
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
        if (validateEmail(email) && validatePasswordLogin()) {
            setBtnLoginEnabled(true);
        } else {
            setBtnLoginEnabled(false);
        }
        notifyPropertyChanged(BR.password);
    }

    @Bindable
    public String getUsernameRegister() {
        return usernameRegister;
    }

    public void setUsernameRegister(String usernameRegister) {
        this.usernameRegister = usernameRegister;
        // All three register setters apply the same three-part check to the stored fields, so
        // changing any one of them can enable or disable the register button.
        if (validateEmail(emailRegister) && validatePasswordRegister() && validateUsername()) {
            setBtnRegisterEnabled(true);
        } else {
            setBtnRegisterEnabled(false);
        }
        notifyPropertyChanged(BR.usernameRegister);
    }

    @Bindable
    public String getEmailRegister() {
        return emailRegister;
    }

    public void setEmailRegister(String emailRegister) {
        this.emailRegister = emailRegister;
        if (validateEmail(emailRegister) && validatePasswordRegister() && validateUsername()) {
            setBtnRegisterEnabled(true);
        } else {
            setBtnRegisterEnabled(false);
        }
        notifyPropertyChanged(BR.emailRegister);
    }

    @Bindable
    public String getPasswordRegister() {
        return passwordRegister;
    }

    public void setPasswordRegister(String passwordRegister) {
        this.passwordRegister = passwordRegister;
        if (validateEmail(emailRegister) && validatePasswordRegister() && validateUsername()) {
            setBtnRegisterEnabled(true);
        } else {
            setBtnRegisterEnabled(false);
        }
        notifyPropertyChanged(BR.passwordRegister);
    }


    @Bindable
    public boolean getRememberPassword() {
        return rememberPassword;
    }

    public void setRememberPassword(boolean rememberPassword) {
        this.rememberPassword = rememberPassword;
        notifyPropertyChanged(BR.rememberPassword);

    }

    @Bindable
    public boolean getBtnRegisterEnabled() {
        return btnRegisterEnabled;
    }

    public void setBtnRegisterEnabled(boolean btnRegisterEnabled) {
        this.btnRegisterEnabled = btnRegisterEnabled;
        notifyPropertyChanged(BR.btnRegisterEnabled);
    }

    @Bindable
    public boolean getBtnLoginEnabled() {
        return btnLoginEnabled;
    }

    public void setBtnLoginEnabled(boolean btnLoginEnabled) {
        this.btnLoginEnabled = btnLoginEnabled;
        notifyPropertyChanged(BR.btnLoginEnabled);
    }

    @Bindable
    public boolean getBtnRememberPWEnabled() {
        return btnRememberPWEnabled;
    }

    public void setBtnRememberPWEnabled(boolean btnRememberPWEnabled) {
        this.btnRememberPWEnabled = btnRememberPWEnabled;
        notifyPropertyChanged(BR.btnRememberPWEnabled);
    }

    /**
     * The device is not bindable, and its setter sends no change notification.
     */
    public MobileDevice getMobileDevice() {
        return this.mobileDevice;
    }

    public void setMobileDevice(MobileDevice mobileDevice) {
        this.mobileDevice = mobileDevice;
    }

    private boolean validatePasswordLogin() {
        // A password of only whitespace counts as empty, and no other rule applies at login.
        return password != null && !password.trim().isEmpty();
    }


    private boolean validateEmail(String email) {
        // Needs one or more letters, digits, plus signs, underscores, dots or hyphens, then @,
        // then at least one character of any kind. "a.b@x" passes, while "a b@x" and "ab@" fail.
        return email != null && !email.trim().isEmpty() && email.matches("^[A-Za-z0-9+_.-]+@(.+)$");
    }

    private boolean validatePasswordRegister() {
        // The lookaheads require 6 to 50 characters in total, with at least one character that is
        // not a lowercase letter or digit, one lowercase letter and one digit. "abc12!" and
        // "abc12A" pass, "abc123" fails for lacking such a character, and "Ab1!" fails for length.
        return passwordRegister != null && !passwordRegister.trim().isEmpty() && passwordRegister.matches("^(?=.{6,50}$)(?=.*[^a-z0-9])(?=.*[a-z])(?=.*[0-9]).*$");
    }

    private boolean validateUsername() {
        return usernameRegister != null && !usernameRegister.trim().isEmpty();
    }

    /**
     * Checks username, then email, then password, and stops at the first failure. It shows that
     * field's error toast, sets loadingLogin to false and returns false, and it returns true only
     * when all three pass.
     */
    public boolean validateRegister() {

        if (validateUsername()) {
            if (validateEmail(emailRegister)) {
                if (validatePasswordRegister()) {
                    return true;
                } else {
                    AppToast.showAppToast(R.string.register_validation_password, true);
                    setLoadingLogin(false);
                    return false;
                }
            } else {
                AppToast.showAppToast(R.string.register_validation_email, true);
                setLoadingLogin(false);
                return false;
            }
        } else {
            AppToast.showAppToast(R.string.register_validation_username, true);
            setLoadingLogin(false);
            return false;
        }

    }

    /**
     * Checks email before password. An invalid email shows the same email toast that registration
     * uses, and an empty password shows its own toast. Each failure clears loadingLogin before
     * returning false.
     */
    public boolean validateLogin() {
        if (validateEmail(email)) {
            if (validatePasswordLogin()) {
                return true;
            } else {
                AppToast.showAppToast(R.string.register_validation_password_empty, true);
                setLoadingLogin(false);
                return false;
            }
        } else {
            AppToast.showAppToast(R.string.register_validation_email, true);
            setLoadingLogin(false);
            return false;
        }
    }
}
