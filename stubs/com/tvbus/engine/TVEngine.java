package com.tvbus.engine;

/**
 * Stand-in for the tvbus P2P engine, a native library that can't be had here. It opens no
 * stream: it reports each step as done, code 0 under the field name that the app reads.
 */
public class TVEngine {
  static final String DONE = "{\"\":0}";
  TVListener listener;

  public void setTVListener(TVListener listener) {
    this.listener = listener;
  }

  /**
   * The url is ignored; every call reports the same four events.
   */
  public void start(String url) {
    listener.onInited(DONE);
    listener.onPrepared(DONE);
    listener.onStart(DONE);
    listener.onInfo(DONE);
  }

  public void stop() {
    listener.onStop(DONE);
  }

  public void quit() {
    listener.onQuit(DONE);
  }
}
