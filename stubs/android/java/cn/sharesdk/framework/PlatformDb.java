// Stand-in for the ShareSDK vendor SDK (not the real one): no account is ever authorised, so
// every field is empty.
package cn.sharesdk.framework;

public class PlatformDb {
    public String getUserName() {
        return null;
    }

    public String getUserId() {
        return null;
    }

    public String getUserIcon() {
        return null;
    }

    public String getUserGender() {
        return null;
    }
}
