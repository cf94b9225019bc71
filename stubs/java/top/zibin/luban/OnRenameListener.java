// Stand-in for Luban's rename callback: gives the file name of the compressed image; only the
// members this app implements.
package top.zibin.luban;

public interface OnRenameListener {
    String rename(String filePath);
}
