package e6;

import org.greenrobot.eventbus.EventBus;

/** Stand-in for the app's shrunken event bus: hands on to greenrobot's EventBus. */
public class c_2 {
  static final c_2 bus = new c_2();

  public static c_2 c() {
    return bus;
  }

  public void f(Object event) {
    EventBus.getDefault().post(event);
  }

  public void register(Object subscriber) {
    EventBus.getDefault().register(subscriber);
  }

  public void unregister(Object subscriber) {
    EventBus.getDefault().unregister(subscriber);
  }
}
