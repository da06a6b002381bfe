package org.welbenix.android;

import com.tencent.mars.xlog.Log;

import io.binstream.libtvcar.Listener;

import strings.StringDecoder;

public class TvCarEventBridge  implements Listener {
    @Override
    public void onInfo(String str) {
        Log.i(StringDecoder.decode(""), ""+str);
        e6.c_2.c().f(new PlayerEvents.InfoEvent(str));
    }

    @Override
    public void onInited(String str) {
        Log.i(StringDecoder.decode(""), ""+str);
        e6.c_2.c().f(new PlayerEvents.InitedEvent(str));
    }

    @Override
    public void onPrepared(String str) {
        Log.i(StringDecoder.decode(""), ""+str);
        e6.c_2.c().f(new PlayerEvents.PreparedEvent(str));
    }

    @Override
    public void onQuit(String str) {
        Log.i(StringDecoder.decode(""), ""+str);
        e6.c_2.c().f(new PlayerEvents.QuitEvent(str));
    }

    @Override
    public void onStart(String str) {
        Log.i(StringDecoder.decode(""), ""+str);
        e6.c_2.c().f(new PlayerEvents.StartEvent(str));
    }

    @Override
    public void onStop(String str) {
        Log.i(StringDecoder.decode(""), ""+str);
        e6.c_2.c().f(new PlayerEvents.StopEvent(str));
    }
}
