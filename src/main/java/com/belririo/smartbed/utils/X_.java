package com.belririo.smartbed.utils;

import android.content.Context;

public final class X_ extends X
{

	private Context context_;
	private Object rootFragment_;

	private X_(Context context) {
		super();
		context_ = context;
		init_();
	}

	private X_(Context context, Object rootFragment) {
		super();
		context_ = context;
		rootFragment_ = rootFragment;
		init_();
	}

	public static X_ getInstance_(Context context) {
		return new X_(context);
	}

	public static X_ getInstance_(Context context, Object rootFragment) {
		return new X_(context, rootFragment);
	}

	private void init_() {
		sp = new SPUtils_(context_);
		context = context_;
	}

   public void rebind(Context context) {
		context_ = context;
		init_();
    }

}
