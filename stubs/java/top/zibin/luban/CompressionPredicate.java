// Stand-in for Luban's filter interface: false leaves the image uncompressed; only the members
// this app implements.
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
