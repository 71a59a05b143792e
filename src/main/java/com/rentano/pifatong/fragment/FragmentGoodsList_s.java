package com.rentano.pifatong.fragment;

import android.app.Fragment;

public class FragmentGoodsList_s extends Fragment {
}
