/*
 * A fragment with one RemotePresenter field and no lifecycle code of its own.
 */
package com.belririo.smartbed.activity.fragment;

import androidx.fragment.app.Fragment;

import com.belririo.smartbed.persistent.RemotePresenter;

public class RemoteFragment extends Fragment {
    RemotePresenter remotePresenter;
}
