/*
 * Gives the home fragment its layout: onCreateView inflates fragment_home unless the base already
 * returns a view, and the root is kept for id lookups until onDestroyView. It has no view
 * bindings, because init_ is empty and nothing in this class registers on the notifier, so firing
 * it in onViewCreated calls no listener. Instances come from builder(), which creates this
 * subclass with the builder's arguments.
 */
package com.belririo.smartbed.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belririo.smartbed.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeFragment_
		extends HomeFragment
		implements BeanHolder, HasViews {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	/**
	 * Beans stored by class; an absent class reads as null.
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
		// With no root view there is nothing to search, so lookups return null.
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
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		// The base Fragment returns no view here, so fragment_home is inflated, with attachToRoot
		// false because the fragment manager adds it to the container.
		if (contentView_ == null) {
			contentView_ = inflater.inflate(R.layout.fragment_home, container, false);
		}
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
			extends FragmentBuilder<FragmentBuilder_, HomeFragment> {

		@Override
		public HomeFragment build() {
			// Builds this subclass and carries over the builder's arguments.
			HomeFragment_ fragment_ = new HomeFragment_();
			fragment_.setArguments(args);
			return fragment_;
		}

	}

}
