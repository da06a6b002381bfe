/*
 * Forwards each callback of the libtvcar Listener as an event object. Every method logs the raw
 * JSON, wraps it in the matching PlayerEvents type, whose constructor does the parsing, and posts
 * the result on the default EventBus. Parsing happens on the callback's thread before posting.
 */
package org.welbenix.android;

import com.tencent.mars.xlog.Log;

import io.binstream.libtvcar.Listener;

import org.greenrobot.eventbus.EventBus;

import strings.StringDecoder;

public class TvCarEventBridge  implements Listener {
    @Override
    public void onInfo(String json) {
        Log.i(StringDecoder.decode(""), ""+json);
        // A string that fails to parse still produces an event, carrying the default field values.
        EventBus.getDefault().post(new PlayerEvents.InfoEvent(json));
    }

    @Override
    public void onInited(String json) {
        Log.i(StringDecoder.decode(""), ""+json);
        EventBus.getDefault().post(new PlayerEvents.InitedEvent(json));
    }

    @Override
    public void onPrepared(String json) {
        Log.i(StringDecoder.decode(""), ""+json);
        EventBus.getDefault().post(new PlayerEvents.PreparedEvent(json));
    }

    @Override
    public void onQuit(String json) {
        Log.i(StringDecoder.decode(""), ""+json);
        EventBus.getDefault().post(new PlayerEvents.QuitEvent(json));
    }

    @Override
    public void onStart(String json) {
        Log.i(StringDecoder.decode(""), ""+json);
        EventBus.getDefault().post(new PlayerEvents.StartEvent(json));
    }

    @Override
    public void onStop(String json) {
        Log.i(StringDecoder.decode(""), ""+json);
        EventBus.getDefault().post(new PlayerEvents.StopEvent(json));
    }
}
