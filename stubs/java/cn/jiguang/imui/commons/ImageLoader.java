// Stand-in replacement for the Aurora IMUI messagelist library (cn.jiguang.imui), which no registry serves;
// written from this app's callers (ui/im), with only the members they call.
package cn.jiguang.imui.commons;

import android.widget.ImageView;

/** Loads avatars and photos for the message list; the app supplies the implementation. */
public interface ImageLoader {
    void loadAvatarImage(ImageView avatarImageView, String string);

    void loadImage(ImageView imageView, String string);
}
