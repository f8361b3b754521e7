/*
 * Sets java.vm.name to Dalvik for the whole JVM, so only code that reads it afterwards sees the
 * change.
 */
package info.selvatia.android.inputmethod.latin;

/** Retrofit hands its callbacks to the main looper, as on a device, only when it sees Dalvik. */
public final class MainLooperCallbacks {
    private MainLooperCallbacks() {
    }

    public static void forRetrofit() {
        System.setProperty("java.vm.name", "Dalvik");
    }
}
