/*
 * Asks for a join code and sends it uppercased to the events API. The event id it returns is used
 * in a second request that fetches the event. An event with no campaign opens the invite-received
 * dialog; otherwise saved faces are cleared and the campaign activity is opened. Both requests run
 * asynchronously with handlers bound to the activity, not the dialog.
 */
package co.oblatia.lifestyle.fragments.group;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.activities.base.BaseActivity;
import co.oblatia.lifestyle.activities.group.CampaignActivity;
import co.oblatia.lifestyle.core.api2.Api;
import co.oblatia.lifestyle.core.api2.EventsApi;
import co.oblatia.lifestyle.core.api2.models.Event;
import co.oblatia.lifestyle.core.util.Util;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

@EFragment(R.layout.dlg_join_public_offtime)
public class JoinPublicOfftimeDialog extends DialogFragment {
    final static String TAG = "JoinPublicOfftimeDialog";
    @ViewById(R.id.code)
    EditText codeView;

    /**
     * Builds the instance through JoinPublicOfftimeDialog_'s builder and returns it.
     */
    public static JoinPublicOfftimeDialog newInstance() {
        JoinPublicOfftimeDialog frag = JoinPublicOfftimeDialog_.builder().build();
        return frag;
    }

    @Click
    void okButton() {
        final BaseActivity ctx = (BaseActivity) getActivity();
        // The code is uppercased before sending, so lowercase input is submitted the same as
        // uppercase.
        final String code = codeView.getText().toString().toUpperCase();

        // An empty code only shows a toast and leaves the dialog open for another try.
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(ctx, ctx.getText(R.string.account_fields_missing), Toast.LENGTH_SHORT).show();
        } else {
            // The request is only enqueued; dismiss runs right after, so these callbacks fire once
            // the dialog is gone and rely on the captured activity.
            Api.Events.joinCode(Api.getToken(), code).enqueue(new Api.SuccessHandler<EventsApi.JoinCodeResponse>(ctx) {
                @Override
                public void onResponse(Call<EventsApi.JoinCodeResponse> call, Response<EventsApi.JoinCodeResponse> response) {
                    super.onResponse(call, response);
                }

                @Override
                public void onSuccess(final EventsApi.JoinCodeResponse response) {
                    String eventId = response.event_id;

                    Toast.makeText(ctx, "event id = "+eventId, Toast.LENGTH_SHORT).show();

                    Api.Events.get(Api.getToken(), eventId).enqueue(new Api.SuccessHandler<EventsApi.GetResponse>(ctx) {
                        @Override
                        public void onSuccess(EventsApi.GetResponse response) {
                            Event event = response.event;

                            // A non-empty campaign on the event is what counts as already being in
                            // it.
                            boolean isAlreadyInOfftime = !TextUtils.isEmpty(event.campaign);

                            if (!isAlreadyInOfftime) {
                                DialogFragment fragment = EventInviteReceivedDialog.newInstance(event);
                                Util.showDialog(ctx.getSupportFragmentManager(), "inviteReceivedDlg", fragment, false);

                            } else {
                                // Saved faces are cleared before the campaign activity is started.
                                Util.clearSavedFaces(ctx);

                                ctx.startActivity(CampaignActivity.getIntent(ctx, event.campaign));
                            }
                        }
                    });

                }

                @Override
                public void onFailure(Call<EventsApi.JoinCodeResponse> call, Throwable t) {
                    super.onFailure(call, t);
                }

            });

            // Dismisses without waiting for the response; any error is handled by the success
            // handler built on the activity.
            dismiss();
        }
    }

    @Click
    void cancelButton() {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing 0 as the theme keeps the default theme for the no-title style.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        setCancelable(true);
    }



}
