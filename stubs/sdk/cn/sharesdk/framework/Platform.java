// Stand-in for the cn.sharesdk share SDK: the platform a share went to.
package cn.sharesdk.framework;

public class Platform {
    public static final int ACTION_SHARE = 9;
}
