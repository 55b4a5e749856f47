/*
 * Creates XLinkBedManager objects tied to a Context; init_ fills the inherited sp and context
 * fields from it. getInstance_ returns a new object on every call.
 */
package com.belririo.smartbed.utils;

import android.content.Context;

public final class XLinkBedManager_ extends XLinkBedManager
{

	private Context context_;
	private Object rootFragment_;

	private XLinkBedManager_(Context context) {
		super();
		context_ = context;
		init_();
	}

	private XLinkBedManager_(Context context, Object rootFragment) {
		super();
		context_ = context;
		rootFragment_ = rootFragment;
		init_();
	}

	public static XLinkBedManager_ getInstance_(Context context) {
		return new XLinkBedManager_(context);
	}

	public static XLinkBedManager_ getInstance_(Context context, Object rootFragment) {
		return new XLinkBedManager_(context, rootFragment);
	}

	private void init_() {
		sp = new SPUtils_(context_);
		context = context_;
	}

   /**
    * Swaps in a new Context and rebuilds sp from it, so both inherited fields follow the new
    * Context.
    */
   public void rebind(Context context) {
		context_ = context;
		init_();
    }

}
