package cn.sharesdk.framework;

import android.graphics.Bitmap;

/**
 * Stand-in for ShareSDK's Platform (a share service can't be had here): a named share target
 * and the parameters handed to it. Only the members the app calls.
 */
public class Platform {
    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** No share client is installed behind the stand-in. */
    public boolean isClientValid() {
        return false;
    }

    /** What one share sends: set by OnekeyShare and adjusted per platform by the app. */
    public static class ShareParams {
        public String title;
        public String text;
        public String url;
        public String imageUrl;
        public String address;
        public Bitmap imageData;
        public int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
