package com.rentano.pifatong.fragment;

import android.app.Fragment;

public class FragmentCustomerList_s extends Fragment {
}
