package io.binstream.libtvcar;

/** Stand-in for a P2P engine's callback interface: each event comes as a JSON string. */
public interface Listener {
  void onInfo(String json);

  void onInited(String json);

  void onPrepared(String json);

  void onQuit(String json);

  void onStart(String json);

  void onStop(String json);
}
