/*
 * Declares the Retrofit calls for signup, login, password reset and changes, email and profile
 * updates, photo upload, deletion and blocking, with a request or response class for each. Signup,
 * temporary signup, login, password reset, get and listDebug go without an Authorization header,
 * and every other call sends the token in it. Both signup bodies attach a Device built by its
 * no-argument constructor, so registering a user also sends device data.
 */
package co.oblatia.lifestyle.core.api2;

import co.oblatia.lifestyle.core.api2.models.Device;
import co.oblatia.lifestyle.core.api2.models.User;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface UsersApi {
    @POST("users/636e585f562c293b5e213a715f72715/")
    Call<SignupResponse> signup(@Body UsersApi.SignupBody body);

    @POST("users/636e585f562c293b5e213a715f72715/temporary/")
    Call<SignupTemporaryResponse> signupTemporary(@Body UsersApi.SignupTemporaryBody body);

    @POST("users/login/")
    Call<LoginResponse> login(@Body UsersApi.LoginBody body);

    @POST("users/reset-password/")
    Call<ResetPasswordResponse> resetPassword(@Body UsersApi.ResetPasswordBody body);

    @GET("users/list/debug/")
    Call<ListResponse> listDebug();

    @GET("users/list/blocked/")
    Call<ListBlockedResponse> listBlocked(@Header("Authorization") String authorization);

    @GET("users/get/{userId}/")
    Call<GetResponse> get(@Path("userId") String userId);

    @POST("users/update-profile/")
    Call<UpdateProfileResponse> updateProfile(@Header("Authorization") String authorization, @Body UsersApi.UpdateProfileBody data);

    @POST("users/change-email/")
    Call<ChangeEmailResponse> changeEmail(@Header("Authorization") String authorization, @Body UsersApi.ChangeEmailBody data);

    /**
     * For this multipart upload, description is a named RequestBody part, while the file is a
     * MultipartBody.Part that carries its own part name and headers, so callers must build both
     * parts.
     */
    @Multipart
    @POST("users/update-picture/")
    Call<UpdatePhotoResponse> updatePhoto(@Header("Authorization") String authorization, @Part("description") RequestBody description,
                                          @Part MultipartBody.Part body);

    @POST("users/change-password/")
    Call<ChangePasswordResponse> changePassword(@Header("Authorization") String authorization, @Body UsersApi.ChangePasswordBody data);

    /**
     * Delete, block and unblock use GET, not POST. Block and unblock put the user ID in the path,
     * while delete relies on the header alone.
     */
    @GET ("users/delete/")
    Call<DeleteResponse> delete(@Header("Authorization") String authorization);

    @GET ("users/block/{userId}/")
    Call<BlockResponse> block(@Header("Authorization") String authorization, @Path("userId") String userId);

    @GET ("users/unblock/{userId}/")
    Call<UnblockResponse> unblock(@Header("Authorization") String authorization, @Path("userId") String userId);

    class ListBlockedResponse {
        public String message;
        public User[] users;
    }

    class UnblockResponse {
        public String message;
    }

    class BlockResponse {
        public String message;
    }

    class DeleteResponse {
        public String message;
    }

    class UpdatePhotoBody {
        public String description;
    }

    class UpdatePhotoResponse {
        public String message;
        public String picture;
    }

    /**
     * Only the new password is sent; changePassword identifies the user through its Authorization
     * header.
     */
    class ChangePasswordBody {
        public String new_password;

        public ChangePasswordBody(String new_password) {
            this.new_password = new_password;
        }
    }

    class ChangePasswordResponse {
        public String message;
    }

    /**
     * A reset takes only an email and sends no token, so it can be called without being logged in.
     */
    class ResetPasswordBody {
        public String email;

        public ResetPasswordBody(String email) {
            this.email = email;
        }
    }

    class ResetPasswordResponse {
        public String message;
    }

    class ChangeEmailBody {
        public String new_email;

        public ChangeEmailBody(String new_email) {
            this.new_email = new_email;
        }
    }

    class ChangeEmailResponse {
        public String message;
    }

    class UpdateProfileBody {
        public String first_name;
        public String last_name;

        public UpdateProfileBody(String first_name, String last_name) {
            this.first_name = first_name;
            this.last_name = last_name;
        }
    }

    class UpdateProfileResponse {
        public String message;
    }

    class ListResponse {
        public String message;
        public User[] users;
    }

    /**
     * Temporary signup needs only first and last name, with no email or password from the user.
     */
    class SignupTemporaryBody {
        public String first_name;
        public String last_name;
        public Device device;

        public SignupTemporaryBody(String first_name, String last_name) {
            this.first_name = first_name;
            this.last_name = last_name;
            this.device = new Device();
        }
    }

    /**
     * Unlike SignupResponse, this also returns temporary_email and temporary_password, which are
     * the values a LoginBody would need to log in to this account later.
     */
    class SignupTemporaryResponse {
        public String message;
        public String user_id;
        public String temporary_email;
        public String temporary_password;
        public String token;
    }

    class SignupBody {
        public String email;
        public String password;
        public String first_name;
        public String last_name;
        public Device device;

        /**
         * All four values are stored as given, with no check for empty input, and a new Device is
         * attached to each body.
         */
        public SignupBody(String email, String password, String first_name, String last_name) {
            this.email = email;
            this.password = password;
            this.first_name = first_name;
            this.last_name = last_name;
            this.device = new Device();
        }
    }

    class SignupResponse {
        public String message;
        public String user_id;
        public String token;
    }

    class LoginBody {
        public String email;
        public String password;

        public LoginBody(String email, String password) {
            this.email = email;
            this.password = password;
        }

    }

    /**
     * Login returns a user ID and token but, unlike the other responses here, no message field.
     */
    class LoginResponse {
        public String user_id;
        public String token;
    }

    class GetResponse {
        public User user;
    }
}
