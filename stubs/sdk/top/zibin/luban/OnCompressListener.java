/*
 * Stand-in for the Luban image compression library (top.zibin.luban), which no reachable registry
 * serves: the callback that Luban.launch() reports to.
 */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
