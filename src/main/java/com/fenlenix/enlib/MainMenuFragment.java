/*
 * Main menu screen that shows the lesson page graph inside a paged scroll view and reacts to
 * sign-in, purchase and navigation events. onCreateView wires the graph layout to the shared
 * PageGraph nodes and levels, the scroll view, the icon bitmaps and this fragment as its
 * controller. The scroll offset is saved in onPause. onResume restores it through a
 * ScrollRestoreRunnable posted to the scroll view, so the restore runs from the view's message
 * queue after the current work. Selecting a page replaces this fragment with a LessonFragment that
 * is added to the back stack.
 */
package com.fenlenix.enlib;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenlenix.aux.AppUtils;
import com.fenlenix.aux.PagedScrollTarget;
import com.google.android.gms.appinvite.InvitationIntentBuilder;

import java.util.ArrayList;

public class MainMenuFragment extends Fragment implements GraphListener,
        MainMenuView {
    public static final String TAG = MainMenuFragment.class.getSimpleName();
    /**
     * Scroll offset captured in onPause and reapplied after resume. It starts at 0, the top of the
     * pager.
     */
    int scrollPosition;
    /**
     * Defaults to the anonymous-user text until setGreeting replaces it.
     */
    String greeting;
    MainActivity activity;
    PagedScrollTarget scrollView;
    GraphPageLayoutGMS graphLayout;
    public MainMenuFragment() {
        super();
        greeting = "Hello, anonymous user (not signed in)";
        scrollPosition = 0;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (MainActivity) getActivity();
        View root = inflater.inflate(LayoutIds.fragment_mainmenu, container, false);
        // A layout provides either a vertical or a horizontal pager id. The vertical one is used
        // when present.
        if (root.findViewById(Id.svPagerV)!=null) {
            scrollView = (PagedScrollTarget)root.findViewById(Id.svPagerV);
        } else {
            scrollView = (PagedScrollTarget)root.findViewById(Id.svPagerH);
        }

        graphLayout = (GraphPageLayoutGMS)root.findViewById(Id.gplgms);
        // The graph is configured through its GraphView fields. This fragment becomes the
        // controller that receives page selection and sign-in callbacks.
        GraphView layout = graphLayout;
        layout.controller = this;
        layout.pager = scrollView;
        layout.nodes = PageGraph.getInstance().nodes;
        layout.levels = PageGraph.getInstance().levels;
        // lock, help and the four grade icons
        layout.icons = new ArrayList<>(6);
        layout.icons.add(BitmapFactory.decodeResource(layout.getResources(), R.drawable.ic_lock));
        layout.icons.add(BitmapFactory.decodeResource(layout.getResources(), R.drawable.ic_help));
        layout.icons.add(BitmapFactory.decodeResource(layout.getResources(), R.drawable.ic_grade_1));
        layout.icons.add(BitmapFactory.decodeResource(layout.getResources(), R.drawable.ic_grade_2));
        layout.icons.add(BitmapFactory.decodeResource(layout.getResources(), R.drawable.ic_grade_3));
        layout.icons.add(BitmapFactory.decodeResource(layout.getResources(), R.drawable.ic_grade_4));
        layout.emptyBitmap = BitmapFactory.decodeResource(layout.getResources(), R.drawable.li_underc);
        // The layout is rebuilt only after the pager, graph data, icons and empty bitmap are all
        // assigned.
        layout.rebuildLayout();

        updateActionBar();
        return root;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saved so that onResume can return the pager to the same page offset.
        scrollPosition = scrollView.getCurrentScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the graph's lock state, since sign-in may have changed while the fragment was
        // paused.
        setSignedIn(activity.isSignedIn());

        ((View)scrollView).post(new ScrollRestoreRunnable(this));
    }

    @Override
    public final void setGreeting(String value) {
        greeting = value;
    }

    @Override
    public final void updateUI() {
        // Callbacks can arrive while the fragment is detached or hidden. In that case the graph
        // and action bar are left alone.
        if (getActivity() != null && isVisible()) {
            if (graphLayout!=null) {
                graphLayout.refresh();
            }
            updateActionBar();
        }
    }

    @Override
    public final void updateLayout() {
        if (getActivity() != null && isVisible()) {
            if (graphLayout!=null) {
                graphLayout.onAnimationsDone();
            }
        }
    }

    @Override
    public final void reloadGraph() {
        // Reloads the graph by showing a blank panel with no arguments. graphLayout is used here
        // without a null check, so onCreateView must have run first.
        graphLayout.showBlankPanel(null, null);
    }

    @Override
    public final void setSignedIn(boolean isSignedIn) {
        if (graphLayout !=null) {
            graphLayout.onLockedChanged(isSignedIn);
        }
    }

    @Override
    public final void updateActionBar() {
        ActionBar actionBar = activity.getActionBar();
        // The action bar changes only for pro or premium users. Pro takes precedence and gets only
        // an icon. Premium alone gets a custom title view showing the premium rank image.
        if (actionBar != null && (App.proUnlocked || App.premiumUnlocked)) {
            if (App.proUnlocked) {
                actionBar.setIcon(R.drawable.icl_premium_upgrade);
            }
            else {
                actionBar.setDisplayShowCustomEnabled(true);
                LayoutInflater vi = LayoutInflater.from(activity);
                View v = vi.inflate(LayoutIds.el_actionbar_custom_title, null);
                Drawable pRank = getResources().getDrawable(R.drawable.ic_premium_rank);
                ((ImageView) v.findViewById(Id.ivActionBarPremiumLogo)).setImageDrawable(pRank);
                activity.getActionBar().setCustomView(v);
            }
        }
    }

    @Override
    public final void onSignInClicked() {
        activity.signIn();
    }

    @Override
    public final boolean isSignedIn() {
        return activity.isSignedIn();
    }

    @Override
    public final boolean isReady() {
        // Ready means signed in and online. The network is checked only after sign-in is
        // confirmed.
        boolean isConnected = activity.isSignedIn();
        if (isConnected) {
            boolean isOnline = AppUtils.isNetworkConnected(getActivity());
            return isConnected && isOnline;
        }
        return false;
    }

    @Override
    public final void showSignInDialog() {
        SignInDialog dialog = SignInDialog.newInstance();
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        // The graph layout is set as the dialog's callback, so it receives the dialog's outcome.
        dialog.callback = graphLayout;
        transaction.add(dialog, "upgrade or signin");
        // Committing with state loss allowed lets the dialog be added even after the activity has
        // saved its state.
        transaction.commitAllowingStateLoss();

    }

    @Override
    public final void onPageSelected(int id, String graphName) {
        MainActivity parent = activity;
        Bundle args = new Bundle();
        // The lesson position and graph name become the LessonFragment's arguments.
        args.putInt("lesson_pos", id);
        // The graph name comes from PageGraph, not from the graphName parameter.
        args.putString("graph_name", PageGraph.getInstance().name);
        Fragment fragment = Fragment.instantiate(parent, LessonFragment.class.getName(), args);
        String fragmentTag = LessonFragment.TAG;
        android.support.v4.app.FragmentTransaction transaction =
                parent.getSupportFragmentManager().beginTransaction();
        // Enter and exit animations push up. The pop pair pushes down when the user goes back.
        transaction.setCustomAnimations(
                R.anim.push_up_in, R.anim.push_up_out,
                R.anim.push_down_in, R.anim.push_down_out
        );
        transaction.replace(
                Id.fragment_container, fragment, fragmentTag
        );
        // The back stack entry lets the back button return to this menu.
        transaction.addToBackStack(fragmentTag);
        // The new fragment is given the activity as its LessonCallback result target after the
        // commit.
        transaction.commitAllowingStateLoss();
        ((LessonCallback) fragment).setResult(parent);
    }

    @Override
    public final void sendInvitation() {
        Intent intent = new InvitationIntentBuilder(getResources().getString(R.string.invitation_title))
                .setMessage(getResources().getString(R.string.invitation_message))
                .setCallToActionText(getResources().getString(R.string.invitation_cta))
                .build();
        try {
            // Request code 105 is what the activity's result handler receives for this invitation.
            activity.startActivityForResult(intent, 105);
        } catch (ActivityNotFoundException e) {
            // On a device with no activity to handle the invitation intent, the user gets a short
            // toast instead of a crash.
            Toast.makeText(activity, "Oops, cannot do it on this device...",
                    Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

}
