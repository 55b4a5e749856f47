/*
 * Declares a plain fragment type with no behaviour of its own.
 */
package com.belririo.smartbed.activity.fragment;

import androidx.fragment.app.Fragment;

public class HomeFragment extends Fragment {
}
