/*
 * Shows a lesson as pages of one or two captioned photos read from a content file. onCreateView
 * sizes the photo area, loads the slide animations, creates navigator and calls readContent, which
 * feeds lines to parseLine; each line becomes one PageData in navigator. The previous and next
 * listeners move navigator and call refreshPhotos. refreshPhotos loads each frame's image from
 * assets into the hidden side of its ViewSwitcher, scales it to fit and flips the switcher, then
 * speaks the page transcript 500 ms later through RefreshRunnable. Pages are drawn only while the
 * fragment is both resumed and visible to the user.
 */
package com.fenlenix.enlib;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.fenlenix.aux.AppUtils;
import com.fenlenix.aux.ItemCursor;

import java.io.IOException;
import java.io.InputStream;

public final class PhotoFragment extends LessonScreenFragment {

    private static final String TAG = PhotoFragment.class.getSimpleName();
    private LinearLayout photosLayout;
    View nextButton;
    private View navLayout;
    ItemCursor navigator;
    View prevButton;
    Animation slideInRight;
    Animation slideInLeft;
    Animation slideOutRight;
    /**
     * onCreateView replaces this with the two switchers in llPhotos, so a page never shows frames
     * beyond its second; onDestroyView sets it to null.
     */
    ViewSwitcher[] switchers = new ViewSwitcher[0];
    Animation slideOutLeft;
    /**
     * Mirrors the last setUserVisibleHint value; onResume draws only when it is true, so a
     * fragment resumed while not visible stays blank and silent.
     */
    private boolean userVisible = false;

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                                   final Bundle savedInstanceState) {
        View view = null;
        try {
            view = inflater.inflate(LayoutIds.fc_photo, container, false);
        } catch (final InflateException e) {
            e.printStackTrace();
        }
        this.container = (RelativeLayout) view.findViewById(Id.rlContent);
        photosLayout = (LinearLayout) view.findViewById(Id.llPhotos);
        ViewGroup.LayoutParams lp = photosLayout.getLayoutParams();
        // The photo area takes 80% of the screen width and 80% of the height minus 40 dip; e.g.
        // 1080 by 1920 px with 40 dip at 120 px gives 864 by 1416.
        lp.width = (int) (App.screenWidth * 0.8);
        (lp).height = (int) (App.screenHeight * 0.8 - AppUtils.dipToPx(getActivity(), 40));
        switchers = new ViewSwitcher[2];
        switchers[0] = (ViewSwitcher) photosLayout.getChildAt(0);
        switchers[1] = (ViewSwitcher) photosLayout.getChildAt(1);
        slideInRight = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_right);
        slideOutRight = AnimationUtils.loadAnimation(getActivity(), android.R.anim.slide_out_right);
        slideInLeft = AnimationUtils.loadAnimation(getActivity(), android.R.anim.slide_in_left);
        slideOutLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_left);
        // Must exist before readContent, because parseLine adds each page to it.
        navigator = new ItemCursor();
        readContent(fileName);
        navLayout = this.container.findViewById(Id.rlNavPhoto);
        // Navigation appears only with more than one page, and the previous button starts hidden
        // because viewing begins at the first page.
        navLayout.setVisibility(navigator.items.size() > 1 ? View.VISIBLE : View.INVISIBLE);
        prevButton = navLayout.findViewById(Id.bPrev);
        prevButton.setVisibility(View.INVISIBLE);
        prevButton.setOnClickListener(new PrevClickListener(this));
        nextButton = navLayout.findViewById(Id.bNext);
        nextButton.setVisibility(navigator.items.size() > 1 ? View.VISIBLE : View.INVISIBLE);
        nextButton.setOnClickListener(new NextClickListener(this));
        return view;
    }

    /** Frames are separated by "||", image and caption by "|"; a caption starting with '@' is spoken but not shown. */
    @Override
    protected final boolean parseLine(String line) {
        // For example, "a.png|Hello||b.png|@World" gives images img/a.png and img/b.png, captions
        // "Hello" and "", and transcript "Hello <pause>World <pause>". A frame with no "|" gets an
        // empty caption and adds nothing to the transcript.
        PageData pageData = new PageData(this, (byte) 0);
        String[] frames = line.split("[|]{2}");
        for (int i=0; i<frames.length; i++) {
            String[] parts = frames[i].split("[|]");
            String drawableFile = "img/" + parts[0].trim();
            pageData.images.add(drawableFile);
            String text = (parts.length > 1) ? parts[1].trim() : "";
            boolean hidden = text.startsWith("@");
            pageData.captions.add(hidden ? "" : text);
            if (!text.isEmpty()) pageData.transcript += (hidden ? text.substring(1) : text) + " <pause>";
        }
        navigator.add(pageData);
        return true;
    }

    final void refreshPhotos() {
        if (navigator.current() == null) return;
        PageData pageData = (PageData) navigator.current();
        Drawable drawable = null;
        int orientation = getResources().getConfiguration().orientation;
        // Frames sit side by side in landscape and are stacked in portrait.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) photosLayout.setOrientation(LinearLayout.HORIZONTAL);
        else photosLayout.setOrientation(LinearLayout.VERTICAL);
        for (int i=0; i<switchers.length; i++) {
            ViewSwitcher viewSwitcher = switchers[i];
            // Switchers past the page's image count are set to GONE, so a one-image page uses only
            // the first.
            if (i < pageData.images.size()) {
                if (viewSwitcher.getVisibility() == View.GONE) {
                    viewSwitcher.setVisibility(View.VISIBLE);
                }
                // The hidden side of the switcher is filled first and then brought in by showNext,
                // so the old image stays on screen while it slides out.
                View view = switchers[i].getNextView();
                ImageView imageView = (ImageView) view.findViewById(Id.ivPhoto);
                try {
                    // An IOException or OutOfMemoryError while loading stops the loop for this
                    // page, leaving later switchers unflipped; speech is still scheduled
                    // afterwards.
                    InputStream inputStream = getActivity().getAssets().open((String) pageData.images.get(i));
                    drawable = Drawable.createFromStream(inputStream, null);
                    inputStream.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                    break;
                } catch (final OutOfMemoryError e) {
                    e.printStackTrace();
                    break;
                }
                imageView.setImageDrawable(drawable);
                TextView tv = (TextView) view.findViewById(Id.tvCaption);
                if (!((String) pageData.captions.get(i)).isEmpty()) {
                    tv.setText((String) pageData.captions.get(i));
                    tv.setVisibility(View.VISIBLE);
                } else tv.setVisibility(View.GONE);
                ViewGroup.LayoutParams lp = photosLayout.getLayoutParams();
                ((LinearLayout.LayoutParams) switchers[i].getLayoutParams()).weight =
                        1.0f / pageData.images.size();
                ViewGroup.LayoutParams viewLp = view.getLayoutParams();
                int dw = drawable.getIntrinsicWidth();
                int dh = drawable.getIntrinsicHeight();
                int w, h;
                // Space for each frame: in landscape the width is split among the images and 40
                // dip comes off the height; in portrait the height minus 40 dip is split.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    w = lp.width / pageData.images.size();
                    h = lp.height - AppUtils.dipToPx(getActivity(), 40);
                } else {
                    w = lp.width;
                    h = (lp.height - AppUtils.dipToPx(getActivity(), 40)) / pageData.images.size();
                }
                // Images are capped at 480 dip high, and for two frames in portrait also at one
                // frame's share h.
                int maxh = AppUtils.dipToPx(getActivity(), 480);
                if ((pageData.images.size() == 2) && orientation == Configuration.ORIENTATION_PORTRAIT) {
                    maxh = Math.min(maxh, h);
                }
                // Fit by aspect ratio. An image taller than its slot is set to 92% of h, capped by
                // maxh, and the width follows; otherwise the width is 96% of w, the height follows
                // and is then capped at maxh. E.g. a 400x800 image in an 800x600 slot: 2.0 > 0.75,
                // so the height is min(552, maxh) and the width is half of it.
                if (((float) dh / dw) > ((float) h / w)) {
                    viewLp.height = Math.min((int) (h * 0.92f), maxh);
                    viewLp.width = (int) (viewLp.height * dw / ((float) dh));
                } else {
                    viewLp.width = (int) (w * 0.96f);
                    viewLp.height = (int) (viewLp.width * dh / ((float) dw));
                    if (viewLp.height > maxh) {
                        viewLp.height = maxh;
                        viewLp.width = (int) (viewLp.height * dw / ((float)dh));
                    }
                }
            } else {
                if (viewSwitcher.getVisibility() == View.VISIBLE) viewSwitcher.setVisibility(View.GONE);
            }
            // Flips every switcher, gone ones included, using whichever animations a click
            // listener last set.
            switchers[i].showNext();
        }
        // Clears any pending callbacks before scheduling this page's speech, so quick paging
        // speaks only the last page reached.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new RefreshRunnable(this), 500);
        setActiveIndicator(navigator.index);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Clears the first ivPhoto found under each switcher while paused; refreshPhotos sets
        // images again once the fragment is resumed and visible.
        for (int i=0; i<switchers.length; i++) ((ImageView) switchers[i].findViewById(Id.ivPhoto)).setImageDrawable(null);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Releases the destroyed view tree; navigator and its pages are kept.
        photosLayout = null;
        navLayout = null;
        switchers = null;
        prevButton = null;
        nextButton = null;
        slideInRight = null;
        slideOutRight = null;
        slideInLeft = null;
        slideOutLeft = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Every resume restarts at the first page.
        navigator.index = 0;
        if (userVisible) refreshPhotos();
    }

    @Override
    public final void setUserVisibleHint(final boolean visible) {
        super.setUserVisibleHint(visible);
        userVisible = visible;
        // Draws on becoming visible only if already resumed, since otherwise onResume does it;
        // becoming hidden stops any speech at once.
        if (visible && isResumed()) refreshPhotos();
        if (!visible) SpeechManager.stopSpeaking();
    }
}
