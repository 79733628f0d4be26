/*
 * Shows a simple profile page: a title, a fixed version string and a policy entry that opens a web
 * view on a bundled HTML asset. Views are bound into the annotated fields in onCreateView and
 * released in onDestroyView through the stored Unbinder. The texts are set in onViewCreated, once
 * binding has filled the fields.
 */
package com.garvonor.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.garvonor.R;
import com.garvonor.WebviewActivity;
import com.garvonor.base.BaseFragment;

public class MeFragment extends BaseFragment {
	@BindView(R.id.mine_version) TextView versionTv;
	@BindView(R.id.title) TextView titleTv;
	
	/**
	 * Held from onCreateView until onDestroyView; a second unbind throws, so it is called once per
	 * view.
	 */
	Unbinder unbinder;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_me, container, false);
		unbinder = ButterKnife.bind(this, v);
		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Safe to call only after ButterKnife.bind has run in onCreateView, since both text fields
		// are filled there.
		bindTexts();
	}

	private void bindTexts() {
		titleTv.setText("我的");
		versionTv.setText("1.0.2.0724");
	}

	@OnClick({R.id.policy})
	public void onViewClicked(View view) {
		switch (view.getId()){
			case R.id.policy:
				// The page location is passed under the "url" extra of the intent.
				Intent intent = new Intent(getContext(), WebviewActivity.class);
				intent.putExtra("url", " file:///android_asset/privacy2.html");
				startActivity(intent);
				break;
		}
	}
}
