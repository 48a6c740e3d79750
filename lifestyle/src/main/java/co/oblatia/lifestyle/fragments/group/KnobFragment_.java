/*
 * Extends KnobFragment to fill in its view fields, click handlers and argument fields. builder()
 * returns a FragmentBuilder_ that packs options into the argument Bundle. onCreate copies those
 * back into KnobFragment's fields before super.onCreate runs. onCreateView keeps the root view in
 * contentView_, which findViewById searches. onViewCreated then fires the notifier this fragment
 * registered with during onCreate, so onViewChanged looks up views, attaches listeners and finally
 * calls init(). onDestroyView clears contentView_, so lookups return null until a new view exists.
 */
package co.oblatia.lifestyle.fragments.group;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.api2.models.User;
import co.oblatia.lifestyle.views.KnobView2;

import java.util.ArrayList;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.bundle.BundleHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class KnobFragment_
    extends KnobFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Argument keys shared by injectFragmentArguments_ and the builder; the builder and some reads
     * use equal string literals, so a renamed value must be changed in those places too.
     */
    public final static String SHOW_CAMPAIGN_BANNER_ARG = "showCampaignBanner";
    public final static String USERS_ARG = "users";
    public final static String CONTACT_IDS_ARG = "contactIds";
    public final static String INVITE_LIMIT_ARG = "inviteLimit";
    public final static String CAMPAIGN_ID_ARG = "campaignId";
    /**
     * Collects listeners registered while onCreate runs and notifies them once the view exists in
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view of the current view lifecycle; null before onCreateView and after onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current so the registration in init_ lands on it; the
        // previous one is restored afterwards so later components do not register here. init_ runs
        // before super.onCreate so KnobFragment.onCreate already sees the injected argument
        // fields.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView or after onDestroyView there is no hierarchy, so every lookup yields
        // null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass wins; otherwise fragment_knob is inflated with
        // attachToRoot false, because the fragment manager attaches it to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_knob, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Drops the destroyed hierarchy so it is not held; findViewById returns null from here on.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    /**
     * The content view must be already set into the fragment, generally in {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}
     * or {@link #onCreate(Bundle)} (for retained instance fragments).
     *
     * @param view
     * @param savedInstanceState
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so onViewChanged, and through it init(), sees a fully created view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves a field null; an id bound to another view type throws
        // ClassCastException at the cast.
        knob = ((KnobView2) hasViews.findViewById(R.id.knob));
        campaignContainer = ((View) hasViews.findViewById(R.id.campaignContainer));
        startTimeView = ((TextView) hasViews.findViewById(R.id.startTime));
        endTimeView = ((TextView) hasViews.findViewById(R.id.endTime));
        campaignView = ((View) hasViews.findViewById(R.id.campaign));
        campaignInfo = ((View) hasViews.findViewById(R.id.campaignInfo));
        totalTimeView = ((TextView) hasViews.findViewById(R.id.totalTime));
        spinner = ((Spinner) hasViews.findViewById(R.id.spinner));
        // Each listener is attached only when its view exists, so a layout lacking an id just
        // loses that handler.
        View view_campaignClose = hasViews.findViewById(R.id.campaignClose);
        if (view_campaignClose!= null) {
            view_campaignClose.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    KnobFragment_.this.campaignCloseClicked();
                }
            });
        }
        if (campaignContainer!= null) {
            campaignContainer.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    KnobFragment_.this.campaignContainerClicked();
                }
            });
        }
        View view_facesContainer = hasViews.findViewById(R.id.facesContainer);
        if (view_facesContainer!= null) {
            // Returning true marks the long press as handled, so no further handling follows for
            // that press.
            view_facesContainer.setOnLongClickListener(new View.OnLongClickListener() {


                @Override
                public boolean onLongClick(View view) {
                    KnobFragment_.this.facesFragmentClicked();
                    return true;
                }
            });
        }
        if (spinner!= null) {
            spinner.setOnLongClickListener(new View.OnLongClickListener() {


                @Override
                public boolean onLongClick(View view) {
                    KnobFragment_.this.spinnerLongClicked();
                    return true;
                }
            });
        }
        if (spinner!= null) {
            // A selection passes true with its position; clearing it passes false with -1 as the
            // "no position" value.
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    KnobFragment_.this.spinnerItemClicked(true, position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    KnobFragment_.this.spinnerItemClicked(false, -1);
                }

            }
            );
        }
        // Called last, after every view field and listener is in place.
        init();
    }

    private void injectFragmentArguments_() {
        // Each field is set only when its key is present, so absent keys keep KnobFragment's
        // defaults; a key stored with a null value sets the field to null.
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(SHOW_CAMPAIGN_BANNER_ARG)) {
                showCampaignBanner = args.getBoolean(SHOW_CAMPAIGN_BANNER_ARG);
            }
            if (args.containsKey("users")) {
                // Reads the stored Parcelable array as User[] so the cast holds.
                users = (User[]) BundleHelper.getParcelableArray(args, "users", User[].class);
            }
            if (args.containsKey("contactIds")) {
                contactIds = ((ArrayList<Long> ) args.getSerializable("contactIds"));
            }
            if (args.containsKey("inviteLimit")) {
                inviteLimit = ((Integer) args.getSerializable("inviteLimit"));
            }
            if (args.containsKey("campaignId")) {
                campaignId = args.getString("campaignId");
            }
        }
    }

    /**
     * Chained setters write into the inherited args Bundle and build() hands it to a new
     * KnobFragment_. Example: builder().inviteLimit(5).campaignId("c").build() stores two keys; in
     * onCreate inviteLimit becomes 5 and campaignId "c", and the other fields keep their defaults.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, KnobFragment>
    {


        @Override
        public KnobFragment build() {
            KnobFragment_ fragment_ = new KnobFragment_();
            // Arguments are attached before the fragment is added, which is when setArguments may
            // still be called.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ showCampaignBanner(boolean showCampaignBanner) {
            args.putBoolean("showCampaignBanner", showCampaignBanner);
            return this;
        }

        public FragmentBuilder_ users(User[] users) {
            args.putParcelableArray("users", users);
            return this;
        }

        public FragmentBuilder_ contactIds(ArrayList<Long> contactIds) {
            args.putSerializable("contactIds", contactIds);
            return this;
        }

        public FragmentBuilder_ inviteLimit(Integer inviteLimit) {
            args.putSerializable("inviteLimit", inviteLimit);
            return this;
        }

        public FragmentBuilder_ campaignId(String campaignId) {
            args.putString("campaignId", campaignId);
            return this;
        }

    }

}
