/*
 * Shows a donation or go-pro screen where the amount is set by an A/B test group and sent to a
 * PaymentProcessor. onCreate reads the launch source, fills the pro or non-pro labels and picks
 * the currency from the default locale. It then sets up either a fixed amount of 3 or a slider
 * that interpolates across a list of preset amounts. The slider listener writes donationChoice,
 * and onDonateButtonClicked passes it to the processor together with currency and choseOwnPrice.
 * Processor callbacks switch between the main, wait and thank-you screens, and a voucher dialog
 * can grant pro access instead.
 */
package co.oblatia.lifestyle.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.activities.base.BaseActivity;
import co.oblatia.lifestyle.core.access.AccessControl;
import co.oblatia.lifestyle.core.billing.PaymentProcessor;
import co.oblatia.lifestyle.core.ctx.GlobalContext;
import co.oblatia.lifestyle.core.habitlab.FactManager;
import co.oblatia.lifestyle.core.other.analytics.AnalyticsFactory;
import co.oblatia.lifestyle.core.settings.AppPrefs;
import co.oblatia.lifestyle.core.util.ABTester;
import co.oblatia.lifestyle.core.util.Log;
import co.oblatia.lifestyle.core.util.UserMessages;
import co.oblatia.lifestyle.core.util.Util;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class DonateActivity extends BaseActivity
{
  private static final String TAG = "DonateActivity";

  private TextView donationBarValue;

  /**
   * get returns USD only for a locale equal to Locale.US and EURO for every other locale,
   * including other English ones such as Locale.UK. Each entry holds a symbol, the code passed to
   * the payment processor, a format for the chosen amount and a format for preset labels; both
   * formats take the amount through %s.
   */
  private enum Currency
  {
    EURO("€", "EUR", "%s,00 €", "%s€"), USD("$", "USD", "$%s,00", "$%s");

    public final String symbol, code, donationFormat, optionsFormat;

    private Currency(String symbol, String name, String donationFormat, String optionsFormat)
    {
      this.symbol = symbol;
      this.code = name;
      this.donationFormat = donationFormat;
      this.optionsFormat = optionsFormat;
    }

    public static Currency get(Locale locale)
    {
      return (locale.equals(Locale.US)) ? USD : EURO;
    }
  }

  /**
   * Preset amounts the slider interpolates between. They are set only in the B and default groups,
   * so in group A this stays null and the listener is never attached.
   */
  private List<Integer> donationValues;
  private PaymentProcessor paymentProcessor;

  /**
   * Replaced in onCreate from the default locale; the EURO default only matters until then.
   */
  private Currency currency = Currency.EURO;
  /**
   * Whole-unit amount sent by onDonateButtonClicked, written either by group A's fixed branch or
   * by the slider listener.
   */
  private int donationChoice = 0;
  private boolean choseOwnPrice;
  private String source;
  private View thankYouView;
  private ABTester.Group testGroup;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // The activity can be created by the app, or an external event such as a
    // notification
    if (savedInstanceState == null)
      savedInstanceState = getIntent().getExtras();

    // On a fresh launch the bundle is the extras from getIntent(Context, String); after recreation
    // it is the state saved in onSaveInstanceState, so the source is kept and the donation-source
    // event is sent again. A missing source is logged as "(unknown)"; with no bundle at all,
    // source stays null.
    if (savedInstanceState != null)
    {
      source = savedInstanceState.getString(DONATION_SOURCE_KEY);
      if (source == null)
        source = "(unknown)";
      AnalyticsFactory.getAnalytics().customEvent("donation-source", "source",
          source);
    }

    setContentView(R.layout.activity_donate);

    // Users who already have pro access get the donate title, all others the go-pro title.
    setToolbar(R.id.toolbar,
        AccessControl.hasProAccess() ? R.string.menu_donate : R.string.menu_gopro);
    thankYouView = findViewById(R.id.activity_donate_thankyou);

    paymentProcessor = PaymentProcessor.getProcessor(this);
    // donationStarted hides the main screen behind the wait screen and donationFailed brings it
    // back. donationSucceeded stores the Donated flag and shows the thank-you view, which
    // onBackPressed checks later.
    paymentProcessor.setListener(new PaymentProcessor.PaymentListener()
    {
      @Override
      public void donationStarted()
      {
        setWaitScreenVisible(true);
      }

      @Override
      public void donationFailed()
      {
        setWaitScreenVisible(false);
      }

      @Override
      public void donationSucceeded(int price, String currency)
      {
        // Reports the price and currency supplied by the processor, not donationChoice, together
        // with the test group name and the launch source.
        AnalyticsFactory.getAnalytics().donationSuccess(testGroup.name(), price, currency);
        AnalyticsFactory.getAnalytics().customEvent("donation-reason", source, "");
        new AppPrefs().set(AppPrefs.Flag.Donated, true);
        findViewById(R.id.screen_main).setVisibility(View.GONE);
        thankYouView.setVisibility(View.VISIBLE);
        setWaitScreenVisible(false);
      }
    });

    // The button label comes from the processor.
    setText(R.id.donate_button, paymentProcessor.getTextResId());

    // change labels for pro
    if (AccessControl.hasProAccess())
    {
      setText(R.id.activity_donate_title, R.string.activity_donate_title_A);
      int totalOfftimeSeconds = FactManager.getInstance(getApplicationContext()).getTotalOfftimeTaken();
      Log.v(TAG, "totalOfftimeSeconds: " + totalOfftimeSeconds);
      StringBuilder sb = new StringBuilder() //
          .append(getResources().getText(R.string.activity_donate_text_A1)).append(" ");
      // OFFTIME_THRESHOLD_SECONDS is 50 * 60 = 3000. So 3600 seconds of total offtime inserts the
      // A2 sentence with the formatted time, while 3000 or less leaves only A1 followed by A3.
      if (totalOfftimeSeconds > OFFTIME_THRESHOLD_SECONDS)
      {
        sb //
            .append(" ")
            .append(getResources().getString(R.string.activity_donate_text_A2, Util.formatTimeUnit(this, totalOfftimeSeconds, true)))
            .append(" "); //
      }
      sb.append(getResources().getText(R.string.activity_donate_text_A3));
      setText(R.id.activity_donate_text, Util.htmlThatString(sb.toString()));
      setText(R.id.activity_donate_subtitle, R.string.activity_donate_subtitleA);
      findViewById(R.id.activity_donate_voucher_button).setVisibility(View.VISIBLE);
    }
    else
    {
      ((TextView) findViewById(R.id.activity_donate_subtitle)).setText(R.string.activity_donate_subtitleA);
      findViewById(R.id.activity_donate_gopro).setVisibility(View.VISIBLE);
      findViewById(R.id.activity_donate_voucher_button).setVisibility(View.VISIBLE);

      // Non-pro users get the go-pro and voucher views, and activity_donate_button is hidden.
      findViewById(R.id.activity_donate_button).setVisibility(View.GONE);
    }

    // A processor-specific notice; the view stays hidden when the processor returns null.
    String additionalinfo = paymentProcessor.getAdditionalInfo();
    if (additionalinfo != null)
    {
      TextView moreInfo = (TextView) findViewById(R.id.activity_donate_additional_info);
      moreInfo.setVisibility(View.VISIBLE);
      moreInfo.setText(additionalinfo);
    }

    currency = Currency.get(Locale.getDefault());
    Log.d(TAG, "using currency: " + currency);
    donationBarValue = (TextView) findViewById(R.id.activity_donate_slider_value);
    // DONATION_AVERAGE is a fixed string and is followed by the bare symbol, so the label ends in
    // 12.43€ or 12.43$ whatever the chosen currency format.
    setText(R.id.activity_donation_bar_average,
        getResources().getString(R.string.activity_donate_average_value) + ": " + DONATION_AVERAGE +
            currency.symbol);

    SeekBar donationBar = (SeekBar) findViewById(R.id.activity_donate_slider);

    // The group selects which of the three branches below sets up the amount selection.
    testGroup = ABTester.getTestGroup(33, 33);

    // There are seven label views. Group B fills all seven with its presets, the default group
    // fills the first six and leaves the seventh as the layout defines it, and group A hides them
    // all.
    int donationViewsResId[] = new int[] { R.id.interval1, R.id.interval2, R.id.interval3,
        R.id.interval4, R.id.interval5, R.id.interval6, R.id.interval7 };

    switch (testGroup)
    {
      case A:
        AnalyticsFactory.getAnalytics().customEvent("donations", testGroup.name(), "3 euros");

        choseOwnPrice = false;
        donationBar.setVisibility(View.GONE);
        for (int i = 0; i < donationViewsResId.length; i++)
          findViewById(donationViewsResId[i]).setVisibility(View.GONE);
        // A fixed amount of 3, shown through donationFormat as "3,00 €" or "$3,00"; choseOwnPrice
        // stays false for the donate call.
        donationChoice = 3;
        donationBarValue.setText(String.format(currency.donationFormat, donationChoice));
        findViewById(R.id.activity_donate_subtitle).setVisibility(View.GONE);
        findViewById(R.id.donate_chooseamount).setVisibility(View.GONE);
        break;

      case B:
        // 1..50 euros
        AnalyticsFactory.getAnalytics().customEvent("donations", testGroup.name(), "1-50 euros");

        choseOwnPrice = true;
        donationBar.setMax(180);

        donationValues = Arrays.asList(new Integer[] { 1, 2, 3, 5, 15, 25, 50 });
        for (int i = 0; i < donationValues.size(); i++)
        {
          int resId = donationViewsResId[i];
          setText(resId, String.format(currency.optionsFormat, donationValues.get(i)));
        }

        donationBar.setOnSeekBarChangeListener(donationBarListener);
        donationBar.setMax(180);
        // Calling the listener directly at progress 90, half of 180, sets the initial
        // donationChoice and label. B's seven values give index 0.5 × 6 = 3.0, which is exactly 5.
        donationBarListener.onProgressChanged(donationBar, 90, false);
        break;

      default:
        // 1..100 euros
        AnalyticsFactory.getAnalytics().customEvent("donations", testGroup.name(), "1-100 euros");

        choseOwnPrice = true;
        donationBar.setMax(180);

        donationValues = Arrays.asList(new Integer[] { 1, 3, 5, 15, 25, 100 });
        for (int i = 0; i < donationValues.size(); i++)
        {
          int resId = donationViewsResId[i];
          setText(resId, String.format(currency.optionsFormat, donationValues.get(i)));
        }

        donationBar.setOnSeekBarChangeListener(donationBarListener);
        donationBar.setMax(180);
        // The default group's six values give index 0.5 × 5 = 2.5, which interpolates between 5
        // and 15 to floor(15 × 0.5 + 5 × 0.5) = 10.
        donationBarListener.onProgressChanged(donationBar, 90, false);
    }

  }

  @Override
  protected void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    // Stored under the same key as the intent extra, so onCreate reads both sources the same way.
    outState.putString(DONATION_SOURCE_KEY, source);
  }

  public void closeThankYou(View v)
  {
    GlobalContext.exit(this, true);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    AnalyticsFactory.getAnalytics().enterScreen("Donate");
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
    // The processor sees results first; the base class handles them only when there is no
    // processor or it returns false.
    if (paymentProcessor == null || !paymentProcessor.onActivityResult(requestCode, resultCode, data))
    {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  public void onDonateButtonClicked(View view)
  {
    Log.d(TAG, "Donate button clicked; launching purchase flow for donation.");
    // Any exception from donate is caught, logged, reported to analytics and shown as a try-later
    // message, so it never escapes the click handler.
    if (paymentProcessor != null && paymentProcessor.isAvailable())
    {
      try
      {
        paymentProcessor.donate(donationChoice, currency.code, choseOwnPrice);
      }
      catch (Exception e)
      {
        Log.w(TAG, "paymentProcessor crashed", e);
        UserMessages.showMessage(this, R.string.donate_try_later);
        AnalyticsFactory.getAnalytics().exception("donation-crash", "onDonate", e);
      }
    }
    else
    {
      Log.w(TAG, "No payment processor available");
      UserMessages.showMessage(this, R.string.donate_try_later);
    }
  }

  public void onShareButtonClicked(View view)
  {
    Intent sendIntent = new Intent();
    sendIntent.setAction(Intent.ACTION_SEND);
    sendIntent.putExtra(Intent.EXTRA_TEXT,
        getResources().getText(R.string.donate_thankyou_share_intent_text));
    sendIntent.setType("text/plain");
    startActivity(Intent.createChooser(sendIntent,
        getResources().getText(R.string.donate_thankyou_share_intent_title)));
  }

  @SuppressLint("InflateParams")
  public void onClickVoucherButton(View view)
  {
    // The view is inflated with a null parent because the dialog supplies its own container; the
    // lint warning for that is suppressed.
    final View dialogView = getLayoutInflater().inflate(R.layout.dlg_voucher, null);
    new AlertDialog.Builder(this) //
        .setView(dialogView) //
        .setCancelable(true) //
        .setNegativeButton(R.string.general_cancel, null) //
        .setPositiveButton(R.string.general_ok, new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface dialog, int which)
          {
            String code = ((EditText) dialogView
                .findViewById(R.id.voucher_code))
                .getText()
                .toString();
            Log.d(TAG, "voucher entered");
            // Only a valid code grants pro access, with the code recorded in the reason string,
            // and opens the info dialog. An invalid code gives no feedback, and the dialog closes
            // as AlertDialog buttons do by default.
            if (AccessControl.validateVoucher(code))
            {
              AccessControl.giveProAccess("valid-voucher " + code);
              dialog.dismiss();
              showProInfoDialog();
            }
          }
        }) //
        .show();
  }

  /**
   * The dialog is not cancelable, so its close button, which calls GlobalContext.exit, is the only
   * way out.
   */
  private void showProInfoDialog()
  {
    final Activity activity = this;
    new AlertDialog.Builder(this).setCancelable(false) //
        .setMessage(R.string.voucher_entered_thank_you)
        .setNeutralButton(R.string.general_close, new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface dialog, int which)
          {
            GlobalContext.exit(activity, true);
          }
        })
        .show();
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // The processor is assigned in onCreate; this check covers destruction before that assignment.
    if (paymentProcessor != null)
    {
      paymentProcessor.onDestroy();
    }
  }

  @Override
  public void onBackPressed()
  {
    // After a successful donation, back does not leave the activity. It hides the thank-you view
    // and shows the pro info dialog, whose button exits.
    if (thankYouView != null && thankYouView.getVisibility() == View.VISIBLE)
    {
      thankYouView.setVisibility(View.GONE);
      showProInfoDialog();
    }
    else
    {
      super.onBackPressed();
    }
  }

  /**
   * The main and wait screens are always toggled together so that exactly one of them is visible;
   * the thank-you view is handled separately in donationSucceeded.
   */
  private void setWaitScreenVisible(boolean visible)
  {
    findViewById(R.id.screen_main).setVisibility(visible ? View.GONE : View.VISIBLE);
    findViewById(R.id.screen_wait).setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  /**
   * Field initializers run before onCreate, so the listener exists when onCreate calls it
   * directly. That call must come after donationValues and donationBarValue are set, because both
   * are dereferenced here.
   */
  private SeekBar.OnSeekBarChangeListener donationBarListener = new SeekBar.OnSeekBarChangeListener()
  {
    // a higher max allows for finer control over where constraints are imposed
    private int progressMax = 180;
    // The snap step used by onStopTrackingTouch; at 1, progress is left unchanged.
    private int smoothnessFactor = 1;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
      // Maps progress to a fractional position in donationValues. progressMax must match the 180
      // set on the bar in onCreate, or the top of the bar no longer reaches the last value. In
      // group B, progress 120 gives 120/180 × 6 = 4.0, exactly 15; progress 135 gives 4.5, so
      // floor(25 × 0.5 + 15 × 0.5) = 20.
      float progressFrac = (float) progress / progressMax;
      float index = progressFrac * (donationValues.size() - 1);
      int indexB = (int) Math.floor(index), a = donationValues.get(indexB);
      float remainder = index - indexB;
      // At progress 180 the index equals size - 1 with remainder 0, so the bound check stops
      // get(indexB + 1) from reading past the end and the last value is used as is.
      if (remainder > 0f && indexB < donationValues.size() - 1)
      {
        // linear interpolation between the two respective values
        int b = donationValues.get(indexB + 1);
        donationChoice = (int) Math.floor(b * remainder + a * (1f - remainder));
      }
      else
      {
        donationChoice = a;
      }
      Log.d(TAG, "index = " + index);

      donationBarValue.setText(String.format(currency.donationFormat, donationChoice));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
      // Integer arithmetic snaps progress to the nearest multiple of smoothnessFactor; with a
      // factor of 10, 47 becomes (47 + 5) / 10 × 10 = 50. A changed value fires onProgressChanged
      // again with the snapped progress.
      seekBar.setProgress(Math.round((seekBar.getProgress() + smoothnessFactor / 2) / smoothnessFactor) *
          smoothnessFactor);
    }
  };

  private void setText(int viewId, int resId)
  {
    ((TextView) findViewById(viewId)).setText(resId);
  }

  private void setText(int viewId, CharSequence cs)
  {
    ((TextView) findViewById(viewId)).setText(cs);
  }

  private static final String //
      DONATION_AVERAGE = "12.43",
      DONATION_SOURCE_KEY = "source";
  /**
   * Fifty minutes in seconds, compared with FactManager's total offtime in onCreate.
   */
  private static final int OFFTIME_THRESHOLD_SECONDS = 50 * 60;

  /**
   * Puts the source under the key onCreate reads; this value ends up in the donation-source and
   * donation-reason analytics events.
   */
  public static Intent getIntent(Context ctx, String donationSource)
  {
    return new Intent(ctx, DonateActivity.class).putExtra(DONATION_SOURCE_KEY, donationSource);
  }
}
