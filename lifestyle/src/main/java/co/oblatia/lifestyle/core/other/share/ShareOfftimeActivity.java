/*
 * Asks the user for a photo of a finished offtime period and shares it, either to Facebook as an
 * Open Graph action or through any app picked in a chooser. onResume drives the flow. With no
 * picture it shows the source dialog and its 15 second countdown. Camera and gallery results leave
 * a file in picturePath, and the next onResume loads a scaled bitmap into the approval dialog. The
 * Facebook path runs through acquirePermissions and the session callback call, which uploads once
 * the session holds publish permission and awaitingPicture is false. The flags, times, path and
 * bitmap are saved in onSaveInstanceState and read back in onCreate.
 */
package co.oblatia.lifestyle.core.other.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import co.oblatia.kit.R;
import co.oblatia.lifestyle.core.events.EventLogger;
import co.oblatia.lifestyle.core.events.EventStore;
import co.oblatia.lifestyle.core.events.ShareEvent;
import co.oblatia.lifestyle.core.other.analytics.AnalyticsTracker;
import co.oblatia.lifestyle.core.util.BitmapUtil;
import co.oblatia.lifestyle.core.util.DialogUtil;
import co.oblatia.lifestyle.core.util.Logger;
import co.oblatia.lifestyle.core.util.StreamUtil;
import co.oblatia.lifestyle.core.util.TimeFormatter;
import co.oblatia.lifestyle.core.util.ViewStyler;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestBatch;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ShareOfftimeActivity extends Activity implements Session.StatusCallback {

    /**
     * Permission list that the session must fully contain before acquirePermissions returns true.
     */
    private static final List publishPermissions = Arrays.asList("publish_actions");

    /**
     * Facebook SDK helper that has to receive each lifecycle call and activity result; every
     * override below forwards to it.
     */
    private UiLifecycleHelper uiHelper;

    /**
     * Start and end of the shared period in milliseconds, taken from the launch extras or the
     * saved state and used in the share text, the upload and the logged event.
     */
    private long startTime;

    private long endTime;

    /**
     * Static and reloaded from resources in every onCreate; uploadAndShare sends it as the offtime
     * parameter.
     */
    private static String ographAppId;

    ProgressDialog progressDialog;

    /**
     * Seconds left on the source dialog countdown; startCountdown resets it to 15.
     */
    int countdownSeconds;

    int retryCount = 0;

    /**
     * Set before a session is opened, so a repeated acquirePermissions call does nothing until
     * call clears the flag.
     */
    private boolean askingPermission = false;

    /**
     * True until the picture step is settled; call only uploads or asks for permissions once it is
     * false.
     */
    boolean awaitingPicture = true;

    /**
     * Set by showFailureDialog; while it is true, onResume neither reloads the picture nor reopens
     * the source dialog.
     */
    boolean askingRetry = false;

    /**
     * Bitmap that uploadAndShare sends; onResume shows the source dialog only while it is null.
     */
    Bitmap sharedImage;

    Dialog approveDialog, sourceDialog;

    // class-level variable to hold the countdown runnable
    // between creation and execution
    Runnable countdownTask = null;

    /**
     * Path of the camera or gallery file; a non-null value makes onResume load it into the
     * approval dialog.
     */
    String picturePath = null;

    /**
     * Entry point for other screens: passes the period bounds as extras, which onCreate reads when
     * there is no saved state.
     */
    public static void launch(final Activity from, final long startTime, final long endTime) {
        Logger.debug("ShareOfftime", "static.share");

        Intent intent = new Intent(from, ShareOfftimeActivity.class);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.debug("ShareOfftime", "onCreate");
        uiHelper = new UiLifecycleHelper(this, this);
        uiHelper.onCreate(savedInstanceState);

        awaitingPicture = true;

        // Saved state takes priority over the launch extras. Both carry startTime and endTime
        // under the same keys, and the extras set by launch carry no flags, so the defaults apply
        // on a first start.
        Bundle data = savedInstanceState;
        if (data == null) {
            data = getIntent().getExtras();
        }

        if (data != null) {
            startTime = data.getLong("startTime");
            endTime = data.getLong("endTime");
            awaitingPicture = data.getBoolean("awaitingPicture", true);
            askingPermission = data.getBoolean("askingPermission", false);
            askingRetry = data.getBoolean("askingRetry", false);
            picturePath = data.getString("picturePath");
            sharedImage = data.getParcelable("sharedImage");
        }

        ShareOfftimeActivity.ographAppId = getResources().getString(R.string.facebook_app_ograph);
    }

    // launch a dialog asking for photo source
    final synchronized void showSourceDialog() {
        // clear previous countdowns (at least the internal runnable)
        clearCountdown();

        // An existing dialog is reused: if it is hidden, its skip text is reset and it is shown
        // again with a new countdown; if it is already visible, nothing happens.
        if (sourceDialog != null) {
            if (!sourceDialog.isShowing()) {
                ((TextView) sourceDialog.findViewById(R.id.share_source_skip_btn))
                        .setText(R.string.share_source_skip_text);
                sourceDialog.show();
                startCountdown();
            }
        } else {

            // The first call builds the dialog and wires each control to a listener that receives
            // this activity.
            sourceDialog = new Dialog(this);
            sourceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            sourceDialog.setContentView(R.layout.share_source_dialog);
            ViewStyler.apply(sourceDialog.getWindow().getDecorView());

            ((CheckBox) sourceDialog.findViewById(R.id.share_source_disable))
                    .setOnCheckedChangeListener(new SourceDisableListener(this));

            sourceDialog.findViewById(R.id.share_source_select_picture)
                    .setOnClickListener(new SelectPictureListener(this));

            sourceDialog.findViewById(R.id.share_source_take_picture)
                    .setOnClickListener(new TakePictureListener(this));

            sourceDialog.findViewById(R.id.share_source_skip_btn)
                    .setOnClickListener(new SkipListener(this));

            sourceDialog.setOnCancelListener(new SourceCancelListener(this));

            // Touches outside are ignored, but the back key still cancels the dialog, and that
            // cancel reaches SourceCancelListener.
            sourceDialog.setCanceledOnTouchOutside(false);

            sourceDialog.show();

            startCountdown();
        }
    }

    final void onSourceCancelled() {

        sourceDialog.dismiss();
        finishWithMessage(R.string.share_response_cancel);
        awaitingPicture = false;
    }

    final void clearCountdown() {
        // reset the countdown task, so that previous waits are canceled
        countdownTask = null;
    }

    private void startCountdown() {
        // Only one countdown is posted at a time; clearCountdown has to null the field first for a
        // new one to start, as showSourceDialog does.
        if (countdownTask == null) {

            final TextView countdownText =
                    (TextView) sourceDialog.findViewById(R.id.share_source_countdown);
            countdownSeconds = 15;

            countdownTask = new CountdownTask(this, countdownText);
            // Posted on the countdown view, so the task runs on the UI thread one second later.
            countdownText.postDelayed(countdownTask, 1000L);
        }
    }

    // launch the share confirmation dialog
    private void showApprovalDialog(final Bitmap image) {

        Logger.info("ShareOfftime", "Getting user approval for picture");

        // A progress dialog left from an earlier step is closed before the approval dialog
        // appears.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // A visible approval dialog is left alone, so repeated onResume calls don't stack copies;
        // a hidden one is dropped and replaced.
        if (approveDialog != null) {
            if (approveDialog.isShowing()) {
                return;
            } else {
                Logger.debug("ShareOfftime", "Cleaning up previous confirmation dialog");
                approveDialog = null;
                System.gc();
            }
        }

        Logger.debug("ShareOfftime", "creating new confirmation dialog");
        approveDialog = new Dialog(this);
        approveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        approveDialog.setContentView(R.layout.share_approve_dialog);
        ViewStyler.apply(approveDialog.getWindow().getDecorView());

        ((ImageView) approveDialog.findViewById(R.id.share_dialog_image)).setImageBitmap(image);

        ((Button) approveDialog.findViewById(R.id.share_dialog_no))
                .setOnClickListener(new NoApproveListener(this));

        ((ImageButton) approveDialog.findViewById(R.id.share_dialog_fb))
                .setOnClickListener(new FacebookShareListener(this, image));

        ((ImageButton) approveDialog.findViewById(R.id.share_dialog_other))
                .setOnClickListener(new OtherShareListener(this, image));

        // the dialog cannot be dismissed
        approveDialog.setCanceledOnTouchOutside(false);
        // With both settings, the dialog closes only through its own buttons or dismissDialogs.
        approveDialog.setCancelable(false);

        approveDialog.show();

        Logger.debug("ShareOfftime", "confirmation dialog shown");
    }

    /**
     * Shares the file at picturePath with the formatted end time as text; imageName only appears
     * in the log. Request code 7777 sends the result to onActivityResult, which finishes with the
     * OK message.
     */
    public void sharePhoto(final String imageName) {
        Logger.debug("ShareOfftime", "sharePhoto " + imageName);

        final String offtimeText =
                getString(R.string.share_offtime_text, TimeFormatter.formatTime(this, endTime));

        final Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("*/*");
        share.putExtra(Intent.EXTRA_TEXT, offtimeText);
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(picturePath)));
        startActivityForResult(Intent.createChooser(share, getString(R.string.menu_action_share)),
                7777);
    }

    final void takePicture() {
        try {
            // The temp file is created before the camera starts, so the camera has a target to
            // write to through EXTRA_OUTPUT.
            final File photo =
                    File.createTempFile("share_offtime", ".jpg",
                            Environment.getExternalStoragePublicDirectory(Environment
                                    .DIRECTORY_PICTURES));

            // Stored before launching, so the onResume that follows the camera result loads this
            // file.
            picturePath = photo.getAbsolutePath();

            Logger.verbose("ShareOfftime", "Temp photo file: " + picturePath);

            final Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
            cameraIntent.putExtra("file", photo);
            // Without a camera app the activity ends with the error message instead of throwing.
            if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(cameraIntent, 9999);
            } else {
                Logger.error("ShareOfftime", "There is no camera in the phone!");
                finishWithMessage(R.string.share_response_error);
            }
        } catch (final Exception e) {
            // Any failure here ends the activity with the cancel message, not the error one.
            Logger.error("ShareOfftime", "Error taking picture: " + e.getMessage());
            finishWithMessage(R.string.share_response_cancel);
        }
    }

    final void pickFromGallery() {
        Logger.debug("ShareOfftime", "Open the gallery");
        final Intent photoPickerIntent = new Intent();
        photoPickerIntent.setType("image/*");
        photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
        photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
        // The result arrives under 8888, where onActivityResult copies the chosen content into a
        // local file.
        startActivityForResult(photoPickerIntent, 8888);
    }

    // uploads the picture and publishes the share action
    final void uploadAndShare() {
        Logger.info("ShareOfftime", "Sharing offtime with picture");

        // Without a bitmap there is nothing to upload, so the activity ends with the read-failure
        // message.
        if (sharedImage == null) {
            Logger.error("ShareOfftime", "No picture!");
            finishWithMessage(R.string.share_cannot_read_picture);
        } else {

            progressDialog = DialogUtil.createProgressDialog(this);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }

            // In call, this method runs only after acquirePermissions has returned true.
            final Session session = Session.getActiveSession();
            Logger.debug("ShareOfftime", "Session state: " + session.getState());
            Logger.debug("ShareOfftime", "Session isOpened?: " + session.isOpened());
            Logger.debug("ShareOfftime", "Session isClosed?: " + session.isClosed());

            final PhotoObject photo = GraphObject.Factory.create(PhotoObject.class);

            // Both requests go out in one Graph batch. The first uploads the bitmap to staging
            // storage, and the second creates the action whose image url refers to the first one's
            // result by its entry name.
            final RequestBatch requestBatch = new RequestBatch();
            final Request uploadRequest =
                    Request.newUploadStagingResourceWithImageRequest(session, sharedImage,
                            new UploadCallback(this));
            uploadRequest.setBatchEntryName("imageUpload");
            requestBatch.add(uploadRequest);
            final GraphObject graphObject = GraphObject.Factory.create();
            // The placeholder is a batch dependency expression that the server replaces with the
            // uri field of the imageUpload result, so it must match the name given to
            // setBatchEntryName.
            graphObject.setProperty("url", "{result=imageUpload:$.uri}");
            graphObject.setProperty("user_generated", "true");

            final ArrayList list = new ArrayList();
            list.add(graphObject.getInnerJSONObject());
            photo.setImage(list);

            final Bundle objectParams = new Bundle();
            objectParams.putString("offtime", ShareOfftimeActivity.ographAppId);
            // Locale.US keeps weekday and month names in English whatever the device language is.
            final SimpleDateFormat formatter =
                    new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
            objectParams.putString("start_time", formatter.format(new Date(startTime)));
            objectParams.putString("end_time", formatter.format(new Date(endTime)));

            // publish the action
            final Request createObject =
                    new Request(session, "me/co_oblatia_kit:take", objectParams, HttpMethod.POST,
                            new CreateObjectCallback(this));

            // The photo object, which holds the image list, becomes the POST body of the action
            // request.
            createObject.setGraphObject(photo);
            createObject.setBatchEntryName("objectCreate");
            requestBatch.add(createObject);

            // Results arrive on UploadCallback and CreateObjectCallback; the progress dialog stays
            // up until something else dismisses it.
            requestBatch.executeAsync();
        }
    }

    // checks for sharing permissions
    final boolean acquirePermissions() {
        // Returns true only when publishing can start right now; every other branch either does
        // nothing or starts an asynchronous session open or permission request.
        boolean permOK = false;

        Logger.info("ShareOfftime", "Acquiring permissions for sharing");

        // if already asking permission: nothing to be done
        if (askingPermission) {
            Logger.debug("ShareOfftime", "already asking permission, exit");
        } else {

            // grab session
            final Session session = Session.getActiveSession();

            // A missing or closed session is replaced by opening a new active session with the
            // login UI allowed, which reports back to call.
            if (session == null || session.isClosed()) {
                Logger.debug("ShareOfftime", "no session or closed session, re-opening");
                askingPermission = true;
                Session.openActiveSession(this, true, this);
            } else {
                // check session state:
                final SessionState state = session.getState();

                Logger.debug("ShareOfftime", "Session state: " + state);

                // CREATED_TOKEN_LOADED counts as usable here, because a cached token is enough to
                // check the permissions.
                if (state.isOpened() || state == SessionState.CREATED_TOKEN_LOADED) {
                    // check if it has "publish" permission
                    if (session.getPermissions().containsAll(ShareOfftimeActivity
                            .publishPermissions)) {
                        // publish is ok
                        permOK = true;
                    } else {

                        Logger.debug("ShareOfftime", "not all permissons available, asking for more");
                        // Request code 100 marks the permission request, whose result is passed on
                        // through uiHelper.onActivityResult.
                        session.requestNewPublishPermissions(new Session.NewPermissionsRequest(this,
                                ShareOfftimeActivity.publishPermissions).setRequestCode(100));
                    }
                } else {
                    // session is not open:
                    Logger.debug("ShareOfftime", "session not open, opening it for publishing");
                    askingPermission = true;
                    session.openForPublish(new Session.OpenRequest(this).setPermissions(
                            ShareOfftimeActivity.publishPermissions).setCallback(this));
                }
            }
        }

        return permOK;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("ShareOfftime", "onResume");
        uiHelper.onResume();

        // While the retry dialog is pending, resuming changes nothing.
        if (!askingRetry) {
            Logger.debug("ShareOfftime", "onResume, picture path: " + this.picturePath);
            if (this.picturePath != null) {
                try {
                    // A picture from the camera or gallery is loaded for approval first; the early
                    // return skips the source dialog.
                    final Bitmap image = loadScaledBitmap(this.picturePath);
                    if (image != null) {
                        showApprovalDialog(image);

                        return;
                    }
                } catch (final Exception e) {
                    // On a read failure the user is told, and if no bitmap is held, the source
                    // dialog below asks for another picture.
                    Logger.error("ShareOfftime", "Could not read bitmap file: " + e.getMessage()
                            + " -> " + Logger.stackTrace(e));

                    Toast.makeText(this, R.string.share_cannot_read_picture, Toast.LENGTH_LONG).show();
                }
            }

            if (sharedImage == null) {
                showSourceDialog();
            }
        }
    }

    /**
     * Decodes only the header: inJustDecodeBounds fills outWidth and outHeight without allocating
     * pixels, and both are -1 when the file cannot be decoded.
     */
    public static Point readImageSize(final String path) {
        final BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        final File bitmapFile = new File(path);
        BitmapFactory.decodeFile(bitmapFile.getAbsolutePath(), o);

        return new Point(o.outWidth, o.outHeight);
    }

    /**
     * Returns a whole-number sample factor. For a 4000x3000 photo, 12,000,000 / 1,638,400 is about
     * 7.32 and its square root about 2.71, giving 2. Images with fewer than 1,638,400 pixels give
     * 0, which the decoder treats as 1.
     */
    private static int computeSampleSize(final int width, final int height) {
        // sample down towards 1280 * 1280 = 1,6 M pixels
        final double zoom = Math.sqrt(width * height / 1638400D);

        return (int) zoom;
    }

    private Bitmap loadScaledBitmap(final String picPath) {
        final Point size = readImageSize(picPath);
        final int width = size.x;
        final int heigth = size.y;

        Logger.debug("ShareOfftime", "Image size: " + width + "x" + heigth + ": " + width * heigth
                + " pixels");

        final int zoom = computeSampleSize(width, heigth);
        Logger.debug("ShareOfftime", "load sampling: " + zoom);
        final File photoFile = new File(picPath);

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel against four for ARGB_8888, halving the memory of the
        // decoded photo; dithering softens the colour banding this causes.
        options.inDensity = getResources().getDisplayMetrics().densityDpi;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inSampleSize = zoom;
        options.inDither = true;

        Logger.debug("ShareOfftime",
                "shared photo file: " + photoFile.getAbsolutePath() + " -> " + photoFile);

        Bitmap loadedBM = BitmapFactory.decodeFile(photoFile.getAbsolutePath(), options);

        Logger.debug("ShareOfftime", "processBitmap: " + width + "x" + heigth);

        // process if too big
        if (width > 1280 || heigth > 1280) {
            // large image: resize
            final float ratio = 1280.0F / Math.max(width, heigth);
            // The ratio comes from the file's dimensions: for a 4000x3000 file it is 1280 / 4000 =
            // 0.32. The orientation read from the file, or 0 when the file is missing, goes to
            // BitmapUtil.transform as well.
            loadedBM =
                    BitmapUtil.transform(loadedBM, ratio, ratio, photoFile != null && photoFile.exists() ? BitmapUtil
                            .readOrientation(photoFile) : 0);
        }

        return loadedBM;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // uiHelper sees every result, including those of the Facebook login and permission
        // requests.
        uiHelper.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Nothing to do for the camera here: takePicture already set picturePath, and the
            // onResume that runs next loads the file.
            case 9999:
                Logger.debug("ShareOfftime", "back from camera, result: " + resultCode);
                break;

            case 8888:
                Logger.debug("ShareOfftime", "back from gallery, result: " + resultCode);
                if (resultCode == RESULT_OK) {
                    try {
                        // The picked content is copied into a local temp file because
                        // loadScaledBitmap decodes from a file path, not from a content uri.
                        final File picFile =
                                File.createTempFile("offtime_share", ".tmp",
                                        Environment.getExternalStoragePublicDirectory(Environment
                                                .DIRECTORY_PICTURES));
                        final InputStream in =
                                getContentResolver().openInputStream(data.getData());
                        final OutputStream out = new FileOutputStream(picFile);
                        StreamUtil.copy(in, out);
                        // Set only after the copy succeeds; on IOException the path keeps its
                        // previous value and the error is only printed.
                        picturePath = picFile.getAbsolutePath();
                        in.close();

                    } catch (final IOException e) {

                        e.printStackTrace();
                    }
                }
                break;

            case 7777:
                // Any return from the share chooser counts as success, whatever resultCode is.
                AnalyticsTracker.getInstance().trackEvent("share", "request_ok", (Object) null);
                finishWithMessage(R.string.share_response_ok);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug("ShareOfftime", "onPause");
        uiHelper.onPause();

        // reset the countdown task, so that previous waits are canceled
        clearCountdown();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("ShareOfftime", "onDestroy sharity.");
        uiHelper.onDestroy();

        // close dialogs
        dismissDialogs();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys match those read in onCreate, so a recreated activity resumes at the same step
        // with the same picture.
        uiHelper.onSaveInstanceState(outState);
        outState.putBoolean("awaitingPicture", awaitingPicture);
        outState.putBoolean("askingPermission", askingPermission);
        outState.putBoolean("askingRetry", askingRetry);
        outState.putLong("startTime", startTime);
        outState.putLong("endTime", endTime);
        outState.putString("picturePath", picturePath);
        outState.putParcelable("sharedImage", sharedImage);
    }

    // handles new session information
    @Override
    public void call(final Session session, final SessionState state, final Exception exception) {
        Logger.debug("ShareOfftime", "call session:" + session + ", state: " + state);
        Logger.debug("ShareOfftime", "askingPermission: " + askingPermission);

        // close dialog if still opened
        if (progressDialog != null && progressDialog.isShowing()) {
            Logger.debug("ShareOfftime", "close dialog");
            progressDialog.dismiss();
        }

        // Cleared on every callback, so a later acquirePermissions call can start a new request.
        askingPermission = false;

        switch (state) {
            case OPENED:
            case CREATED_TOKEN_LOADED:
            // CREATED falls through as well, so acquirePermissions decides what a session that is
            // not yet open needs.
            case CREATED:
                // the session is in a valid state: upload if there is a picture
                Logger.debug("ShareOfftime", "Session should be in a usable state: " + state);

                // Nothing happens until the picture step is done. With a bitmap and publish
                // permission the upload starts; otherwise acquirePermissions has started a request
                // or done nothing.
                if (!awaitingPicture) {
                    if (acquirePermissions()) {
                        if (sharedImage != null) {
                            uploadAndShare();
                        }
                    }
                }
                break;

            case OPENING:
                // session is in an intermediate state: wait.
                Logger.info("ShareOfftime", "Session opening, wait...");
                break;

            case CLOSED:
                // session is in a closed state: open again for publishing
                Logger.info("ShareOfftime", "Session closed, try again.");

                // A closed session is reopened through acquirePermissions, whose return value is
                // ignored here; the reopening reports back to this method.
                if (!awaitingPicture) {
                    acquirePermissions();
                }
                break;

            case CLOSED_LOGIN_FAILED:
                Logger.error("ShareOfftime", "Login failed... skip and start offtime");
                finishWithMessage(R.string.share_response_error);
                break;

            default:
                Logger.info("ShareOfftime", "Unknown state: " + state);
                break;
        }
    }

    private void showFailureDialog(final int msgId) {
        // Set before the dialog is shown, so any onResume while it is up leaves the flow alone.
        askingRetry = true;
        new AlertDialog.Builder(this).setTitle(R.string.share_failed_dialog_title)
                .setMessage(msgId)
                .setPositiveButton(R.string.share_failed_dialog_retry, new RetryListener(this))
                .setNegativeButton(R.string.general_no_caps, new DismissListener(this)).show();
    }

    /**
     * Used on success, cancel and error alike, so the period is logged whichever way the share
     * ends.
     */
    private void finishWithMessage(final int msgId) {

        dismissDialogs();

        Toast.makeText(getApplicationContext(), msgId, Toast.LENGTH_LONG).show();

        // record the offtime period with a share uri
        final ShareEvent shareEvent = EventStore.getInstance().getCurrentEvent();

        // The uri encodes both bounds: a startTime of 1000 and an endTime of 5000 give
        // share:1000/5000.
        EventLogger.getInstance().logEvent(shareEvent, startTime, endTime,
                Uri.parse("share:" + startTime + "/" + endTime));

        finish();
    }

    // dismiss the three dialogs possibly created: source, approve and progress
    private void dismissDialogs() {
        // Any of the dialogs may never have been created, hence the null checks; only visible ones
        // are dismissed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (approveDialog != null && approveDialog.isShowing()) {
            approveDialog.dismiss();
        }
        if (sourceDialog != null && sourceDialog.isShowing()) {
            sourceDialog.dismiss();
        }
    }
}
