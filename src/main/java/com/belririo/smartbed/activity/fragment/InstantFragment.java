/*
 * Declares an empty fragment type whose behaviour all comes from Fragment.
 */
package com.belririo.smartbed.activity.fragment;

import androidx.fragment.app.Fragment;

public class InstantFragment extends Fragment {
}
