/*
 * Empty support Fragment subclass that BrandFragment extends; it adds no behaviour of its own.
 */
package com.garvonor.base;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
