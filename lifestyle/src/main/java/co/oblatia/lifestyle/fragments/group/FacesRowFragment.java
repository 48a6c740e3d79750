/*
 * Draws a row of overlapping face avatars inside a RelativeLayout, built from the owner's photo,
 * three user arrays tinted neutral, positive and negative, and phone contact ids, plus a floating
 * action button placed at the end of the row. init fills in default colors and draws once the
 * views exist; updateUsersAndContactIds and its two shortcuts replace the data, remove the tagged
 * face views and draw again. Faces beyond faceLimit are not drawn, and the last drawn face shows a
 * "+N" count instead. Colors changed through setColor or setAllColors apply on the next draw, or
 * through refresh for the primary color. Button clicks go to the registered Listener.
 */
package co.oblatia.lifestyle.fragments.group;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.ContactsContract;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.api2.models.Account;
import co.oblatia.lifestyle.core.api2.models.User;
import co.oblatia.lifestyle.core.contact.ContactImageLoader;
import co.oblatia.lifestyle.core.contact.ContactProvider;
import co.oblatia.lifestyle.core.util.Util;
import co.oblatia.lifestyle.views.FaceView;

import java.io.InputStream;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_faces_row)
public class FacesRowFragment extends Fragment {
    /**
     * Tag given to every view created by addFace, so clearFaces and refresh can tell faces apart
     * from the layout's own children.
     */
    private static final String TAG_FACE_VIEW = "faceView";
    /**
     * Distance between neighboring face positions as a fraction of one face diameter; because it
     * is below 1, the faces overlap.
     */
    private static final double FACE_SPACING = 0.7;
    private ContactProvider contactProvider;
    private ContactImageLoader contactImageLoader;
    public enum Align{ LEFT, CENTER }
    @FragmentArg
    User[] usersNeutral;
    @FragmentArg
    User[] usersPositive;
    @FragmentArg
    User[] usersNegative;
    @FragmentArg
    ArrayList<Long> contactIds;
    @FragmentArg
    Integer colorPrimary;
    /**
     * These are not fragment arguments: init fills any still null with resource defaults, so
     * values from setAllColors set earlier are kept.
     */
    Integer colorPositive;
    Integer colorNegative;
    Integer colorNeutral;
    @FragmentArg
    int faceLimit = 4;
    @FragmentArg
    FaceView.Size faceSize = FaceView.Size.MEDIUM;
    @FragmentArg
    Align align = Align.CENTER;
    /**
     * When true, the account or device-profile photo is drawn first and counts toward faceLimit.
     */
    @FragmentArg
    boolean includeOwnPhoto;
    @FragmentArg
    Integer editIconRes;
    @FragmentArg
    boolean isEditable;
    @ViewById
    FloatingActionButton fab;

    // For activity callbacks
    private Listener listener;
    public interface Listener {
        public void onFacesRowActionClicked();
    }

    public static FacesRowFragment newInstance() {
        return FacesRowFragment_.builder().build();
    }

    @Click(R.id.fab)
    void fabClicked() {
        if (listener != null) {
            listener.onFacesRowActionClicked();
        }
    }

    @AfterViews
    void init() {
        Context ctx = getActivity();
        contactProvider = new ContactProvider(ctx);
        contactImageLoader = new ContactImageLoader(ctx);
        // Color resources are read only for colors that an argument or an earlier setter left
        // null.
        if (colorPrimary == null) {
            colorPrimary = ContextCompat.getColor(ctx, R.color.ci_primary);
        }
        if (colorPositive == null) {
            colorPositive = ContextCompat.getColor(ctx, R.color.green);
        }
        if (colorNegative == null) {
            colorNegative = ContextCompat.getColor(ctx, R.color.ci_red);
        }
        if (colorNeutral == null) {
            colorNeutral = ContextCompat.getColor(ctx, R.color.grey_dark);
        }
        draw();
        // draw positions and tints fab, and setEditable then decides whether it is shown and which
        // icon it uses.
        setEditable(isEditable);
    }

    public void updateUsersAndContactIds(User[] usersNeutral, User[] usersPositive, User[] usersNegative, ArrayList<Long> contactIds) {
        this.usersNeutral = usersNeutral;
        this.usersPositive = usersPositive;
        this.usersNegative = usersNegative;
        this.contactIds = contactIds;
        // Old face views are removed first because draw only ever adds views.
        clearFaces();
        draw();
    }

    public void updateContactIds(ArrayList<Long> contactIds) {
        // Keeps the current user arrays and swaps only the contacts.
        updateUsersAndContactIds(this.usersNeutral, this.usersPositive, this.usersNegative, contactIds);
    }

    public void updateUsers(User[] usersNeutral, User[] usersPositive, User[] usersNegative) {
        updateUsersAndContactIds(usersNeutral, usersPositive, usersNegative, contactIds);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setColor(int color) {
        // Changes only the stored color; views pick it up on the next draw or refresh.
        colorPrimary = color;
    }

    public void setAllColors(int color) {
        colorPrimary = color;
        colorPositive = color;
        colorNeutral = color;
        colorNegative = color;
    }

    public void refresh() {
        if (fab != null) {
            fab.setBackgroundTintList(ColorStateList.valueOf(colorPrimary));
        }
        ViewGroup thisView = (ViewGroup) getView();
        if (thisView == null) {
            return;
        }
        int childCount = thisView.getChildCount();
        for (int i = childCount - 1 ; i >= 0 ; i--) {
            View v = thisView.getChildAt(i);
            v.invalidate();
            // Every face gets the primary color here, replacing the positive, negative or neutral
            // tint that draw gave it.
            if (TAG_FACE_VIEW.equals(v.getTag())) {
                ((FaceView) v).setColor(colorPrimary);
            } else if (i == 1 && v instanceof FloatingActionButton) {
                // Child at index 1 is expected to be the FloatingActionButton
                ((FloatingActionButton) v).setBackgroundTintList(ColorStateList.valueOf(colorPrimary));
            }
        }
    }

    private void draw() {
        Context ctx = getActivity();
        // Null inputs become empty so the counts and loops below need no checks; the fields keep
        // the empty values afterwards.
        if (usersNeutral == null) {
            usersNeutral = new User[0];
        }
        if (usersPositive == null) {
            usersPositive = new User[0];
        }
        if (usersNegative == null) {
            usersNegative = new User[0];
        }
        if (contactIds == null) {
            contactIds = new ArrayList<>();
        }

        // Create faceViews
        int totalFaces = (includeOwnPhoto ? 1 : 0) + usersNeutral.length + usersPositive.length + usersNegative.length + contactIds.size();
        int extraFaces =  totalFaces - faceLimit;
        FaceView lastFaceView = null;
        if (extraFaces > 0) {
            totalFaces = faceLimit;
        }
        // faceCount keeps counting past the cap, so positions follow the fixed order of own photo,
        // neutral, positive, negative, then contacts.
        int faceCount = 0;
        if (includeOwnPhoto) {
            if (faceCount < totalFaces) {
                lastFaceView = new FaceView(ctx, faceSize);
                setOwnPhoto(lastFaceView);
                addFace(lastFaceView, null, faceCount, totalFaces);
            }
            faceCount += 1;
        }
        for (int i = 0; i < usersNeutral.length; i++) {
            if (faceCount < totalFaces) {
                lastFaceView = new FaceView(ctx, faceSize);
                lastFaceView.setUser(usersNeutral[i]);
                addFace(lastFaceView, colorNeutral, faceCount, totalFaces);
            }
            faceCount += 1;
        }
        for (int i = 0; i < usersPositive.length; i++) {
            if (faceCount < totalFaces) {
                lastFaceView = new FaceView(ctx, faceSize);
                lastFaceView.setUser(usersPositive[i]);
                addFace(lastFaceView, colorPositive, faceCount, totalFaces);
            }
            faceCount += 1;
        }
        for (int i = 0; i < usersNegative.length; i++) {
            if (faceCount < totalFaces) {
                lastFaceView = new FaceView(ctx, faceSize);
                lastFaceView.setUser(usersNegative[i]);
                addFace(lastFaceView, colorNegative, faceCount, totalFaces);
            }
            faceCount += 1;
        }
        for (int i = 0; i < contactIds.size(); i++) {
            if (faceCount < totalFaces) {
                // Contacts are looked up only for faces that are actually drawn.
                ContactProvider.PhoneContact contact = contactProvider.getContactById(contactIds.get(i));
                lastFaceView = new FaceView(ctx, faceSize);
                lastFaceView.setContact(contact);
                addFace(lastFaceView, colorNeutral, faceCount, totalFaces);
            }
            faceCount += 1;
        }
        // lastFaceView is the last drawn face, since faces past the cap are never created.
        if (extraFaces > 0 && lastFaceView != null) {
            lastFaceView.clearImage();
            lastFaceView.setInitials("+" + (extraFaces + 1));
        }

        // Move the fab to the correct place
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.anchor);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The fab sits at the last face's offset plus one face diameter minus 20 dp, overlapping
        // the end of the row; below Lollipop it shifts another 8 dp left.
        double faceOffset = calculateOffset(totalFaces - 1, totalFaces);
        faceOffset += Util.dpToPx(ctx, faceSize.getValue()) - Util.dpToPx(ctx, 20);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            faceOffset -= Util.dpToPx(ctx, 8);
        }
        int faceOffsetInt = (int) Math.floor(faceOffset);
        layoutParams.setMargins(faceOffsetInt, 0,0,0);
        fab.setLayoutParams(layoutParams);
        fab.setBackgroundTintList(ColorStateList.valueOf(colorPrimary));
        // Bringing the fab to the front keeps it above the face views added after it.
        fab.bringToFront();
    }

    private void clearFaces() {
        ViewGroup thisView = (ViewGroup) getView();
        if (thisView == null) {
            return;
        }
        int childCount = thisView.getChildCount();
        // Walking from the end keeps the indexes of unvisited children valid while views are
        // removed.
        for (int i = childCount - 1 ; i >= 0 ; i--) {
            View v = thisView.getChildAt(i);
            if (TAG_FACE_VIEW.equals(v.getTag())) {
                thisView.removeViewAt(i);
            }
        }
    }

    private void addFace(FaceView fv, Integer color, int faceCount, int totalFaces) {
        if (totalFaces > faceLimit) {
            return;
        }
        double faceOffset = calculateOffset(faceCount, totalFaces);
        if (color != null) {
            fv.setColor(color);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // With CENTER the margin is measured from the anchor's left edge; with LEFT there is no
        // anchor rule, so it counts from the parent's left edge.
        if (align == Align.CENTER) {
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.anchor);
        }
        int faceOffsetInt = (int) Math.floor(faceOffset);
        layoutParams.setMargins(faceOffsetInt, 0,0,0);
        // Without an inflated view the face is dropped rather than added.
        ViewGroup thisView = (ViewGroup) getView();
        if (thisView == null) {
            return;
        }
        fv.setTag(TAG_FACE_VIEW);
        thisView.addView(fv, layoutParams);
    }

    /**
     * CENTER example with a 40 px face: spacing 28, halfCount 1.5 for 4 faces, base -20, giving
     * -62, -34, -6, 22; with 3 faces the middle one sits at -20, centered on the anchor.
     */
    private double calculateOffset(int i, int totalFaces) {
        double sizeDiameter = Util.dpToPx(getActivity(), faceSize.getValue());
        double faceSpacing = sizeDiameter * FACE_SPACING;
        double faceOffset = 0;
        switch (align) {
            case LEFT:
                faceOffset = i * faceSpacing;
                break;
            case CENTER:
                // Faces are spread symmetrically around the anchor
                double halfCount = (double) totalFaces / 2D - 0.5D;
                double offsetCorrect = -0.5D * sizeDiameter;
                if (i != halfCount ) {
                    faceOffset = offsetCorrect + (i - halfCount) * faceSpacing;
                } else {
                    faceOffset = offsetCorrect;
                }
                break;
        }
        return faceOffset;
    }

    private void setEditable(boolean isEditable) {
        // An editable row shows the fab with editIconRes when one is given; otherwise the fab is
        // hidden.
        if (isEditable) {
            fab.setVisibility(View.VISIBLE);
            if (editIconRes != null) {
                fab.setImageDrawable(getResources().getDrawable(editIconRes));
            }
        } else {
            fab.setVisibility(View.GONE);
        }
    }

    private void setOwnPhoto(FaceView fv) {
        Context ctx = getActivity();
        Account account = Account.get(ctx);
        // A signed-in account (non-null token) uses its picture or initials in the primary color;
        // otherwise the device owner's profile contact photo, or blank initials, in the neutral
        // color.
        if (account != null && account.token != null) {
            if (TextUtils.isEmpty(account.picture)) {
                String initials = User.getInitials(account.firstName, account.lastName, account.isTemporary);
                fv.setInitials(initials);
            } else {
                fv.setImage(this, account.picture);
            }
            fv.setColor(colorPrimary);
        } else {
            ContentResolver cr = ctx.getContentResolver();
            // Reads the device owner's profile contact photo through the contacts provider; a null
            // stream means there is no photo.
            InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(cr,
                    ContactsContract.Profile.CONTENT_URI);
            if (input != null) {
                Bitmap profilePhoto = BitmapFactory.decodeStream(input);
                fv.setImage(profilePhoto);
            } else {
                fv.setInitials(null);
            }
            fv.setColor(colorNeutral);
        }
    }
}
