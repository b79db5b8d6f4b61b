/*
 * Application class that only extends MultiDexApplication and adds no startup work of its own.
 */
package calrovik.hightool.com.vibratorpro;

import androidx.multidex.MultiDexApplication;

public class App extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
