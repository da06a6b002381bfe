package org.welbenix.android;

import com.tencent.mars.xlog.Log;

import io.binstream.libtvcar.Listener;

import org.greenrobot.eventbus.EventBus;

import strings.StringDecoder;

public class TvCarEventBridge  implements Listener {
    @Override
    public void onInfo(String str) {
        Log.i(StringDecoder.decode(""), ""+str);
        EventBus.getDefault().post(new PlayerEvents.InfoEvent(str));
    }

    @Override
    public void onInited(String str) {
        Log.i(StringDecoder.decode(""), ""+str);
        EventBus.getDefault().post(new PlayerEvents.InitedEvent(str));
    }

    @Override
    public void onPrepared(String str) {
        Log.i(StringDecoder.decode(""), ""+str);
        EventBus.getDefault().post(new PlayerEvents.PreparedEvent(str));
    }

    @Override
    public void onQuit(String str) {
        Log.i(StringDecoder.decode(""), ""+str);
        EventBus.getDefault().post(new PlayerEvents.QuitEvent(str));
    }

    @Override
    public void onStart(String str) {
        Log.i(StringDecoder.decode(""), ""+str);
        EventBus.getDefault().post(new PlayerEvents.StartEvent(str));
    }

    @Override
    public void onStop(String str) {
        Log.i(StringDecoder.decode(""), ""+str);
        EventBus.getDefault().post(new PlayerEvents.StopEvent(str));
    }
}
