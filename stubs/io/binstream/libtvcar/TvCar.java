package io.binstream.libtvcar;

/**
 * Stand-in for the libtvcar P2P engine, a native library that can't be had here. It opens no
 * stream: it reports each step as done, code 0 under the field name that the app reads.
 */
public class TvCar {
  static final String DONE = "{\"\":0}";
  Listener listener;

  public void setListener(Listener listener) {
    this.listener = listener;
  }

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
