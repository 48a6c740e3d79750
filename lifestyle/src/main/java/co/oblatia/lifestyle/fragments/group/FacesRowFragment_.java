/*
 * Lets callers configure a FacesRowFragment through a Bundle and wires its views once they exist.
 * The nested builder stores each option in the argument Bundle under one of the *_ARG keys. In
 * onCreate, with this fragment's notifier swapped in, init_ registers the fragment as a view
 * listener and copies those arguments into the parent's fields. After onViewCreated, onViewChanged
 * looks up the fab, attaches its click handler and only then calls the parent's init(), so init
 * always sees both the arguments and the views.
 */
package co.oblatia.lifestyle.fragments.group;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.api2.models.User;
import co.oblatia.lifestyle.views.FaceView;

import java.util.ArrayList;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.bundle.BundleHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FacesRowFragment_
    extends FacesRowFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys are shared by the builder's setters and injectFragmentArguments_; if the two
     * sides disagree on a key, that option is silently never read back.
     */
    public final static String ALIGN_ARG = "align";
    public final static String COLOR_PRIMARY_ARG = "colorPrimary";
    public final static String CONTACT_IDS_ARG = "contactIds";
    public final static String EDIT_ICON_RES_ARG = "editIconRes";
    public final static String FACE_LIMIT_ARG = "faceLimit";
    public final static String FACE_SIZE_ARG = "faceSize";
    public final static String INCLUDE_OWN_PHOTO_ARG = "includeOwnPhoto";
    public final static String IS_EDITABLE_ARG = "isEditable";
    public final static String USERS_NEGATIVE_ARG = "usersNegative";
    public final static String USERS_NEUTRAL_ARG = "usersNeutral";
    public final static String USERS_POSITIVE_ARG = "usersPositive";
    /**
     * Set in onCreateView and cleared in onDestroyView; findViewById depends on it, so view
     * lookups only work between those two callbacks.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this fragment's notifier the current static one, so the
        // registration inside init_ lands on onViewChangedNotifier_; restoring the previous
        // notifier afterwards keeps later registrations elsewhere from reaching this fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Arguments are injected before super.onCreate, so the parent's onCreate already sees its
        // fields filled from the Bundle.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before the view is created or after it is destroyed, so lookups in
        // onViewChanged yield null instead of throwing.
        return contentView_ == null?null:contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent may build its own view; the layout is inflated only when it returns null,
        // with attachToRoot false because the fragment manager adds the view to the container
        // itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_faces_row, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super.onDestroyView so any lookup made during or after teardown returns
        // null rather than a stale view.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This calls onViewChanged on every registered listener, which here includes this
        // fragment, so view binding runs right after the view is created.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // When the layout has no fab, the click handler is skipped, but init() still runs either
        // way.
        this.fab = (FloatingActionButton) hasViews.findViewById(R.id.fab);
        if (fab!= null) {
            fab.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FacesRowFragment_.this.fabClicked();
                }

            }
            );
        }
        init();
    }

    /**
     * Each field is overwritten only when its key is present, so any option the builder never set
     * keeps the parent's default; with no arguments at all, nothing changes.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(CONTACT_IDS_ARG)) {
                contactIds = ((ArrayList<Long> ) args_.getSerializable(CONTACT_IDS_ARG));
            }
            if (args_.containsKey(IS_EDITABLE_ARG)) {
                isEditable = args_.getBoolean(IS_EDITABLE_ARG);
            }
            if (args_.containsKey(USERS_POSITIVE_ARG)) {
                usersPositive = ((User[] ) BundleHelper.getParcelableArray(args_, USERS_POSITIVE_ARG, User[].class));
            }
            if (args_.containsKey(USERS_NEUTRAL_ARG)) {
                usersNeutral = ((User[] ) BundleHelper.getParcelableArray(args_, USERS_NEUTRAL_ARG, User[].class));
            }
            if (args_.containsKey(USERS_NEGATIVE_ARG)) {
                usersNegative = ((User[] ) BundleHelper.getParcelableArray(args_, USERS_NEGATIVE_ARG, User[].class));
            }
            if (args_.containsKey(EDIT_ICON_RES_ARG)) {
                // editIconRes and colorPrimary travel as Serializable Integers, so they can be
                // null, unlike faceLimit, which is read with getInt as a primitive.
                editIconRes = ((Integer) args_.getSerializable(EDIT_ICON_RES_ARG));
            }
            if (args_.containsKey(FACE_SIZE_ARG)) {
                faceSize = ((FaceView.Size) args_.getSerializable(FACE_SIZE_ARG));
            }
            if (args_.containsKey(INCLUDE_OWN_PHOTO_ARG)) {
                includeOwnPhoto = args_.getBoolean(INCLUDE_OWN_PHOTO_ARG);
            }
            if (args_.containsKey(COLOR_PRIMARY_ARG)) {
                colorPrimary = ((Integer) args_.getSerializable(COLOR_PRIMARY_ARG));
            }
            if (args_.containsKey(FACE_LIMIT_ARG)) {
                faceLimit = args_.getInt(FACE_LIMIT_ARG);
            }
            if (args_.containsKey(ALIGN_ARG)) {
                align = ((FacesRowFragment.Align) args_.getSerializable(ALIGN_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FacesRowFragment>
    {


        /**
         * The fragment is created as this subclass, so the argument injection and view binding
         * above apply to every fragment the builder returns.
         */
        @Override
        public FacesRowFragment build() {
            FacesRowFragment_ fragment_ = new FacesRowFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter writes one key and returns the builder for chaining; calling the same setter
         * twice keeps only the last value.
         */
        public FragmentBuilder_ contactIds(ArrayList<Long> contactIds) {
            args.putSerializable(CONTACT_IDS_ARG, contactIds);
            return this;
        }

        public FragmentBuilder_ isEditable(boolean isEditable) {
            args.putBoolean(IS_EDITABLE_ARG, isEditable);
            return this;
        }

        public FragmentBuilder_ usersPositive(User[] usersPositive) {
            args.putParcelableArray(USERS_POSITIVE_ARG, usersPositive);
            return this;
        }

        public FragmentBuilder_ usersNeutral(User[] usersNeutral) {
            args.putParcelableArray(USERS_NEUTRAL_ARG, usersNeutral);
            return this;
        }

        public FragmentBuilder_ usersNegative(User[] usersNegative) {
            args.putParcelableArray(USERS_NEGATIVE_ARG, usersNegative);
            return this;
        }

        public FragmentBuilder_ editIconRes(Integer editIconRes) {
            args.putSerializable(EDIT_ICON_RES_ARG, editIconRes);
            return this;
        }

        public FragmentBuilder_ faceSize(FaceView.Size faceSize) {
            args.putSerializable(FACE_SIZE_ARG, faceSize);
            return this;
        }

        public FragmentBuilder_ includeOwnPhoto(boolean includeOwnPhoto) {
            args.putBoolean(INCLUDE_OWN_PHOTO_ARG, includeOwnPhoto);
            return this;
        }

        public FragmentBuilder_ colorPrimary(Integer colorPrimary) {
            args.putSerializable(COLOR_PRIMARY_ARG, colorPrimary);
            return this;
        }

        public FragmentBuilder_ faceLimit(int faceLimit) {
            args.putInt(FACE_LIMIT_ARG, faceLimit);
            return this;
        }

        public FragmentBuilder_ align(FacesRowFragment.Align align) {
            args.putSerializable(ALIGN_ARG, align);
            return this;
        }

    }

}
