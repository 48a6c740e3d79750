/*
 * Shows a round avatar that is either a picture or text initials over a grey disc, inflating one
 * of three layouts chosen by Size. Each method finds the CircularImageView R.id.image and the
 * TextView R.id.initials by id inside the inflated layout, so every layout used here or by
 * subclasses must contain both. clearImage tints a white drawable grey with MULTIPLY, and each
 * setter that shows a picture first removes that filter. setUser and setContact choose between
 * picture and initials from a model object.
 */
package co.oblatia.lifestyle.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.api2.models.User;
import co.oblatia.lifestyle.core.contact.ContactImageLoader;
import co.oblatia.lifestyle.core.contact.ContactProvider;
import co.oblatia.lifestyle.core.util.Util;

import com.mikhaellopez.circularimageview.CircularImageView;

public class FaceView extends RelativeLayout {

    /**
     * Field initializers run after the superclass constructor but before init, so only the Size
     * constructor changes the layout; the other constructors inflate the small one.
     */
    protected Size size = Size.SMALL;
    protected Context ctx;

    public FaceView(Context context) {
        super(context);
        init();
    }

    public FaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public FaceView(Context context, Size size) {
        super(context);
        this.size = size;
        init();
    }

    /**
     * Called from every constructor and overridden by subclasses, which must also set ctx because
     * setUser and setContact use it.
     */
    protected void init() {
        ctx = getContext();
        switch (size) {
            case SMALL:
                addView(inflate(getContext(), R.layout.view_face_small, null));
                break;
            case MEDIUM:
                addView(inflate(getContext(), R.layout.view_face, null));
                break;
            case LARGE:
                addView(inflate(getContext(), R.layout.view_face_large, null));
                break;
        }
    }

    public void clear() {
        setInitials(null);
        clearImage();
    }

    /**
     * Grey disc used both as the empty state and as the backdrop behind initials.
     */
    public void clearImage() {
        final CircularImageView imageView = getImageView();
        imageView.setImageResource(R.drawable.ab_solid_white);
        int color = ContextCompat.getColor(getContext(), R.color.grey);
        imageView.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * The grey filter is removed first so the loaded picture is not tinted.
     */
    public void setImage(Context ctx, String url) {
        final CircularImageView imageView = getImageView();
        imageView.clearColorFilter();
        Util.loadImageUrl(ctx, url, imageView, R.drawable.ic_contact_picture, R.drawable.ic_contact_picture);
    }

    public void setImage(Fragment ctx, String url) {
        final CircularImageView imageView = getImageView();
        imageView.clearColorFilter();
        Util.loadImageUrl(ctx, url, imageView, R.drawable.ic_contact_picture, R.drawable.ic_contact_picture);
    }

    public void setImage(Bitmap bitmap) {
        CircularImageView imageView = getImageView();
        if (bitmap != null) {
            imageView.clearColorFilter();
            imageView.setImageBitmap(bitmap);
        } else {
            clearImage();
        }
    }

    public void setImage(Drawable drawable) {
        CircularImageView imageView = getImageView();
        if (drawable != null) {
            imageView.clearColorFilter();
            imageView.setImageDrawable(drawable);
        } else {
            clearImage();
        }
    }

    public void setInitials(String initials) {

        TextView initialsView = (TextView)findViewById(R.id.initials);

        // Empty or null initials fall back to the generic contact picture; otherwise the grey disc
        // is shown with the text laid over it.
        if (TextUtils.isEmpty(initials)) {
            initialsView.setVisibility(GONE);
            setImage(ContextCompat.getDrawable(getContext(), R.drawable.ic_contact_picture));
        } else {
            clearImage();
            initialsView.setText(initials);
            initialsView.setVisibility(VISIBLE);
        }
    }

    public void setUser(User user) {
        // clear ends in clearImage, so a null user leaves a grey disc with the initials hidden.
        clear();
        if (user != null) {
            if (Util.isSafeString(user.picture)) {
                setImage(ctx, user.picture);
            } else {
                setInitials(user.getInitials());
            }
        }
    }

    public void setContact(ContactProvider.PhoneContact contact) {
        // A null contact leaves the view unchanged, unlike setUser.
        if (contact != null) {
            // The photo branch runs when the contact has a photo id or its name fails
            // Util.isSafeString; the initials view is hidden here because setImage does not touch
            // it.
            if (contact.photoId > 0 || !Util.isSafeString(contact.name)) {
                ContactImageLoader imgLoader = new ContactImageLoader(ctx);
                Bitmap pic = imgLoader.getBitmap(contact);
                findViewById(R.id.initials).setVisibility(GONE);
                setImage(pic);
            } else {

                // Splitting the trimmed name on single spaces still makes the last element the
                // last word with repeated spaces: "Ana  Lopez" gives [Ana, , Lopez] and lastName
                // "Lopez", while firstName stays the whole name.
                String[] array = contact.name.trim().split(" ");

                String firstName = contact.name;
                String lastName = "";
                if (array.length > 1) {
                    lastName = array[array.length - 1];
                }

                setInitials(User.getInitials(firstName, lastName, false));
            }
        }
    }

    public void setColor(int color) {
        CircularImageView imageView = (CircularImageView)findViewById(R.id.image);
        imageView.setBorderColor(color);
    }

    private CircularImageView getImageView() {
        return (CircularImageView)findViewById(R.id.image);
    }

    public enum Size {
        /**
         * Each constant carries a number returned by getValue; init uses only the constant to pick
         * the layout.
         */
        SMALL(42), MEDIUM(64), LARGE(78);

        private int value;

        private Size(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum EXIT_CODE {
        A(104),
        B(203);

        private int numVal;

        EXIT_CODE(int numVal) {
            this.numVal = numVal;
        }

        public int getNumVal() {
            return numVal;
        }
    }
}
