/*
 * Adds holder plumbing to the instant fragment but supplies no layout. onCreateView keeps whatever
 * the base returns, and with the plain Fragment base that is null, so the fragment has no view.
 * init_ is empty, so no listener is registered and the notifier fired in onViewCreated reaches
 * nothing. builder() creates instances of this subclass with their arguments attached.
 */
package com.belririo.smartbed.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InstantFragment_
		extends InstantFragment
		implements BeanHolder, HasViews {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	/**
	 * Beans stored by class; a missing class reads as null, and a repeated put replaces the
	 * earlier bean.
	 */
	private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
	private View contentView_;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@SuppressWarnings({
			"unchecked",
			"TypeParameterUnchecked",
			"TypeParameterUnchecked" })
	public <T extends View> T internalFindViewById(int id) {
		// This branch is taken on every call while the base returns no view.
		if (contentView_ == null) {
			return null;
		}
		return (T) contentView_.findViewById(id);
	}

	@Override
	public View onCreateView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		// Nothing is inflated as a fallback here: a null from the base leaves the fragment without
		// a view, and the fragment manager then skips onViewCreated.
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		contentView_ = null;
	}

	private void init_(Bundle savedInstanceState) {
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

	@SuppressWarnings("unchecked")
	public <T> T getBean(Class<T> beanClass) {
		return (T) beans_.get(beanClass);
	}

	public <T> void putBean(Class<T> beanClass, T bean) {
		beans_.put(beanClass, bean);
	}

	public static class FragmentBuilder_
			extends FragmentBuilder<FragmentBuilder_, InstantFragment> {

		@Override
		public InstantFragment build() {
			// Creates this subclass and attaches the builder's arguments.
			InstantFragment_ fragment_ = new InstantFragment_();
			fragment_.setArguments(args);
			return fragment_;
		}

	}

}
