/*
 * An empty fragment; ReportFragment_ supplies its layout and builder.
 */
package com.belririo.smartbed.activity.fragment;

import androidx.fragment.app.Fragment;

public class ReportFragment extends Fragment {
}
