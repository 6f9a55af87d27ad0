/*
 * Static show and dismiss wrap a non-cancelable, untitled dialog that inflates dialog_loading.
 * Both find it by TAG in the given FragmentManager, so a screen calls show before a request and
 * dismiss in its response and failure callbacks without keeping a reference.
 */
package com.renmeto.ddgmobile;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A spinner shown while a request runs. At most one is shown per FragmentManager; it is added at
 * once, so a dismiss right after show finds it.
 */
public class LoadingDialogFragment extends DialogFragment {
    static final String TAG = "loadingDialog";

    public static void show(FragmentManager fragmentManager) {
        // A second show while one is present does nothing, so a single dismiss removes the
        // spinner.
        if (fragmentManager.findFragmentByTag(TAG) == null) {
            new LoadingDialogFragment().showNow(fragmentManager, TAG);
        }
    }

    public static void dismiss(FragmentManager fragmentManager) {
        Fragment fragment = fragmentManager.findFragmentByTag(TAG);
        // Allowing state loss lets a callback that arrives after the state is saved still remove
        // the dialog without throwing.
        if (fragment != null) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_loading, container, false);
    }
}
