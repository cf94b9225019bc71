// Stand-in for Luban's compression callback (called on the main thread); only the members this
// app implements.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
