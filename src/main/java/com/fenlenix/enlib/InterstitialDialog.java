/*
 * Shows a full-screen, frameless dialog whose image view gets a random light, mostly opaque
 * background colour and whose close button gets an InterstitialCloseListener built with this
 * fragment. The style is chosen in onCreate and the view is inflated in onCreateView. The window
 * is stretched to fill the screen in onStart, the first point at which it exists.
 */
package com.fenlenix.enlib;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.fenlenix.aux.AppUtils;

public class InterstitialDialog extends DialogFragment
{
    static final String TAG = InterstitialDialog.class.getSimpleName();

    public InterstitialDialog()
    {
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // With no frame, only the wallpaper theme shows around the content.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Wallpaper);
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view = layoutinflater.inflate(LayoutIds.df_interstitial_sub, viewgroup, false);
        // random light background colour
        ((ImageView)view.findViewById(Id.ivInterstitialImage)).setBackgroundColor(0xe0000000 | AppUtils.random.nextInt(64) + 192 << 16 | AppUtils.random.nextInt(64) + 192 << 8 | AppUtils.random.nextInt(64) + 192);
        ((ImageButton)view.findViewById(Id.ibClose)).setOnClickListener(new InterstitialCloseListener(this));
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle)
    {
        // Only the default fragment state is saved, so nothing of this dialog's own is kept across
        // recreation.
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog() returns null when the fragment is used as a plain embedded fragment, and
        // then there is no window to resize.
        if (dialog != null)
        {
            // Set here because the window exists only after super.onStart().
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }
}
