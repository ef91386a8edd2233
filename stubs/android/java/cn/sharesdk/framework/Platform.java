// Stand-in for the ShareSDK vendor SDK (not the real one): the platform's client app is never
// installed here, so share() and authorize() report onError (a Throwable with no message, as the
// real SDK gives for a missing client), never a success.
package cn.sharesdk.framework;

public abstract class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;

    private PlatformActionListener listener;
    private final PlatformDb db = new PlatformDb();

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void share(ShareParams params) {
        fail(ACTION_SHARE);
    }

    public void authorize() {
        fail(ACTION_AUTHORIZING);
    }

    private void fail(int action) {
        if (listener != null) {
            listener.onError(this, action, new Throwable());
        }
    }

    @Override
    public String toString() {
        return getName();
    }

    public static class ShareParams {
        public String imagePath;
        private String text;
        private String imageUrl;
        private String title;
        private String titleUrl;
        private String url;
        private int shareType;

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
