/*
 * Creates RealtimeDoublePersistent objects from a Context. init_ sets nothing, so the view must
 * still be attached through setIRealtimeDoubleView before packets are handled. Each getInstance_
 * call returns a new object, so counters are not shared between instances.
 */
package com.belririo.smartbed.persistent;

import android.content.Context;

public final class RealtimeDoublePersistent_
    extends RealtimeDoublePersistent
{

    private Context appContext;
    private Object rootFragment;

    private RealtimeDoublePersistent_(Context context) {
        appContext = context;
        init_();
    }

    private RealtimeDoublePersistent_(Context context, Object rootFragment) {
        appContext = context;
        this.rootFragment = rootFragment;
        init_();
    }

    public static RealtimeDoublePersistent_ getInstance_(Context context) {
        return new RealtimeDoublePersistent_(context);
    }

    public static RealtimeDoublePersistent_ getInstance_(Context context, Object rootFragment) {
        return new RealtimeDoublePersistent_(context, rootFragment);
    }

    /**
     * rebind only records the new Context, since init_ has nothing to refill.
     */
    public void rebind(Context context) {
        appContext = context;
        init_();
    }

    private void init_() {
    }

}
