package com.quarirex.android.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quarirex.android.ActivityLogin;
import com.quarirex.android.BaseActivity;
import com.quarirex.android.util.GlideUtils;
import com.quarirex.android.util.Utils;

/** The base of the app's fragments: network check, the progress dialog, sign-out and the host screen. */
public class BaseFragment extends Fragment {

    private ProgressDialog progressDialog;
    /** The host screen, kept so that callbacks arriving after the fragment is detached still have it. */
    private FragmentActivity hostActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentActivity) {
            hostActivity = (FragmentActivity) context;
        }
    }

    @Override
    public void onDestroyView() {
        hideProgress();
        super.onDestroyView();
    }

    /** Hook for a fragment to pass a click on to its host; the fragments that have one override it. */
    public void onButtonPressed(Uri uri) {
    }

    public FragmentActivity getHostActivity() {
        FragmentActivity activity = getActivity();
        return activity != null ? activity : hostActivity;
    }

    public static boolean isOnline(Context context) {
        return context != null && Utils.isNetworkAvailable(context);
    }

    public void showProgress(Context context) {
        if (context == null) return;
        try {
            if (progressDialog == null) {
                progressDialog = GlideUtils.createProgressDialog(context);
            }
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The session is no longer valid: the host screen signs the user out. */
    public void logoutUser() {
        hideProgress();
        FragmentActivity activity = getHostActivity();
        if (activity == null) return;
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).logoutUser();
        } else {
            BaseActivity.clearUser(activity);
            Intent intent = new Intent(activity, ActivityLogin.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
