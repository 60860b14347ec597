/*
 * Builds the help alert by inflating a sample layout and wiring its views to listener objects that
 * each hold this fragment. Two play views and a translation marker drive speech through
 * SpeechManager, and the fill-in view edits a message. Prev and next views page through three
 * tinted icon copies held in the photos cursor; the photo listeners move the cursor and then call
 * showPhoto. A Handler created in onCreateDialog is shared by both completion listeners and is
 * emptied in onPause.
 */
package com.fenlenix.enlib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import com.fenlenix.aux.AppUtils;
import com.fenlenix.aux.ItemCursor;

public class HelpDialog extends DialogFragment {
    static final String TAG = HelpDialog.class.getSimpleName();

    private Handler handler;
    /**
     * Kept as fields because showPhoto sets their visibility on every page change.
     */
    private View prevButton;
    private View nextButton;
    /**
     * Package-visible so the photo listeners can move the cursor; onCreateDialog fills it with
     * three Drawables.
     */
    ItemCursor photos;

    static HelpDialog newInstance() {
        return new HelpDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View content = View.inflate(getActivity(), R.layout.dialog_help, null);

        handler = new Handler();

        TextView play1Button = (TextView) content.findViewById(R.id.tvPlay1);
        View playMarker1 = content.findViewById(R.id.vPlayM);
        // Each completion listener gets the shared handler and the view it is paired with: this
        // one the first play button, the later one the marker.
        final TtsCompletionListener animator = new TtsCompletionListener(handler, play1Button);
        play1Button.setOnClickListener(new PlayFirstClickListener(this, play1Button, animator, playMarker1));

        TextView play2Button = (TextView) content.findViewById(R.id.tvPlay2);
        play2Button.setOnClickListener(new PlaySecondClickListener(this, play2Button, play1Button, playMarker1));

        TextSwitcher playTranslateButton = (TextSwitcher) content.findViewById(R.id.tsPlayTranslate);
        TextView translationText = (TextView) content.findViewById(R.id.ts2En);
        TtsCompletionListener translationAnimator = new TtsCompletionListener(handler, playMarker1);
        // The marker starts and stops speech of the ts2En text, while touches on the translation
        // area go to the text switcher's touch listener.
        playMarker1.setOnClickListener(new PlayToggleClickListener(this, playMarker1, translationText, translationAnimator, play1Button));
        View vTSTranslate = content.findViewById(R.id.vTranslate);
        vTSTranslate.setOnTouchListener(new TextSwitcherTouchListener(playTranslateButton));

        TextView tvFillBlank = (TextView) content.findViewById(R.id.tvInputMsg);
        TextView tvFillBlankInput = (TextView) content.findViewById(R.id.tvInput);
        tvFillBlankInput.setOnClickListener(new FillBlankClickListener(this, tvFillBlank, tvFillBlankInput));

        int[] colors = {
            this.getResources().getColor(ColorResources.red_4),
            this.getResources().getColor(ColorResources.green_4),
            this.getResources().getColor(ColorResources.blue_4)
        };
        photos = new ItemCursor();
        Drawable d;

        // Three tinted copies of the app icon serve as sample photos
        for (int i = 0; i < 3; i++) {
            int icon = R.drawable.big_icon_tencs;
            // The choice depends only on App flags, so all three copies come from the same
            // resource.
            if (App.isEn4thApp())
                icon = R.drawable.big_icon_tenga;
            else if (App.isTengaApp())
                icon = R.drawable.big_icon_tenvo;

            d = this.getResources().getDrawable(icon);
            // mutate() gives this Drawable its own state, so the filter does not tint other
            // drawables loaded from the same resource; DARKEN keeps the darker of each pixel and
            // the color.
            d.mutate().setColorFilter(colors[i], PorterDuff.Mode.DARKEN);
            photos.add(d);
        }

        View iconLayout = content.findViewById(R.id.llPhotos);
        ViewSwitcher vs = (ViewSwitcher) iconLayout.findViewById(R.id.vsPhotoLayout);
        View navLayout = content.findViewById(R.id.rlNavPhoto);
        navLayout.setVisibility(View.VISIBLE);
        // Both nav views must be assigned before the first showPhoto call, which sets their
        // visibility.
        prevButton = navLayout.findViewById(R.id.bPrev);
        prevButton.setOnClickListener(new PrevPhotoClickListener(this, vs));
        nextButton = navLayout.findViewById(R.id.bNext);
        nextButton.setOnClickListener(new NextPhotoClickListener(this, vs));

        // showPhoto fills the switcher's hidden view and showNext makes it the visible one; the
        // photo listeners repeat this pair on each page change.
        showPhoto(vs, (Drawable) photos.current());
        vs.showNext();

        View buttonAlrightRound = content.findViewById(R.id.tvAlrightRound);
        buttonAlrightRound.setOnClickListener(new HelpRoundCloseListener(this));

        View buttonAlright = content.findViewById(R.id.tvAlright);
        buttonAlright.setOnClickListener(new HelpCloseListener(this));

        return new AlertDialog.Builder(getActivity())
            .setTitle(R.string.dialog_help_title)
            .setView(content)
            .setPositiveButton(R.string.ok, new HelpPositiveListener(this))
            .create()
        ;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing null removes every pending callback and message on the handler, so nothing
        // queued on it runs after the dialog is paused.
        handler.removeCallbacksAndMessages(null);
    }

    // Puts the drawable into the switcher's next view and sizes the switcher to fit the screen
    final void showPhoto(ViewSwitcher vs, Drawable d) {
        ImageView iv = (ImageView) vs.getNextView().findViewById(R.id.ivPhoto);
        iv.setImageDrawable(d);
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();

        int cw = App.screenWidth;
        int ch = App.screenHeight;

        int maxw = AppUtils.dipToPx(getActivity(), 240);
        int maxh = AppUtils.dipToPx(getActivity(), 240);

        ViewGroup.LayoutParams lp = vs.getLayoutParams();
        // A drawable wider in aspect than the screen is capped by width, min(240dp, 80% of screen
        // width), with height following the ratio; otherwise height is capped at min(240dp, 72% of
        // screen height). Example: a 200x100 icon on a 1080x1920 screen gives 2.0 > 0.5625, so
        // with 240dp = 720px the width is min(720, 864) = 720 and the height 360.
        if ((float) dw / dh > (float) cw / ch) {
            lp.width = Math.min(maxw, (int) (cw * 0.8));
            lp.height = (int) ((float) lp.width / dw * dh);
        }
        else {
            lp.height = Math.min(maxh, (int) (ch * 0.72));
            lp.width = (int) (dw * ((float) lp.height / dh));
        }

        // INVISIBLE rather than GONE keeps each button's space in the nav layout when it is hidden
        // at either end.
        prevButton.setVisibility(photos.hasPrevious() ? View.VISIBLE: View.INVISIBLE);
        nextButton.setVisibility(photos.hasNext() ? View.VISIBLE: View.INVISIBLE);
    }
}
